package cs.b2b.beluga.common.edi;

/**
 * Legacy UNG S007, application recipient.
 */
public class UNGS007 {
	public String E0044_01;
	public String E0007_02;
}
