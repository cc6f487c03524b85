package cs.b2b.beluga.common.edi.v2;

public class IEA_V2 {
	public int lineNumber = -1;	
	public String e01 = ""; // Number of included Functional Groups
	public String e02 = ""; // Interchange Control Number
	
	@Override
	public String toString() {
		// I12_02 is the same element id as ISA's I12_13, the interchange control number.
		return new StringBuilder().append("IEA.I16_01: ").append(e01).append(", IEA.I12_02: ").append(e02).toString();
	}
}
