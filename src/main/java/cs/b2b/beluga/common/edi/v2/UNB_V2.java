package cs.b2b.beluga.common.edi.v2;

public class UNB_V2 {
	public int lineNumber = -1;
	/**
	 * Composites start null while simple elements start empty; number suffixes follow position, so
	 * s06 follows e05.
	 */
	public UNBS01 s01; // Syntax identifier
	public UNBS02 s02; // Interchange sender identification
	public UNBS03 s03; // Interchange recipient
	public UNBS04 s04; // Date and time of preparation
	public String e05 = ""; // Interchange control reference
	public UNBS05 s06; // Recipient's reference/password
	public String e07 = ""; // Application reference
	public String e08 = ""; // Processing priority code
	public String e09 = "";
	public String e10 = "";
	public String e11 = "";
}
