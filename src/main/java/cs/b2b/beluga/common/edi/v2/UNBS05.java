package cs.b2b.beluga.common.edi.v2;

/**
 * Both components start as empty strings, never null.
 */
public class UNBS05 {
	public String e01 = ""; // Recipient's reference/password
	public String e02 = ""; // Recipient's reference/password qualifier
}
