package cs.b2b.beluga.common.edi;

/**
 * Legacy UNB S004, date and time of preparation.
 */
public class UNBS004 {
	public String E0017_01;
	public String E0019_02;
}
