package cs.b2b.beluga.common.edi;

import cs.b2b.beluga.common.edi.v2.EdifactEnvelopV2;
import cs.b2b.beluga.common.edi.v2.X12EnvelopV2;

/**
 * The settings JSON of a translation, read by JsonUtil with Gson: the JSON keys are the field
 * names. Switches are the strings "true" or "false"; null means not set, so the definition's own
 * value is kept.
 */
public class BelugaDefinitionJsonSettings {
	public String delimiterRecognizer;
	public String escapeChar;
	public String x12ReplacementChar;
	public String subElementDelimiter;
	public String elementDelimiter;
	public String recordDelimiter;

	// Capitalised spellings of the keys above, merged into them by JsonUtil.
	public String DelimiterRecognizer;
	public String EscapeChar;
	public String X12ReplacementChar;
	public String SubElementDelimiter;
	public String ElementDelimiter;
	public String RecordDelimiter;

	public String isX12;
	public String isEdifact;
	public String elementType;
	public String isSegmentCounterExcludeTxnEnvelop;
	public String isSuppressEmptyNodes;
	public String isFieldValueTrimRightSpace;
	public String isFieldValueTrimLeadingSpace;
	public String isRemoveSpaceValue;

	public String isCheckEmptySegment;
	public String isCheckTrailingDelimiter;
	public String isCheckBlankInValues;
	public String isCheckCodeValues;
	public String isOutputForesightObjAttribute;
	public String isSupportThe1stSegmentOptionalInGroup;

	public String formatStringTxnCount;
	public String formatStringTxnCountMaxLength;
	public String formatStringEdiControlNumber;
	public String formatStringEdiControlNumberMaxLength;
	public String formatStringEdiControlNumberInTransaction;
	public String formatStringEdiControlNumberInTransactionMaxLength;

	public String ediHeaderDateTimeZone;

	public X12Envelop x12Envelop;
	public X12EnvelopV2 x12EnvelopV2;
	public EdifactEnvelop edifactEnvelop;
	public EdifactEnvelopV2 edifactEnvelopV2;

	public EdiBinding ediBinding;

	/**
	 * The ISA and GS field names of X12Envelop in element order: entry i is element i.
	 */
	public static final String[] fieldsISA = { "I01_01", "I02_02", "I03_03", "I04_04", "I05_05", "I06_06", "I05_07", "I07_08",
			"I08_09", "I09_10", "I10_11", "I11_12", "I12_13", "I13_14", "I14_15", "I15_16" };
	public static final String[] fieldsGS = { "E479_01", "E142_02", "E124_03", "E373_04", "E337_05", "E28_06", "E455_07", "E480_08" };

	/**
	 * The UNA service string advice, without the segment terminator; null when no EDIFACT envelope
	 * is set.
	 */
	public String getEdifactUna() {
		return edifactEnvelop == null ? null : edifactEnvelop.UNA;
	}
}
