package cs.b2b.beluga.common.edi.v2;

/**
 * The e03 internal identification may stay empty; defaults are empty strings.
 */
public class UNBS02 {
	public String e01 = ""; // Interchange sender identification
	public String e02 = ""; // Interchange sender identification code qualifier
	public String e03 = ""; // Interchange sender internal identification
}
