package cs.b2b.beluga.common.edi.v2;

public class UNZ_V2 {
	public int lineNumber = -1;
	/**
	 * e02 repeats the interchange control reference in UNB e05.
	 */
	public String e01 = ""; // Interchange control count
	public String e02 = ""; // Interchange control reference
}
