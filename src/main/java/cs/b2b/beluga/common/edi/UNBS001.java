package cs.b2b.beluga.common.edi;

/**
 * Legacy UNB S001, syntax identifier.
 */
public class UNBS001 {
	public String E0001_01;
	public String E0002_02;
}
