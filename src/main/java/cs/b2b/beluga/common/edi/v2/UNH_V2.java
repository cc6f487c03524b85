package cs.b2b.beluga.common.edi.v2;

public class UNH_V2 {
	/**
	 * s02 and s04 start null; unlike UNT, no line number is kept.
	 */
	public String e01 = ""; // Message reference number.
	public UNHS09 s02;
	public String e03 = ""; // Common access reference
	public UNHS10 s04;
}
