/*
 * Converts an XML Schema whose elements carry default-valued ObjID, ObjType and ObjOrd attributes
 * into a parser definition XML for delimited X12 or EDIFACT data. generateDefinition reads the
 * schema file and calls generateDefinitionByForesightSchemaBody. That method indexes the top-level
 * xs:element entries in hashElements and picks the root whose name starts with "T-". getElement
 * and setElementInfo then grow a ComponentUIF/Element tree, and printDefinition renders it inside
 * envelope and validation sections. Set sefBody before generating if SEF numeric lengths should be
 * used. The S_* fields carry trailer-segment XML between recursive printDefinition calls.
 */
package cs.b2b.beluga.common.tools;

import cs.b2b.beluga.common.datahandle.ComponentUIF;
import cs.b2b.beluga.common.datahandle.DataBase;
import cs.b2b.beluga.common.datahandle.DataType;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.datahandle.Element;
import cs.b2b.beluga.common.datahandle.ElementValueDataType;
import cs.b2b.beluga.common.datahandle.FileUtil;
import cs.b2b.beluga.common.datahandle.XMLUtil;
import cs.b2b.beluga.common.edisim.EdisimCode;
import cs.b2b.beluga.common.edisim.EdisimSegment;
import cs.b2b.beluga.common.filereader.FileReaderXML;
import cs.b2b.beluga.common.filereader.XmlElement;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.NodeList;

public class DefinitionGenByForesightSchemaKeepForesithOutput {
	
	String  targetNameSpace = "";
	String  targetNameSpacePrefix = "ns0";
	String fileDelimiterType = "";  // "" or "positional"
	/**
	 * Set by detectedDelimitedElementDelimiter from the child_delimiter of the first b:recordInfo
	 * that has no tag_name.
	 */
	String delimitedFile_RecordDelimiter = "";
	/**
	 * The idepth of the b:recordInfo that supplied delimitedFile_ElementDelimiter.
	 */
	int delimitedElementSettingDepth = 0;
	String delimitedFile_ElementDelimiter = "";
	/**
	 * When non-empty, checkElementType can return "subElementGroup" instead of "component".
	 */
	String delimitedFile_SubElementDelimiter = "";
	/**
	 * Becomes true when a b:schemaInfo, or the record-level b:recordInfo, has suppress_empty_nodes
	 * equal to "true" in any letter case.
	 */
	boolean isSuppressEmptyNodes = false;
	/**
	 * Filled by detectedSchemaSetting from the codepage attribute.
	 */
	String codePage = "";
	/**
	 * Filled by checkEscapeChar.
	 */
	String escapeChar = "";

	String devName = "Morgan";
	
	/**
	 * Gates every console line written through print.
	 */
	boolean debug = true;
	
	/**
	 * Keyed by the name attribute of each top-level xs:element; a later duplicate name replaces
	 * the earlier one. getElement resolves ref attributes here, so the map must be filled first.
	 */
	Hashtable<String, XmlElement> hashElements = new Hashtable<String, XmlElement>();
	Hashtable<String, DataBase> hashDataBases = new Hashtable<String, DataBase>();
	
	/**
	 * Derived from the prefix bound to the XML Schema namespace, with the colon included.
	 * getElement and the type checks use it to match tags exactly.
	 */
	String xsNamePrefix = "";// e.g. 'xs:'
	
	/**
	 * Name of the last top-level element whose name starts with "T-". It also marks the component
	 * where held-back trailers are emitted.
	 */
	String rootName = "";
	
	/**
	 * SEF text. When null, numeric lengths come only from schema facets, and a missing length on a
	 * Numeric or Decimal field does not throw.
	 */
	String sefBody = null;
	
	/**
	 * When true, printDefinition adds ObjType, ObjID and ObjOrd attributes to components, fields
	 * and subfields.
	 */
	boolean isOutputForesightAttributes = false;
	
	/**
	 * Selects the outgoing wrapper (Translation / Consolidated-Transactions) instead of the
	 * incoming one (Transactions / Reordered-Transaction).
	 */
	public boolean isOutgoingEDI = false;
	
	/**
	 * These three lists feed ValidationRules and ValidationCodes when non-null and non-empty.
	 * Entries whose objId is absent from the built tree are dropped.
	 */
	List<EdisimSegment> edisimSegments;
	List<EdisimSegment> edisimComposites;
	List<EdisimCode> edisimCodes;
	
	
	/**
	 * Command-line driver: each path variable is reassigned repeatedly, so only its last
	 * assignment is used. The definition is printed and written next to the schema.
	 */
	public static void main(String[] args) {
		
		String schemaFileName = "D:/_1_Beluga/foresight_315/New_315_4010_CARR_20140804.xsd";
		schemaFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\bc\\301\\test\\CS_sysint_Cust_X12_BC_301_00400_20160111.xsd";
		schemaFileName = "..\\IG\\bl\\310\\CS-SYSINT-CUS-Standard-IG-BL.310.4010_v20161201QUILL.xsd";
		schemaFileName = "..\\IG\\bl\\edifact\\D99B_IFTMCS.xsd";
		schemaFileName = "..\\IG\\bc\\edifact\\CS-SYSINT-CUST-BC-IFTMBC_D99B_20151020_IFTMBC.xsd";
		schemaFileName = "D:\\_1\\__dev\\jdev\\in_si_1.0\\EFT_D99B_CUS_170117aqrst-EDISIM_IFTMIN.xsd";
		schemaFileName = "..\\IG\\bc\\d96b\\CS-SYSINT-CUST-BC-IFTMBC_D96B_20151020.xsd";
		schemaFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\si\\CUS_4010_304\\CS-SYSINT-CUST-SI-304-4010-20170104-qrst.xsd";
		schemaFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\bl\\310_4050\\CS-SYSINT-CUS-BL-310-4050_20140730_Vance_310.xsd";
		schemaFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\br\\CUS_D99B_IFTMBF\\New_CS-SYSINT-CUST-BR-IFTMBF_D99B_20140228aMN_IFTMBF.xsd";
		schemaFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\iftmin\\outgoing\\CS-SYSINT-CARR-SI-IFTMIN-D99B_20170120.XSD";
		schemaFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\iftmin\\outgoing\\v3\\CAR_D99B_IFTMIN.xsd";
		schemaFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\br\\CUS_BR_D96B_Foresight\\CS-SYSINT-CUST-BR-IFTMBF_D96B_20140228aMN.xsd";
		schemaFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\bl\\edifact\\CUS_IFTMCS_D00A_CS\\CS-SYSINT-CUST-IFTMCS-EDIFACT_D00A_20140822_PQ_IFTMCS.xsd";
		schemaFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\si\\CUS_D00A_IFTMIN\\CS-SYSINT-CUST-SI-IFTMIN-D00A_20140721aRS.XSD";
		schemaFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\invoice\\CUS_INV\\D01B_IFTFCC\\IFTFCC_D01B_CUST_20151028aRStone.xsd";
		schemaFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\br\\CUS_D99B_IFTMBF\\version2\\CUS_D99B_IFTMBF_CS.xsd";
		schemaFileName = "D:/git/b2b_is/Tibco/Kukri/CSB2BCommonCoreGroovyLibrary/IG_ForesightSchema/CAR_D99B_IFTMBF/CAR_D99B_IFTMBF.xsd";
		schemaFileName = "D:\\0_BO_migration\\outgoing\\ig\\CS-SYSINT-CAR-EDIFACT-D99B-BR_20141027.xsd";
		
		String sefFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\br\\CUS_D99B_IFTMBF\\New_CS-SYSINT-CUST-BR-IFTMBF_D99B_20140228aMN_IFTMBF.xsd";
		sefFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\br\\CUS_BR_D96B_Foresight\\CS-SYSINT-CUST-BR-IFTMBF_D96B_20140228aMN.sef";
		sefFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\bl\\edifact\\CUS_IFTMCS_D00A_CS\\CS-SYSINT-CUST-IFTMCS-EDIFACT_D00A_20140822_PQ.sef";
		sefFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\si\\CUS_D00A_IFTMIN\\CS-SYSINT-CUST-SI-IFTMIN-D00A_20140721aRS.sef";
		sefFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\invoice\\CUS_INV\\D01B_IFTFCC\\IFTFCC_D01B_CUST_20151028aRStone.SEF";
		sefFileName = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\br\\CUS_D99B_IFTMBF\\version2\\CS-SYSINT-CUST-BR-IFTMBF_D99B_20140228aMN.sef";
		sefFileName = "D:/git/b2b_is/Tibco/Kukri/CSB2BCommonCoreGroovyLibrary/IG_ForesightSchema/CAR_D99B_IFTMBF/CAR_D99B_IFTMBF.sef";
		sefFileName = "D:\\0_BO_migration\\outgoing\\ig\\CS-SYSINT-CAR-EDIFACT-D99B-BR_20141027.sef";
		
		String escapeChar = "?";
		String subelementDelimiter = ":";
		String elementDelimiter = "+";
		// Passed verbatim into the RecordDelimiter attribute of the definition header.
		String recordDelimiter = "0x27 0x0d 0x0a";
		
		String devName = "Morgan";

	
		try {
			DefinitionGenByForesightSchemaKeepForesithOutput util = new DefinitionGenByForesightSchemaKeepForesithOutput();
			
			// sefBody must be set before generation, because setElementInfo consults it while the
			// tree is being built.
			if(DataUtil.isNotEmpty(sefFileName)) {
				util.sefBody = FileUtil.readBigFileContentDirectly(sefFileName);
			}
			
			String def = util.generateDefinition(util, schemaFileName, recordDelimiter, elementDelimiter, subelementDelimiter, escapeChar, devName);
			
			System.out.println(def);
			
			String outfilename = schemaFileName + "-foresight-definition.xml";
			FileUtil.writeToFile(outfilename, def);

			System.out.println("Write to definition file successfully: " + outfilename);
 
			System.out.println("done.");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds the whole definition string from schema text. Steps: find the xs prefix, index and
	 * annotate the top-level elements, find the root, detect X12 versus EDIFACT, build the tree,
	 * render it, wrap it, then reformat the XML.
	 */
	public String generateDefinitionByForesightSchemaBody(DefinitionGenByForesightSchemaKeepForesithOutput util, String foresightSchemaBody, String recordDelimiter, String elementDelimiter, String subelementDelimiter, String escapeChar, String devName) throws Exception {
		// Always true here, so the header always carries isOutputForesightXML="true".
		boolean isOutputForesightXML = true;
		
		// Get namespace prefix of 'xs' ==================
		String prefixOfXs = foresightSchemaBody.substring(0, foresightSchemaBody.indexOf("=\"http://www.w3.org/2001/XMLSchema\""));
		xsNamePrefix = prefixOfXs.substring(prefixOfXs.lastIndexOf(":")+1);
		xsNamePrefix += ":";
		
		// Reading ======================================
		FileReaderXML xr = new FileReaderXML(foresightSchemaBody, true);
		
		// Only the direct children of the document element are indexed. Their Obj* values are
		// computed once here so the ref branch of getElement can read them from the stored
		// XmlElement.
		for (XmlElement xe : xr.xe.list) {
			
			String tag = xe.tag;
			String name = xe.getAttributeVal("name");
			
			if (tag.endsWith(":element")) {  // xs:element
				
				// Check root element ===========
				if (name.startsWith("T-")) {
					rootName = name;
				}
				
				xe.ObjID = this.findMixMode(xe, "ObjID");
				xe.ObjType = this.findMixMode(xe, "ObjType");
				xe.ObjOrd = this.findMixMode(xe, "ObjOrd");
				xe.ObjBaseDataType = this.findForesightDataType(xe);
				
				// An element without an ObjType default is treated as a plain field ("e").
				if(xe.ObjType.length() == 0) {
					xe.ObjType = "e";
				}
				
				hashElements.put(name, xe);
			} 
			
		}
		print("Root name: " + rootName);
		
		// Without a "T-" element no tree can be built, so generation stops here.
		if (DataUtil.isEmpty(rootName)) {
			throw new Exception("Can't find out root name.");
		}
		
		boolean isEdifact = false;
		boolean isX12 = false;
		
		// Numeric transaction name means X12, otherwise Edifact
		String checkFmt = rootName;
		// Strips "T-" and tests for an integer. For example, "T-315" gives 315, so the data is
		// X12; "T-IFTMIN" fails to parse, so it is EDIFACT.
		if (checkFmt.startsWith("T-")) {
			checkFmt = checkFmt.substring(2);
			try {
				Integer.parseInt(checkFmt);
				isX12 = true;
			} catch (Exception ie) {
				isEdifact = true;
			}
		}
		print(">> Format: " + (isX12 ? "X.12" : "") + (isEdifact ? "Edifact" : ""));
		
		// =========================
		XmlElement root = hashElements.get(rootName);
		
		ComponentUIF cc = new ComponentUIF();
		
		// cc starts with an empty tagXMLNodeName, so getElement copies the root's name, tag and
		// Obj* values into it before adding children.
		getElement(root, cc);
		
			
		// Delimiters and the escape char are inserted as raw attribute text. A quote or markup
		// character in them makes the parse at the end of this method fail.
		String definitionEnvelopHeader = "<E2XDefinition "
			+ "DelimiterRecognizer=\"true\" "
				+ "EscapeChar=\"" + escapeChar + "\" "
					+ "ElementType=\"delimited\" "
						+ "RecordDelimiter=\"" + recordDelimiter + "\" "
			+ "ElementDelimiter=\"" + elementDelimiter + "\" "
					+ "SubElementDelimiter=\"" + subelementDelimiter + "\" "
						+ "isSuppressEmptyNodes=\"false\" "
							+ "isCheckCodeValues=\"false\" "
								+ (isEdifact ? "isEdifact=\"true\" " : "")
			+ (isX12 && !isEdifact ? "isX12=\"true\" " : "")
			+ (isOutputForesightXML ? "isOutputForesightXML=\"true\" " : "")
			+ "xmlns=\"http://www.vendor.example/b2b/transformparser/e2x\" "
			+ "isFieldValueTrimRightSpace=\"false\" "
			+ "OutXMLTargetNameSpace=\"\" "
			+ "OutXMLTargetNameSpacePrefix=\"\" "
			+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" 
			+ ">";
		// The tailer closes the wrapper components opened below in reverse order. In the outgoing
		// case, the first close ends Consolidated-Transactions, the promoted fields follow inside
		// Translation, and the close added after the branch ends Translation.
		String definitionEnvelopTailer = "\r\n</Component>";
		
		
		if (isOutgoingEDI) {
			definitionEnvelopHeader += "<Component Name=\"Translation\">"+
				"<Field Name=\"TpId\" minOccurs=\"0\" MetaInfo=\"PromoteAndNotOutput\" />"+
				"<Component Name=\"Consolidated-Transactions\">"; 
			definitionEnvelopTailer +=   		
					"<Field MetaInfo=\"PromoteAndNotOutput\" Name=\"SenderID\" minOccurs=\"0\"/>"+
					"<Field MetaInfo=\"PromoteAndNotOutput\" Name=\"ReceiverID\" minOccurs=\"0\"/>"+
					"<Field MetaInfo=\"PromoteAndNotOutput\" Name=\"MessageID\" minOccurs=\"0\"/>"+
					"<Field MetaInfo=\"PromoteAndNotOutput\" Name=\"MessageType\" minOccurs=\"0\"/>";
		} else {
			// Incoming wrapper: the close in the initial tailer ends Reordered-Transaction and the
			// one added after the branch ends Transactions.
			definitionEnvelopHeader += "<Component Name=\"Transactions\">";
			definitionEnvelopHeader += "<Component Name=\"Reordered-Transaction\">";
		}
		definitionEnvelopTailer +=  "</Component>";
		
		
		// Validation Rules and Codes ====================
		String validationPart = "";
		// ObjIDs present in the built tree, used so that only rules and codes for objects in this
		// guide are emitted.
		List<String> objIds = getAllObjIds(cc);
		if (edisimSegments != null && edisimSegments.size() > 0) {
			validationPart += "<!-- Validation Info, Rules -->";
			validationPart += "<ValidationRules>";
			for (EdisimSegment es : edisimSegments) {
				if (objIds.contains(es.objId)) {  // Filtering rules that may not be used in this IG
					validationPart += es.toDefinitionXmlString();
				}
			}
			
			// Composite rules are reached only when segment rules exist, since this loop sits
			// inside that block.
			for (int i = 0; edisimComposites != null && i < edisimComposites.size(); i++) {
				EdisimSegment es = edisimComposites.get(i);
				if (objIds.contains(es.objId)) {  // Filtering rules that may not be used in this IG
					validationPart += es.toDefinitionXmlString();
				}
			}
			
			validationPart += "</ValidationRules>";
		}
		
		// Codes are emitted independently of whether any rules were emitted.
		if (edisimCodes != null && edisimCodes.size() > 0) {
			validationPart += "<!-- Validation Info, Possible Codes -->";
			validationPart += "<ValidationCodes>";
			for (EdisimCode ec : edisimCodes) {
				if (objIds.contains(ec.objId)) {  // Filtering rules that may not be used in this IG
					validationPart += ec.toDefinitionXmlString();
				}
			}
			
			validationPart += "</ValidationCodes>";
		}
		
		definitionEnvelopTailer += validationPart;
		
		definitionEnvelopTailer += "</E2XDefinition>\r\n";
		// ==============================
		
		
		String def = printDefinition(cc, 1);
		def = definitionEnvelopHeader + def + definitionEnvelopTailer;
		// Re-parses the concatenated text and pretty-prints it, so any malformed piece surfaces as
		// an exception here.
		def = XMLUtil.format(XMLUtil.parseXmlFile(def), true, false);
		// The prolog and header comments are prepended after formatting, so the formatter never
		// sees them.
		def = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" +
				"<!-- Beluga Parser Definition XML -->\r\n" +
				"<!-- Created By: "+devName+" -->\r\n" +
				def;
		
		return def;
	}
	
	/**
	 * Reads the schema as UTF-8 and turns on Obj* attribute output only for this one generation
	 * call.
	 */
	public String generateDefinition(DefinitionGenByForesightSchemaKeepForesithOutput util, String schemaFileName, String recordDelimiter, String elementDelimiter, String subelementDelimiter, String escapeChar, String devName) throws Exception {
		
		
		String schemaBody = FileUtil.readFileToString(schemaFileName, "utf-8");
		
		isOutputForesightAttributes = true;
		String def = generateDefinitionByForesightSchemaBody(util, schemaBody, recordDelimiter, elementDelimiter, subelementDelimiter, escapeChar, devName);
		isOutputForesightAttributes = false;
		return def;
	}
	
	/**
	 * Collects ObjIDs depth-first from a DataBase tree. A node with a null or empty ObjID
	 * contributes nothing, and its children are not visited. The contains check only looks at this
	 * call's own list, so the merged result can hold duplicates; callers use it only for contains
	 * tests.
	 */
	public static List<String> getAllObjIds(DataBase cc) {
		List<String> ret = new ArrayList<String>();
		
		if (cc.ObjID != null && cc.ObjID.length() > 0) {
			if (!ret.contains(cc.ObjID)) {
				ret.add(cc.ObjID);
			}
		
			
			// ComponentUIF keeps its children in subLineElements, and Element keeps them in
			// subElementList; a node with no children ends the walk there.
			if (cc instanceof ComponentUIF) {
				
				ComponentUIF ccu = (ComponentUIF)cc;
				
				if (ccu.subLineElements != null && ccu.subLineElements.size() > 0) {
					for (DataBase db : ccu.subLineElements) {
						ret.addAll(getAllObjIds(db));
					}
				} else {
					return ret;
				}
				
			} else if (cc instanceof Element) {
				Element ee = (Element)cc;
				if (ee.subElementList != null && ee.subElementList.size() > 0) {
					
					for (Element subElement : ee.subElementList) {
						ret.addAll(getAllObjIds(subElement));
					}
					
					
				} else {
					return ret;
				}
				
			}
			
			
		} else {
			return ret;
		}
		
		
		return ret;
	}
	
	/**
	 * Each of these holds the complete Component XML of an interchange or group trailer segment.
	 * The XML is captured when the segment is printed and emitted just before the root component
	 * closes.
	 */
	String S_IEA = "";
	String S_GE = "";
	String S_UNZ = "";
	String S_UNE = "";
	/**
	 * Renders one node and its subtree. ComponentUIF becomes a Component element and anything else
	 * a Field with SubFields. loopIndex is the nesting depth, starting at 1 for the root.
	 */
	public String printDefinition(DataBase data, int loopIndex) throws Exception {
		StringBuilder out = new StringBuilder();
		if (data instanceof ComponentUIF) {
			out.append("<Component Name=\"" + data.tagXMLNodeName+"\" ");				
			
			// Prepare attribute info: 'TagIdentifier', minOccurs, maxOccurs...
			if (data.ObjType == null || !data.ObjType.equals("l")) {
				out.append(DataUtil.isEmpty(data.getFirstTag()) ? "" : "TagIdentifier=\""+data.getFirstTag() +"\" ");
			}
			
			// An occurrence value of 1 is the default and is omitted. "unbounded" reaches here as
			// 99999999 (mapped in getElement) and is printed as that number.
			out.append(data.minOccurs == 1 ? "" : "minOccurs=\""+data.minOccurs +"\" ");
			out.append(data.maxOccurs == 1 ? "" : "maxOccurs=\""+data.maxOccurs +"\" ");
		
			if (this.isOutputForesightAttributes) {
				out.append(data.ObjType.length() > 0 ? "ObjType=\""+data.ObjType +"\" " : "");
				out.append(data.ObjID.length() > 0 ? "ObjID=\""+data.ObjID +"\" " : "");
				out.append(data.ObjOrd.length() > 0 ? "ObjOrd=\""+data.ObjOrd +"\" " : "");
			}
			
			// Only the root component is marked as the transaction envelope with the
			// validation-failure behaviour.
			if (loopIndex == 1) {
				
				out.append("maxOccurs=\"unbounded\" "
						+ "IsTransactionEnvelope=\"true\" "
							+ "OnValidationFailBehaviour=\"IgnoreProblematicTransactions\" "
								+ "OutXMLTargetNameSapce=\"http://www.tibco.com/ns/Foresight/2010/20\"");
			}
			out.append(" >");
			
			if (loopIndex == 1) {
				out.append("<!-- for txn envelop behavior, OnValidationFailBehaviour possible value are: 'FailCompleteMessage' or 'IgnoreProblematicTransactions' -->");
			}			
			
			ComponentUIF com = (ComponentUIF)data;
			
			// Children are rendered in tree order one level deeper, so trailers inside the subtree
			// are captured before the root's check below runs.
			for (int i=0; com.subLineElements != null && i < com.subLineElements.size(); i++) {
			    DataBase subData = com.subLineElements.get(i);
			    out.append(printDefinition(subData, loopIndex + 1));
			}
			
			// Append the held-back trailer segments at the end of the root component ======================
			if (data.tagXMLNodeName.equalsIgnoreCase(rootName)) {
				out.append(S_GE);
				out.append(S_IEA);
				out.append(S_UNE);
				out.append(S_UNZ);
				S_GE = "";
				S_IEA = "";
				S_UNE = "";
				S_UNZ = "";
			}
			
			
			out.append("</Component>");
			
			// Hold back S-IEA / S-GE / S-UNZ / S-UNE so they are output at the end of the root component
			if (data.tagXMLNodeName.equalsIgnoreCase("S-IEA")) {
				S_IEA = out.toString();
				out.setLength(0);
			}
			if (data.tagXMLNodeName.equalsIgnoreCase("S-GE")) {
				S_GE = out.toString();
				out.setLength(0);
			}
			if (data.tagXMLNodeName.equalsIgnoreCase("S-UNZ")) {
				S_UNZ = out.toString();
				out.setLength(0);
			}
			if (data.tagXMLNodeName.equalsIgnoreCase("S-UNE")) {
				S_UNE = out.toString();
				out.setLength(0);
			}
		
		} else {
			// Every non-ComponentUIF node is cast to Element.
			Element field = (Element)data;
			
			out.append("<Field Name=\""+field.name+"\" "
					+ (data.minOccurs  == 1 ? "" : "minOccurs=\""+data.minOccurs +"\" ")
					+ (data.maxOccurs ==  1 ? "" : "maxOccurs=\""+data.maxOccurs +"\" "));
			
			// Numeric and Decimal fields must have both lengths when an SEF body was supplied;
			// without one, missing lengths are tolerated.
			if (field.valDataType == ElementValueDataType.Numeric) {
				out.append("DataType=\"Numeric\" ");
				
				if (field.minLenValidate <= 0 || field.maxLenValidate <= 0) {
					if (sefBody != null) {
						throw new Exception("Cannot find out min/max setting for Integer field: " + field.name);
					}
					
				}
			} else if (field.valDataType == ElementValueDataType.Decimal) {
				out.append("DataType=\"Decimal\" ");
				
				if (field.minLenValidate <= 0 || field.maxLenValidate <= 0) {
					if (sefBody != null) {
						throw new Exception("Cannot find out min/max setting for Decimal field: " + field.name);
					}
				}
			}
			
			// Only positive lengths are written; 0 means no length was found.
			if (field.minLenValidate > 0) {
				out.append("MinLength=\""+field.minLenValidate+"\" ");
			}
			if (field.maxLenValidate > 0) {
				out.append("MaxLength=\""+field.maxLenValidate+"\" ");
			}
			
			if (this.isOutputForesightAttributes) {
				out.append(data.ObjType.length() > 0 ? "ObjType=\""+data.ObjType +"\" " : "");
				out.append(data.ObjID.length() > 0 ? "ObjID=\""+data.ObjID +"\" " : "");
				out.append(data.ObjOrd.length() > 0 ? "ObjOrd=\""+data.ObjOrd +"\" " : "");
			}
			
			out.append(">");
			
			// Only one level of sub-elements is rendered; a subfield's own subElementList is not
			// descended.
			for (int i=0; field.subElementList != null && i<field.subElementList.size(); i++) {
				
				Element subField = field.subElementList.get(i);

				out.append("<SubField Name=\""+subField.name+"\" "
						+ (subField.minOccurs  == 1 ? "" : "minOccurs=\""+subField.minOccurs +"\" ")
						+ (subField.maxOccurs ==  1 ? "" : "maxOccurs=\""+subField.maxOccurs +"\" "));
				
				
				if (subField.valDataType == ElementValueDataType.Numeric) {
					out.append("DataType=\"Numeric\" ");
					
					if (subField.minLenValidate <= 0 || subField.maxLenValidate <= 0) {
						if (sefBody != null) {
							throw new Exception("Cannot find out min/max setting for Integer field: " + subField.name);
						}
					}
				} else if (subField.valDataType == ElementValueDataType.Decimal) {
					out.append("DataType=\"Decimal\" ");
					
					if (subField.minLenValidate <= 0 || subField.maxLenValidate <= 0) {
						if (sefBody != null) {
							throw new Exception("Cannot find out min/max setting for Decimal field: " + subField.name);
						}
					}
				}
				
				if (subField.minLenValidate > 0) {
					out.append("MinLength=\""+subField.minLenValidate+"\" ");
				}
				if (subField.maxLenValidate > 0) {
					out.append("MaxLength=\""+subField.maxLenValidate+"\" ");
				}

				if (this.isOutputForesightAttributes) {
					out.append(subField.ObjType.length() > 0 ? "ObjType=\""+subField.ObjType +"\" " : "");
					out.append(subField.ObjID.length() > 0 ? "ObjID=\""+subField.ObjID +"\" " : "");
					out.append(subField.ObjOrd.length() > 0 ? "ObjOrd=\""+subField.ObjOrd +"\" " : "");
				}
				
				
				out.append(" />");
			}				
			
			out.append("</Field>");
			
		}
		
		return out.toString();
	}
	
	
	

	/**
	 * Returns the base attribute found at the first child of the first child of a complexType
	 * child (a shape such as complexType/simpleContent/extension), without its namespace prefix.
	 * For example, base="ns:EDITypeN" yields "EDITypeN".
	 */
	public  String findForesightDataType(XmlElement xe) {
		if (xe == null) return "";
		
		String ret = null;
		if (xe.list != null && xe.list.size() > 0) {
			for (XmlElement child : xe.list) {
				if (child.tag.contains("complexType")) {
					if (child.list != null && child.list.get(0) != null) {
						if (child.list.get(0).list != null && child.list.get(0).list.get(0) != null) {
							ret = child.list.get(0).list.get(0).getAttributeVal("base");
							break;
						}
					}
				}
				
				if (ret != null) break;
			}
		}
		
		// No complexType, or no base attribute, gives "".
		if (ret == null) ret = "";
		
		if (ret.contains(":")) {
			ret = ret.substring(ret.indexOf(":")+1);
		}
		
		return ret;
	}
	
	
	
	
	/**
	 * Fills db from xe. On the first visit, when db has no name yet, it copies the name, tag and
	 * Obj* values. It then turns each xs:element child into a ComponentUIF or an Element under db.
	 * Other children, such as complexType or sequence, are walked with the same db, so their
	 * elements attach to db directly.
	 */
	public void getElement(XmlElement xe, DataBase db) throws Exception {
		
		if (DataUtil.isEmpty(db.tagXMLNodeName)) {
			String name = xe.getAttributeVal("name");
			
			
			db.tagXMLNodeName = name;
			// Transaction nodes ("t") get no tag. A segment whose ObjID contains UNA is tagged
			// "UNA"; otherwise a non-empty ObjID becomes the tag that printDefinition reads back
			// through getFirstTag.
			if (!xe.ObjType.equals("t")) {
				if (xe.ObjType.equals("S") && xe.ObjID.contains("UNA")) {
					db.addMyTag("UNA");
				} else
				if (DataUtil.isNotEmpty(xe.ObjID)) {
					db.addMyTag(xe.ObjID);
				}
			}
			
			if (DataUtil.isNotEmpty(xe.ObjID)) {
				db.ObjID = xe.ObjID;
			}
			if (DataUtil.isNotEmpty(xe.ObjType)) {
				db.ObjType = xe.ObjType;
			}
			if (DataUtil.isNotEmpty(xe.ObjOrd)) {
				db.ObjOrd = xe.ObjOrd;
			}
		
		}
		
		if (xe.list == null) return;
		
		String elementTag = this.xsNamePrefix + "element";
		for (XmlElement child : xe.list) {
			if (child.tag.equals(elementTag)) {
				
				String realtype = child.getAttributeVal("ref");
				
				String minOccurs = child.getAttributeVal("minOccurs");
				// Missing or blank occurrences default to 1, and "unbounded" becomes 99999999 so
				// that Integer.parseInt accepts it. Any other non-numeric value throws
				// NumberFormatException below.
				minOccurs = (minOccurs==null || minOccurs.trim().length() == 0) ? "1" : minOccurs;
				String maxOccurs = child.getAttributeVal("maxOccurs");
				maxOccurs = (maxOccurs==null || maxOccurs.trim().length() == 0) ? "1" : maxOccurs;
				maxOccurs = maxOccurs.equals("unbounded") ? "99999999" : maxOccurs;
				
				if (DataUtil.isNotEmpty(realtype)) {
					
					// A ref must name a top-level element indexed in hashElements, or generation
					// stops with an exception.
					XmlElement refType = hashElements.get(realtype);
					if (refType == null) {
						throw new Exception("Can't find out element define in xsd: " + child.tag + ", refType: " + realtype);
					}
					String name = refType.getAttributeVal("name");
					
					if (refType.ObjType.equals("t") 
							|| refType.ObjType.equals("S")
							|| refType.ObjType.equals("G")
							|| refType.ObjType.equals("s")
							|| refType.ObjType.equals("I")
							|| refType.ObjType.equals("l")
							) {
						
						ComponentUIF cc = new ComponentUIF();
						
						cc.minOccurs = Integer.parseInt(minOccurs);
						cc.maxOccurs = Integer.parseInt(maxOccurs);
						
						if (refType.ObjType.equals("t")) {
							db.lineType = DataType.SegmentGroup;
						} else if (refType.ObjType.equals("I") || refType.ObjType.equals("l")) {
							db.lineType = DataType.SegmentGroup;
						} else {
							db.lineType = DataType.Segment;
						}
						
						
						// cc has no name yet, so the recursive call first copies refType's
						// identity into it and then adds its children.
						getElement(refType, cc);
						
						((ComponentUIF)db).subLineElements.add(cc);
						
					} else if (refType.ObjType.equals("c")
							|| refType.ObjType.equals("e") 
							|| refType.ObjType.equals("")) { // element, components
						
						Element ele = new Element(); 
						ele.lineType = DataType.Element;
						ele.minOccurs = Integer.parseInt(minOccurs);
						ele.maxOccurs = Integer.parseInt(maxOccurs);
						
						// setElementInfo names the field, attaches any nested elements as
						// sub-elements, and works out its lengths and value type.
						setElementInfo(refType, ele);
						
						if (db instanceof ComponentUIF) {
							((ComponentUIF)db).subLineElements.add(ele);
						} else { // Element
							Element parentElem = (Element)db;
							if (parentElem.subElementList == null) {
								parentElem.subElementList = new ArrayList<Element>();
							}
							
							parentElem.subElementList.add(ele);
						}
						
					} else {
						throw new Exception("No support ObjType for element: " + name);
					}
					
				} else {
					
					// Inline element definition
					XmlElement refType = child;
					
					String name = refType.getAttributeVal("name");
					
					child.ObjID = this.findMixMode(child, "ObjID");
					child.ObjType = this.findMixMode(child, "ObjType");
					child.ObjOrd = this.findMixMode(child, "ObjOrd");
					child.ObjBaseDataType = this.findForesightDataType(child);
					
					if(child.ObjType.length() == 0) {
						child.ObjType = "e";
					}
					
					print( "e_name: " + name + ", objId: " + child.ObjID + ", " + child.ObjOrd + ", " + child.ObjType + ", DataType: " + child.ObjBaseDataType); 
					
					if (refType.ObjType.equals("t") 
							|| refType.ObjType.equals("S")
							|| refType.ObjType.equals("G")
							|| refType.ObjType.equals("s")
							|| refType.ObjType.equals("I")
							|| refType.ObjType.equals("l")
							) {
						
						ComponentUIF cc = new ComponentUIF();
						
						cc.minOccurs = Integer.parseInt(minOccurs);
						cc.maxOccurs = Integer.parseInt(maxOccurs);
						
						if (refType.ObjType.equals("t")) {
							db.lineType = DataType.SegmentGroup;
						} else if (refType.ObjType.equals("I")|| refType.ObjType.equals("l")) {
							db.lineType = DataType.SegmentGroup;
						} else {
							db.lineType = DataType.Segment;
						}
						
						
						getElement(refType, cc);
						
						((ComponentUIF)db).subLineElements.add(cc);
						
					} else if (refType.ObjType.equals("c")|| refType.ObjType.equals("e") || refType.ObjType.equals("")) { // element, components
						
						Element ele = new Element();
						ele.lineType = DataType.Element;
						ele.minOccurs = Integer.parseInt(minOccurs);
						ele.maxOccurs = Integer.parseInt(maxOccurs);
						
						setElementInfo(refType, ele);
						
						if (db instanceof ComponentUIF) {
							((ComponentUIF)db).subLineElements.add(ele);
						} else { // Element
							Element parentElem = (Element)db;
							if (parentElem.subElementList == null) {
								parentElem.subElementList = new ArrayList<Element>();
							}
							
							parentElem.subElementList.add(ele);
						}
						
					} else {
						throw new Exception("No support ObjType for element: " + name);
					}
					
				}
			
			} else {
				// Non-element nodes are transparent: their descendants attach to the same db.
				getElement(child, db);
			}
			
		
		}
		
		
	}
	
	
	
	/**
	 * Fills a field from its schema element. Nested xs:element descendants become sub-elements
	 * through getElement. Lengths and value type are set only for a named leaf, that is, one with
	 * no nested element.
	 */
	public void setElementInfo(XmlElement xe, Element ele) throws Exception {
		
		ele.name = xe.getAttributeVal("name");
		ele.attributeNillableVal = xe.getAttributeVal("nillable");
		if (xe.list != null) {
			for (XmlElement sub : xe.list) {
				getElement(sub, ele);
			}
		}
		
		ele.ObjID = xe.ObjID;
		ele.ObjType = xe.ObjType;
		ele.ObjOrd = xe.ObjOrd;
		ele.ObjBaseDataType = xe.ObjBaseDataType;
		
		boolean isElement = containsElement(xe);
		
		// Detected element length ============================================
		if (!isElement && ele.name != null && ele.name.trim().length() > 0) {
			// The first minLength and maxLength facets found depth-first give the schema lengths,
			// or "" when there are none.
			String min = getFieldLength(xe, "min");
			String max = getFieldLength(xe, "max");
			
			// For N and R types, the SEF values fill only the lengths the schema lacks. For
			// example, schema maxLength 9 with SEF "1,9" gives min 1 and max 9. An N element that
			// the SEF lists as R becomes Decimal.
			if (ele.ObjBaseDataType != null && (ele.ObjBaseDataType.equals("EDITypeN") || ele.ObjBaseDataType.equals("EDITypeR"))) {
				HashMap<String, String> minMaxInfo = getNumericLenghInfo(ele.ObjBaseDataType, ele.ObjID);
				
				if (DataUtil.isEmpty(min)) {
					min = minMaxInfo.get("min");
				}
	
				if (DataUtil.isEmpty(max)) {
					max = minMaxInfo.get("max");
				}
				
				if (ele.ObjBaseDataType.equals("EDITypeN")) {
					ele.valDataType = ElementValueDataType.Numeric;
				}
				
				if (ele.ObjBaseDataType.equals("EDITypeR")) {
					ele.valDataType = ElementValueDataType.Decimal;
				}
				
				if (ele.ObjBaseDataType.equals("EDITypeN")) {
					String isRType = minMaxInfo.get("isDecimalType");
					if (isRType != null && isRType.equals("true")) {
						ele.ObjBaseDataType = "EDITypeR";
						ele.valDataType = ElementValueDataType.Decimal;
					}
				}
				
			}
			
			// Lengths must be integers, or parseInt throws.
			if (min != null && min.length() > 0) {
				ele.minLenValidate = Integer.parseInt(min);
			}
			if (max != null && max.length() > 0) {
				ele.maxLenValidate = Integer.parseInt(max);
			}
			
			
		}
		
	}
	
	// Looks up "<id>=N..," / "<id>=R..," min/max length settings in the SEF body
	private HashMap<String, String> getNumericLenghInfo(String type, String id) {
		
		// Result keys are "min", "max" and "isDecimalType"; the map is empty when no matching SEF
		// line is found.
		HashMap<String, String> ret = new HashMap<String, String>();
		
		
		// Bare LF line ends are converted to CRLF once, and the field itself is changed, so that
		// the CRLF-prefixed keys below can match. Text already containing any CRLF is left as is.
		if (sefBody != null && sefBody.contains("\n") && (!sefBody.contains("\r\n"))) {
			sefBody = sefBody.replace("\n", "\r\n");
		}
		
		if (DataUtil.isNotEmpty(type) && sefBody != null) {
			String key = null;
			// Tries "=N," and then "=N0," through "=N10,". If none matches, it tries "=R," and
			// "=R0," through "=R10,", stopping at the first key present. The leading CRLF makes a
			// key match only at the start of a line.
			if (type.equals("EDITypeN")) {
				key = "\r\n" + id + "=N" + ",";
				int n = 0;
				while (sefBody.indexOf(key) <= 0 && n <= 10 ) {
					key = "\r\n" + id + "=N" + n + ",";
					n++;
				}
				
				
				int m = -1;
				while (sefBody.indexOf(key) <= 0 && m <= 10 ) {
					if (m == -1) {
						key = "\r\n" + id + "=R" + ",";
					} else {
						key = "\r\n" + id + "=R" + m + ",";
					}
					
					m++;
				}
			} if (type.equals("EDITypeR")) {
				key = "\r\n" + id + "=R" + ",";
				int n = 0;
				while (sefBody.indexOf(key) <= 0 && n <= 10 ) {
					key = "\r\n" + id + "=R" + n + ",";
					n++;
				}
				
				
				int m = -1;
				while (sefBody.indexOf(key) <= 0 && m <= 10 ) {
					if (m == -1) {
						key = "\r\n" + id + "=N" + ",";
					} else {
						key = "\r\n" + id + "=N" + m + ",";
					}
					
					m++;
				}
			}
			
			// After a match, any line for this id starting "=R" marks the element as decimal. The
			// rest of the matched line splits at its first comma. For example, the line
			// "E1=N0,1,9" gives min "1" and max "9", while a value with no comma sets neither.
			if (key != null && sefBody.indexOf(key) > 0) {
				
				String isRtypeKeyword = "\r\n" + id + "=R";
				if (sefBody.indexOf(isRtypeKeyword) > 0) {
					ret.put("isDecimalType", "true");
				}
				
				String val = sefBody.substring(sefBody.indexOf(key) + key.length());
				
				val = val.substring(0, val.indexOf("\r\n"));
				if (DataUtil.isNotEmpty(val) && val.indexOf(",") > 0) {
					String minVal = val.substring(0, val.indexOf(","));
					String maxVal = val.substring(val.indexOf(",") + 1);
					
					ret.put("min", minVal);
					ret.put("max", maxVal);
				}
				
			}
			
		}
		
		
		
		return ret;
	}
	
	
	/**
	 * Returns the default of the attribute named type. It looks at xe itself, then xe's direct
	 * attribute children, then recursively under the children of non-attribute children, and takes
	 * the first non-empty result. It returns "" when nothing is found.
	 */
	public  String findInRefMode(XmlElement xe, String type) {
		if (xe == null) return "";
		
		
		
		String ret = "";
		
		if (xe.tag.contains("attribute")  && xe.getAttributeVal("name").equals(type)) {
			return xe.getAttributeVal("default");
		}
		
		if (xe.list == null) return "";
		
		for (XmlElement x : xe.list) {
			
			if (x.tag.contains("attribute")) {
				if (x.getAttributeVal("name").equals(type)) {
					ret = x.getAttributeVal("default");
					return ret;
				}
			} else {
				if (x.list != null &&  x.list.size() > 0) {
					for (XmlElement sub : x.list) {
						String found = findInRefMode(sub, type);
						if (DataUtil.isNotEmpty(found)) {
							return found;
						}
					}
				}
			}
			
		}
		  				
		
		return "";
	}

	/**
	 * Returns the default of the attribute named type. The first pass checks attributes directly
	 * under a complexType child. The second checks under complexType's first child's first child,
	 * as in complexType/simpleContent/extension. For example, an attribute named ObjType with
	 * default="S" gives "S". It returns "" when neither pass finds one.
	 */
	public  String findMixMode(XmlElement xe, String type) {
		if (xe == null) return "";
		
		String ret = null;
		if (xe.list != null && xe.list.size() > 0) {
			for (XmlElement child : xe.list) {
				
				if (child.tag.contains("complexType")) {
					
					for (XmlElement grandChild : child.list) {
						if (grandChild.tag.contains("attribute") && grandChild.getAttributeVal("name").equals(type)) {
							ret = grandChild.getAttributeVal("default");
							break;
						}
					}
				}
				
				if (ret != null) break;
			}
		}
		
		if (ret == null && xe.list != null) {
			for (XmlElement child : xe.list) {
				
				if (child.tag.contains("complexType")) {
					if (child.list.get(0) != null) {
						if (child.list.get(0).list != null && child.list.get(0).list.get(0) != null) {
							for (XmlElement grandChild : child.list.get(0).list.get(0).list) {
								if (grandChild.tag.contains("attribute") && grandChild.getAttributeVal("name").equals(type)) {
									ret = grandChild.getAttributeVal("default");
									break;
								}
							}
						}
					}
				}
				
				if (ret != null) break;
			}
		}
		
		if (ret == null) ret = "";
		
		return ret;
	}
	
	
	
	


	/**
	 * XML query by XPath.
	 */
	public  XmlElement xmlQuery(String xmlString, String xpathStr) throws Exception {
			
			TransformerFactory transFact= TransformerFactory.newInstance();
			// An empty value allows no protocol for external DTD and stylesheet access during the
			// transform.
			transFact.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			transFact.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			// With no stylesheet this is the identity transform, used here only to parse the
			// string into a DOM.
			Transformer transFormer = transFact.newTransformer();
			DOMResult dom = new DOMResult();
				
			InputStream instream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
			transFormer.transform(new StreamSource(instream), dom); // parse the string into a DOM tree
			
			XPath xpath = XPathFactory.newInstance().newXPath();
			XPathExpression expression = xpath.compile( xpathStr );
			NodeList nodeList = (NodeList) expression.evaluate(dom.getNode(), XPathConstants.NODESET);
			
			
			XmlElement xe = new XmlElement();
			// null means no node matched; otherwise only the first match is converted to an
			// XmlElement.
			if (nodeList == null || nodeList.getLength() == 0) {
				return null;
			}

			FileReaderXML.parseNode(nodeList.item(0), xe);
			
			return xe;
	}
	
	/**
	 * True when the direct children include a component together with at least one field or
	 * sub-element group. xe.list must be non-null.
	 */
	public  boolean isMixComponentAndField(XmlElement xe) {
		boolean hasComponent = false; 
		boolean hasField = false; 
		boolean hasFieldWithSubField = false; 
		
		for (XmlElement child : xe.list) {
		   String type = checkElementType(child);
		   if (type.equals("element")) hasField = true;
		   if (type.equals("subElementGroup")) hasFieldWithSubField = true;
		   if (type.equals("component")) hasComponent = true;
		}
		if (hasComponent && (hasField || hasFieldWithSubField)) {
			return true;
		} else {
			return false;
		}
		
	}
		
		 
	/**
	 * Emits one SubField per direct child, with a Length attribute taken from pos_length when that
	 * value is not blank.
	 */
	public  String getSubElement(XmlElement xe) {
		String out = "";

		for (XmlElement child : xe.list) {
			String name = child.getAttributeVal("name");
			
			String pos_length = child.getFieldInfoFromAttribute("pos_length");
			out += "<SubField Name=\""+name+"\" "+ (isEmpty(pos_length) ? "" : "Length=\""+pos_length+"\" ") +"/>";
		    
		}
		return out;
	}

	
	/**
	 * A whitespace-only string also counts as empty.
	 */
	public boolean isEmpty( String s) {
		if (s == null || s.trim().length() == 0) return true;
		return false;
	}
	
	/**
	 * Classifies xe from its first complexType child. Without a complexType the result is
	 * "element". With one, the result is "component", unless a sub-element delimiter is known and
	 * that complexType's first child contains no nested complexType, in which case it is
	 * "subElementGroup".
	 */
	public  String checkElementType(XmlElement xe) {
		String result ="element"; // "element", "component" or "subElementGroup"
		String complexTypeTag = xsNamePrefix + "complexType";
		for (XmlElement child : xe.list) {
			if (child.tag.equals(complexTypeTag)) {
				result = "component";
				
				if (delimitedFile_SubElementDelimiter != null && delimitedFile_SubElementDelimiter.length() > 0) { // sub field
					String text = "";
					try {
						if (child.list == null || child.list.size() == 0) {
							return result;
						}
						
						text = child.list.get(0).toString();
					} catch (Exception ex) {
						print( ex.toString());
					}
					
					if (text.contains(complexTypeTag)) {
						result = "component";
					} else {
						result = "subElementGroup";
					}
					
					/*
					<xs:complexType mixed="true">
					<xs:sequence>
						<xs:element minOccurs="0"   nillable="true" name="field_1" >
							<xs:complexType mixed="false">
							<xs:sequence>
								<xs:element minOccurs="0" maxOccurs="unbounded"  name="Field_1"/>
								<xs:element minOccurs="0" maxOccurs="unbounded"  name="Field_2"/>
								<xs:element minOccurs="0" maxOccurs="unbounded"  name="Field_3"/>
							</xs:sequence>
							</xs:complexType>
						</xs:element>
						...
					*/
				} 
				
				break;
			}
		}
		
		return result;
	}
	

	// Special xsd in one line format.
	// Mixed <xs:element> and <xs:component> in <xs:sequence>, directly get result
	public  String checkComFieldType(XmlElement xe) {
		
		// Searches only as deep as needed: an xs:element counts as a component if one of its
		// direct children is a complexType, and non-element children are searched recursively.
		String result = "element"; // "element" or "component"
		String elementTag = xsNamePrefix + "element";
		String complexTypeTag = xsNamePrefix + "complexType";
		
		for (XmlElement child : xe.list) {
			if (child.tag.equals(elementTag)) {
				for (XmlElement subEle : child.list) {
					if (subEle.tag.equals(complexTypeTag)) {
						return "component";
						
					}
				}
			} else if (checkComFieldType(child).equals("component")) {
				return "component";
			}
		}
		
		/*
		<xs:complexType  mixed="true"><xs:sequence>
			<xs:element minOccurs="1" maxOccurs="unbounded" name="Field_1" tagName="1st data element tag4" tagDescription="tag desc" metaInfo="target name space attribute"/>
			
			<xs:element minOccurs="0" maxOccurs="unbounded" name="Element_WAA_1536_2">
				<xs:complexType mixed="false">
					<xs:sequence>
						<xs:element minOccurs="0" maxOccurs="unbounded" name="Field_1" />
						<xs:element minOccurs="0" maxOccurs="unbounded" name="Field_2" />
					</xs:sequence>
				</xs:complexType>
			</xs:element>
		</xs:sequence></xs:complexType>*/
		
		return result;

	}
	
	/**
	 * Depth-first scan for delimiters; order matters. The first b:recordInfo without tag_name
	 * supplies the record delimiter. For example, with delimiters A, B and C met in that order: A
	 * becomes the record delimiter, a later B that differs from A becomes the element delimiter,
	 * and a later C that differs from both becomes the sub-element delimiter.
	 */
	public  void detectedDelimitedElementDelimiter(XmlElement xe) {
		
		if (xe.list == null) return;
		
		for (XmlElement child : xe.list) {
			
			
			if (child.tag.equals("b:schemaInfo")) {
				String suppressEmptyNode = child.getAttributeVal("suppress_empty_nodes");
				if (!DataUtil.isEmpty(suppressEmptyNode) && suppressEmptyNode.equalsIgnoreCase("true")) {
					this.isSuppressEmptyNodes = true;
				}
			}
			
			if (DataUtil.isEmpty(this.delimitedFile_RecordDelimiter)
					&& child.tag.equals("b:recordInfo") 
					&& DataUtil.isEmpty(child.getAttributeVal("tag_name"))
					) {
				
				
				String childDelimiter = child.getAttributeVal("child_delimiter");
				if (childDelimiter != null && childDelimiter.length() > 0) {
					this.delimitedFile_RecordDelimiter = childDelimiter;
				}
				
				String suppressEmptyNode = child.getAttributeVal("suppress_empty_nodes");
				if (!DataUtil.isEmpty(suppressEmptyNode) && suppressEmptyNode.equalsIgnoreCase("true")) {
					this.isSuppressEmptyNodes = true;
				}
			}
			
			// Fetching File Element Delimiter info ======================================
			if (child.tag.equals("b:recordInfo")) {
				
				String delimiter = child.getAttributeVal("child_delimiter");
				
				
				// The record-level recordInfo passes through here too, but its delimiter equals
				// the record delimiter, so it is skipped.
				if (!DataUtil.isEmpty(delimiter) && !delimiter.equals(this.delimitedFile_RecordDelimiter)) {
					if (DataUtil.isEmpty(this.delimitedFile_ElementDelimiter)) {
						delimitedElementSettingDepth = child.idepth;
						this.delimitedFile_ElementDelimiter = delimiter;
						print("-> Element Delimiter: " + delimiter);
					} else if (DataUtil.isEmpty(this.delimitedFile_SubElementDelimiter)&& !delimiter.equals(this.delimitedFile_ElementDelimiter)){
						this.delimitedFile_SubElementDelimiter = delimiter;
						print("-> SubElement Delimiter: " + delimiter);
					}
				}
			} 
			// =========================================================================
			else {
				detectedDelimitedElementDelimiter(child);
			}
			
		}
	}
	
    /**
     * Stops at the first b:recordInfo with structure="positional". The break after each child
     * keeps the sibling loop from going on once the type is set.
     */
    public  void detectedFileFormat(XmlElement xe) {
		
		if (xe.list == null) return;
		
		for (XmlElement child : xe.list) {
			if (child.tag.equals("b:recordInfo")) {
				String structure = child.getAttributeVal("structure");
				if (structure != null && structure.equals("positional")) {
					fileDelimiterType = "positional";
					return;
				}
			} else {
				 detectedFileFormat(child);
			}
			
			if (fileDelimiterType != null && fileDelimiterType.trim().length() > 0) break;
		}
	}
    
    public  void checkEscapeChar(XmlElement xe) {
    	// For example, a string containing "@escape_char=\," yields "\". If neither "," nor "]"
    	// follows the value, minpos is -1 and substring throws.
    	String str = xe.toString();
    	if (str.contains("@escape_char=")) {
    		// 13 is the length of "@escape_char=". The value ends at the earlier of "," and "]"
    		// that follow it.
    		escapeChar = str.substring(str.indexOf("@escape_char=") + 13);
    		int comma = escapeChar.indexOf(","), bracket = escapeChar.indexOf("]");
    		int minpos = comma < 0 ? bracket : (bracket < 0 ? comma : Math.min(comma, bracket));
    		escapeChar = escapeChar.substring(0, minpos);
    	}
    	
    }
	
	/**
	 * At each level scanning stops at the first b:schemaInfo sibling, but other branches are still
	 * visited, so a later schemaInfo with a codepage replaces an earlier value. xe.list must be
	 * non-null.
	 */
	public  void detectedSchemaSetting(XmlElement xe) {
		for (XmlElement child : xe.list) {
			if (!child.tag.equals("b:schemaInfo")) {
				detectedSchemaSetting(child);
				continue;
			} 
			
			String cp = child.getAttributeVal("codepage");
			if (!DataUtil.isEmpty(cp)) {
				codePage = cp;
			}
			
			break;
		}
	}
	
	/**
	 * True when any descendant (xe itself excluded) has a tag containing "element". setElementInfo
	 * uses this to treat such a node as a composite rather than a leaf field.
	 */
	private boolean containsElement(XmlElement xe) {
		
		if (xe.list != null && xe.list.size() > 0) {
			for (XmlElement sub : xe.list) {
				if (containsElementImpl(sub)) {
					return true;
				}
			}
		}
		return false;
	}
	
	private static boolean containsElementImpl(XmlElement xe) {
		
		// A substring test, so a tag such as "xs:element" matches regardless of prefix.
		if (xe.tag.contains("element")) {
			return true;
		}
		if (xe.list != null && xe.list.size() > 0) {
			for (XmlElement sub : xe.list) {
				if (containsElementImpl(sub)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Depth-first search for the value attribute of the first minLength or maxLength facet,
	 * depending on type. Returns "" when no facet is found.
	 */
	private String getFieldLength(XmlElement xe, String type) {
		if (type.equals("min") && xe.tag.contains("minLength")) {
			return xe.getAttributeVal("value");
		}
		
		if (type.equals("max") && xe.tag.contains("maxLength")) {
			return xe.getAttributeVal("value");
		}
		
		if (xe.list != null && xe.list.size() > 0) {
			for (XmlElement sub : xe.list) {
				String value = getFieldLength(sub, type);
				if (value.length() > 0) {
					return value;
				}
			}
		}
		return "";
	}
	
	/**
	 * Writes only when debug is true.
	 */
	public void print(String str) {
		if (debug) System.out.println(str);
	}

}
