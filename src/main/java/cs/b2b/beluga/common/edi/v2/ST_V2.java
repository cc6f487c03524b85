package cs.b2b.beluga.common.edi.v2;

/**
 * Transaction set header; its e02 control number is repeated by SE e02.
 */
public class ST_V2 {
	public String e01 = ""; // Transaction Set Identifier Code
	public String e02 = ""; // Transaction Set Control Number
	
	@Override
	public String toString() {
		return new StringBuilder().append("ST.E143_01: ").append(e01).append(", GS.E329_02: ").append(e02).toString();
	}
}
