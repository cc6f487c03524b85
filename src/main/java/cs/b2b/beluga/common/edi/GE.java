package cs.b2b.beluga.common.edi;

/**
 * Legacy GE values.
 */
public class GE {
	public String E97_01;
	public String E28_02;
}
