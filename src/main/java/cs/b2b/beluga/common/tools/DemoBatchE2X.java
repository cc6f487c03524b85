/*
 * Converts each EDI file in a folder to XML with one definition file and writes the result next to
 * it as <name>_out.xml. main picks the files, skipping names that start with "__" as well as
 * earlier _out.xml outputs, and hands each body to edi2XmlImpl. edi2XmlImpl parses the body and
 * prints transaction, header, acknowledgement and warning details, then formats the XML and saves
 * it.
 */
package cs.b2b.beluga.common.tools;

import cs.b2b.beluga.api.BelugaApiUtil;
import cs.b2b.beluga.api.EDIProcessResult;
import cs.b2b.beluga.api.FunctionalAckUtil;
import cs.b2b.beluga.api.TxnSuccessInfo;
import cs.b2b.beluga.common.datahandle.FileUtil;
import cs.b2b.beluga.common.datahandle.XMLUtil;
import cs.b2b.beluga.common.fileparser.UIFFileParser;

import java.io.File;
import java.util.List;

public class DemoBatchE2X {

    public static void main(String[] args) {  
        try{
        	
        	// Each later assignment replaces the one before, so only the last path in each group
        	// is used.
        	String definitionXmlFileFullName = "D:\\_1\\__dev\\20180730\\CUS_4010_304_SAMPLEPARTNER_CARRIER.xml";
        	definitionXmlFileFullName = "D:\\_1\\__1_Prod_Support\\20180803\\CAR_D99B_IFTMCS_ALL-foresight-definition.xml";
        	definitionXmlFileFullName = "D:\\_1\\__dev\\20180730\\CUS_4010_304_SAMPLEPARTNER_CARRIER.xml";
        	String definitionXml = FileUtil.readBigFileContentDirectly(definitionXmlFileFullName);
        	
        	String testingFolder = "D:\\_1\\__dev\\20180730\\in";
        	
        	testingFolder = "D:\\_1\\__1_Prod_Support\\20180803\\DL-20180726101427";
        	testingFolder = "D:\\_1\\__dev\\20180730\\in";
        	
        	File[] files = new File(testingFolder).listFiles();
        	int count = 0;
        	for(File f:files){
        		if (f.getName().startsWith("__"))
        			continue;
        		// Skips the outputs of earlier runs so they are not converted again.
        		if (f.getName().endsWith("_out.xml"))
        			continue;
        		count ++;
            	System.out.println("------- Start ------ [" + count + "] - " + f.getName());
       			System.out.println("file: " + f.getName());
           		String outFileName = f.getAbsolutePath() + "_out.xml";
           		
           		// A file that fails is reported and the batch goes on with the next one.
           		try {
	        		String inFileBody = FileUtil.readBigFileContentDirectlyWithEncoding(f.getAbsolutePath(), "UTF-8");
	        		edi2XmlImpl(inFileBody, definitionXml, outFileName);
           		} catch (Exception e) {
           			e.printStackTrace();
           		}
	        	

            	System.out.println("------- Finished ------ [" + count + "] - " + f.getName());
        	}
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static void edi2XmlImpl(String inFileBody,
    		String definitionXml, String outputFileName) throws Exception{
 
    	 
    	// Only the last assignment reaches edi2xml; the settings are passed as a JSON string.
    	String jsonConfigStr = "{ \"recordDelimiter\":\"0x0d 0x0a\", \"elementDelimiter\": \"*\", \"delimiterRecognizer\":\"true\", \"subElementDelimiter\":\"\" }";
   	 jsonConfigStr = "{  \"delimiterRecognizer\":\"true\", \"isOutputForesightObjAttribute\":\"false\" }";
   	jsonConfigStr = "{  \"delimiterRecognizer\":\"true\" }";
   	jsonConfigStr = "{\"isSupportThe1stSegmentOptionalInGroup\":\"true\"}";
   	UIFFileParser parser = new UIFFileParser();

	EDIProcessResult result = parser.edi2xml(inFileBody, definitionXml, jsonConfigStr);
 	String out = result.outputString.toString();
  	
 	// successInfos may be null, and the loop condition then stops before any access.
 	for(int i=0; result.successInfos!=null && i<result.successInfos.size(); i++) {
 		TxnSuccessInfo info = result.successInfos.get(i);
 		System.out.println("Success txn: " + info.ediControlNumber + ", " + info.ediMessageType);
 	}
 	System.out.println(result.ediInterchangeControlNumber + ", " + result.ediSender
 			+ ", " + result.ediReceiver + ", " + result.ediVersion + ", "
 			+ result.ediAckRequired + ", " + result.ediUsageIndicator);
 	FunctionalAckUtil ackutil = new FunctionalAckUtil();
 	// The functional acknowledgement XML is built from the same parse result.
 	System.out.println("ack xml: -------\r\n" + ackutil.generateFAXml(result) + "\r\n----------");
 	// print warning
 	BelugaApiUtil apiutil = new BelugaApiUtil();
 	List<String> ll = apiutil.getTxnWarning(result);
 	System.out.println("------- warnning ---------");
 	for (String s:ll) {
 		System.out.println(s);
 	}
 	System.out.println("------- warnning end ---------");
 	String warningInfo = null;
 	String warnStartKey = "*******Parser Warning Info********";
 	String warnEndKey = "*******Parser Warning End*******";
 	// When the output holds a warning block, that block is cut out and printed on its own, and
 	// everything up to its end marker is dropped from the XML that gets saved.
 	if (out.contains(warnStartKey)) {
 		warningInfo = out.substring(out.indexOf(warnStartKey), out.indexOf(warnEndKey)+ warnEndKey.length());
 		out = out.substring(out.indexOf(warnEndKey)+ warnEndKey.length());
 	}
 	if (warningInfo != null && warningInfo.length() > 0) {
 		System.out.println(warningInfo);
 	}
 	
		// Outputs of at least this many characters are printed cut to their first 1024000
		// characters.
		int maxPrintLen = 1024000;
		if (out != null && out.length() < maxPrintLen){
			System.out.println(out);
		}
		else if (out != null){
			System.out.println(out.substring(0, maxPrintLen));
		}
		if (out.length()>0){
			// Empty output is not formatted and is written as an empty file.
			out = XMLUtil.formatXml(out);
		}
		
		FileUtil.writeToFileWithEncoding(outputFileName, out, "UTF-8");
		System.out.println("output done.");
		if (out.length()<1024){
			System.out.println("xml: \r\n" + out);
		}
	}
}
