package cs.b2b.beluga.api;

/**
 * One transaction that passed validation, filled by FileReaderBase.finishTxn.
 */
public class TxnSuccessInfo {
	public int txnSequence;
	public String ediControlNumber;
	public String ediMessageType;
	public String ediVersion;
	public String ediRelease;
	public String ediAgency;
	public String ediAssociationAssignedCode;
}
