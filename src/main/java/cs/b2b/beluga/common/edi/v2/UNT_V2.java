package cs.b2b.beluga.common.edi.v2;

public class UNT_V2 {
	public int lineNumber = -1;
	/**
	 * e02 repeats UNH e01 of the same message.
	 */
	public String e01 = ""; // Number of segments in the message
	public String e02 = ""; // Message reference number.
}
