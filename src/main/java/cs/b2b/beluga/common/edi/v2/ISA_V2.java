package cs.b2b.beluga.common.edi.v2;

public class ISA_V2 {
	/**
	 * -1 until a line number is assigned; all elements start as empty strings, never null.
	 */
	public int lineNumber = -1;	
	public String e01 = ""; // I01 Authorization Information Qualifier
	public String e02 = ""; // I02 Authorization Information
	public String e03 = ""; // I03 Security Information Qualifier
	public String e04 = ""; // I04 Security Information
	public String e05 = ""; // I05 Interchange ID Qualifier
	public String e06 = ""; // I06 Interchange Sender ID
	/**
	 * e05 and e07 are both element I05, qualifying the sender id in e06 and the receiver id in
	 * e08.
	 */
	public String e07 = ""; // I05 Interchange ID Qualifier
	public String e08 = ""; // I07 Interchange Receiver ID
	public String e09 = ""; // I08 Interchange Date
	public String e10 = ""; // I09 Interchange Time
	public String e11 = ""; // I10 Interchange Control Standards Identifier
	public String e12 = ""; // I11 Interchange Control Version Number
	public String e13 = ""; // I12 Interchange Control Number
	public String e14 = ""; // I13 Acknowledgment Requested
	public String e15 = ""; // I14 Usage Indicator
	/**
	 * e16 is the separator used inside composite elements, not the element separator.
	 */
	public String e16 = ""; // I15 Component Element Separator
	
	@Override
	public String toString() {
		// Labels end in the element's position, which is why I05 appears twice, as _05 and _07.
		return new StringBuilder().append("ISA.I01_01: ").append(e01).append(", ISA.I02_02: ").append(e02).append(", ISA.I03_03: ").append(e03)
				.append(", ISA.I04_04: ").append(e04).append(", ISA.I05_05: ").append(e05).append(", ISA.I06_06: ").append(e06)
				.append(", ISA.I05_07: ").append(e07).append(", ISA.I07_08: ").append(e08).append(", ISA.I08_09: ").append(e09)
				.append(", ISA.I09_10: ").append(e10).append(", ISA.I10_11: ").append(e11).append(", ISA.I11_12: ").append(e12)
		        .append(", ISA.I12_13: ").append(e13).append(", ISA.I13_14: ").append(e14).append(", ISA.I14_15: ").append(e15)
		        .append(", ISA.I15_16: ").append(e16).toString();
	}
}
