package cs.b2b.beluga.common.edi;

/**
 * Legacy UNB S005, recipient's reference.
 */
public class UNBS005 {
	public String E0022_01;
	public String E0025_02;
}
