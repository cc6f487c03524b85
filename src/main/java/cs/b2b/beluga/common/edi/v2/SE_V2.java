package cs.b2b.beluga.common.edi.v2;

/**
 * Transaction set trailer; e02 pairs with ST e02, and neither class keeps a line number.
 */
public class SE_V2 {
	public String e01 = ""; // Number of included Segments
	public String e02 = ""; // Transaction Set Control Number
	
	@Override
	public String toString() {
		return new StringBuilder().append("ST.E96_01: ").append(e01).append(", GS.E329_02: ").append(e02).toString();
	}
}
