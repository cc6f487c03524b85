package cs.b2b.beluga.common.edi;

/**
 * Legacy UNB S002, interchange sender.
 */
public class UNBS002 {
	public String E0004_01;
	public String E0007_02;
	public String E0008_03;
}
