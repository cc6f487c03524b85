/*
 * Converts an XML data tree into EDI text, driven by a definition XML and a JSON settings string.
 * loadConfig reads the definition through its own local FileReaderXML, works out delimiters and
 * flags (JSON values mostly override definition attributes), and builds the ComponentXML2EDI that
 * the other methods rely on. setXMLFile supplies the data reader whose xe tree is the shared
 * state. parseXMLFile, setEDIHeader, setEDITxnInfo and toEDIString then act on that tree in turn.
 * loadConfig must run before any call that touches component, and setXMLFile must run before any
 * call that touches xml.
 */
package cs.b2b.beluga.common.filereader;

import cs.b2b.beluga.ValidationException;
import cs.b2b.beluga.api.BelugaApiUtil;
import cs.b2b.beluga.common.datahandle.ComponentXML2EDI;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.datahandle.JsonUtil;
import cs.b2b.beluga.common.datahandle.XMLUtil;
import cs.b2b.beluga.common.edi.BelugaDefinitionJsonSettings;
import cs.b2b.beluga.common.edi.BelugaDefinitionUtil;

import java.util.HashMap;

/**
 * Edi structure as tree for nested xml output 
 */
public class StructureXML {

	/**
	 * Set only by loadConfig, when FileRecordSplitByPositional is "true" or "1" and
	 * FileRecordSplitLength is not blank.
	 */
	public boolean isPositionalRecordFile = false;
	
	/**
	 * Parsed with Integer.parseInt from FileRecordSplitLength, so a non-numeric length makes
	 * loadConfig throw NumberFormatException.
	 */
	public int RecordFixedLength = 0;

	
	/**
	 * After loadConfig this holds the decoded delimiter, or "" whenever ElementType is anything
	 * other than "delimited".
	 */
	public String elementDelimiter = null;

	/**
	 * Falls back to "\r\n" only for non-positional files with no delimiter configured; toEDIString
	 * also appends it after a UNA string.
	 */
	public String recordDelimiter = null;

	/**
	 * For X12 this is replaced by the config's ISA I15_16 value when that value is non-empty.
	 */
	public String subElementDelimiter = null;

	/**
	 * Has no default: stays null unless the JSON settings or the EscapeChar attribute provide one.
	 */
	public String escapeChar;
	public boolean isEdifact = false;
	public boolean isX12 = false;
	/**
	 * Stored hex-decoded, so a value of "2c" becomes ",".
	 */
	public String x12ReplacementChar  = null;
	
	public boolean isSuppressEmptyNodes = false;

	public String codepage = null;

	
	/**
	 * Data reader set through setXMLFile; its xe tree is what parsing, header filling, control
	 * numbering and output all modify.
	 */
	FileReaderXML  xml = null;

	/**
	 * Stays null until loadConfig runs, so parseXMLFile, setEDIHeader and toString need loadConfig
	 * first.
	 */
	ComponentXML2EDI component = null;
	
	/**
	 * Parsed JSON settings; when null, setEDIHeader, setEDITxnInfo and the UNA prefix in
	 * toEDIString do nothing.
	 */
	public  BelugaDefinitionJsonSettings ediHeaderSettings = null;
	
	//default we trim space. 
	public boolean isFieldValueTrimRightSpace = true;
	
	//default is false.
	public boolean isFieldValueTrimLeadingSpace = false;

	public boolean isOutputForesightXML = false;
	
	public boolean isRemoveSpaceValue = false;
	
	/**
	 * Becomes true only when isSegmentCounterExcludeTxnEnvelop equals "true" ignoring case; it is
	 * copied to the component.
	 */
	public boolean autoFillEDISegmentCountIsExcludedTxnEnv = false;


	public void setXMLFile(FileReaderXML _xml)
	{
		xml = _xml;
	}
	
	/**
	 * Fills envelope and header values into the data tree through BelugaDefinitionUtil, passing
	 * the caller's override map along with the component.
	 */
	public void setEDIHeader(HashMap<String, String> ediHeaderOverrider) throws Exception
	{
		if (this.ediHeaderSettings != null) {
			BelugaDefinitionUtil dutil = new BelugaDefinitionUtil();
			dutil.getXmlElement(xml.xe, this.ediHeaderSettings, component, ediHeaderOverrider);
		}

	}



	

	
	/**
	 * For X12, ST/SE are numbered and GE receives the count; for EDIFACT, UNH/UNT are numbered and
	 * UNZ and UNE receive it. Each branch requires the flag string to be exactly "true" and the
	 * matching envelope object to exist. txnSequence is not reset here, so a second call continues
	 * counting from where the first ended.
	 */
	public void setEDITxnInfo() throws Exception
	{
		//auto generate txn control number if needed. such as: %TXN_CTRL_NUM_START%4212 %TXN_CTRL_NUM_END%4212 in 837 ST* and SE* segment
		if (this.ediHeaderSettings != null) {
			if (this.ediHeaderSettings.isX12 != null && this.ediHeaderSettings.isX12.equals("true")
					&& this.ediHeaderSettings.x12Envelop != null) {
				resetTxnControlNumber(xml.xe, "ST", "SE", "GE",  null);					
			}
			else if  (this.ediHeaderSettings.isEdifact != null && this.ediHeaderSettings.isEdifact.equals("true")
					&& this.ediHeaderSettings.edifactEnvelop != null) {
				resetTxnControlNumber(xml.xe, "UNH", "UNT", "UNZ",  "UNE");
			}
		}
	}
	

	/**
	 * Running count of transaction start segments seen across the whole recursive walk.
	 */
	private int txnSequence = 0;
	/**
	 * Walks the tree depth-first, treating each element as a field whose fatherInstance is its
	 * segment. If a field belongs to a transaction envelope marked isFailOnValidation, return ends
	 * only this recursion level: later siblings in this list are skipped, but the caller keeps
	 * looping.
	 */
	private void resetTxnControlNumber(XmlElement xmldata, String txnTagStart, String txnTagEnd, String txnCountUpdateTag,  String txnCountUpdateTag2ndNode)
	{
		for (int i = 0; xmldata != null && xmldata.list != null && i < xmldata.list.size(); i++ )
		{
			XmlElement _xe  = xmldata.list.get(i);	  
			
			if (_xe.fatherInstance != null)
			{
				if (_xe.fatherInstance.isTransactionEnvelope ==true )
				{
					XmlElement txnEnvelope = (XmlElement)_xe.fatherInstance;
					if (txnEnvelope.isFailOnValidation ==true)
					{
						return;
					}
						
				}
				
				if (_xe.fatherInstance.uifTagName != null && _xe.fatherInstance.uifTagName.equals(txnTagStart))
				{
					String currentTxnSeqVal = "";
					if (_xe.val != null)
					{
						// Example: as the third transaction, the value becomes
						// "%GROUP_CTRL_NUM_IN_TXN%0003". The group placeholder is kept in front of
						// the padded number.
						if (_xe.val.startsWith("%TXN_CTRL_NUM_START%"))
						{
							txnSequence++;
							currentTxnSeqVal = String.format("%04d", txnSequence);
							_xe.val = "%GROUP_CTRL_NUM_IN_TXN%" + currentTxnSeqVal;
						}
						else if (_xe.val.indexOf("%TXN_COUNT%") >=0)
						{
							txnSequence++;
							currentTxnSeqVal = String.valueOf(txnSequence);
							_xe.val = _xe.val.replace("%TXN_COUNT%", currentTxnSeqVal);
						} 
						else if (_xe.val.indexOf("%TXN_COUNT_FORMAT%") >=0) {
							
							txnSequence++;
							String outputVal = String.valueOf(txnSequence);
							
							if (this.ediHeaderSettings != null) {
								if (DataUtil.isNotEmpty(this.ediHeaderSettings.formatStringTxnCount)) {
									outputVal = String.format(this.ediHeaderSettings.formatStringTxnCount, txnSequence);
								}
								if (DataUtil.isNotEmpty(this.ediHeaderSettings.formatStringTxnCountMaxLength)) {
									int maxLen = 0;
									try {
										maxLen = Integer.parseInt(this.ediHeaderSettings.formatStringTxnCountMaxLength);
									} catch (Exception e) {
										// Do nothing
									}
									
									if (outputVal.length() > maxLen && maxLen > 0) {
										outputVal = outputVal.substring(outputVal.length() - maxLen);
									}
								}
							}
							currentTxnSeqVal = outputVal;
							_xe.val = _xe.val.replace("%TXN_COUNT_FORMAT%", currentTxnSeqVal);
						}
					}
					
					// Only a start segment that actually matched a placeholder produces a value.
					// It then climbs at most 10 ancestors to reach the transaction envelope and
					// copies the same number into that envelope's body setting fields.
					if (currentTxnSeqVal != null && currentTxnSeqVal.length() > 0) {
						//let's loop to set same value to any %TXN_COUNT_FORMAT% settings of current txn xml
						
						//find the txn envelop node
						XmlElement txnEnvelopInstance = (XmlElement)_xe.fatherInstance;
						
						
						int ii =0;
						while (txnEnvelopInstance != null && ii<10 && txnEnvelopInstance.isTransactionEnvelope == false) {
							txnEnvelopInstance = (XmlElement)txnEnvelopInstance.fatherInstance;
							ii++;
						}
						
						if (txnEnvelopInstance!= null && txnEnvelopInstance.isTransactionEnvelope) {
	
							this.setBodyFieldTxnSeqSetting(txnEnvelopInstance, currentTxnSeqVal, 1);
						}
					}
				}
				
				// The end segment reuses txnSequence without incrementing it. The walk is
				// pre-order, so SE/UNT gets the same number as the ST/UNH that came before it in
				// the same transaction.
				if (_xe.fatherInstance.uifTagName != null && _xe.fatherInstance.uifTagName.equals(txnTagEnd))
				{
					if (_xe.val != null)
					{
						if (_xe.val.startsWith("%TXN_CTRL_NUM_END%"))
						{
							// Same padded form as the start segment, so the two control numbers
							// match, e.g. "%GROUP_CTRL_NUM_IN_TXN%0003".
							_xe.val = "%GROUP_CTRL_NUM_IN_TXN%" + String.format("%04d", txnSequence);
						}
						else if (_xe.val.indexOf("%TXN_COUNT%") >=0)
						{
							_xe.val = _xe.val.replace("%TXN_COUNT%", String.valueOf(txnSequence));
						}
						else if (_xe.val.indexOf("%TXN_COUNT_FORMAT%") >=0) {
							
							// Mirrors the start segment's formatting and truncation so both values
							// come out identical.
							String outputVal = String.valueOf(txnSequence);
							
							if (this.ediHeaderSettings != null) {
								if (DataUtil.isNotEmpty(this.ediHeaderSettings.formatStringTxnCount)) {
									outputVal = String.format(this.ediHeaderSettings.formatStringTxnCount, txnSequence);
								}
								
								if (DataUtil.isNotEmpty(this.ediHeaderSettings.formatStringTxnCountMaxLength)) {
									int maxLen = 0;
									try {
										maxLen = Integer.parseInt(this.ediHeaderSettings.formatStringTxnCountMaxLength);
									} catch (Exception e) {
										// Do nothing
									}
									
									if (outputVal.length() > maxLen && maxLen > 0) {
										outputVal = outputVal.substring(outputVal.length() - maxLen);
									}
								}
							}
							_xe.val = _xe.val.replace("%TXN_COUNT_FORMAT%", outputVal);
						}						
					}
				}
				if (txnCountUpdateTag2ndNode != null && _xe.fatherInstance.uifTagName != null && _xe.fatherInstance.uifTagName.equals(txnCountUpdateTag2ndNode) 
						&& _xe.val != null && _xe.val.startsWith("%TXN_COUNT%"))
				{
					// The trailer count prefers the count of successful transactions and falls
					// back to the local counter when no transaction was counted, as a
					// FailCompleteMessage envelope counts none.
					if (this.xml != null && this.xml.ediResult != null && this.xml.ediResult.txnTotalCount > 0)
					{
						_xe.val = String.valueOf(this.xml.ediResult.txnSuccessCount); 
					}
					else {
						_xe.val = String.valueOf(this.txnSequence);
					}
				}
				// Uses the same success-count rule for the group or interchange trailer. The check
				// is startsWith, and the whole value is replaced rather than just the placeholder.
				if (txnCountUpdateTag != null && _xe.fatherInstance.uifTagName != null && _xe.fatherInstance.uifTagName.equals(txnCountUpdateTag) 
						&& _xe.val != null && _xe.val.startsWith("%TXN_COUNT%"))
				{				
					if (this.xml != null && this.xml.ediResult != null && this.xml.ediResult.txnTotalCount > 0)
					{
						_xe.val = String.valueOf(this.xml.ediResult.txnSuccessCount); 
					}
					else {
						_xe.val = String.valueOf(this.txnSequence);
					}
				}
			}
			
			
			// Recurses after handling the current element, so a segment's own fields are updated
			// before its nested segments and before the next sibling.
			resetTxnControlNumber(_xe, txnTagStart, txnTagEnd, txnCountUpdateTag,  txnCountUpdateTag2ndNode);
		}
	}

	
	/**
	 * Fills transaction-number placeholders in the leaf fields under one envelope. Recursion stops
	 * past depth 10, and only fields accepted by XMLUtil.isBOConfigSettingField are changed.
	 */
	private void setBodyFieldTxnSeqSetting(XmlElement xmldata, String currentTxnSeqVal, int loopDeepLevel) {
		
		if (xmldata == null || loopDeepLevel > 10) {
			return;
		}
		
		for (int ik = 0; xmldata != null && xmldata.list != null && ik < xmldata.list.size(); ik ++) {
			
			XmlElement _xe = xmldata.list.get(ik);
			if (_xe.list != null && _xe.list.size() > 0) {
				setBodyFieldTxnSeqSetting(_xe, currentTxnSeqVal, loopDeepLevel+1);
			}
			
			else if (_xe.val != null && XMLUtil.isBOConfigSettingField(_xe)) {
				_xe.val = _xe.val.replace("%TXN_COUNT_FORMAT%", currentTxnSeqVal);
				_xe.val = _xe.val.replace("%TXN_COUNT%", currentTxnSeqVal); 
			}
		}

	}
	




	/**
	 * Attaches definition and settings info to the data tree through the component. It then fails
	 * with a ValidationException that joins all recorded invalid-data messages into one string,
	 * but only when the reader reports fatal invalid data.
	 */
	public void parseXMLFile() throws Exception
	{
		component.addConfigInfoToXmlElement(component, this.xml.xe, xml, this.ediHeaderSettings);
		if (this.xml.hasFatalInvalidData()) {
			
			BelugaApiUtil apiUtil = new BelugaApiUtil();
			throw new ValidationException (apiUtil.getInvalidInfoToSingleString (this.xml.getEDIProcessResult()));
		}
	}
	




	/**
	 * The UNA string goes at index 0 of the builder, so it comes before any text the builder
	 * already held, not just before this document's segments.
	 */
	public void toEDIString(StringBuilder sb) throws Exception {
		xml.xe.toEDIString(sb);
		
		if (this.ediHeaderSettings != null) {
			if (this.ediHeaderSettings.getEdifactUna() != null && this.ediHeaderSettings.getEdifactUna().length() >0) {
				sb.insert(0, this.ediHeaderSettings.getEdifactUna() + this.recordDelimiter);
			}

		}

	}
	
	/**
	 * Returns null when no data reader has been set.
	 */
	public HashMap<String, String> getPromotedValues()
	{
		if (this.xml != null)
		{
			return this.xml.getPromotedValues();
		}
		return null;
	}
	
	@Override
	public String toString()
	{
		return component.toString();
	}

	
	/**
	 * Most settings follow the rule "JSON value if not null, otherwise definition attribute".
	 * isOutputForesightXML, the positional split, isEdifact, isX12 and Codepage come only from the
	 * definition. The definition reader is a local variable; it does not replace the xml field.
	 */
	public void loadConfig(String xmlFile, String specialConfigJsonStr) throws Exception
	{

		BelugaDefinitionJsonSettings specialConfigs = JsonUtil.loadDefinitionConfigs(specialConfigJsonStr);

		FileReaderXML xml = new FileReaderXML(xmlFile, true);


		if (specialConfigs != null)
		{
			this.ediHeaderSettings = specialConfigs; 
			if (ediHeaderSettings.isSegmentCounterExcludeTxnEnvelop != null && ediHeaderSettings.isSegmentCounterExcludeTxnEnvelop.equalsIgnoreCase("true")) {
				autoFillEDISegmentCountIsExcludedTxnEnv = true;
			}
		}

		if (specialConfigs != null && specialConfigs.recordDelimiter != null)
		{
			this.recordDelimiter = specialConfigs.recordDelimiter;
		}
		else {
			this.recordDelimiter = xml.xe.getAttributeVal("RecordDelimiter");
		}

		// Decoding is applied to whichever source won, so JSON and attribute values share the same
		// encoding rules.
		recordDelimiter = DataUtil.decodeDelimiter(recordDelimiter);

		String isOutputForesightStr = xml.xe.getAttributeVal("isOutputForesightXML");
		if (isOutputForesightStr != null && isOutputForesightStr.equals("true")){
			this.isOutputForesightXML = true;
		}

		String needSplit = xml.xe.getAttributeVal("FileRecordSplitByPositional");

		// When the split flag is set but the length is blank, the file is not marked positional
		// and the "\r\n" default is skipped too.
		if (needSplit != null && (needSplit.equals("true") || needSplit.equals("1")))
		{
				String splitLen = xml.xe.getAttributeVal("FileRecordSplitLength");
				if (splitLen != null && splitLen.trim().length() > 0)
				{
					isPositionalRecordFile = true;
					RecordFixedLength = Integer.parseInt(splitLen);
				}					
		}
		else
		{
			if (this.recordDelimiter == null || this.recordDelimiter.length() == 0)
			{
				this.recordDelimiter ="\r\n";
			}
		}

		String strIsEdifact = xml.xe.getAttributeVal("isEdifact");
		if (!DataUtil.isEmpty(strIsEdifact) && strIsEdifact.equals("true"))
		{
			this.isEdifact = true;
		}
		
		String strIsX12 = xml.xe.getAttributeVal("isX12");
		if (!DataUtil.isEmpty(strIsX12) && strIsX12.equals("true"))
		{
			this.isX12 = true;
		}


		if (specialConfigs != null && specialConfigs.elementDelimiter != null)
		{
			this.elementDelimiter = specialConfigs.elementDelimiter;
		}
		else {
			this.elementDelimiter = xml.xe.getAttributeVal("ElementDelimiter");
		}

		elementDelimiter = DataUtil.decodeDelimiter(this.elementDelimiter);

		if (specialConfigs != null && specialConfigs.subElementDelimiter != null)
		{
			this.subElementDelimiter = specialConfigs.subElementDelimiter;

		}
		else {
			this.subElementDelimiter = xml.xe.getAttributeVal("SubElementDelimiter");

		}

		subElementDelimiter = DataUtil.decodeDelimiter(subElementDelimiter);

		//for X12, the ISA16 value from the config overrides the sub element delimiter of the XML definition
		if (isX12 && specialConfigs != null && specialConfigs.x12Envelop != null && specialConfigs.x12Envelop.isa != null && DataUtil.isNotEmpty(specialConfigs.x12Envelop.isa.I15_16)) {
			subElementDelimiter = specialConfigs.x12Envelop.isa.I15_16;
		}

		//NOTE: we also support, use Hex code to replace the delimiter char
		//   such as, if we want to replace any chars in field with , , we can use "2c" as replace char. it will be replace by ","
		this.x12ReplacementChar = xml.xe.getAttributeVal("X12ReplacementChar");
		this.x12ReplacementChar = DataUtil.decodeHex(x12ReplacementChar);
		
		//x12ReplacementChar from config file overrides the definition value
		if (specialConfigs != null && specialConfigs.x12ReplacementChar != null && specialConfigs.x12ReplacementChar.length() >0)
		{
			this.x12ReplacementChar = specialConfigs.x12ReplacementChar;
			this.x12ReplacementChar = DataUtil.decodeHex(x12ReplacementChar);
		}

		String strSuppressEmpty = null;
		if (specialConfigs != null && specialConfigs.isSuppressEmptyNodes != null)
		{
			strSuppressEmpty = specialConfigs.isSuppressEmptyNodes;
		}
		else {
			strSuppressEmpty = xml.xe.getAttributeVal("isSuppressEmptyNodes");
		}

		if (!DataUtil.isEmpty(strSuppressEmpty) && strSuppressEmpty.equals("true"))
		{
			this.isSuppressEmptyNodes = true;
		}

		// When neither source gives a value, this becomes false, so the field's initial true holds
		// only if JSON or the attribute says "true".
		if (specialConfigs != null && specialConfigs.isFieldValueTrimRightSpace != null)
		{
			if (specialConfigs.isFieldValueTrimRightSpace.equalsIgnoreCase("true")) {
				this.isFieldValueTrimRightSpace = true;
			}
			else 
			{
				//user set to false explicitly
				this.isFieldValueTrimRightSpace = false;
			}
		}
		else 
		{
			String strIsTrimRightSpace = xml.xe.getAttributeVal("isFieldValueTrimRightSpace");
			if (DataUtil.isNotEmpty(strIsTrimRightSpace) && strIsTrimRightSpace.equalsIgnoreCase("true"))
			{
				this.isFieldValueTrimRightSpace = true;
			}
			else 
			{
				this.isFieldValueTrimRightSpace = false;
			}
		}
		
		
		// Has no false branch, so the value stays false unless some source says "true".
		if (specialConfigs != null && specialConfigs.isFieldValueTrimLeadingSpace != null)
		{
			if (specialConfigs.isFieldValueTrimLeadingSpace.equalsIgnoreCase("true")) {
				this.isFieldValueTrimLeadingSpace = true;
			}
		}
		else 
		{
			String strIsTrimLeadingSpace = xml.xe.getAttributeVal("isFieldValueTrimLeadingSpace");
			if (DataUtil.isNotEmpty(strIsTrimLeadingSpace) && strIsTrimLeadingSpace.equalsIgnoreCase("true"))
			{
				this.isFieldValueTrimLeadingSpace = true;
			}
		}
		
		// Same precedence as right-trim: JSON "true" or the attribute "true" enables it, and any
		// other JSON value or a missing attribute disables it.
		if (specialConfigs != null && specialConfigs.isRemoveSpaceValue != null)
		{
			if (specialConfigs.isRemoveSpaceValue.equalsIgnoreCase("true")) {
				this.isRemoveSpaceValue = true;
			}
			else 
			{
				//user set to false explicitly
				this.isRemoveSpaceValue = false;
			}
		}
		else 
		{
			String strIsRemoveSpaceValue = xml.xe.getAttributeVal("isRemoveSpaceValue");
			if (DataUtil.isNotEmpty(strIsRemoveSpaceValue) && strIsRemoveSpaceValue.equalsIgnoreCase("true"))
			{
				this.isRemoveSpaceValue = true;
			}
			else 
			{
				this.isRemoveSpaceValue = false;
			}
		}
		
		//no default value for the escape char
		if (specialConfigs != null && specialConfigs.escapeChar != null)
		{
			this.escapeChar = specialConfigs.escapeChar;
		}
		else {
			this.escapeChar = xml.xe.getAttributeVal("EscapeChar");
		}
		
		this.codepage = xml.xe.getAttributeVal("Codepage");

		String elementType = null;

		if (specialConfigs != null && specialConfigs.elementType != null)
		{
			elementType = specialConfigs.elementType;
		}
		else {
			elementType = xml.xe.getAttributeVal("ElementType");
		}

		// ElementType is required. "delimited" also requires an element delimiter, and any other
		// value makes the component positional.
		if (DataUtil.isEmpty(elementType))
		{
			throw new Exception ("ElementType is empty, pls validate the definition.");
		}

		if (elementType.equals("delimited") && (elementDelimiter==null || elementDelimiter.length() == 0))
		{
			throw new Exception ("Can't find out ElementDelimiter in delimited parser definition.");
		}

		if (!elementType.equals("delimited"))
		{
			elementDelimiter = "";
		}

		this.component  = new ComponentXML2EDI();
		component.idepth = 1;
		component.iPositionSeqInGroup = 1;

		component.isPostional = (elementType == null || elementType.equals("delimited") ? false : true);
		component.recordDelimiter = this.recordDelimiter;
		component.elementDelimiter = this.elementDelimiter;
		component.subElementDelimiter = this.subElementDelimiter;

		component.codepage = this.codepage;
		component.isEdifact = this.isEdifact;
		component.isX12 = this.isX12;
		component.x12ReplacementChar = this.x12ReplacementChar;
		component.escapeChar = this.escapeChar;
		component.isTrimRightSpace = this.isFieldValueTrimRightSpace;
		component.isTrimLeadingSpace = this.isFieldValueTrimLeadingSpace;
		component.isSuppressEmptyNodes = this.isSuppressEmptyNodes;
		component.isOutputForesightXML = this.isOutputForesightXML;
		component.isRemoveSpaceValue = this.isRemoveSpaceValue;
		component.autoFillEDISegmentCountIsExcludedTxnEnv = this.autoFillEDISegmentCountIsExcludedTxnEnv;

		// Uses the first child of the definition root as the component definition, so a definition
		// with no children makes this call fail.
		component.setDefinitionFile(xml.xe.list.get(0));


	}
	
	
}
