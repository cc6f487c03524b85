package cs.b2b.beluga.common.edi.v2;

/**
 * Held in UNH_V2.s04; both components start as empty strings.
 */
public class UNHS10 {
	public String e01 = ""; // Sequence of transfers
	public String e02 = ""; // First and last transfer
}
