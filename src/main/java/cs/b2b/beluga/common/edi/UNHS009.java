/*
 * Components of the legacy UNH message identifier, each a string under its field name.
 */
package cs.b2b.beluga.common.edi;

/**
 * Legacy UNH S009, message identifier.
 */
public class UNHS009 {
	public String E0065_01;
	public String E0052_02;
	public String E0054_03;
	public String E0051_04;
	public String E0057_05;
	public String E0110_06;
	public String E0113_07;
}
