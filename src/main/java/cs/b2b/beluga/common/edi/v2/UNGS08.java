package cs.b2b.beluga.common.edi.v2;

/**
 * Held in UNG_V2.s07; all components start as empty strings.
 */
public class UNGS08 {
	public String e01 = ""; // Message type version number
	public String e02 = ""; // Message type release number
	public String e03 = ""; // Association assigned code
}
