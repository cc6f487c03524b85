package cs.b2b.beluga.api;

/**
 * Outgoing EDI with its control-number macros filled, as returned by
 * BelugaApiUtil.updateOutgoingEDIControlNumber.
 */
public class EdiControlNumberReplaceResult {
	public String outputEdiBody;
	public String outputEdiControlNumber;
	public String outputEdiFirstTxnCtrlNum;
	public long originInputCtrlNum;
	public long originInputGroupCtrlNum;
}
