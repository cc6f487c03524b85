package cs.b2b.beluga.common.edi.v2;

/**
 * Date and time are kept as separate unparsed strings.
 */
public class UNBS04 {
	public String e01 = ""; // Date of preparation
	public String e02 = ""; // Time of preparation
}
