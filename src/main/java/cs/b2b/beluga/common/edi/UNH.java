package cs.b2b.beluga.common.edi;

/**
 * Legacy UNH values.
 */
public class UNH {
	public String E0062_01;
	public UNHS009 S009_02;
}
