package cs.b2b.beluga.common.fileparser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cs.b2b.beluga.ValidationException;
import cs.b2b.beluga.api.BelugaApiUtil;
import cs.b2b.beluga.api.EDIProcessResult;
import cs.b2b.beluga.common.filereader.FileReaderXML;
import cs.b2b.beluga.common.filereader.StructureFlatFile;
import cs.b2b.beluga.common.filereader.StructureXML;
import cs.b2b.beluga.common.statistics.BOStat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Positional File Structure Checking and EDI Reading Tool 
 * 
 */
public class UIFFileParser {

	/**
	 * version description
	 */
	public String getVersion(){
		return "1.8.9.222";
	}
	
	/**
	 * official release version
	 */
	public String getOfficialReleaseVersion() {
		return "2.2.2";
	}
	
	/**
	 * supported macro
	 */
	public List<String> getMacroList() {
		// A new list is built on each call, so a caller may change it without affecting other
		// callers.
		List<String> retList = new ArrayList<String>();
		retList.add("%HHmm%");
		retList.add("%yyMMdd%");
		retList.add("%yyyyMMdd%");
		retList.add("%EDI_CTRL_NUM%");
		retList.add("%EDI_CTRL_NUM_FORMAT%");
		retList.add("%EDI_CTRL_NUM_IN_TXN_FORMAT%");
		retList.add("%GROUP_CTRL_NUM%");
		retList.add("%GROUP_CTRL_NUM_IN_TXN%");
		retList.add("%TXN_COUNT%");
		retList.add("%TXN_COUNT_FORMAT%");
		retList.add("%TXN_CTRL_NUM_END%");
		retList.add("%TXN_CTRL_NUM_START%");
		retList.add("%TXN-PRESET-SEQ-NO%");
		return retList;
	}

	/**
	 * Translate XMl into EDI
	 * 
	 * @param xmlString
	 * @param configString
	 * @return EDI string
	 * @throws Exception
	 */
	public String parseXML2EDI(String xmlString,
			String configString) throws Exception {
		// Same as parseXML2EDIWithConfig with no definition config JSON.
		return parseXML2EDIWithConfig(xmlString, configString, null);
	}
	
	/**
	 * Translate XMl into EDI
	 * 
	 * @param xmlString
	 * @param configString
	 * @param definitionConfigJsonStr
	 * @return EDI string
	 * @throws Exception
	 */
	public String parseXML2EDIWithConfig(String xmlString,
			String configString, String definitionConfigJsonStr) throws Exception {
		EDIProcessResult ediResult = xml2edi(xmlString, configString, definitionConfigJsonStr);
		BelugaApiUtil apiUtil = new BelugaApiUtil();
		// Any non-empty invalid info turns the whole call into a ValidationException, so no EDI
		// output is returned.
		String invalidInfo = apiUtil.getInvalidInfoToSingleString(ediResult);
		if (invalidInfo != null && invalidInfo.length() > 0) {
			throw new ValidationException(invalidInfo);
		}
		return ediResult.outputString.toString();
	}
	
	/**
	 * Translate XMl into EDI
	 * 
	 * @param xmlString
	 * @param configString
	 * @param definitionConfigJsonStr
	 * @return EDIProcessResult
	 * @throws Exception
	 */
	public EDIProcessResult xml2edi(String xmlString,
			String configString, String definitionConfigJsonStr) throws Exception {
		// Passes null as the envelope header overrider.
		return xml2edi(xmlString, configString, definitionConfigJsonStr, null);
	}
	
	/**
	 * Translate XMl into EDI
	 * 
	 * @param xmlString xml file body
	 * @param configString edi definition body
	 * @param definitionConfigJsonStr json configuration (data type and so on) body
	 * @param ediHeaderOverrider hash map for EDI envelop override
	 * @return EDIProcessResult
	 * @throws Exception
	 */
	public EDIProcessResult xml2edi(String xmlString,
			String configString, String definitionConfigJsonStr, HashMap<String, String> ediHeaderOverrider) throws Exception {
		
		// Timestamps left at 0 mark phases that were not reached; the finally block fills them in.
		long tsStart = System.currentTimeMillis(); 
		long tsEndTime = 0;
		long tsConfigStart = 0;
		long tsConfigEnd   = 0;
		long tsParseStart  = 0;
		long tsParseEnd    = 0;
		EDIProcessResult ediResult = new EDIProcessResult();
		ediResult.action = "xml2edi";
		
		try {
			tsConfigStart = System.currentTimeMillis();
			StructureXML xml = new StructureXML();
			xml.loadConfig(configString, definitionConfigJsonStr);
			tsConfigEnd = System.currentTimeMillis();

			FileReaderXML inxml = new FileReaderXML(xmlString, true);
			inxml.setEDIProcessResult(ediResult);
			xml.setXMLFile(inxml);
			tsParseStart = System.currentTimeMillis();
			
			// The overrider is set before parsing, and toEDIString writes only after
			// setEDITxnInfo.
			xml.setEDIHeader(ediHeaderOverrider);
			xml.parseXMLFile();
			xml.setEDITxnInfo();
			xml.toEDIString(ediResult.outputString);
			tsParseEnd = System.currentTimeMillis();
			ediResult.promotedValues = xml.getPromotedValues();
			ediResult.ediJsonSetting = xml.ediHeaderSettings;
			// Empty output counts as a failure even when no validation issue was recorded.
			// Statistics are still recorded in the finally block.
			if (ediResult.outputString == null || ediResult.outputString.length() == 0) {
				throw new ValidationException("Empty XML2EDI output string. ");
			}
		} finally {
			
			// If a phase throws, its unset stamps get the current time, so its cost comes out near
			// zero rather than a large negative number from 0 minus a real time. The stamps are
			// filled in order, so each one is no earlier than the one before.
			if (tsConfigStart == 0) {
				tsConfigStart = System.currentTimeMillis();
			}
			if (tsConfigEnd == 0) {
				tsConfigEnd = System.currentTimeMillis();
			}
			if (tsParseStart == 0) {
				tsParseStart = System.currentTimeMillis();
			}
			if (tsParseEnd == 0) {
				tsParseEnd = System.currentTimeMillis();
			}
			tsEndTime = System.currentTimeMillis();
			ediResult.timeCost4ConfigLoading = tsConfigEnd - tsConfigStart;
			ediResult.timeCost4EDIParsing    = tsParseEnd  - tsParseStart;
			ediResult.timeCostTotal          = tsEndTime   - tsStart;
			
			// Runs on both success and failure, so failed calls also reach the statistics.
			BOStat.addProcessCost4Stat(ediResult.action, 
					ediResult.timeCost4ConfigLoading, 
					ediResult.timeCost4EDIParsing, 
					ediResult.timeCostTotal);
		}

		return ediResult;
	}

	/**
	 * 
	 * Translate EDI into XML
	 * 
	 * @param originalUif
	 * @param configLine
	 * @return XML string
	 * @throws Exception
	 */
	public String parseEDI2XML(String originalUif, String configLine)
			throws Exception {
		
		// Unlike parseXML2EDI, this does not throw on recorded validation issues. They go into the
		// returned summary string.
		EDIProcessResult ediResult = edi2xml(originalUif, configLine, null);
		BelugaApiUtil apiUtil = new BelugaApiUtil();
		
		return apiUtil.getEDIProcessingToSingleString(ediResult);
	}
	
	/**
	 * 
	 * Translate EDI into XML
	 * 
	 * @param ediFileBody
	 * @param definitionFileBody
	 * @return EDIProcessResult
	 * @throws Exception
	 */
	public EDIProcessResult edi2xml(String ediFileBody,
			String definitionFileBody) throws Exception {
		return edi2xml(ediFileBody, definitionFileBody, null);
	}
	
	/**
	 * 
	 * Translate EDI into XML
	 * 
	 * @param ediFileBody
	 * @param definitionFileBody
	 * @param definitionConfigJsonStr
	 * @return EDIProcessResult
	 * @throws Exception
	 */
	public EDIProcessResult edi2xml(String ediFileBody,
			String definitionFileBody, String definitionConfigJsonStr)
			throws Exception {
		
		long tsStart = System.currentTimeMillis(); 
		long tsEndTime = 0;
		long tsConfigStart = 0;
		long tsConfigEnd   = 0;
		long tsParseStart  = 0;
		long tsParseEnd    = 0;
		EDIProcessResult ediResult = new EDIProcessResult();
		ediResult.action = "edi2xml";
		
		try {
			tsConfigStart = System.currentTimeMillis();
			StructureFlatFile spf = new StructureFlatFile();
			// The EDI body is passed to loadConfig as well as the definition.
			spf.loadConfig(definitionFileBody, ediFileBody, definitionConfigJsonStr);
			tsConfigEnd = System.currentTimeMillis();

			spf.setUifFile(ediFileBody, ediResult);
			// The envelope is checked before parsing. A non-empty message stops the call, and the
			// parse stamps are then filled in the finally block.
			String validateEnvelopResult = spf.validateEdiEnvelop();
			if (validateEnvelopResult != null && validateEnvelopResult.length() > 0) {
				throw new ValidationException("[Fatal Error] EDI envelop checking failed, " + validateEnvelopResult);
			}
			tsParseStart = System.currentTimeMillis();
			spf.parseUifFile();
			tsParseEnd = System.currentTimeMillis();
			ediResult.ediJsonSetting = spf.specialConfigs;
		} finally {
			if (tsConfigStart == 0) {
				tsConfigStart = System.currentTimeMillis();
			}
			if (tsConfigEnd == 0) {
				tsConfigEnd = System.currentTimeMillis();
			}
			if (tsParseStart == 0) {
				tsParseStart = System.currentTimeMillis();
			}
			if (tsParseEnd == 0) {
				tsParseEnd = System.currentTimeMillis();
			}
			
			tsEndTime = System.currentTimeMillis();
			
			ediResult.timeCost4ConfigLoading = tsConfigEnd - tsConfigStart;
			ediResult.timeCost4EDIParsing    = tsParseEnd  - tsParseStart;
			ediResult.timeCostTotal          = tsEndTime   - tsStart;
			
			BOStat.addProcessCost4Stat(ediResult.action, 
					ediResult.timeCost4ConfigLoading, 
					ediResult.timeCost4EDIParsing, 
					ediResult.timeCostTotal);
		}

		return ediResult;
	}
	
	/**
	 * Translate EDI into XML and serialize the result as json
	 * @param ediFileBody
	 * @param definitionFileBody
	 * @return json string (EDIProcessResult object converted)
	 * @throws Exception
	 */
	public String edi2XmlReturnJsonStr(String ediFileBody,
			String definitionFileBody) throws Exception {
		
		EDIProcessResult ediResult = edi2xml(ediFileBody, definitionFileBody, null);
		if (ediResult == null) {
			return null;
		}
		
		// The whole result object is serialized, including the output and the timing fields.
		Gson gson = new GsonBuilder().create();
		return gson.toJson(ediResult);
	}

}
