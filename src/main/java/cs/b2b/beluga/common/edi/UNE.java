package cs.b2b.beluga.common.edi;

/**
 * Legacy UNE values.
 */
public class UNE {
	public String E0060_01;
	public String E0048_02;
}
