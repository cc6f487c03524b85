package cs.b2b.beluga.common.edi;

/**
 * Legacy SE values.
 */
public class SE {
	public String E96_01;
	public String E329_02;
}
