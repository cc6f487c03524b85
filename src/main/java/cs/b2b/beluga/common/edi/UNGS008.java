package cs.b2b.beluga.common.edi;

/**
 * Legacy UNG S008, message version.
 */
public class UNGS008 {
	public String E0052_01;
	public String E0054_02;
	public String E0057_03;
}
