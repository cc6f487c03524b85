/*
 * Loads a flat-file EDI definition from an XML file, optionally overridden by a JSON settings
 * string, and uses it to read a delimited or positional file body. The class works in three phases
 * that share its fields. First, loadConfig settles the delimiters, flags and validation tables and
 * builds the ComponentUIF definition tree. For X12 and EDIFACT the delimiters can be sniffed from
 * the ISA, UNA or UNB header. Next, setUifFile normalizes the body, masks escaped delimiters and
 * picks a positional or delimited reader. Last, parseUifFile runs the tree over that reader and
 * puts the masked text back into the output.
 */
package cs.b2b.beluga.common.filereader;

import cs.b2b.beluga.ValidationException;
import cs.b2b.beluga.api.EDIProcessResult;
import cs.b2b.beluga.common.datahandle.ComponentUIF;
import cs.b2b.beluga.common.datahandle.DataBase;
import cs.b2b.beluga.common.datahandle.DataType;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.datahandle.JsonUtil;
import cs.b2b.beluga.common.edi.BelugaDefinitionJsonSettings;
import cs.b2b.beluga.common.edisim.EdisimCode;
import cs.b2b.beluga.common.edisim.EdisimSegment;
import cs.b2b.beluga.common.edisim.EdisimSyntaxNote;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds the settings shared by the load, set and parse phases, so one instance serves one
 * definition and one file body, called in the order loadConfig, setUifFile, parseUifFile.
 */
public class StructureFlatFile {
	/**
	 * These four flags are set by setUifFile only when it actually replaced an escaped sequence
	 * with a placeholder, and parseUifFile reads them to decide which placeholders to restore.
	 */
	public boolean isReplaceEscapeChar4RecordDelimiter = false;
	public boolean isReplaceEscapeChar4ElementDelimiter = false;
	public boolean isReplaceEscapeChar4SubElementDelimiter = false;
	public boolean isReplaceEscapeChar4EscapeChar = false;
	
	/**
	 * Set by loadConfig when FileRecordSplitByPositional is "true" or "1" and a split length is
	 * given; it makes setUifFile cut records by RecordFixedLength instead of by a delimiter.
	 */
	public boolean isPositionalRecordFile = false;
	int RecordFixedLength = 0;
	
	public String OutputXMLTargetNameSpace = "";
	public String OutputXMLTargetNameSpacePrefix = "";

	/**
	 * Delimiters are decoded by DataUtil.decodeDelimiter in loadConfig and may then be overwritten
	 * by header auto-detection, so these hold the final values copied to the reader and the
	 * component.
	 */
	public String elementDelimiter = null;
	public String recordDelimiter = null;
	public String subElementDelimiter = null;
	public String escapeChar = null;
	public String x12ReplacementChar = null;

	public boolean isSuppressEmptyNodes = false;

	public String codepage = null;

	/**
	 * The reader chosen by setUifFile; it stays null until that call, so validateEdiEnvelop and
	 * parseUifFile depend on setUifFile having run first.
	 */
	FileReaderBase rfp = null;
	public boolean isEdifact = false;
	public boolean isX12 = false;

	public boolean isOutputForesightXML = false;
	public boolean isTrimFileBody = false;
	public boolean isOutputFoesightFieldObjAttribute = true;

	/**
	 * Root of the definition tree built in loadConfig; parseUifFile uses it to read the body.
	 */
	ComponentUIF component = null;

	/**
	 * Right trimming is on by default and is only turned off by a "false" setting; leading
	 * trimming is off by default and is only turned on by "true".
	 */
	public boolean isFieldValueTrimRightSpace = true;
	public boolean isFieldValueTrimLeadingSpace = false; 	// false as default
	/**
	 * loadConfig gives this a per-type default: true for X12 and EDIFACT, false otherwise, unless
	 * the definition overrides it.
	 */
	public boolean ediReadingIgnoreEmptyLine = false;

	public boolean isDelimiterAutoRecognize = false;
	public boolean isAcceptUnexpectedElement = false;

	/**
	 * Starts true, and loadConfig turns it off only when the JSON or XML setting is "false".
	 */
	public boolean isCheckCodeValues = true;
	
	/**
	 * Keyed by the objectId attribute of each rule or code entry; filled by loadValidationRules
	 * and loadValidationCodes, and passed to the reader by setUifFile.
	 */
	public Hashtable<String, EdisimSegment> edisimSegments;
	public Hashtable<String, EdisimSegment> edisimComposites;
	public Hashtable<String, EdisimCode> edisimCodes;
	public boolean isCheckEmptySegment = false;
	public boolean isCheckTrailingDelimiter = false;
	public boolean isCheckBlankInValues = false;
	
	public BelugaDefinitionJsonSettings specialConfigs = null;
	
	/**
	 * Filled with the definition's tags by component.setDefinitionFile during loadConfig, then
	 * shared by reference with the reader in setUifFile.
	 */
	public List<String> allTags = new ArrayList<String>();

	/**
	 * Set when ElementType is "positional". It is separate from isPositionalRecordFile, which
	 * controls how records are split rather than how fields are laid out.
	 */
	public boolean isPositionFile = false;

	public boolean isSupportThe1stSegmentOptionalInGroup = false;

	/**
	 * Returns null until loadConfig has built the tree.
	 */
	public ComponentUIF getDefinitionComponent() {
		return component;
	}

	/**
	 * Delegates the envelope check to the reader, so it needs setUifFile to have run.
	 */
	public String validateEdiEnvelop() {
		return rfp.ediEnvelopChecking();
	}

	/**
	 * Turns the raw body into a reader, applying in order: linefeed normalization, the record
	 * delimiter presence check, escape masking, then reader setup. Changing the order would let
	 * the masking see text that the later steps rewrite. Shared delimiter and validation settings
	 * are copied onto whichever reader was built.
	 */
	public void setUifFile(String uifBody, EDIProcessResult ediResult) throws Exception {
		if (isPositionalRecordFile)
		{
			// Positional record files skip all delimiter handling; the body is handed over whole
			// and split by the fixed record length.
			FilePositionalRecordReader pfr = new FilePositionalRecordReader();
			pfr.setRecordLength(this.RecordFixedLength);
			pfr.setFileBody(uifBody);
			pfr.setEDIProcessResult(ediResult);
			pfr.allEdiValidTags = this.allTags;
			pfr.isPositionalFile = this.isPositionFile;
			rfp = pfr;
		}
		else
		{
			// check if current file contains correct delimiter.
			if (recordDelimiter.equals("\r\n"))
			{
				// When the definition expects CRLF but the body uses bare LF, each LF is widened
				// to CRLF so records still split. For example, "A\nB\n" becomes "A\r\nB\r\n".
				if (uifBody.contains("\r\n") == false)
				{
					// file body not contains \r\n, but with \n only?
					if (uifBody.contains("\n"))
					{
						// replace all \n as \r\n as target delimiter.
						uifBody = uifBody.replace("\n", "\r\n");
					}
				}
			}

			// normalize record delimiters followed by spaces and a linefeed.
			if (recordDelimiter.contains("\r\n") == false)
			{
				// For a non-CRLF delimiter such as "~", a delimiter followed by zero to five
				// spaces and CRLF collapses to just the delimiter. For example, "~  \r\n" becomes
				// "~", so line-broken files parse like single-line ones.
				for (int ispace = 0; ispace <= 5; ispace++)
				{
					String replacingStr = recordDelimiter;
					for (int addSpace = 0; addSpace < ispace; addSpace++)
					{
						replacingStr = replacingStr + " ";
					}
					replacingStr = replacingStr + "\r\n";
					if (uifBody.contains(replacingStr))
					{
						uifBody = uifBody.replace(replacingStr, recordDelimiter);
					}
				}
			}

			// Same collapse for a bare LF, for example "~ \n" to "~". It is skipped when the
			// delimiter itself contains LF, because there the line break is part of the delimiter
			// and must stay.
			if (recordDelimiter.contains("\n") == false)
			{
				for (int ispace = 0; ispace <= 5; ispace++)
				{
					String replacingStr = recordDelimiter;
					for (int addSpace = 0; addSpace < ispace; addSpace++)
					{
						replacingStr = replacingStr + " ";
					}
					replacingStr = replacingStr + "\n";
					if (uifBody.contains(replacingStr))
					{
						uifBody = uifBody.replace(replacingStr, recordDelimiter);
					}
				}
			}

			// Checked after normalization, so a body that only had "~\r\n" endings still passes
			// once they are collapsed to "~". The message shows the delimiter in encoded,
			// printable form.
			if (uifBody.contains(recordDelimiter) == false)
			{
				// If not found record delimiter in input then directly give
				// exception

				String printRd = DataUtil.encodeUIFDelimiter(recordDelimiter);
				throw new ValidationException("Data invalid as not found record delimiter (" + printRd + ") in file. ");
			}

			// mask escaped escape chars and escaped delimiters before parsing, they are restored after parsing.
			if (!DataUtil.isEmpty(this.escapeChar))
			{
				// A doubled escape character is masked first. With escape "?" and terminator "'",
				// the text "??'" is an escaped "?" followed by a real terminator, and masking "??"
				// first stops "?'" from being mistaken for an escaped terminator.
				String parsingEscapeChar = this.escapeChar + this.escapeChar;
				if (uifBody.contains(parsingEscapeChar))
				{
					this.isReplaceEscapeChar4EscapeChar = true;
					uifBody = uifBody.replace(parsingEscapeChar, DataUtil.EscapeEscapeString);
				}

				// Linefeeds are stripped from the pattern, so with delimiter "'\r\n" and escape
				// "?", the escaped form searched for is "?'".
				String _replaceCharRecordDelimiter = escapeChar + recordDelimiter;
				_replaceCharRecordDelimiter = _replaceCharRecordDelimiter.replace("\r\n", ""); // remove linefeed chars in record delimiter string.
				_replaceCharRecordDelimiter = _replaceCharRecordDelimiter.replace("\n", ""); // remove linefeed chars in record delimiter string.
				// Each escaped delimiter is swapped for its DataUtil placeholder so the reader
				// does not split on it; the matching flag tells parseUifFile to swap it back.
				if (!DataUtil.isEmpty(recordDelimiter))
				{
					if (uifBody.contains(_replaceCharRecordDelimiter))
					{
						this.isReplaceEscapeChar4RecordDelimiter = true;
						uifBody = uifBody.replace(_replaceCharRecordDelimiter, DataUtil.EscapeDelimiterRecord);
					}
				}
				if (!DataUtil.isEmpty(elementDelimiter))
				{
					if (uifBody.contains(escapeChar + elementDelimiter))
					{
						this.isReplaceEscapeChar4ElementDelimiter = true;
						uifBody = uifBody.replace(escapeChar + elementDelimiter, DataUtil.EscapeDelimiterElement);
					}
				}
				if (!DataUtil.isEmpty(subElementDelimiter))
				{
					if (uifBody.contains(escapeChar + subElementDelimiter))
					{
						this.isReplaceEscapeChar4SubElementDelimiter = true;
						uifBody = uifBody.replace(escapeChar + subElementDelimiter, DataUtil.EscapeDelimiterSubelement);
					}
				}
			}

			// The delimited reader receives the normalized, masked body along with the empty-line,
			// empty-segment, trailing-delimiter and blank-value checks chosen in loadConfig.
			FileDelimitedRecordReader dfr = new FileDelimitedRecordReader();
			dfr.setEdiReadingIgnoreEmptyLine(this.ediReadingIgnoreEmptyLine);
			dfr.setEDIProcessResult(ediResult);
			dfr.isEdifact = this.isEdifact;
			dfr.isX12 = this.isX12;
			dfr.isOutputForesightXML = this.isOutputForesightXML;
			dfr.setRecordDelimiter(recordDelimiter);
			dfr.setFieldDelimiter(elementDelimiter);
			dfr.setIsCheckEmptySegment(this.isCheckEmptySegment);
			dfr.setIsCheckTrailingDelimiter(this.isCheckTrailingDelimiter);
			dfr.setIsCheckBlankInValues(this.isCheckBlankInValues);
			if (this.isTrimFileBody)
				uifBody = uifBody.trim();

			// For EDIFACT and X12, leading linefeeds and spaces are removed from the body, and the
			// reader is told to drop spaces at the start of each line.
			if (isEdifact || isX12)
			{
				// remove beginning linefeeds and continuous spaces.
				uifBody = DataUtil.removeLeadingLineFeedAndSpace(uifBody);
				
				dfr.setFilterLineBeginningSpace(true);
			}
			
			dfr.setFileBody(uifBody);
			rfp = dfr;
		}

		// Applied after either branch, so both reader types share the same delimiters, escape
		// char, validation tables and tag list.
		rfp.elementDelimiter = elementDelimiter;
		rfp.recordDelimiter = recordDelimiter;
		rfp.subElementDelimiter = subElementDelimiter;
		rfp.escapeChar = this.escapeChar;
		rfp.x12ReplacementChar = this.x12ReplacementChar;
		rfp.edisimSegments = this.edisimSegments;
		rfp.edisimCodes = this.edisimCodes;
		rfp.specialConfigs=this.specialConfigs;
		rfp.allEdiValidTags = this.allTags;
		rfp.isPositionalFile = this.isPositionFile;
	}

	/**
	 * Reads the body through the definition tree, then restores any placeholders that setUifFile
	 * inserted. Requires loadConfig to have built the component and setUifFile to have set the
	 * reader.
	 */
	public void parseUifFile() throws Exception {
		component.readFileContent(rfp);

		if (this.isReplaceEscapeChar4RecordDelimiter || this.isReplaceEscapeChar4ElementDelimiter
				|| this.isReplaceEscapeChar4SubElementDelimiter || this.isReplaceEscapeChar4EscapeChar)
		{
			// Restoration works on the finished output string only; if there is no result object
			// or no output, nothing is replaced.
			EDIProcessResult epr = rfp.getEDIProcessResult();
			String ret = null;
			if (epr != null && epr.outputString != null)
				ret = epr.outputString.toString();
			
			if (ret != null)
			{
				if (this.isReplaceEscapeChar4RecordDelimiter)
				{
					// Linefeeds are removed the same way as during masking, so the placeholder
					// turns back into the bare delimiter. For example, with "'\r\n", the output
					// gets "'" without the escape char.
					String _escapeDelimiter = this.recordDelimiter;
					_escapeDelimiter = _escapeDelimiter.replace("\r\n", "");
					_escapeDelimiter = _escapeDelimiter.replace("\n", "");
					ret = ret.replace(DataUtil.EscapeDelimiterRecord, _escapeDelimiter);
				}
				if (this.isReplaceEscapeChar4ElementDelimiter)
					ret = ret.replace(DataUtil.EscapeDelimiterElement, this.elementDelimiter);
				if (this.isReplaceEscapeChar4SubElementDelimiter)
					ret = ret.replace(DataUtil.EscapeDelimiterSubelement, this.subElementDelimiter);
				// The doubled escape placeholder is restored last, and to a single escape
				// character, so "??" in the input appears as "?" in the output.
				if (this.isReplaceEscapeChar4EscapeChar)
					ret = ret.replace(DataUtil.EscapeEscapeString, this.escapeChar);
				epr.outputString = new StringBuilder(ret);
			}
		}
		
		// Fatal invalid data discards any output built so far and marks the result as fatal, even
		// after the restoration above.
		if (rfp.hasFatalInvalidData())
		{
			EDIProcessResult epr = rfp.getEDIProcessResult();
			epr.outputString = new StringBuilder();
			epr.hasFatalError = true;
		}
	}

	/**
	 * Settles every setting before building the component. A JSON setting, when present, takes
	 * precedence over the matching XML attribute on the root element. The delimiters must be
	 * final, including any auto-detection, before the ElementType check and before they are copied
	 * onto the component.
	 */
	public void loadConfig(String definitionXmlPath, String ediBody, String definitionConfigJsonStr) throws Exception {
		// json part for definition special settings.
		if (definitionConfigJsonStr != null && definitionConfigJsonStr.length()>0)
			this.specialConfigs = JsonUtil.loadDefinitionConfigs(definitionConfigJsonStr);
		
		FileReaderXML xml = new FileReaderXML(definitionXmlPath, true);
		
		// When the JSON gives any value for this flag, the XML attribute is ignored even if the
		// JSON value is not "true"; only a "true" turns the check on. The next two flags follow
		// the same pattern.
		String strIsCheckEmptySegment=xml.xe.getAttributeVal("isCheckEmptySegment");
		if (this.specialConfigs!=null && this.specialConfigs.isCheckEmptySegment != null)
		{
			if (this.specialConfigs.isCheckEmptySegment.equalsIgnoreCase("true"))
				this.isCheckEmptySegment = true;
		}
		else
		{
			if (strIsCheckEmptySegment!=null && strIsCheckEmptySegment.equalsIgnoreCase("true"))
				this.isCheckEmptySegment = true;
		}

		String strIsCheckTrailingDelimiter=xml.xe.getAttributeVal("isCheckTrailingDelimiter");
		if (this.specialConfigs!=null && this.specialConfigs.isCheckTrailingDelimiter != null)
		{
			if (this.specialConfigs.isCheckTrailingDelimiter.equalsIgnoreCase("true"))
				this.isCheckTrailingDelimiter = true;
		}
		else
		{
			if (strIsCheckTrailingDelimiter!=null && strIsCheckTrailingDelimiter.equalsIgnoreCase("true"))
				this.isCheckTrailingDelimiter = true;
		}
		String strIsCheckBlankInValues=xml.xe.getAttributeVal("isCheckBlankInValues");
		if (this.specialConfigs!=null && this.specialConfigs.isCheckBlankInValues != null)
		{
			if (this.specialConfigs.isCheckBlankInValues.equalsIgnoreCase("true"))
				this.isCheckBlankInValues = true;
		}
		else
		{
			if (strIsCheckBlankInValues!=null && strIsCheckBlankInValues.equalsIgnoreCase("true"))
				this.isCheckBlankInValues = true;
		}

		// Inverse of the flags above: code checking stays on unless the chosen source says
		// "false".
		String strIsCheckCodeValues = xml.xe.getAttributeVal("isCheckCodeValues");
		if (specialConfigs != null && specialConfigs.isCheckCodeValues != null)
		{
			if (specialConfigs.isCheckCodeValues.equalsIgnoreCase("false"))
				this.isCheckCodeValues=false;
		}
		else
		{
			if (strIsCheckCodeValues!=null && strIsCheckCodeValues.equalsIgnoreCase("false"))
				this.isCheckCodeValues=false;
		}

		// A non-empty JSON delimiter replaces the XML one, and decoding is applied to whichever
		// was chosen.
		this.recordDelimiter = xml.xe.getAttributeVal("RecordDelimiter");
		if (this.specialConfigs != null && specialConfigs.recordDelimiter != null && specialConfigs.recordDelimiter.length()>0)
			this.recordDelimiter = specialConfigs.recordDelimiter;
		
		this.recordDelimiter = DataUtil.decodeDelimiter(this.recordDelimiter);
		
		// Accepts exactly "true" or "1". Integer.parseInt throws NumberFormatException on a
		// non-numeric length. The CRLF default below is applied only in the non-split branch.
		String needSplit = xml.xe.getAttributeVal("FileRecordSplitByPositional");
		if (needSplit!=null && ( needSplit.equals("true")|| needSplit.equals("1") ))
		{
			String splitLen = xml.xe.getAttributeVal("FileRecordSplitLength");
			if (splitLen != null && splitLen.trim().length() > 0)
			{
				this.isPositionalRecordFile = true;
				this.RecordFixedLength = Integer.parseInt(splitLen);
			}
		}
		else
		{
			if (this.recordDelimiter == null || this.recordDelimiter.length() == 0)
			{
				// default record delimiter is \r\n
				this.recordDelimiter = "\r\n";
			}
		}

		// Element, sub-element and X12 replacement characters use the same rule as the record
		// delimiter: a non-empty JSON value wins, then the value is decoded.
		this.elementDelimiter = xml.xe.getAttributeVal("ElementDelimiter");
		if (this.specialConfigs != null && specialConfigs.elementDelimiter != null && specialConfigs.elementDelimiter.length()>0)
			this.elementDelimiter = specialConfigs.elementDelimiter;
		
		this.elementDelimiter = DataUtil.decodeDelimiter(this.elementDelimiter);

		this.subElementDelimiter = xml.xe.getAttributeVal("SubElementDelimiter");
		if (this.specialConfigs != null && specialConfigs.subElementDelimiter != null && specialConfigs.subElementDelimiter.length()>0)
			this.subElementDelimiter = specialConfigs.subElementDelimiter;
		
		this.subElementDelimiter = DataUtil.decodeDelimiter(this.subElementDelimiter);

		this.x12ReplacementChar = xml.xe.getAttributeVal("X12ReplacementChar");
		if (this.specialConfigs != null && specialConfigs.x12ReplacementChar != null && specialConfigs.x12ReplacementChar.length()>0)
			this.x12ReplacementChar = specialConfigs.x12ReplacementChar;
		
		this.x12ReplacementChar = DataUtil.decodeDelimiter(this.x12ReplacementChar);
		
		// Both type flags match only the exact lowercase "true". They are read before the
		// recognizer check, which depends on them.
		String strIsEdifact = xml.xe.getAttributeVal("isEdifact");
		if (!DataUtil.isEmpty(strIsEdifact) && strIsEdifact.equals("true"))
			this.isEdifact = true;
		
		String strIsX12 = xml.xe.getAttributeVal("isX12");
		if (!DataUtil.isEmpty(strIsX12) && strIsX12.equals("true"))
			this.isX12 = true;
		
		// add setting for delimiter recognizer
		String strDelimiterRecognizer = xml.xe.getAttributeVal("DelimiterRecognizer");
		// A non-empty JSON recognizer value replaces the XML attribute. Auto-detection is allowed
		// only when the file is X12 or EDIFACT; otherwise the definition is rejected.
		if (this.specialConfigs != null && specialConfigs.delimiterRecognizer != null && specialConfigs.delimiterRecognizer.length()>0)
			strDelimiterRecognizer = specialConfigs.delimiterRecognizer;
			
		if (!DataUtil.isEmpty(strDelimiterRecognizer) && strDelimiterRecognizer.equalsIgnoreCase("true"))
		{
			this.isDelimiterAutoRecognize = true;
			if (this.isX12 || this.isEdifact)
			{
				// for x12 or edifact, it will be auto recognize delimiter by edi file content
			}
			else
			{
				throw new ValidationException("Definition setting 'delimiterRecognizer' is support X.12 or Edifact only, so the definition need to set the file type is X.12 or Edifact.");
			}
		}
		
		// Runs after the delimiter attributes are read, so detected values overwrite any
		// configured ones.
		if (this.isDelimiterAutoRecognize)
		{
			// if found auto recognize tag on edi definition, this function will parse edi body to get delimiters. 
			autoDetectDelimiter(ediBody);
		}
		///for X.12, ISA16 is SubElementDelimiter
		if(this.isX12&&DataUtil.isEmpty(this.subElementDelimiter))
		{
			 // When no sub-element delimiter is configured, it is taken from ISA16 of the body.
			 // This happens only if the body's element delimiter matches the configured one;
			 // otherwise an empty result leaves it unset.
			 String subEleDelimiterInEdiFile=getX12ISA16(ediBody,this.elementDelimiter);
			 if(DataUtil.isNotEmpty(subEleDelimiterInEdiFile))
			 {
				 this.subElementDelimiter = subEleDelimiterInEdiFile;
			 }
		}
		
		// The attribute name is used exactly as written. An explicit value must be "true" or
		// "false", in any case, or the definition is rejected. When the attribute is absent, the
		// default is false for X12 and EDIFACT and true otherwise.
		String strAcceptUnexpectElement= xml.xe.getAttributeVal("isAccpetUnexpectedElement");
		if (!DataUtil.isEmpty(strAcceptUnexpectElement))
		{
			if (strAcceptUnexpectElement.equalsIgnoreCase("true"))
			{
				this.isAcceptUnexpectedElement = true;
			}
			else if (strAcceptUnexpectElement.equalsIgnoreCase("false"))
			{
				this.isAcceptUnexpectedElement = false;
			}
			else
				throw new ValidationException("Definition setting 'isAccpetUnexpectedElement' only allow 'true' or 'false'.");
		}
		else
		{
			if (this.isX12 || this.isEdifact)
			{
				// for x12 or edifact, default value will be false.
				// for non-x12 and edifact, it will be always accepted.
				this.isAcceptUnexpectedElement = false;
			}
			else
			{
				this.isAcceptUnexpectedElement = true;
			}
		}
		
		// Two attribute spellings are read. The second spelling replaces the first when it is
		// non-empty.
		this.OutputXMLTargetNameSpace = xml.xe.getAttributeVal("OutXMLTargetNameSapce");
		this.OutputXMLTargetNameSpacePrefix = xml.xe.getAttributeVal("OutXMLTargetNameSapcePrefix");
		if (DataUtil.isNotEmpty(xml.xe.getAttributeVal("OutXMLTargetNameSpace")))
			this.OutputXMLTargetNameSpace = xml.xe.getAttributeVal("OutXMLTargetNameSpace");
		
		if (DataUtil.isNotEmpty(xml.xe.getAttributeVal("OutXMLTargetNameSpacePrefix")))
			this.OutputXMLTargetNameSpacePrefix = xml.xe.getAttributeVal("OutXMLTargetNameSpacePrefix");
				
		
		String strSuppressEmpty = xml.xe.getAttributeVal("isSuppressEmptyNodes");
		if (!DataUtil.isEmpty(strSuppressEmpty) && strSuppressEmpty.equals("true"))
			this.isSuppressEmptyNodes = true;

		// The object attribute flag is only considered when this output is enabled. Its default
		// stays true and only a "false" value, with JSON taking precedence, clears it.
		String strIsOutputForesightXML = xml.xe.getAttributeVal("isOutputForesightXML");
		if (!DataUtil.isEmpty(strIsOutputForesightXML)&& strIsOutputForesightXML.equals("true"))
		{
			this.isOutputForesightXML = true;
			
			// Output the attribute to identify generated tag from source edi file.
			String strIsOutputFoesightFieldObjAttribute = xml.xe.getAttributeVal("isOutputForesightObjAttribute");
			if (specialConfigs!=null && DataUtil.isNotEmpty(specialConfigs.isOutputForesightObjAttribute))
				strIsOutputFoesightFieldObjAttribute = specialConfigs.isOutputForesightObjAttribute;
			
			if (strIsOutputFoesightFieldObjAttribute != null)
			{
				if (strIsOutputFoesightFieldObjAttribute.equalsIgnoreCase("false"))
					this.isOutputFoesightFieldObjAttribute = false;
			}
		}

		if (this.specialConfigs != null && specialConfigs.isFieldValueTrimRightSpace != null)
		{
			if (this.specialConfigs.isFieldValueTrimRightSpace.equalsIgnoreCase("false"))
				this.isFieldValueTrimRightSpace = false;
		}
		else
		{
			String strIsTrimRightSpace = xml.xe.getAttributeVal("isFieldValueTrimRightSpace");
			if (!DataUtil.isEmpty(strIsTrimRightSpace) && strIsTrimRightSpace.equalsIgnoreCase("false"))
					this.isFieldValueTrimRightSpace = false;
		}
		
		if (this.specialConfigs != null && specialConfigs.isFieldValueTrimLeadingSpace != null)
		{
			if (this.specialConfigs.isFieldValueTrimLeadingSpace.equalsIgnoreCase("true"))
				this.isFieldValueTrimLeadingSpace = true;
		}
		else
		{
			String strIsTrimLeadingSpace = xml.xe.getAttributeVal("isFieldValueTrimLeadingSpace");
			if (DataUtil.isNotEmpty(strIsTrimLeadingSpace) && strIsTrimLeadingSpace.equalsIgnoreCase("true"))
				this.isFieldValueTrimLeadingSpace = true;
		}
		
		// Any non-null JSON escape char, even an empty one, replaces the XML attribute. Unlike the
		// delimiters, it is not passed through decodeDelimiter.
		if (this.specialConfigs != null && specialConfigs.escapeChar != null)
			this.escapeChar = this.specialConfigs.escapeChar;
		else
			this.escapeChar = xml.xe.getAttributeVal("EscapeChar");
		
		if (this.isEdifact && DataUtil.isEmpty(this.escapeChar))
			throw new ValidationException("EscapeChar cannot be empty for Edifact definition, please check and fix.");

		// support the 1st segment underneath a group being optional.
		String strIsSupportThe1stSegmentOptionalInGroup = xml.xe.getAttributeVal("isSupportThe1stSegmentOptionalInGroup");
		// A non-empty JSON value replaces the XML attribute, and only the exact string "true"
		// turns the option on.
		if (this.specialConfigs != null && DataUtil.isNotEmpty(specialConfigs.isSupportThe1stSegmentOptionalInGroup))
			strIsSupportThe1stSegmentOptionalInGroup = this.specialConfigs.isSupportThe1stSegmentOptionalInGroup;
		if (strIsSupportThe1stSegmentOptionalInGroup!=null)
		{
			if (strIsSupportThe1stSegmentOptionalInGroup.equals("true"))
			{
				this.isSupportThe1stSegmentOptionalInGroup = true;
			}
		}
		
		this.codepage = xml.xe.getAttributeVal("Codepage");

		// ElementType is required. A "delimited" definition must end up with an element delimiter,
		// and since this check runs after auto-detection, a detected delimiter satisfies it.
		String elementType = xml.xe.getAttributeVal("ElementType");
		if (DataUtil.isEmpty(elementType))
			throw new ValidationException("ElementType is empty, pls validate the definition.");		

		if ( elementType.equals("delimited") &&
				( this.elementDelimiter == null || this.elementDelimiter.length() == 0 ))
		{
			throw new ValidationException("Can't find out ElementDelimiter in delimited parser definition.");
		}

		if ( elementType.equals("positional") )
		{
			this.isPositionFile = true;
		}
		
		// set different default behavior for edi type,
		// 1> x12 / edifact: ediReadingIgnoreEmptyLine = true.
		// 2> others (xml/csv/...): ediReadingIgnoreEmptyLine = false.
		// 
		// also provide the configuration for edi definition on tag of "ediReadingIgnoreEmptyLine" for 
		// 1> x12: can be set as "false", as default is true on x12.
		// 2> others: as default is false, if we found there are special edi file that need to ignore the 
		//    empty line before reading, we can set "true" in definition, then it will remove empty line before reading.
		String _ediReadingIgnoreEmptyStr = xml.xe.getAttributeVal("ediReadingIgnoreEmptyLine");
		// Only an explicit opposite value changes the per-type default; values are trimmed and
		// compared case-insensitively.
		if (this.isX12 || this.isEdifact)
		{
			if (_ediReadingIgnoreEmptyStr != null && _ediReadingIgnoreEmptyStr.trim().equalsIgnoreCase("false"))
				this.ediReadingIgnoreEmptyLine = false;
			else
				this.ediReadingIgnoreEmptyLine = true;
		}
		else
		{
			if (_ediReadingIgnoreEmptyStr != null && _ediReadingIgnoreEmptyStr.trim().equalsIgnoreCase("true"))
				this.ediReadingIgnoreEmptyLine = true;
			else
				this.ediReadingIgnoreEmptyLine = false;
		}

		// All settings are assigned to the new component before setDefinitionFile is given the
		// first child element of the root and the shared tag list.
		this.component = new ComponentUIF();
		component.recordDelimiter = this.recordDelimiter;
		component.elementDelimiter = this.elementDelimiter;
		component.subElementDelimiter = this.subElementDelimiter;
		component.escapeChar = this.escapeChar;
		component.codepage = this.codepage;
		component.isEdifact = this.isEdifact;
		component.isX12 = this.isX12;
		component.isOutputForesightXML = this.isOutputForesightXML;
		component.isOutputFoesightFieldObjAttribute = this.isOutputFoesightFieldObjAttribute;
		component.isCheckCodeValues = this.isCheckCodeValues;
		component.x12ReplacementChar = this.x12ReplacementChar;
		component.isSuppressEmptyNodes = this.isSuppressEmptyNodes;
		component.isPostional = this.isPositionFile;
		
		
		component.isTrimRightSpace = this.isFieldValueTrimRightSpace;
		component.isTrimLeadingSpace = this.isFieldValueTrimLeadingSpace;
		component.isAcceptUnexpectedElement = this.isAcceptUnexpectedElement;
		
		component.isCheckEmptySegment=this.isCheckEmptySegment;
		component.isCheckTrailingDelimiter=this.isCheckTrailingDelimiter;
		component.isCheckBlankInValues=this.isCheckBlankInValues;
		
		component.isSupportThe1stSegmentOptionalInGroup = this.isSupportThe1stSegmentOptionalInGroup;

		component.setDefinitionFile(xml.xe.list.get(0), this.allTags);
		component.targetNameSpace = this.OutputXMLTargetNameSpace;
		component.targetNameSpacePrefix = this.OutputXMLTargetNameSpacePrefix;
		
		// With more than one child, the second child is offered to the rules loader and the last
		// child to the codes loader. Each loader ignores a node whose tag does not match. With
		// exactly two children, the same node goes to both, and only the matching loader uses it.
		if (xml.xe.list.size()>1)
		{
			loadValidationRules(xml.xe.list.get(1));
			loadValidationCodes(xml.xe.list.get(xml.xe.list.size()-1));
		}

		// check for multiple txn envelope settings.
		StringBuilder sbCheckEnvelop = new StringBuilder();
		this.checkDuplicateTxnBehavior(component, sbCheckEnvelop);
	}

	/**
	 * Creates one EdisimSegment for each rule, keyed by objectId; a later rule with the same id
	 * replaces the earlier one. Each RuleItem adds a syntax note whose Elements attribute is a
	 * comma-separated list of integers. For example, "1,3" gives [1, 3]. Integer.parseInt rejects
	 * entries with spaces such as "1, 3".
	 */
	private void loadValidationRules(XmlElement node)
	{
		if (node.tag != null && node.tag.equals("ValidationRules"))
		{
			if (node.list == null || node.list.size()<=0)
				return;
			
			// The table is only created when the node has children, so a missing or empty
			// ValidationRules leaves edisimSegments null.
			this.edisimSegments = new Hashtable<>();
			for (XmlElement rule: node.list)
			{
				String objId = rule.getAttributeVal("objectId");
				EdisimSegment es = new EdisimSegment();
				es.objId = objId;
				// The segment is stored before its notes are added; both refer to the same object,
				// so the stored entry still receives them.
				edisimSegments.put(objId, es);
				
				String isCompositeVal = rule.getAttributeVal("isComposite");
				if (isCompositeVal!=null && isCompositeVal.equalsIgnoreCase("true"))
					es.isComposite = true;
				
				if (rule.list == null || rule.list.size()<=0)
					continue;
				
				EdisimSyntaxNote esn = null;
				for (XmlElement xe: rule.list)
				{
					if (xe.tag != null && xe.tag.equals("RuleItem"))
					{
						String name = xe.getAttributeVal("Name");
						String type = xe.getAttributeVal("Type");
						String ele = xe.getAttributeVal("Elements");
						esn = new EdisimSyntaxNote();
						esn.name = name;
						esn.type = type;
						String[] ee = ele.split(",");
						for (String estr: ee)
						{
							esn.elements.add(Integer.parseInt(estr));
						}
						es.addSyntaxNote(esn);
					}
				}
			}
		}
	}

	/**
	 * Maps each objectId to its allowed values, split on commas. String.split drops trailing empty
	 * strings, so "A,B," yields [A, B], while ",A" keeps a leading empty value.
	 */
	private void loadValidationCodes(XmlElement node)
	{
		if (node.tag != null && node.tag.equals("ValidationCodes"))
		{
			if (node.list == null || node.list.size()<=0)
				return;
			
			this.edisimCodes = new Hashtable<>();
			for (XmlElement rule: node.list)
			{
				String objId = rule.getAttributeVal("objectId");
				String val = rule.getAttributeVal("PossibleValues");
				EdisimCode ec = new EdisimCode();
				ec.objId = objId;
				ec.possibleValueStr = val;
				ec.values = new ArrayList<>();
				String[] ee = val.split(",");
				ec.values.addAll(Arrays.asList(ee));
				edisimCodes.put(objId, ec);
			}
		}
	}

	/**
	 * Walks the component tree depth-first. The first component marked as a transaction envelope
	 * is recorded in sbInfo; a second one anywhere in the tree throws. A marked component must
	 * also have at least one tag and must not be a single Segment.
	 */
	public void checkDuplicateTxnBehavior(ComponentUIF com, StringBuilder sbInfo)throws Exception
	{
		if ( com.isTransactionEnvelope )
		{
			if (sbInfo.length()>0)
			{
				throw new Exception("More than one IsTransactionEnvelope setting in definiction file, only 1 txn envelope can be set in one definition file, please check. ");
			}
			else if (com.getTagList()==null || com.getTagList().size()==0)
			{
				throw new Exception("Invalid IsTransactionEnvelope setting to " + com.tagXMLNodeName + ", as its first component must contains a edi tag to indicate possible edi section for transaction. ");
			}
			else if (com.lineType==DataType.Segment)
			{
				throw new Exception("Invalid IsTransactionEnvelope setting to segment " + com.tagXMLNodeName + ", it needs to use a father segment as an envelope to group this segment as a txn envelope, single segment cannot use as a txn envelope. ");
			}
			else
			{
				sbInfo.append("IsTransactionEnvelope appears.");
			}
		}
		// The recursion only descends into children that are ComponentUIF; other data elements are
		// leaves for this check.
		for (int i=0; com.subLineElements!=null && i<com.subLineElements.size(); i++)
		{
			DataBase _dt = com.subLineElements.get(i);
			if (_dt instanceof ComponentUIF)
			{
				checkDuplicateTxnBehavior((ComponentUIF)_dt, sbInfo);
			}
		}
	}
 
	/**
	 * Returns the first character of ISA16, or "" when the file is not X12, the body is under 200
	 * characters or does not start with "ISA", the body's element delimiter differs from the given
	 * one, or the split yields fewer than 17 parts. For example, with "*", the part at index 16
	 * starts with ":~GS", so ":" is returned.
	 */
	private String getX12ISA16(String ediBody, String checkingElementDelimiter)
	{
		String isa16 = "";
		
		if (this.isX12)
		{
			if (ediBody == null || ediBody.length() < 200 || ediBody.startsWith("ISA") == false)
			{
				return "";
			}
			else
			{
				String bodyStarter = ediBody.substring(0, 200);
				String ediFileElementDelimiter = bodyStarter.substring(3, 4);
				if (ediFileElementDelimiter != null && checkingElementDelimiter != null &&
						ediFileElementDelimiter.equals(checkingElementDelimiter))
				{
					
					// The delimiter goes through DataUtil.splitCharEncode first, because
					// String.split takes a regular expression.
					String[] isas = bodyStarter.split(DataUtil.splitCharEncode(ediFileElementDelimiter));
					if (isas.length < 17)
					{
						// ignore this error here.
						isa16 = "";
					}
					else if (isas[16] != null && isas[16].length()>0)
					{
						isa16 = isas[16].substring(0, 1);
					}
				}
			}
		}
		return isa16;
	}
	
	/**
	 * Overwrites the configured delimiters with values read from the header, then validates them
	 * with checkDelimiter. For X12, the element delimiter is the character right after "ISA". For
	 * EDIFACT, the positions come from UNA or UNB. Any header that cannot be read throws a
	 * ValidationException that quotes the start of the body.
	 */
	private void autoDetectDelimiter(String inputBodyStr) throws Exception
	{
		// remove leading linefeed and space chars before delimiter checking.
		String ediBody = DataUtil.removeLeadingLineFeedAndSpace(inputBodyStr);
		
		if (!this.isX12 && !this.isEdifact)
				throw new ValidationException("Auto delimiter recognizer is not work as isX12 and isEdifact are false.");
			
		if (this.isX12)
		{
			// The first 190 characters must cover the full ISA segment and the start of the next
			// segment so that ISA16 and the terminator after it can be found.
			if (ediBody==null || ediBody.length()<190 || ediBody.startsWith("ISA")==false)
			{
				String first100Char = (ediBody==null)?"":ediBody;
				if (first100Char.length()>100)
				{
					first100Char = first100Char.substring(0, 100);
					first100Char = first100Char.replace("\r","\\r");
					first100Char = first100Char.replace("\n","\\n");
				}
				throw new ValidationException("Failed on X.12 edi delimiter auto recognize, edi data first 100 chars: (" + first100Char + "...)");
			}
			
			String bodyStarter = ediBody.substring(0, 190);
			this.elementDelimiter = bodyStarter.substring(3, 4);
			String isa16AndFollowing = "";
			// Because the split also breaks the next segment on the element delimiter, index 16
			// holds ISA16, the terminator and only the next segment's tag, such as ":~\r\nGS".
			String[] isas = bodyStarter.split(DataUtil.splitCharEncode(this.elementDelimiter));
			if (isas.length < 17)
			{
				throw new ValidationException("Auto recongize, cannot get ISA 16 for analysis.");
			}
			else
			{
				// ISA16 plus what follows it. For example, ":~\r\nGS" drops the leading ":" and
				// the "GS" tag, leaving "~\r\n", which becomes "~" below. ":\r\nGS" leaves
				// "\r\n", which is kept as is.
				isa16AndFollowing = isas[16];
				if (isa16AndFollowing.length()>0)
				{
					isa16AndFollowing = isa16AndFollowing.substring(1, isa16AndFollowing.length());
					isa16AndFollowing = isa16AndFollowing.replace("GS","");
					isa16AndFollowing = isa16AndFollowing.replace("ST","");
					isa16AndFollowing = isa16AndFollowing.replace("TA1","");
					isa16AndFollowing = isa16AndFollowing.replace("TA3","");
					this.recordDelimiter = isa16AndFollowing;
					// Trimming applies only when a space is present; it also strips surrounding
					// linefeeds. For example, "~ \r\n" becomes "~".
					if (this.recordDelimiter.contains(" "))
						this.recordDelimiter = this.recordDelimiter.trim();
					
					// collapse repeated empty lines in the record delimiter section.
					if (this.recordDelimiter.contains("\r\n\r\n"))
					{
						// Repeated blank lines are collapsed, with at most ten passes each; each
						// pass halves a run, so "\r\n\r\n\r\n\r\n" becomes "\r\n" in two passes.
						for (int ic=0; ic<10 && this.recordDelimiter.contains("\r\n\r\n"); ic++)
						{
							this.recordDelimiter = this.recordDelimiter.replace("\r\n\r\n", "\r\n");
						}
					}
					
					if (this.recordDelimiter.contains("\n\n"))
					{
						for (int ic=0; ic<10 && this.recordDelimiter.contains("\n\n"); ic++)
						{
							this.recordDelimiter = this.recordDelimiter.replace("\n\n", "\n");
						}
					}

					// remove \r\n and \n unless the delimiter is a pure linefeed.
					if (!(this.recordDelimiter.equals("\r\n") || this.recordDelimiter.equals("\n")))
					{
						this.recordDelimiter = this.recordDelimiter.replace("\r\n", "");
						this.recordDelimiter = this.recordDelimiter.replace("\n", "");
					}
				}
			}
		}
		else
		{
			// UNA is the EDIFACT service string advice: index 3 holds the component separator,
			// index 4 the element separator and index 8 the segment terminator. For example,
			// "UNA:+.? '" gives ":" , "+" and "'".
			if (ediBody.startsWith("UNA"))
			{
				this.subElementDelimiter=ediBody.substring(3, 4);
				this.elementDelimiter = ediBody.substring(4, 5);
				this.recordDelimiter = ediBody.substring(8, 9);
				String charAfterTerminator = ediBody.substring(9, 10);
				// A bare CR terminator is only accepted when an LF follows it, and the pair
				// becomes "\r\n"; a bare "\n" terminator is kept as read.
				if (this.recordDelimiter.equals("\r"))
				{
					if (charAfterTerminator.equals("\n"))
					{
						this.recordDelimiter = "\r\n";
					}
					else
					{
						throw new Exception("Unexpected \r as record delimiter for EDIFACT file.");
					}
				} 
				else if(this.recordDelimiter.equals("\n"))
				{
					// \n is kept as record delimiter
				}
			}
			else if (ediBody.startsWith("UNB") && ediBody.contains("UNH"))
			{
				// Without UNA, fixed offsets in UNB are used. For "UNB+UNOA:1+...", index 3 is "+"
				// and index 8 is ":".
				this.elementDelimiter = ediBody.substring(3, 4);
				this.subElementDelimiter = ediBody.substring(8, 9);
				// The first "UNH" is used, and at least 3 chars must precede it. The terminator is
				// the last non-linefeed char before it. For example, "...'\r\nUNH" gives
				// thirdLastChar = "'".
				String starter = ediBody.substring(0, ediBody.indexOf("UNH"));
				String thirdLastChar = starter.substring(starter.length()-3, starter.length()-2);
				String secondLastChar = starter.substring(starter.length()-2, starter.length()-1);
				String lastChar = starter.substring(starter.length()-1, starter.length());
				
				// Trailing CRLF or LF before UNH is skipped, so the terminator is the character
				// just before the line break. It is rejected if blank or alphanumeric.
				if (secondLastChar.equals("\r") && lastChar.equals("\n"))
				{
					if (this.checkDelimiterImpl(thirdLastChar))
						throw new ValidationException("Failed on delimiter checking, record delimiter cannot be space or linefeed only for edifact.");
					this.recordDelimiter = thirdLastChar;
				}
				else if (lastChar.equals("\n"))
				{
					if (this.checkDelimiterImpl(secondLastChar))
						throw new ValidationException("Failed on delimiter checking, record delimiter cannot be space or linefeed only for edifact.");
					this.recordDelimiter = secondLastChar;
				}
				else
				{
					if (this.checkDelimiterImpl(lastChar))
						throw new ValidationException("Failed on delimiter checking, record delimiter cannot be space or linefeed only for edifact.");
					this.recordDelimiter = lastChar;
				}
			}
			else
			{
				String first100Char = (ediBody==null)?"":ediBody;
				if (first100Char.length()>100)
				{
					first100Char = first100Char.substring(0, 100);
					first100Char = first100Char.replace("\r","\\r");
					first100Char = first100Char.replace("\n","\\n");
				}
				throw new ValidationException("Failed on EDIFACT edi delimiter auto recognize, it should start with UNA or UNB, edi data first 100 chars: (" + first100Char + "...)");
			}
		}
		
		// check on delimiters after auto retrieval.
		this.checkDelimiter();
	}

	// Checking rule for special delimiters.
	// It shouldn't be alpha chars, numbers, or blank, as these characters should appear on parsed data.
	private void checkDelimiter()throws Exception
	{
		// check the sub ele delimiter
		if (this.isEdifact)
			if (this.checkDelimiterImpl(this.subElementDelimiter))
				throw new ValidationException("Auto recongize, invalid sub-element delimiter found: '" + this.subElementDelimiter + "' (" + (int)this.subElementDelimiter.charAt(0) + "). ");
		
		// check the element delimiter
		if (this.checkDelimiterImpl(this.elementDelimiter))
			throw new ValidationException("Auto recongize, invalid element delimiter found: '" + this.elementDelimiter + "' (" + (int)this.elementDelimiter.charAt(0) + "). ");
		
		// Null, empty and single-space record delimiters are rejected before any character check,
		// since checkDelimiterImpl only inspects the first character.
		if (this.recordDelimiter==null)
			throw new ValidationException("Auto recongize, invalid delimiter, NULL string cannot be record delimiter. ");
		
		if (this.recordDelimiter.length()==0)
			throw new ValidationException("Auto recongize, invalid delimiter, empty string cannot be record delimiter. ");
		
		if (this.recordDelimiter.equals(" "))
			throw new ValidationException("Auto recongize, invalid delimiter, space cannot be record delimiter. ");
		
		// check the record delimiter, need to exclude linefeed chars.
		String _tmp = this.recordDelimiter;
		// Linefeeds are removed before checking. For example, "~\r\n" leaves "~", while a pure
		// "\r\n" leaves "" and passes, because neither branch below applies.
		_tmp = _tmp.replace("\r\n","");
		_tmp = _tmp.replace("\n","");
		// A multi-character delimiter may have at most five characters once linefeeds are removed,
		// and each character is checked on its own. For example, "~|" passes but "~A" fails.
		if (_tmp.length()>1)
		{
			int len = _tmp.length();
			if (len>5)
				throw new Exception("Auto recongize, invalid record delimiter found: '" + this.recordDelimiter + "', delimiter length (" + len + ") is over 5. ");
			
			boolean checkFail = false;
			for (int ic=0; ic<len; ic++)
			{
				String checkStr = _tmp.substring(ic, ic+1);
				if (this.checkDelimiterImpl(checkStr))
				{
					checkFail = true;
					break;
				}
			}
			if (checkFail)
				throw new Exception("Auto recongize, invalid record delimiter found: '" + this.recordDelimiter + "'.");
		}
		else if (_tmp.length()==1 && this.checkDelimiterImpl(_tmp))
			throw new ValidationException("Auto recongize, invalid record delimiter found: '" + _tmp + "' (" + (int)_tmp.charAt(0) + "). ");
	}
	
	/**
	 * Returns true when the string is unusable as a delimiter: null, made only of spaces, or
	 * starting with an ASCII digit, uppercase letter or lowercase letter. Only the first character
	 * is examined, so callers check multi-character values one character at a time.
	 */
	private boolean checkDelimiterImpl(String str)
	{
		// Only spaces are removed here, so a tab or CR passes this test and, being outside the
		// ranges below, is accepted.
		if (str==null || str.replace(" ","").length()==0)
		{
			return true;
		}
		
		int firstChar = str.charAt(0);
		// ASCII digits "0" to "9".
		if (firstChar>=48&&firstChar<=57)
			return true;

		// ASCII uppercase letters "A" to "Z".
		if (firstChar>=0X41&&firstChar<=0X5A)
			return true;

		// ASCII lowercase letters "a" to "z".
		if (firstChar>=0X61&&firstChar<=0X7A)
			return true;

		return false;
	}
}
