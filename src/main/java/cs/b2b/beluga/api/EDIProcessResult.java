/*
 * Holds the outcome of one EDI conversion as public fields with no behavior: the direction, a
 * fatal flag, the output text, transaction counts, interchange and group header values, the
 * settings, the per-transaction success and error lists, promoted values and timings.
 * BelugaApiUtil reads the direction, the flag, the output, the counts and the error list to build
 * its messages.
 */
package cs.b2b.beluga.api;

import cs.b2b.beluga.common.edi.BelugaDefinitionJsonSettings;

import java.util.HashMap;
import java.util.List;

/**
 * New instances default to edi2xml, no fatal error, an empty output builder and zero counts, while
 * the lists and the map start as null.
 */
public class EDIProcessResult {
	//edi2xml xml2edi
	public String action = "edi2xml";
	//error
	public boolean hasFatalError = false;
	//Output String
	public StringBuilder outputString = new StringBuilder();
	/**
	 * BelugaApiUtil compares these counts to pick its summary text; nothing here keeps total,
	 * success and fail consistent with each other.
	 */
	public int txnTotalCount = 0;
	public int txnSuccessCount = 0;
	public int txnFailCount = 0;
	//Header meta data info
	public String ediSender;
	public String ediSenderQualifier;
	public String ediReceiver;
	public String ediReceiverQualifier;
	public String ediInterchangeControlNumber;
	public String ediAckRequired;
	public String ediUsageIndicator;
	public String ediVersion;
	public String ediInterchangeDate;
	public String ediInterchangeTime;
	public String interchangeControlStandardsIdentifier;
	public String componentElementSeparator;
	//EDI Edifact common
	public String syntaxIdentifier;
	public String syntaxVersionNumber;
	public String addressForReverseRouting;
	public String routingAddress;
	public String ediRelease;
	public String ediAgency;
	//EDI X12 common
	public String ediAssociationAssignedCode;
	public String ediGroupControlNumber;
	public String ediGroupFunctionalCode;
	
	//Config setting
	public BelugaDefinitionJsonSettings ediJsonSetting = null;
	//Transaction success detail info
	public List<TxnSuccessInfo> successInfos;
	//Transaction error detail info
	public List<TxnValidateInfo> invalidateInfos;
	//Promoted values
	public HashMap<String, String> promotedValues;
	
	//STAT start
	public long timeCost4ConfigLoading = 0L;
	public long timeCost4EDIParsing = 0L;
	public long timeCostTotal = 0L;
}
