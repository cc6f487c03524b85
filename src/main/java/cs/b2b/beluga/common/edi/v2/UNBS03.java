package cs.b2b.beluga.common.edi.v2;

/**
 * The e03 internal identification may stay empty; defaults are empty strings.
 */
public class UNBS03 {
	public String e01 = ""; // Recipient identification
	public String e02 = ""; // Recipient identification code qualifier
	public String e03 = ""; // Recipient internal identification
}
