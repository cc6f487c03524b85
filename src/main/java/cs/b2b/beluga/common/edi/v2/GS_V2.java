package cs.b2b.beluga.common.edi.v2;

public class GS_V2 {
	/**
	 * -1 until a line number is assigned.
	 */
	public int lineNumber = -1;	
	public String e01 = ""; // Functional Identifier Code
	public String e02 = ""; // Application Sender's Code
	public String e03 = ""; // Application Receiver's Code
	public String e04 = ""; // Date
	public String e05 = ""; // Time
	public String e06 = ""; // Group Control Number
	public String e07 = ""; // Responsible Agency Code
	public String e08 = ""; // Version/Release/Industry Identifier Code
	
	@Override
	public String toString() {
		// Each label pairs the element id with its position, e.g. E28_06 here is the same group
		// control number labeled E28_02 in GE.
		return new StringBuilder().append("GS.E479_01: ").append(e01).append(", GS.E142_02: ").append(e02).append(", GS.E124_03: ").append(e03) 
				.append(", GS.E373_04: ").append(e04).append(", GS.E337_05: ").append(e05).append(", GS.E28_06: ").append(e06)
				.append(", GS.E455_07: ").append(e07).append(", GS.E480_08: ").append(e08).toString();
	}
}
