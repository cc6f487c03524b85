package cs.b2b.beluga.common.edi.v2;

/**
 * Components start as empty strings, never null.
 */
public class UNBS01 {
	public String e01 = ""; // Syntax identifier
	public String e02 = ""; // Syntax version number
}
