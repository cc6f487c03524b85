package cs.b2b.beluga.common.edi.v2;

/**
 * Held in UNH_V2.s02; all seven components start empty, so unset ones never read as null.
 */
public class UNHS09 {
	public String e01 = ""; // Message type
	public String e02 = ""; // Message type version number
	public String e03 = ""; // Message type release number
	public String e04 = ""; // Controlling agency
	public String e05 = ""; // Association assigned code
	public String e06 = ""; // Code list directory
	public String e07 = ""; // Message type subfunction identification
}
