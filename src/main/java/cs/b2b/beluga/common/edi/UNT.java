package cs.b2b.beluga.common.edi;

/**
 * Legacy UNT values.
 */
public class UNT {
	public String E0074_01;
	public String E0062_02;
}
