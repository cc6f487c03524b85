package cs.b2b.beluga.common.edi.v2;

/**
 * Held in UNG_V2.s02; both components start as empty strings.
 */
public class UNGS06 {
	public String e01 = ""; // Application sender identification
	public String e02 = ""; // Identification code qualifier
}
