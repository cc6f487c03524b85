package cs.b2b.beluga.common.edi;

/**
 * Legacy UNG S004, date and time of preparation.
 */
public class UNGS004 {
	public String E0017_01;
	public String E0019_02;
}
