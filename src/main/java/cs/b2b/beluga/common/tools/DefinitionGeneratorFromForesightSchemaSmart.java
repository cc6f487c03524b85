/*
 * Generates delimited-EDI parser definitions from an XSD message schema, driven by a JSON build
 * config. main runs two passes: the first hands the schema and any SEF text to another generator
 * class, and the second builds this class's own definition XML and then generates a Groovy mapping
 * structure and Java beans from it. In the second pass, generateDefinitionByForesightSchemaBody
 * indexes the top-level schema elements in hashElements and sets the format and naming flags from
 * the root name. getElement then follows refs to build a ComponentUIF/Element tree, and
 * printDefinition renders that tree as nested Component, Field and SubField tags. Because the
 * flags, the held-back trailer strings and the wrapper flag live on the instance, the schema must
 * be indexed before printing, and each generated definition needs that order on its instance.
 */
package cs.b2b.beluga.common.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cs.b2b.beluga.common.datahandle.ComponentUIF;
import cs.b2b.beluga.common.datahandle.DataBase;
import cs.b2b.beluga.common.datahandle.DataType;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.datahandle.Element;
import cs.b2b.beluga.common.datahandle.ElementValueDataType;
import cs.b2b.beluga.common.datahandle.FileUtil;
import cs.b2b.beluga.common.edisim.EdisimUtil;
import cs.b2b.beluga.common.filereader.FileReaderXML;
import cs.b2b.beluga.common.filereader.XmlElement;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.NodeList;

public class DefinitionGeneratorFromForesightSchemaSmart
{
	String targetNameSpace = "";
	String targetNameSpacePrefix = "ns0";
	/**
	 * Set to "positional" by detectedFileFormat when a recordInfo node declares that structure,
	 * and stays empty otherwise.
	 */
	String fileDelimiterType = "";
	/**
	 * Filled by detectedDelimitedElementDelimiter from the child_delimiter of the first recordInfo
	 * node that has no tag_name.
	 */
	String delimitedFile_RecordDelimiter = "";
	/**
	 * The idepth of the recordInfo node that supplied the element delimiter.
	 */
	int delimitedElementSettingDepth = 0;
	String delimitedFile_ElementDelimiter = "";
	/**
	 * Besides being filled by delimiter detection, a non-empty value makes checkElementType tell
	 * sub-element groups apart from components.
	 */
	String delimitedFile_SubElementDelimiter = "";
	boolean isSuppressEmptyNodes = false;
	String codePage = "";
	/**
	 * Filled by checkEscapeChar from the text form of the schema node.
	 */
	String escapeChar = "";
	String devName = "Jane Doe";
	/**
	 * Gates print(); println writes unconditionally.
	 */
	boolean debug = true;

	/**
	 * Top-level element declarations keyed by their name attribute, each already carrying ObjID,
	 * ObjType, ObjOrd and base data type; getElement resolves every ref attribute against this
	 * table and throws when a ref is missing.
	 */
	Hashtable<String, XmlElement> hashElements = new Hashtable<String, XmlElement>();
	Hashtable<String, DataBase> hashDataBases = new Hashtable<String, DataBase>();
	/**
	 * The prefix bound to the XML Schema namespace, including its trailing colon (for example
	 * "xs:"); element and complexType tags are matched as this prefix plus the local name.
	 */
	String xsNamePrefix = "";
	/**
	 * Name of the element whose name starts with "T-"; it is the tree root and also the point
	 * where printDefinition closes the envelope.
	 */
	String rootName = "";
	boolean isX12 = false;
	boolean isEdifact = false;
	String ediVersionInfo = "";
	String ediCustomerSpecialInfo = "";

	/**
	 * X12 naming: names are trimmed to the segment or element id and suffixed with a two-digit
	 * position. Exactly one of this and isUseSmartTagName is set per schema; when both are false,
	 * names are kept and ObjType, ObjID and ObjOrd attributes are written instead.
	 */
	boolean isUseEdiTagAndSequenceAsName = false;
	boolean isUseSmartTagName = false;
	/**
	 * Chooses the default trim settings when the config leaves them empty: true for outgoing,
	 * false for incoming.
	 */
	boolean isOutgoingEDI = false;

	/**
	 * Raw SEF text. When non-null, numeric and decimal fields must resolve both lengths or
	 * printDefinition throws, and getNumericLenghInfo reads lengths from it.
	 */
	String sefBody = null;

	public static void main(String[] args)
	{
		String jsonFile = "";

		// With the "generateIG" argument the working folder is scanned, and the last file that
		// listFiles returns with "genfile.json" in its name is used.
		if (args != null && args.length > 0 && args[0] != null && args[0].equals("generateIG"))
		{
			File localRootFolder = new File(".");
			File[] localFiles = localRootFolder.listFiles();
			for (File f : localFiles)
			{
				if (f != null && f.getName().contains("genfile.json"))
				{
					jsonFile = f.getAbsolutePath();
				}
			}
		}
		else
		{
			// debug
			jsonFile = "D:\\git\\b2b_is\\Tibco\\Kukri\\CSB2BCommonCoreGroovyLibrary\\IG_ForesightSchema\\CUSTOM_5040_309\\genfile.json_incoming_x12.txt";
			// Each assignment replaces the previous one, so only the last path in this block takes
			// effect.
			jsonFile = "D:\\git\\b2b_is\\Tibco\\Kukri\\CSB2BCommonCoreGroovyLibrary\\IG_ForesightSchema\\CAR_4010_300_CS\\v3\\genfile.json_outgoing_x12.txt";
			jsonFile = "D:\\git\\b2b_is\\Tibco\\Kukri\\CSB2BCommonCoreGroovyLibrary\\IG_ForesightSchema\\CAR_D96A_IFTSTA_ALL\\genfile.json.txt";
			jsonFile = "D:\\git\\b2b_is\\Tibco\\Kukri\\CSB2BCommonCoreGroovyLibrary\\IG_ForesightSchema\\CAR_D99B_IFTSTA_ALL\\v2\\genfile.json.txt";
			jsonFile = "D:\\git\\b2b_is\\Tibco\\Kukri\\CSB2BCommonCoreGroovyLibrary\\IG_ForesightSchema\\CAR_D96B_IFTMBC_ALL\\genfile.json_incoming_edifact.txt";
		}

		// No config found: print guidance and end without output.
		if (DataUtil.isEmpty(jsonFile))
		{
			System.out.println("Error !!!");
			System.out.println("Cannot find out json file for IG definition generator. please ensure you have IG generate json config file with keyword 'genfile.json'.");
			return;
		}
		System.out.println("json file: " + jsonFile);

		File jfile = new File(jsonFile);
		DefinitionBuildingConfig configSettings = null;
		try
		{
			Gson gson = new GsonBuilder().create();
			// Gson maps the JSON onto DefinitionBuildingConfig's fields; a read or parse failure
			// prints the trace and ends the process with status 1.
			configSettings = gson.fromJson(FileUtil.readBigFileContent(jsonFile), DefinitionBuildingConfig.class);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			System.exit(1);
		}

		String schemaFileName = "";

		// The schema and SEF file names in the config are resolved against the folder that holds
		// the JSON file.
		schemaFileName = jfile.getAbsoluteFile().getParentFile().getAbsolutePath() + "/" + configSettings.schemaFileName;

		String sefFileName = "";
		if (configSettings.sefFileName != null && configSettings.sefFileName.trim().length() > 0)
		{
			sefFileName = jfile.getAbsoluteFile().getParentFile().getAbsolutePath() + "/" + configSettings.sefFileName;
		}
		String subelementDelimiter = configSettings.subelementDelimiter;
		String elementDelimiter = configSettings.elementDelimiter;
		String recordDelimiter = configSettings.recordDelimiter;
		String devName = configSettings.devName;

		boolean isOutgoingEDI = configSettings.isOutgoingEDI;
		println("isOutgoingEDI: " + isOutgoingEDI);

		String ediVersionInfo = configSettings.ediVersionInfo;
		String teamName = configSettings.teamName;
		String msgName = configSettings.msgName;
		String ediCustomerSpecialInfo = configSettings.ediCustomerSpecialInfo;

		// Builds team_VERSION_MSG[_special].xml; for example, team "T1", version "d99b", msg
		// "iftsta" and special "CS" give "T1_D99B_IFTSTA_CS.xml", and an empty special drops the
		// last part.
		String outputDefinitionFileName = teamName + "_" + (ediVersionInfo == null ? "" : ediVersionInfo.toUpperCase()) + "_" + msgName.toUpperCase()
			+ ((ediCustomerSpecialInfo != null && ediCustomerSpecialInfo.trim().length() > 0) ? "_" + ediCustomerSpecialInfo : "") + ".xml";

		File schemaFile = new File(schemaFileName);

		/* generating definition for b2b1.0 */
		try
		{
			System.out.println("---- generating B2B1.0 schema ----");
			DefinitionGenByForesightSchemaKeepForesithOutput utilB2B1dot0Schema = new DefinitionGenByForesightSchemaKeepForesithOutput();
			utilB2B1dot0Schema.isOutgoingEDI = isOutgoingEDI;
			if (DataUtil.isNotEmpty(sefFileName))
			{
				String body = FileUtil.readBigFileContentDirectly(sefFileName);
				// Converts LF-only text to CRLF. Mixed files keep their endings and are caught by
				// the check below.
				if (!body.contains("\r\n") && body.contains("\n"))
				{
					body = body.replace("\n", "\r\n");
				}
				// Any "\n" left after the CRLF pairs are masked is a bare line feed, so the SEF
				// text mixes line endings and is rejected.
				String checkStr = body.replace("\r\n", "##"); // \r\n first.
				if (checkStr.contains("\n"))
				{
					throw new Exception("Sef file contains \n, please check.");
				}
				utilB2B1dot0Schema.sefBody = body;
				// The first-pass generator gets the SEF segments, composites and code lists parsed
				// from the same text.
				utilB2B1dot0Schema.edisimSegments = EdisimUtil.parseSefString(utilB2B1dot0Schema.sefBody, false);
				utilB2B1dot0Schema.edisimComposites = EdisimUtil.parseSefString(utilB2B1dot0Schema.sefBody, true);
				utilB2B1dot0Schema.edisimCodes = EdisimUtil.parseSefString4Code(utilB2B1dot0Schema.sefBody);

			}
			String b2b1dot0def = utilB2B1dot0Schema.generateDefinition(utilB2B1dot0Schema, schemaFileName, recordDelimiter, elementDelimiter, subelementDelimiter,
				configSettings.escapeChar, devName);
			System.out.println(b2b1dot0def);
			// The name is the second-pass file name with every ".xml" removed, plus a fixed
			// suffix, written next to the schema.
			String outfilename = schemaFile.getParentFile().getAbsolutePath() + "/"
				+ outputDefinitionFileName.replace(".xml", "") + "-foresight-definition.xml";

			FileUtil.writeToFile(outfilename, b2b1dot0def);
			System.out.println("Write to definition file successfully: " + outfilename);
			System.out.println("---- generating B2B1.0 schema done ----");
			// Pauses three seconds before the second pass starts.
			Thread.sleep(3000);
			System.out.println("");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failure in the first pass returns before the second pass, so no definition, Groovy
			// structure or beans are written.
			return;
		}

		try
		{
			// A fresh instance is used because generation fills instance state such as
			// hashElements, the format flags and the held-back trailers.
			DefinitionGeneratorFromForesightSchemaSmart util = new DefinitionGeneratorFromForesightSchemaSmart();
			util.isOutgoingEDI = isOutgoingEDI;
			util.ediVersionInfo = ediVersionInfo;
			util.ediCustomerSpecialInfo = ediCustomerSpecialInfo;
			if (DataUtil.isNotEmpty(sefFileName))
			{
				// The SEF text is read raw here; getNumericLenghInfo converts LF-only text to CRLF
				// when it first runs.
				util.sefBody = FileUtil.readBigFileContentDirectly(sefFileName);
			}
			// The instance passed as util supplies isOutgoingEDI for the trim defaults.
			String def = util.generateDefinition(util, schemaFileName, recordDelimiter, elementDelimiter, subelementDelimiter, configSettings, devName);
			println(def);
			String outfilename = schemaFile.getParentFile().getAbsolutePath() + "/" + outputDefinitionFileName;

			// The unindented definition is printed, and the copy written to disk is indented by
			// formatXml.
			FileUtil.writeToFile(outfilename, util.formatXml(def));
			File outFile = new File(outfilename);
			println("Write to definition file successfully: " + outFile.getAbsolutePath());

			/** generate groovy file */
			println("Generating groovy mapping structure....");
			String definitionXmlFile = outfilename;
			String outputJavaFolder = "";

			GroovyMappingStructureGeneratorFromDefinitionXML helper = new GroovyMappingStructureGeneratorFromDefinitionXML();
			// The generator reads the definition file just written, so writing must come first.
			String outputMappingStructureFile = helper.generateGroovyMappingStructure(definitionXmlFile, outputJavaFolder);

			String packageName = "cs.b2b.core.mapping.bean.edi.";
			// isX12 and isEdifact are set only inside generateDefinition, so this check depends on
			// the second pass having run first.
			if(util.isX12)
			{
				packageName += "x12";
			}
			else if(util.isEdifact)
			{
				packageName += "edifact";
			}
			else
			{
				throw new Exception("Unknow EDI format (x12 or edifact) for edi bean naming convention concern. ");
			}
			
			if(util.ediVersionInfo == null || util.ediVersionInfo.trim().length() <= 0)
			{
				throw new Exception("Please provide EDI version (4010/4011 or d99b/d96b etc.) for edi bean naming convention concern. ");
			}
			
			// numeric versions (x12) get a "v" prefix
			String verName = util.ediVersionInfo;
			// Only purely numeric versions get the "v" prefix: "4010" gives package ...x12.v4010,
			// while "d99b" fails to parse and gives ...edifact.d99b.
			try{
				Integer.parseInt(util.ediVersionInfo);
				verName = "v" + verName;
			}
			catch(Exception ex)
			{
			}
			
			packageName += "." + verName;

			GroovyMappingJavaBeansGeneratorFromDefinitionXML javaBeans = new GroovyMappingJavaBeansGeneratorFromDefinitionXML();
			// The beans use the package built above plus ediCustomerSpecialInfo and are generated
			// from the same definition file.
			String outputJavaBeansFile = javaBeans.generateJavaBeansForMappingSrouce(packageName, util.ediCustomerSpecialInfo, definitionXmlFile, outputJavaFolder);

			println("\r\n");
			println("=============================================");
			println("Output Definition file at: " + outfilename);
			println("Output Groovy Mapping Structur at: " + outputMappingStructureFile);
			println("Output Groovy Mapping Source JavaBeans at: " + outputJavaBeansFile);
			println("=============================================");
			println("");

			println("done.");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String generateDefinitionByForesightSchemaBody(DefinitionGeneratorFromForesightSchemaSmart util, String foresightSchemaBody, String recordDelimiter,
		String elementDelimiter, String subelementDelimiter, DefinitionBuildingConfig configSettings, String devName) throws Exception
	{
		// Kept false, so the header never includes the output-XML flag attribute.
		boolean isOutputForesightXML = false;

		// Takes the text before the first XML Schema namespace declaration and keeps what follows
		// its last colon: text ending in `xmlns:xs` gives "xs", then "xs:". If the declaration is
		// absent, indexOf returns -1 and substring throws.
		String _pfxOfXs = foresightSchemaBody.substring(0, foresightSchemaBody.indexOf("=\"http://www.w3.org/2001/XMLSchema\""));
		xsNamePrefix = _pfxOfXs.substring(_pfxOfXs.lastIndexOf(":") + 1);
		xsNamePrefix += ":";

		FileReaderXML xr = new FileReaderXML(foresightSchemaBody, true);

		// Only the direct children in xr.xe.list are indexed; local elements nested deeper get
		// their Obj values later through findMixMode in getElement.
		for (XmlElement _xe : xr.xe.list)
		{
			String tag = _xe.tag;
			String name = _xe.getAttributeVal("name");
			if (tag.endsWith(":element"))
			{
				// If several top-level names start with "T-", the last one listed becomes the
				// root.
				if (name.startsWith("T-"))
				{
					rootName = name;
				}

				// For global elements, ObjID, ObjType and ObjOrd come from the default values of
				// attribute declarations found by findInRefMode. An element without an ObjType is
				// treated as a plain element "e".
				_xe.ObjID = findInRefMode(_xe, "ObjID");
				_xe.ObjType = findInRefMode(_xe, "ObjType");
				_xe.ObjOrd = findInRefMode(_xe, "ObjOrd");
				_xe.ObjBaseDataType = findForesightDataType(_xe);

				if (_xe.ObjType.length() == 0)
				{
					_xe.ObjType = "e";
				}
				hashElements.put(name, _xe);
			}
		}
		print("Root name: " + rootName);
		// Without a "T-" element there is no tree to build, so generation stops here.
		if (DataUtil.isEmpty(rootName))
		{
			throw new Exception("Can't find out root name.");
		}

		// numeric root suffix means x12, otherwise edifact
		String checkFmt = rootName;
		// Always true, because rootName is only assigned names starting with "T-". "T-300" parses
		// as a number and selects X12 with tag-and-sequence naming, while "T-IFTSTA" fails to
		// parse and selects EDIFACT with smart naming.
		if (checkFmt.startsWith("T-"))
		{
			checkFmt = checkFmt.substring(2);
			try
			{
				Integer.parseInt(checkFmt);
				isX12 = true;
				isUseEdiTagAndSequenceAsName = true;
				isUseSmartTagName = false;
			}
			catch (Exception exf)
			{
				isEdifact = true;
				isUseEdiTagAndSequenceAsName = false;
				isUseSmartTagName = true;
			}
		}
		print(">> Format: " + (isX12 ? "X.12" : "") + (isEdifact ? "Edifact" : ""));

		XmlElement root = hashElements.get(rootName);

		ComponentUIF cc = new ComponentUIF();

		// Fills the empty root component with the whole tree, following refs through hashElements.
		getElement(root, cc);

		// A non-empty config value wins and is written verbatim into the header; otherwise the
		// direction picks the default.
		String isFieldValueTrimRightSpace = configSettings.isFieldValueTrimRightSpace;
		if (DataUtil.isEmpty(isFieldValueTrimRightSpace))
		{
			if (util.isOutgoingEDI)
			{
				isFieldValueTrimRightSpace = "true"; // default for outgoing edi
			}
			else
			{
				isFieldValueTrimRightSpace = "false"; // default for incoming edi
			}
		}
		String isFieldValueTrimLeadingSpace = configSettings.isFieldValueTrimLeadingSpace;
		if (DataUtil.isEmpty(isFieldValueTrimLeadingSpace))
		{
			if (util.isOutgoingEDI)
			{
				isFieldValueTrimLeadingSpace = "true"; // default for outgoing edi
			}
			else
			{
				isFieldValueTrimLeadingSpace = "false"; // default for incoming edi
			}
		}

		String def;
		String definitionEnvelopHeader;
		String definitionEnvelopTailer;

		// EscapeChar and X12ReplacementChar appear only when configured. Only one of isEdifact and
		// isX12 is ever set, so exactly one format attribute is written.
		definitionEnvelopHeader = "<!-- Beluga Parser Definition XML -->\r\n<!-- Created By: " + devName + " -->\r\n<E2XDefinition "
			+ (DataUtil.isNotEmpty(configSettings.escapeChar) ? " EscapeChar=\"" + configSettings.escapeChar + "\" " : "") + "ElementType=\"delimited\" " +
			"RecordDelimiter=\""
			+ recordDelimiter
			+ "\" " + "ElementDelimiter=\"" + elementDelimiter
			+ "\" " + "SubElementDelimiter=\"" + subelementDelimiter
			+ "\" " + (DataUtil.isNotEmpty(configSettings.x12ReplacementChar) ? "X12ReplacementChar=\"" + configSettings.x12ReplacementChar + "\" " : "")
			+ "isSuppressEmptyNodes=\"true\" " +
			"isCheckCodeValues=\"false\" " + (isEdifact ? "isEdifact=\"true\" " : "") + (isX12 && !isEdifact ? "isX12=\"true\" " : "")
			+ (isOutputForesightXML ? "isOutputForesightXML=\"true\" " : "") + "isFieldValueTrimRightSpace=\"" + isFieldValueTrimRightSpace + "\" "
			+ "isFieldValueTrimLeadingSpace=\"" + isFieldValueTrimLeadingSpace + "\" "
			+ "xmlns=\"http://www.cargosmart.com/b2b/transformparser/e2x\" OutXMLTargetNameSpace=\"\" OutXMLTargetNameSpacePrefix=\"\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">";
		definitionEnvelopTailer = "\r\n</E2XDefinition>\r\n";

		// A loopIndex of 1 marks the root, so it gets no TagIdentifier; the returned body already
		// contains the held-back envelope trailers.
		def = printDefinition(cc, 1, 1);
		def = definitionEnvelopHeader + def + definitionEnvelopTailer;

		return def;
	}

	public String generateDefinition(DefinitionGeneratorFromForesightSchemaSmart util, String schemaFileName, String recordDelimiter, String elementDelimiter,
		String subelementDelimiter, DefinitionBuildingConfig configSettings, String devName) throws Exception
	{
		// Reads the schema as UTF-8 and delegates; the caller still needs formatXml for indented
		// output.
		String schemaBody = FileUtil.readFileToString(schemaFileName, "utf-8");
		return generateDefinitionByForesightSchemaBody(util, schemaBody, recordDelimiter, elementDelimiter, subelementDelimiter, configSettings, devName);
	}

	private String formatXml(String s) throws Exception
	{
		StreamResult xmlOutput = new StreamResult(new StringWriter());

		StreamSource xmlInput = new StreamSource(new StringReader(s));

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		// "indent-number" is an attribute of the JDK's built-in TransformerFactory; other
		// implementations may reject it with IllegalArgumentException.
		transformerFactory.setAttribute("indent-number", 2);
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty("indent", "yes");
		// An identity transform re-serialises the XML, so the output is indented by two spaces per
		// level without any change to content.
		transformer.transform(xmlInput, xmlOutput);

		return xmlOutput.getWriter().toString();
	}

	/**
	 * Derives the Name attribute from the node's schema name, or from its ObjID in smart mode.
	 * eleSequence is the 1-based position among siblings, and it is only used in smart mode for
	 * elements. The comparisons ignore case, so "S" matches the "s" listed here.
	 */
	public String getDefinitionName(DataBase data, int eleSequence) throws Exception
	{
		String _name = data.tagXMLNodeName;
		if (data instanceof Element)
		{
			_name = ((Element) data).name;
		}

		String _objId = data.ObjID;
		String _objType = data.ObjType;
		_objType = _objType == null ? "" : _objType;

		if (isUseEdiTagAndSequenceAsName || isUseSmartTagName)
		{
			// Keeps the text between the first "-" and the first "_": "S-BEG_1" becomes "BEG".
			// Elements and composites are trimmed the same way.
			if (_objType.equalsIgnoreCase("t") || _objType.equalsIgnoreCase("l") || _objType.equalsIgnoreCase("I") || _objType.equalsIgnoreCase("s")
				|| _objType.equalsIgnoreCase("G"))
			{
				if (_name.contains("-"))
					_name = _name.substring(_name.indexOf("-") + 1);
				if (_name.contains("_"))
					_name = _name.substring(0, _name.indexOf("_"));
			}
			else if (_objType.equalsIgnoreCase("c") || _objType.equalsIgnoreCase("e"))
			{
				if (_name.contains("-"))
					_name = _name.substring(_name.indexOf("-") + 1);
				if (_name.contains("_"))
					_name = _name.substring(0, _name.indexOf("_"));
			}
		}

		if (isUseSmartTagName)
		{
			// Falls back to the trimmed name when there is no ObjID, then drops everything up to
			// the first "-".
			if (DataUtil.isEmpty(_objId))
			{
				_objId = _name;
			}

			if (_objId.contains("-"))
			{
				_objId = _objId.substring(_objId.indexOf("-") + 1);
			}
			if (!_objType.equalsIgnoreCase("l"))
			{
				if (data instanceof Element)
				{
					// A non-loop element gets a two-digit position: ObjID "3055" at position 3
					// becomes "3055_03", and position 12 gives "3055_12".
					_name = _objId + "_" + (eleSequence > 9 ? eleSequence + "" : "0" + eleSequence);
				}
				else
				{
					_name = _objId;
				}
			}
			else
			{
				// Loop components combine both parts, so ObjID "0010" and trimmed name "TDT" give
				// "0010_TDT".
				_name = _objId + "_" + _name;
			}

			if (DataUtil.isEmpty(_objType) || _objType.equalsIgnoreCase("e"))
			{
				char firstChar = _name.charAt(0);
				// An element name cannot start with a digit, so "3055_03" becomes "E3055_03".
				if (firstChar >= '0' && firstChar <= '9')
				{
					_name = "E" + _name;
				}
			}

		}

		// Any name that still starts with a digit gets the upper-cased ObjType in front, so
		// element "373" becomes "E373". When ObjType is empty, nothing is added.
		if (_name.charAt(0) >= '0' && _name.charAt(0) <= '9')
		{
			_name = _objType.toUpperCase() + _name;
		}

		return _name;
	}

	String S_IEA = "";
	String S_GE = "";
	String S_UNZ = "";
	String S_UNE = "";
	boolean isTxnWrapperOpened = false;

	/**
	 * Recursively renders one node and its subtree as XML text. loopIndex is the depth (root is
	 * 1), and eleSequence is the 1-based sibling position, which feeds naming.
	 */
	public String printDefinition(DataBase data, int loopIndex, int eleSequence) throws Exception
	{
		StringBuilder out = new StringBuilder();

		String _name = getDefinitionName(data, eleSequence);

		if (data instanceof ComponentUIF) // has subtag
		{
			String _objId = data.ObjID;
			String _objType = data.ObjType;

			boolean isLoopEDIEnv = false;
			boolean isLoopComposite = false;
			ComponentUIF com = (ComponentUIF) data;

			if (_objType != null && (_objType.equalsIgnoreCase("I") || _objType.equalsIgnoreCase("G")))
			{
				isLoopEDIEnv = true; // not print
			}
			// Loop components get the "Loop_" prefix only outside smart naming, because smart
			// names already start with the ObjID.
			if (_objType != null && (_objType.equalsIgnoreCase("l")))
			{
				isLoopComposite = true; // print with Loop_ prefix.
			}

			// The extra wrapper for ST or UNH is opened here, by the first such segment only, and
			// closed at the root. UNH gets a Group_ prefix and ST gets a Loop_ prefix.
			if (!isTxnWrapperOpened && _objId != null && (_objId.equals("ST") || _objId.equals("UNH")))
			{
				isTxnWrapperOpened = true;
				out.append("<!-- for txn envelop behavior, when IsTransactionEnvelope='true', then OnValidationFailBehaviour possible value are: 'FailCompleteMessage' or 'IgnoreProblematicTransactions' -->");
				out.append("<Component Name=\"" + (_objId.equals("UNH") ? "Group_" : "Loop_") + _name + "\" ");
				out.append("IsTransactionEnvelope=\"true\" OnValidationFailBehaviour=\"IgnoreProblematicTransactions\"");
				out.append(" maxOccurs=\"unbounded\" >");
			}

			if (!isLoopEDIEnv)
			{
				out.append("<Component Name=\"" + ((isLoopComposite && !isUseSmartTagName ? "Loop_" : "") + _name) + "\" ");
				// The root never gets TagIdentifier or ObjID. A loop writes ObjID here and then
				// blanks it on the tree node, so the node no longer carries that ObjID afterwards.
				if (loopIndex != 1)
				{
					if (isLoopComposite)
					{
						out.append(data.ObjID.length() > 0 ? "ObjID=\"" + data.ObjID + "\" " : "");
						data.ObjID = "";
					}
					else
						out.append(DataUtil.isEmpty(data.getFirstTag()) ? "" : "TagIdentifier=\"" + data.getFirstTag() + "\" ");
				}
				// A count of 1 is the default and is left out; 99999999, which getElement uses for
				// "unbounded", is turned back into "unbounded".
				out.append(data.minOccurs != 1 ? "minOccurs=\"" + data.minOccurs + "\" " : "");
				out.append(data.maxOccurs != 1 ? "maxOccurs=\"" + (data.maxOccurs == 99999999 ? "unbounded" : data.maxOccurs + "") + "\" " : "");
				if (!isUseEdiTagAndSequenceAsName && !isUseSmartTagName)
				{
					out.append(data.ObjType.length() > 0 ? "ObjType=\"" + data.ObjType + "\" " : "");
					out.append(data.ObjID.length() > 0 ? "ObjID=\"" + data.ObjID + "\" " : "");
					out.append(data.ObjOrd.length() > 0 ? "ObjOrd=\"" + data.ObjOrd + "\" " : "");
				}
				out.append(" >");
			}

			for (int i = 0; com.subLineElements != null && i < com.subLineElements.size(); i++)
			{
				DataBase _sd = com.subLineElements.get(i);
				// Each child is linked to its parent before it is rendered, one level deeper and
				// with its 1-based position.
				_sd.fatherInstance = com;
				out.append(printDefinition(_sd, loopIndex + 1, i + 1));
			}

			// This first close matches the transaction-envelope wrapper opened for the first ST
			// or UNH under the root.
			if (data.tagXMLNodeName.equalsIgnoreCase(rootName))
			{
				isTxnWrapperOpened = false;
				out.append("</Component>");

				// handle edi envelop rule
				out.append(S_GE).append(S_IEA);
				out.append(S_UNE).append(S_UNZ);

				// end
				out.append("</Component>"); // close root

				// Cleared so that a later root rendered on this instance does not repeat these
				// trailers.
				S_GE = "";
				S_IEA = "";
				S_UNE = "";
				S_UNZ = "";
			}
			else
			{
				if (!isLoopEDIEnv)
				{
					out.append("</Component>");
				}
			}

			// envelope trailers are held back and written after the root content
			if (data.tagXMLNodeName.equalsIgnoreCase("S-IEA"))
			{
				// This trailer's whole markup is stored and the buffer emptied, so the call
				// returns "" and the segment appears only where the root writes it.
				S_IEA = out.toString();
				out.setLength(0);
			}
			if (data.tagXMLNodeName.equalsIgnoreCase("S-GE"))
			{
				S_GE = out.toString();
				out.setLength(0);
			}
			if (data.tagXMLNodeName.equalsIgnoreCase("S-UNZ"))
			{
				S_UNZ = out.toString();
				out.setLength(0);
			}
			if (data.tagXMLNodeName.equalsIgnoreCase("S-UNE"))
			{
				S_UNE = out.toString();
				out.setLength(0);
			}

		}
		else
		{

			Element _e = (Element) data;

			// X12 fields get a two-digit position: "E373" at position 3 becomes "E373_03".
			// Positions above 99 stay three digits.
			if (isUseEdiTagAndSequenceAsName)
			{
				_name += "_" + (eleSequence > 9 ? (eleSequence + "") : ("0" + eleSequence));
			}
			else if (isUseSmartTagName) // edifact
			{
				// In smart mode, getDefinitionName has already given most fields their position,
				// so only fields whose names start with "UNA" are renamed here.
				if (_name.startsWith("UNA"))
				{
					_name = "UNA_" + (eleSequence > 9 ? (eleSequence + "") : ("0" + eleSequence));
				}
			}

			out.append("<Field Name=\"" + _name + "\" ").append(data.minOccurs != 1 ? "minOccurs=\"" + data.minOccurs + "\" " : "")
				.append(data.maxOccurs != 1 ? "maxOccurs=\"" + (data.maxOccurs == 99999999 ? "unbounded" : data.maxOccurs + "") + "\" " : "");

			if (_e.valDataType == ElementValueDataType.Numeric)
			{
				out.append("DataType=\"Numeric\" ");
				// With SEF text loaded, every numeric or decimal field must have both lengths
				// resolved from the schema facets or the SEF file, or generation stops.
				if ((_e.minLenValidate <= 0 || _e.maxLenValidate <= 0) && sefBody != null)
				{
					throw new Exception("Cannot find out min/max setting for Integer field: " + _name);
				}
			}
			else if (_e.valDataType == ElementValueDataType.Decimal)
			{
				out.append("DataType=\"Decimal\" ");
				if ((_e.minLenValidate <= 0 || _e.maxLenValidate <= 0) && sefBody != null)
				{
					throw new Exception("Cannot find out min/max setting for Decimal field: " + _name);
				}
			}

			// Lengths are written only when positive; zero means neither the schema nor the SEF
			// file supplied one.
			if (_e.minLenValidate > 0)
			{
				out.append("MinLength=\"" + _e.minLenValidate + "\" ");
			}
			if (_e.maxLenValidate > 0)
			{
				out.append("MaxLength=\"" + _e.maxLenValidate + "\" ");
			}

			if (!isUseEdiTagAndSequenceAsName && !isUseSmartTagName)
			{
				out.append(data.ObjType.length() > 0 ? "ObjType=\"" + data.ObjType + "\" " : "");
				out.append(data.ObjID.length() > 0 ? "ObjID=\"" + data.ObjID + "\" " : "");
				out.append(data.ObjOrd.length() > 0 ? "ObjOrd=\"" + data.ObjOrd + "\" " : "");
			}

			out.append(">");

			for (int i = 0; _e.subElementList != null && i < _e.subElementList.size(); i++)
			{
				Element _sube = _e.subElementList.get(i);

				String _subName = _sube.name;

				// The position passed is the sub-element's position within its composite, not the
				// field's own position.
				_subName = getDefinitionName(_sube, i + 1);
				String _subSeq = (i + 1) + "";
				// Positions 1 to 9 are zero-padded, so 3 becomes "03".
				if (_subSeq.length() == 1)
				{
					_subSeq = "0" + _subSeq;
				}

				if (isUseEdiTagAndSequenceAsName)
				{
					_subName += "_" + _subSeq;
				}
				else if (isUseSmartTagName)
				{
					// getDefinitionName already gave a smart name such as "E3055_02". It is cut at
					// the first "_", any "-" is removed, and the position is added back, so the
					// result is "E3055_02" with a single suffix.
					if (_subName.indexOf("_") > 0)
					{
						_subName = _subName.substring(0, _subName.indexOf("_"));
					}
					_subName = _subName.replace("-", "");
					_subName = _subName + "_" + _subSeq;
				}

				out.append("<SubField Name=\"" + _subName + "\" ").append(_sube.minOccurs != 1 ? "minOccurs=\"" + _sube.minOccurs + "\" " : "")
					.append(_sube.maxOccurs != 1 ? "maxOccurs=\"" + (_sube.maxOccurs == 99999999 ? "unbounded" : _sube.maxOccurs + "") + "\" " : "");

				if (_sube.valDataType == ElementValueDataType.Numeric)
				{
					out.append("DataType=\"Numeric\" ");
					if ((_sube.minLenValidate <= 0 || _sube.maxLenValidate <= 0) && sefBody != null)
					{
						throw new Exception("Cannot find out min/max setting for Integer field: " + _subName);
					}
				}
				else if (_sube.valDataType == ElementValueDataType.Decimal)
				{
					out.append("DataType=\"Decimal\" ");
					if ((_sube.minLenValidate <= 0 || _sube.maxLenValidate <= 0) && sefBody != null)
					{
						throw new Exception("Cannot find out min/max setting for Decimal field: " + _subName);
					}
				}
				if (_sube.minLenValidate > 0)
				{
					out.append("MinLength=\"" + _sube.minLenValidate + "\" ");
				}
				if (_sube.maxLenValidate > 0)
				{
					out.append("MaxLength=\"" + _sube.maxLenValidate + "\" ");
				}

				if (!isUseEdiTagAndSequenceAsName && !isUseSmartTagName)
				{
					out.append(_sube.ObjType.length() > 0 ? "ObjType=\"" + _sube.ObjType + "\" " : "");
					out.append(_sube.ObjID.length() > 0 ? "ObjID=\"" + _sube.ObjID + "\" " : "");
					out.append(_sube.ObjOrd.length() > 0 ? "ObjOrd=\"" + _sube.ObjOrd + "\" " : "");
				}

				out.append(" />");

			}

			out.append("</Field>");
		}
		return out.toString();
	}

	/**
	 * Builds db's children from the schema node xe. The header block runs only on the first visit,
	 * while db still has no tagXMLNodeName; later calls with the same db only add children, which
	 * is how wrapper nodes such as complexType and sequence are flattened.
	 */
	public void getElement(XmlElement xe, DataBase db) throws Exception
	{
		if (DataUtil.isEmpty(db.tagXMLNodeName))
		{
			String _name = xe.getAttributeVal("name");
			db.tagXMLNodeName = _name;
			// Type "t" records no tag. A type "S" node whose ObjID contains "UNA" records exactly
			// "UNA", and any other node records its ObjID.
			if (!xe.ObjType.equals("t"))
			{
				if (xe.ObjType.equals("S") && xe.ObjID.contains("UNA"))
				{
					db.addMyTag("UNA");
				}
				else if (DataUtil.isNotEmpty(xe.ObjID))
				{
					db.addMyTag(xe.ObjID);
				}
			}

			if (DataUtil.isNotEmpty(xe.ObjID))
			{
				db.ObjID = xe.ObjID;
			}
			if (DataUtil.isNotEmpty(xe.ObjType))
			{
				db.ObjType = xe.ObjType;
			}
			if (DataUtil.isNotEmpty(xe.ObjOrd))
			{
				db.ObjOrd = xe.ObjOrd;
			}
		}

		// Leaf nodes end the walk; db keeps whatever was set above.
		if (xe.list == null)
			return;

		String _eletag = xsNamePrefix + "element";

		for (XmlElement _xe : xe.list)
		{

			if (_xe.tag.equals(_eletag))
			{
				String realtype = _xe.getAttributeVal("ref");
				String minOccurs = _xe.getAttributeVal("minOccurs");
				// A missing or blank minOccurs or maxOccurs means 1. "unbounded" becomes 99999999,
				// which printDefinition turns back into "unbounded". Any other non-numeric value
				// makes parseInt throw below.
				minOccurs = ((minOccurs == null || minOccurs.trim().length() == 0) ? "1" : minOccurs);
				String maxOccurs = _xe.getAttributeVal("maxOccurs");
				maxOccurs = ((maxOccurs == null || maxOccurs.trim().length() == 0) ? "1" : maxOccurs);
				maxOccurs = maxOccurs.equals("unbounded") ? "99999999" : maxOccurs;

				if (DataUtil.isNotEmpty(realtype))
				{

					// A ref must name a global element indexed by
					// generateDefinitionByForesightSchemaBody; otherwise generation fails.
					XmlElement _rtype = hashElements.get(realtype);
					if (_rtype == null)
					{
						throw new Exception("Can't find out element define in xsd: " + _xe.tag + ", refType: " + realtype);
					}

					String _name = _rtype.getAttributeVal("name");

					// Structural types become a child component. This requires db to be a
					// ComponentUIF, because the cast below throws when the parent is an Element.
					if (_rtype.ObjType.equals("t") || _rtype.ObjType.equals("S") || _rtype.ObjType.equals("G") || _rtype.ObjType.equals("s") || _rtype.ObjType.equals("I")
						|| _rtype.ObjType.equals("l"))
					{

						ComponentUIF cc = new ComponentUIF();
						cc.minOccurs = Integer.parseInt(minOccurs);
						cc.maxOccurs = Integer.parseInt(maxOccurs);
						// This sets db's lineType, not the new child's: "t", "I" or "l" make db a
						// SegmentGroup, and "S", "G" or "s" make it a Segment.
						if (_rtype.ObjType.equals("t"))
						{
							db.lineType = DataType.SegmentGroup;
						}
						else if (_rtype.ObjType.equals("I") || _rtype.ObjType.equals("l"))
						{
							db.lineType = DataType.SegmentGroup;
						}
						else
						{
							db.lineType = DataType.Segment;
						}
						getElement(_rtype, cc);
						((ComponentUIF) db).subLineElements.add(cc);

					}
					else if (_rtype.ObjType.equals("c") || _rtype.ObjType.equals("e") || _rtype.ObjType.equals(""))
					{
						Element ele = new Element();
						ele.lineType = DataType.Element;
						ele.minOccurs = Integer.parseInt(minOccurs);
						ele.maxOccurs = Integer.parseInt(maxOccurs);
						setElementInfo(_rtype, ele);

						if (db instanceof ComponentUIF)
						{
							((ComponentUIF) db).subLineElements.add(ele);
						}
						else
						{
							Element _eee = (Element) db;
							if (_eee.subElementList == null)
								_eee.subElementList = new ArrayList<Element>();
							_eee.subElementList.add(ele);
						}
					}
					else
					{
						throw new Exception("No support ObjType for element: " + _name);
					}
				}
				else
				{
					// A local element without ref is not in hashElements, so its Obj values are
					// read from its own nested attribute declarations through findMixMode. The
					// branches below then match the ref case.
					XmlElement _rtype = _xe;
					String _name = _rtype.getAttributeVal("name");

					_xe.ObjID = findMixMode(_xe, "ObjID");
					_xe.ObjType = findMixMode(_xe, "ObjType");
					_xe.ObjOrd = findMixMode(_xe, "ObjOrd");
					_xe.ObjBaseDataType = findForesightDataType(_xe);

					if (_xe.ObjType.length() == 0)
					{
						_xe.ObjType = "e";
					}

					if (_rtype.ObjType.equals("t") || _rtype.ObjType.equals("S") || _rtype.ObjType.equals("G") || _rtype.ObjType.equals("s") || _rtype.ObjType.equals("I")
						|| _rtype.ObjType.equals("l"))
					{

						ComponentUIF cc = new ComponentUIF();
						cc.minOccurs = Integer.parseInt(minOccurs);
						cc.maxOccurs = Integer.parseInt(maxOccurs);
						if (_rtype.ObjType.equals("t"))
						{
							db.lineType = DataType.SegmentGroup;
						}
						else if (_rtype.ObjType.equals("I") || _rtype.ObjType.equals("l"))
						{
							db.lineType = DataType.SegmentGroup;
						}
						else
						{
							db.lineType = DataType.Segment;
						}
						getElement(_rtype, cc);
						((ComponentUIF) db).subLineElements.add(cc);

					}
					else if (_rtype.ObjType.equals("c") || _rtype.ObjType.equals("e") || _rtype.ObjType.equals(""))
					{
						Element ele = new Element();
						ele.lineType = DataType.Element;
						ele.minOccurs = Integer.parseInt(minOccurs);
						ele.maxOccurs = Integer.parseInt(maxOccurs);
						setElementInfo(_rtype, ele);

						if (db instanceof ComponentUIF)
						{
							((ComponentUIF) db).subLineElements.add(ele);
						}
						else
						{
							Element _eee = (Element) db;
							if (_eee.subElementList == null)
								_eee.subElementList = new ArrayList<Element>();
							_eee.subElementList.add(ele);
						}
					}
					else
					{
						throw new Exception("No support ObjType for element: " + _name);
					}

				}

			}
			else
			{
				// A non-element node such as a complexType or sequence is walked with the same db,
				// so its element children attach to db directly.
				getElement(_xe, db);
			}
		}

	}

	public void setElementInfo(XmlElement xe, Element ele) throws Exception
	{
		// The name must be set first, because the length lookup below only runs for named
		// elements.
		ele.name = xe.getAttributeVal("name");
		if (xe.list != null)
		{
			for (XmlElement _sxe : xe.list)
			{
				// Nested element declarations are added through getElement with ele as the parent,
				// which fills ele.subElementList for composites.
				getElement(_sxe, ele);
			}
		}

		ele.ObjID = xe.ObjID;
		ele.ObjType = xe.ObjType;
		ele.ObjOrd = xe.ObjOrd;
		ele.ObjBaseDataType = xe.ObjBaseDataType;

		boolean isElement = containsElement(xe);
		// Lengths are resolved only for leaf elements, meaning those with no descendant tag
		// containing "element".
		if (!isElement && ele.name != null && ele.name.trim().length() > 0)
		{

			String min = getFieldLength(xe, "min");
			String max = getFieldLength(xe, "max");

			// For numeric "N" and decimal "R" base types, the SEF file fills any length that the
			// schema facets left empty. An "N" element that SEF also defines as "R" is treated as
			// decimal.
			if (ele.ObjBaseDataType != null && (ele.ObjBaseDataType.equals("EDITypeN") || ele.ObjBaseDataType.equals("EDITypeR")))
			{
				HashMap<String, String> minMaxInfo = this.getNumericLenghInfo(ele.ObjBaseDataType, ele.ObjID);

				if (DataUtil.isEmpty(min))
					min = minMaxInfo.get("min");
				if (DataUtil.isEmpty(max))
					max = minMaxInfo.get("max");

				if (ele.ObjBaseDataType.equals("EDITypeN"))
					ele.valDataType = ElementValueDataType.Numeric;
				if (ele.ObjBaseDataType.equals("EDITypeR"))
					ele.valDataType = ElementValueDataType.Decimal;

				if (ele.ObjBaseDataType.equals("EDITypeN"))
				{
					String isRType = minMaxInfo.get("isDecimalType");
					if (isRType != null && isRType.equals("true"))
					{
						ele.ObjBaseDataType = "EDITypeR";
						ele.valDataType = ElementValueDataType.Decimal;
					}
				}
			}

			// A non-numeric facet or SEF value makes parseInt throw and stops generation.
			if (min != null && min.length() > 0)
				ele.minLenValidate = Integer.parseInt(min);
			if (max != null && max.length() > 0)
				ele.maxLenValidate = Integer.parseInt(max);
		}
	}

	/**
	 * Looks up the SEF line for element id and returns "min" and "max", plus "isDecimalType" when
	 * an "R" definition exists. The map is empty when there is no SEF text or no matching line.
	 */
	private HashMap<String, String> getNumericLenghInfo(String type, String id)
	{
		HashMap<String, String> ret = new HashMap<String, String>();

		if (sefBody != null && sefBody.contains("\n") && !sefBody.contains("\r\n"))
		{
			// This changes sefBody itself, so later lookups see CRLF text.
			sefBody = sefBody.replace("\n", "\r\n"); // make sure no onlu \n exist.
		}

		if (DataUtil.isNotEmpty(type) && sefBody != null)
		{
			String key = null;

			if (type.equals("EDITypeN"))
			{
				// Tries "\r\n<id>=N," first, then N0 to N10. If none is found, it tries R and then
				// R0 to R10. key ends as the last form tried, so it is checked again below.
				key = "\r\n" + id + "=N,";
				int i = 0;
				while (sefBody.indexOf(key) <= 0 && i <= 10)
				{
					key = "\r\n" + id + "=N" + i + ",";
					i++;
				}

				int suffixIndex = -1;
				while (sefBody.indexOf(key) <= 0 && suffixIndex <= 10)
				{
					if (suffixIndex == -1)
					{
						key = "\r\n" + id + "=R" + ",";
					}
					else
					{
						key = "\r\n" + id + "=R" + suffixIndex + ",";
					}
					suffixIndex++;
				}
			}
			else if (type.equals("EDITypeR"))
			{
				// The same search as for "N", with the letters swapped: R forms first, then N
				// forms.
				key = "\r\n" + id + "=R,";
				int i = 0;
				while (sefBody.indexOf(key) <= 0 && i <= 10)
				{
					key = "\r\n" + id + "=R" + i + ",";
					i++;
				}

				int suffixIndex = -1;
				while (sefBody.indexOf(key) <= 0 && suffixIndex <= 10)
				{
					if (suffixIndex == -1)
					{
						key = "\r\n" + id + "=N" + ",";
					}
					else
					{
						key = "\r\n" + id + "=N" + suffixIndex + ",";
					}
					suffixIndex++;
				}
			}

			if (key != null && sefBody.indexOf(key) > 0)
			{
				// Any "R" definition for this id marks it decimal, even when the matching key was
				// an "N" form.
				String isRtypeKeyword = "\r\n" + id + "=R";
				if (sefBody.indexOf(isRtypeKeyword) > 0)
				{
					ret.put("isDecimalType", "true");
				}

				// The value runs from after the key to the end of the line: for the line
				// "380=R,1,15" the key is "\r\n380=R,", so val is "1,15", min is "1" and max is
				// "15".
				String val = sefBody.substring(sefBody.indexOf(key) + key.length());
				val = val.substring(0, val.indexOf("\r\n"));

				if (DataUtil.isNotEmpty(val) && val.indexOf(",") > 0)
				{
					String _min = val.substring(0, val.indexOf(","));
					String _max = val.substring(val.indexOf(",") + 1);

					ret.put("min", _min);
					ret.put("max", _max);
				}

			}

		}

		return ret;
	}

	/**
	 * Returns the default of the attribute declaration named type. It checks xe itself first, then
	 * xe's direct children from last to first, then searches depth-first under those children,
	 * also last to first. The result is "" when nothing matches.
	 */
	public String findInRefMode(XmlElement xe, String type)
	{
		if (xe == null)
			return "";

		if (xe.tag.contains("attribute"))
		{
			if (xe.getAttributeVal("name").equals(type))
				return xe.getAttributeVal("default");
		}

		if (xe.list == null)
		{
			return "";
		}

		for (int i = xe.list.size() - 1; i >= 0; i--)
		{
			XmlElement x = xe.list.get(i);
			if (x.tag.contains("attribute"))
			{
				if (x.getAttributeVal("name").equals(type))
					return x.getAttributeVal("default");
			}
		}

		for (int i = xe.list.size() - 1; i >= 0; i--)
		{
			XmlElement x = xe.list.get(i);
			if (x.list != null && x.list.size() > 0)
			{
				for (XmlElement x2 : x.list)
				{
					String ss = findInRefMode(x2, type);
					if (DataUtil.isNotEmpty(ss))
					{
						return ss;
					}
				}
			}
		}

		return "";
	}

	/**
	 * Returns the default of the attribute named type, declared either directly inside one of xe's
	 * complexType children or two levels deeper, among the children of that complexType's first
	 * child's first child. The result is "" when neither layout matches.
	 */
	public String findMixMode(XmlElement xe, String type)
	{
		if (xe == null)
			return "";

		String ret = null;

		if (xe.list != null && xe.list.size() > 0)
		{
			for (XmlElement child : xe.list)
			{
				if (child.tag.contains("complexType"))
				{
					// The first complexType child that yields a match ends the search.
					for (XmlElement grandChild : child.list)
					{
						if (grandChild.tag.contains("attribute") && grandChild.getAttributeVal("name").equals(type))
						{
							ret = grandChild.getAttributeVal("default");
							break;
						}
					}
					if (ret != null)
						break;
				}
			}
		}

		if (ret == null && xe.list != null)
		{
			for (XmlElement child : xe.list)
			{
				if (child.tag.contains("complexType") && child.list.get(0) != null && child.list.get(0).list != null && child.list.get(0).list.get(0) != null)
				{
					for (XmlElement grandChild : child.list.get(0).list.get(0).list)
					{
						if (grandChild.tag.contains("attribute") && grandChild.getAttributeVal("name").equals(type))
						{
							ret = grandChild.getAttributeVal("default");
							break;
						}
					}
					if (ret != null)
						break;
				}
			}
		}

		return ret == null ? "" : ret;
	}

	/**
	 * Reads the base attribute of the first complexType's first grandchild and drops any namespace
	 * prefix, so "x:EDITypeN" becomes "EDITypeN". The result is "" when there is none.
	 */
	public String findForesightDataType(XmlElement xe)
	{
		if (xe == null)
			return "";

		String ret = null;

		if (xe.list != null && xe.list.size() > 0)
		{
			for (XmlElement child : xe.list)
			{
				if (child.tag.contains("complexType") && child.list != null && child.list.get(0) != null && child.list.get(0).list != null && child.list.get(0).list.get(0) != null)
				{
					ret = child.list.get(0).list.get(0).getAttributeVal("base");
					break;
				}
			}
		}

		if (ret == null)
			ret = "";

		if (ret.contains(":"))
		{
			ret = ret.substring(ret.indexOf(":") + 1);
		}

		return ret;
	}

	/**
	 * Evaluates an XPath expression against an XML string. The first matching node is copied into
	 * a new XmlElement, and null is returned when nothing matches.
	 */
	public XmlElement xmlQuery(String xmlString, String _xpathStr) throws Exception
	{

		// 1、将xmlstring转换成Document
		TransformerFactory transFact = TransformerFactory.newInstance();

		Transformer transFormer = transFact.newTransformer();
		DOMResult dom = new DOMResult();
		InputStream instream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
		transFormer.transform(new StreamSource(instream), dom);

		// 2、创建XPATH对象
		XPath xpath = XPathFactory.newInstance().newXPath();

		// 3、选取节点
		XPathExpression expression = xpath.compile(_xpathStr);
		NodeList nodeList = (NodeList) expression.evaluate(dom.getNode(), XPathConstants.NODESET);

		XmlElement xe = new XmlElement();

		if (nodeList != null && nodeList.getLength() != 0)
		{
			FileReaderXML.parseNode(nodeList.item(0), xe);
			return xe;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns true only when xe's direct children, as classified by checkElementType, include at
	 * least one component together with at least one plain field or sub-element group.
	 */
	public boolean isMixComponentAndField(XmlElement xe)
	{
		boolean hasComponent = false;
		boolean hasField = false;
		boolean hasFieldWithSubField = false;

		for (XmlElement _xe : xe.list)
		{
			String type = checkElementType(_xe);
			if (type.equals("element"))
			{
				hasField = true;
			}
			if (type.equals("subElementGroup"))
			{
				hasFieldWithSubField = true;
			}
			if (type.equals("component"))
			{
				hasComponent = true;
			}

		}

		if (hasComponent && (hasField || hasFieldWithSubField))
		{
			return true;
		}

		return false;
	}

	/**
	 * Emits one SubField tag for each direct child, adding Length only when the child has a
	 * non-blank pos_length.
	 */
	public String getSubElement(XmlElement xe)
	{
		String out = "";

		for (XmlElement _xe : xe.list)
		{
			String name = _xe.getAttributeVal("name");
			String pos_length = _xe.getFieldInfoFromAttribute("pos_length");

			out += "<SubField Name=\"" + name + "\" " + (isEmpty(pos_length) ? "" : "Length=\"" + pos_length + "\" ") + "/>";
		}
		return out;
	}

	/**
	 * Treats null, empty and whitespace-only strings as empty.
	 */
	public boolean isEmpty(String s)
	{
		if (s == null || s.trim().length() == 0)
			return true;

		return false;
	}

	/**
	 * A node is a "component" when it has a direct complexType child. When a sub-element delimiter
	 * is known, a complexType that does not nest another complexType in its first child is instead
	 * a "subElementGroup", and a complexType with no children stays a component.
	 */
	public String checkElementType(XmlElement xe)
	{

		String result = "element";
		String _cmptag = xsNamePrefix + "complexType";

		String str = "";
		for (XmlElement _xe : xe.list)
		{
			if (_xe.tag.equals(_cmptag))
			{
				result = "component";
				if (delimitedFile_SubElementDelimiter != null && delimitedFile_SubElementDelimiter.length() > 0)
				{
					str = "";
					try
					{
						if (_xe.list == null || _xe.list.size() == 0)
							return result;
						str = _xe.list.get(0).toString();
					}
					catch (Exception exx)
					{
						print(exx.toString());
					}

					if (str.contains(_cmptag))
					{
						result = "component";
					}
					else
					{
						result = "subElementGroup";
					}
				}
				// Only the first complexType child is examined.
				break;

			}
		}

		return result;
	}

	/**
	 * Returns "component" when an element child, reached through any non-element wrappers, has a
	 * complexType among its direct children. Children of element nodes are not searched any
	 * deeper.
	 */
	public String checkComFieldType(XmlElement xe)
	{
		String result = "element";

		String _eletag = xsNamePrefix + "element";
		String _cmptag = xsNamePrefix + "complexType";

		for (XmlElement _xe : xe.list)
		{
			if (_xe.tag.equals(_eletag))
			{
				for (XmlElement _subele : _xe.list)
				{
					if (_subele.tag.equals(_cmptag))
					{
						return "component";
					}
				}
			}
			else if (checkComFieldType(_xe).equals("component"))
			{
				return "component";
			}
		}

		return result;
	}

	/**
	 * Walks the annotation nodes to collect delimiters and the suppress-empty flag. The first
	 * qualifying recordInfo sets the record delimiter, and the first later child_delimiter that
	 * differs becomes the element delimiter.
	 */
	public void detectedDelimitedElementDelimiter(XmlElement xe)
	{
		if (xe.list == null)
			return;
		for (XmlElement _xe : xe.list)
		{

			if (_xe.tag.equals("b:schemaInfo"))
			{
				String suppressEmptyNode = _xe.getAttributeVal("suppress_empty_nodes");
				if (!DataUtil.isEmpty(suppressEmptyNode) && suppressEmptyNode.equalsIgnoreCase("true"))
				{
					isSuppressEmptyNodes = true;
				}
			}

			// Runs only until a record delimiter is known, and only for a recordInfo node with no
			// tag_name.
			if (DataUtil.isEmpty(delimitedFile_RecordDelimiter) && _xe.tag.equals("b:recordInfo") && DataUtil.isEmpty(_xe.getAttributeVal("tag_name")))
			{
				String childDelimiter = _xe.getAttributeVal("child_delimiter");

				if (childDelimiter != null && childDelimiter.length() > 0)
				{
					delimitedFile_RecordDelimiter = childDelimiter;
				}
				String suppressEmptyNode = _xe.getAttributeVal("suppress_empty_nodes");
				if (!DataUtil.isEmpty(suppressEmptyNode) && suppressEmptyNode.equalsIgnoreCase("true"))
				{
					isSuppressEmptyNodes = true;
				}
			}

			if (_xe.tag.equals("b:recordInfo"))
			{
				String _Delimiter = _xe.getAttributeVal("child_delimiter");
				// The same node is checked again here, but its delimiter equals the record
				// delimiter, so it is skipped; only a different value can become the element
				// delimiter, and then a third distinct value the sub-element delimiter.
				if (!DataUtil.isEmpty(_Delimiter) && !_Delimiter.equals(delimitedFile_RecordDelimiter))
				{
					if (DataUtil.isEmpty(delimitedFile_ElementDelimiter))
					{
						delimitedElementSettingDepth = _xe.idepth;
						delimitedFile_ElementDelimiter = _Delimiter;
						print("-> Element Delimiter: " + _Delimiter);
					}
					else if (DataUtil.isEmpty(delimitedFile_SubElementDelimiter) && !_Delimiter.equals(delimitedFile_ElementDelimiter))
					{
						delimitedFile_SubElementDelimiter = _Delimiter;
						print("-> SubElement Delimiter: " + _Delimiter);
					}
				}
			}
			else
			{
				// recordInfo nodes are not searched further; every other node is searched
				// recursively.
				detectedDelimitedElementDelimiter(_xe);
			}

		}
	}

	public void detectedFileFormat(XmlElement xe)
	{
		if (xe.list == null)
			return;
		for (XmlElement _xe : xe.list)
		{

			if (_xe.tag.equals("b:recordInfo"))
			{
				String structure = _xe.getAttributeVal("structure");
				if (structure != null && structure.equals("positional"))
				{
					fileDelimiterType = "positional";
					// This return leaves only the current level. The check below stops each
					// enclosing loop once the type is known.
					return;
				}
			}
			else
			{
				detectedFileFormat(_xe);
			}

			if (fileDelimiterType != null && fileDelimiterType.trim().length() > 0)
				break;

		}

	}

	public void checkEscapeChar(XmlElement xe)
	{
		String str = xe.toString();
		if (str.contains("@escape_char="))
		{
			// 13 is the length of "@escape_char=". The value runs up to the nearer of "," and "]"
			// that follow it.
			escapeChar = str.substring(str.indexOf("@escape_char=") + 13);
			int comma = escapeChar.indexOf(","), bracket = escapeChar.indexOf("]");
			int minpos = comma < 0 ? bracket : (bracket < 0 ? comma : Math.min(comma, bracket));

			// If neither "," nor "]" follows the value, minpos is -1 and substring throws.
			escapeChar = escapeChar.substring(0, minpos);
		}
	}

	/**
	 * Copies the codepage from a schemaInfo node. break only ends the loop at the level where
	 * schemaInfo was found, so a schemaInfo later in an ancestor's children is still visited and
	 * overwrites codePage when it has a codepage.
	 */
	public void detectedSchemaSetting(XmlElement xe)
	{
		for (XmlElement _xe : xe.list)
		{
			if (_xe.tag.equals("b:schemaInfo"))
			{
				String _cp = _xe.getAttributeVal("codepage");
				if (!DataUtil.isEmpty(_cp))
				{
					codePage = _cp;
				}
				break;
			}
			else
			{
				detectedSchemaSetting(_xe);
			}

		}
	}

	/**
	 * Checks descendants only, not xe itself, for any tag that contains "element".
	 */
	private boolean containsElement(XmlElement xe)
	{
		if (xe.list != null && xe.list.size() > 0)
		{
			for (XmlElement _subxe : xe.list)
			{
				if (containsElementImpl(_subxe))
				{
					return true;
				}
			}
		}

		return false;
	}

	private static boolean containsElementImpl(XmlElement xe)
	{
		if (xe.tag.contains("element"))
		{
			return true;
		}

		if (xe.list != null && xe.list.size() > 0)
		{
			for (XmlElement _subxe : xe.list)
			{
				if (containsElementImpl(_subxe))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns the value of the first minLength or maxLength facet found depth-first, starting with
	 * xe itself, or "" when there is none.
	 */
	private String getFieldLength(XmlElement xe, String type)
	{
		if (type.equals("min") && xe.tag.contains("minLength"))
			return xe.getAttributeVal("value");

		if (type.equals("max") && xe.tag.contains("maxLength"))
			return xe.getAttributeVal("value");

		if (xe.list != null && xe.list.size() > 0)
		{
			for (XmlElement _subxe : xe.list)
			{
				String _v = getFieldLength(_subxe, type);
				if (_v.length() > 0)
				{
					return _v;
				}
			}
		}

		return "";

	}

	private static void println(String s)
	{
		System.out.println(s);
	}

	public void print(String str)
	{
		if (debug)
			println(str);
	}
}
