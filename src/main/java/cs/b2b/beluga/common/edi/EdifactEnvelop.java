package cs.b2b.beluga.common.edi;

/**
 * Legacy EDIFACT envelope of the settings JSON (edifactEnvelop); built from edifactEnvelopV2 by JsonUtil when absent.
 */
public class EdifactEnvelop {
	public String UNA;
	public UNB unb;
	public UNG ung;
	public UNH unh;
	public UNT unt;
	public UNE une;
	public UNZ unz;
}
