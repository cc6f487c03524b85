package cs.b2b.beluga.common.edi;

/**
 * Legacy ST values.
 */
public class ST {
	public String E143_01;
	public String E329_02;
}
