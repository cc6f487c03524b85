package cs.b2b.beluga.common.tools;

/**
 * The genfile.json of DefinitionGeneratorFromForesightSchemaSmart, read with Gson: the JSON keys
 * are the field names. File names are relative to the folder of the json file.
 */
public class DefinitionBuildingConfig {
	public String schemaFileName;
	public String sefFileName;
	public String recordDelimiter;
	public String elementDelimiter;
	public String subelementDelimiter;
	public String escapeChar;
	public String x12ReplacementChar;
	public String devName;
	public String ediVersionInfo;
	public String teamName;
	public String msgName;
	public String ediCustomerSpecialInfo;
	public boolean isOutgoingEDI;
	public String isFieldValueTrimRightSpace;
	public String isFieldValueTrimLeadingSpace;
}
