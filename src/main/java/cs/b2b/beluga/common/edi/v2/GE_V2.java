package cs.b2b.beluga.common.edi.v2;

public class GE_V2 {
	/**
	 * -1 until a line number is assigned.
	 */
	public int lineNumber = -1;	
	public String e01 = ""; // Number of Transaction Sets Included
	public String e02 = ""; // Group Control Number
	
	@Override
	public String toString() {
		return new StringBuilder().append("GE.E97_01: ").append(e01).append(", GE.E28_02: ").append(e02).toString();
	}
}
