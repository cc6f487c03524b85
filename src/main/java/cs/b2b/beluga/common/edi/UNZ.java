package cs.b2b.beluga.common.edi;

/**
 * Legacy UNZ values.
 */
public class UNZ {
	public String E0036_01;
	public String E0020_02;
}
