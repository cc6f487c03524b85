package cs.b2b.beluga.common.edi.v2;

/**
 * Held in UNG_V2.s03; both components start as empty strings.
 */
public class UNGS07 {
	public String e01 = ""; // Application recipient identification
	public String e02 = ""; // Identification code qualifier
}
