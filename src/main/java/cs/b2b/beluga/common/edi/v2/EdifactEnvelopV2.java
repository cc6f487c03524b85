/*
 * Holds the UNA text and the UNB to UNZ envelope segments, each null until set.
 */
package cs.b2b.beluga.common.edi.v2;

public class EdifactEnvelopV2 {
	public String una = "";
	public UNB_V2 unb = null;
	public UNG_V2 ung = null;
	public UNH_V2 unh = null;
	public UNT_V2 unt = null;
	public UNE_V2 une = null;
	public UNZ_V2 unz = null;
}
