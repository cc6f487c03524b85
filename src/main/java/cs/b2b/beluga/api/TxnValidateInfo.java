package cs.b2b.beluga.api;

import java.util.List;

/**
 * The findings of one transaction. txnSequence 0 means the findings lie outside any transaction,
 * which makes them fatal.
 */
public class TxnValidateInfo {
	public int txnSequence;
	public String ediControlNumber;
	public String ediMessageType;
	public String ediVersion;
	public String ediRelease;
	public String ediAgency;
	public String ediAssociationAssignedCode;
	public List<InvalidLine> invalidLines;
}
