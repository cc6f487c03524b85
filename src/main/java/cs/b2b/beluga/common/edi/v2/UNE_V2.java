package cs.b2b.beluga.common.edi.v2;

/**
 * e02 repeats the group reference in UNG e05; -1 until a line number is set.
 */
public class UNE_V2 {
	public int lineNumber = -1;
	public String e01 = ""; // Group Control Count
	public String e02 = ""; // Group Control Reference
}
