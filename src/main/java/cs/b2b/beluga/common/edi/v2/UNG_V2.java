package cs.b2b.beluga.common.edi.v2;

public class UNG_V2 {
	public int lineNumber = -1;
	/**
	 * Suffixes follow element position; composites s02, s03, s04 and s07 start null.
	 */
	public String e01 = ""; // Message group identification
	public UNGS06 s02; // Application sender identification
	public UNGS07 s03; // Application recipient identification
	public UNGS04 s04; // Date and time of preparation
	public String e05 = ""; // Group reference number
	public String e06 = ""; // Controlling agency
	public UNGS08 s07; // Message version
	public String e08 = ""; // Application password
}
