package cs.b2b.beluga.common.edi;

/**
 * Legacy UNG S006, application sender.
 */
public class UNGS006 {
	public String E0040_01;
	public String E0007_02;
}
