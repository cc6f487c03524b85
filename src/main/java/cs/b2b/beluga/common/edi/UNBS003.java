package cs.b2b.beluga.common.edi;

/**
 * Legacy UNB S003, interchange recipient.
 */
public class UNBS003 {
	public String E0010_01;
	public String E0007_02;
	public String E0014_03;
}
