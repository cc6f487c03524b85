/*
 * Command-line demo that converts an EDI file to XML using a definition file and an optional JSON
 * parser config, all found in the current working directory by file-name pattern. main reads the
 * optional arguments, answers a help request, picks the three files and hands their paths to
 * edi2Xml. edi2Xml reads the files and runs UIFFileParser.edi2xml. It then prints transaction
 * details, a functional acknowledgement and warnings, strips the parser's warning block from the
 * XML, and writes the XML next to the input file.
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

public class DemoE2X {

    public DemoE2X() {
    }
	
	public static void main(String[] args) {
		try{
			String command = null;
			boolean isNeedFinePrintOutputXml = false;
	
			// The first argument acts as a command only when it is "help" or "?"; any other value
			// falls through to the conversion.
			if(args!=null && args.length>0 && args[0]!=null ){
				command = args[0].trim();
			}
			// A second argument of "fineprint", in any case, turns on XML formatting before the
			// file is written, whatever the first argument is.
			if(args!=null && args.length>1 && args[1]!=null 
				&& args[1].equalsIgnoreCase("fineprint") ){
				isNeedFinePrintOutputXml = true;
			}
			
			if(command!=null && 
					(command.equalsIgnoreCase("help") ||command.equalsIgnoreCase("?") ) ){
				
				print("This is for demo edi convert to XML base on BO definition file.");
				
				print("");
				print("Please copy an EDI file into this folder, naming start with 'in_', and "
						+ "then copy a definition file here, file name contains 'definition' keyword, "
						+ "or it starts with 'CAR_' / 'CUS_' / 'CUSTOM_'.");
				
				print("");
				print("If you want to use sepcify json config for incoming edi parsing, "
						+ "then use the file name contains keyword 'json_config'");
				
				print("");
				return;
			}
			
			// "." resolves against the JVM working directory, so the tool must be started from the
			// folder that holds the files.
			File rootDir = new File(".");
			File[] files = rootDir.listFiles();
			if(files==null || files.length==0){
				print("No file found in this folder, please use 'help' to find helping info.");
				return;
			}
			
			String ediFileFullName = null;
			String definitionFileFullName = null;
			String pmtJsonConfigFileFullName = null;
			// When several files match one pattern, the last one in listFiles order wins, and that
			// order is not guaranteed. A single file can match several patterns; for example,
			// "in_definition.edi" becomes both the EDI file and the definition file.
			for(File f : files){
				String fn = f.getName();
				
				if(fn.startsWith("in_")
						&& !fn.endsWith("_e2x_out.xml")){
					ediFileFullName = f.getAbsolutePath();
				}
				
				if(fn.contains("definition")
						|| fn.startsWith("CAR_")
						|| fn.startsWith("CUS_")
						|| fn.startsWith("CUSTOM_") 
						){
					definitionFileFullName = f.getAbsolutePath();
				}
				
				// The config file is matched only by the "json_config" prefix, not by the name
				// merely containing it.
				if( fn.startsWith("json_config") ){
					pmtJsonConfigFileFullName = f.getAbsolutePath();
				}
			}
			
			if(ediFileFullName==null || ediFileFullName.trim().length()==0){
				print("Cannot find edi input file, which requires start with 'in_', please check.");
				return;
			}
			if(definitionFileFullName==null || definitionFileFullName.trim().length()==0){
				print("Cannot find definition file, which requires start with 'CAR_' or 'CUS_' or 'CUSTOM_' "
						+ "or it contains keyword 'definition', please check.");
				return;
			}
			
			edi2Xml(ediFileFullName, definitionFileFullName,
					pmtJsonConfigFileFullName,
					isNeedFinePrintOutputXml);
			
			
		}catch(Exception e){
			// Any failure while scanning or converting is printed rather than rethrown, so the
			// process still ends normally.
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	private static void print(String text){
		System.out.println(text);
	}
	

	public static void edi2Xml(
			String ediFileFullName, String definitionXmlFileFullName,
			String pmtJsonConfigFileFullName,
			boolean isNeedFinePrintOutputXml
			) throws Exception{
		String jsonConfigStr = "{ \"recordDelimiter\":\"0x0d 0x0a\", \"elementDelimiter\": \"*\", \"delimiterRecognizer\":\"true\", \"subElementDelimiter\":\"\" }";
		jsonConfigStr = "{  \"delimiterRecognizer\":\"true\", \"isOutputForesightObjAttribute\":\"false\" }";
		// This last assignment is the config used when no json_config file is given; it sets only
		// "delimiterRecognizer" to "true".
		jsonConfigStr = "{  \"delimiterRecognizer\":\"true\" }";
		
		if(pmtJsonConfigFileFullName!=null && pmtJsonConfigFileFullName.trim().length()>0){
			// A config file replaces the default string entirely; nothing is merged.
			jsonConfigStr = FileUtil.readBigFileContent(pmtJsonConfigFileFullName);
		}
		
		// The output sits beside the input with a suffix appended; for example, "in_a.edi" gives
		// "in_a.edi_e2x_out.xml".
		String outputFileName = ediFileFullName+"_e2x_out.xml";
		String inFileBody = FileUtil.readBigFileContentDirectly(ediFileFullName);
		// The body passed to the parser is the one decoded as UTF-8.
		inFileBody = FileUtil.readBigFileContentDirectlyWithEncoding(ediFileFullName, "UTF-8");
		String definitionXml = FileUtil.readBigFileContentDirectly(definitionXmlFileFullName);
		
		UIFFileParser parser = new UIFFileParser();
        
        // The returned EDIProcessResult carries the XML in outputString, which may begin with a
        // warning block, plus interchange header values and per-transaction success infos.
        EDIProcessResult result = parser.edi2xml(inFileBody,definitionXml,jsonConfigStr);
        
        
        String out = result.outputString.toString();
        // The null check sits in the loop condition, so a result without successInfos prints no
        // transaction lines.
        for(int i=0;result.successInfos!=null && i<result.successInfos.size();i++){
        	TxnSuccessInfo info = result.successInfos.get(i);
        	System.out.println("Success txn: "+info.ediControlNumber+", "+info.ediMessageType);
        }
        System.out.println(result.ediInterchangeControlNumber+", "+result.ediSender+", "
        +result.ediReceiver+", "+result.ediVersion+", "+result.ediAckRequired+", "+result.ediUsageIndicator);
        
        {
        	FunctionalAckUtil ackutil = new FunctionalAckUtil();
        	// The acknowledgement is built from the same result and is printed only, never written
        	// to a file.
        	System.out.println("ack xml: -------\r\n"+ackutil.generateFAXml(result)+"\r\n----------");
        }
        
        {
        	BelugaApiUtil apiutil = new BelugaApiUtil();
        	List<String> txnInvalidInfos = apiutil.getTxnWarning(result);
        	System.out.println("------- warnning ---------");
        	for(String warning : txnInvalidInfos){
        		System.out.println(warning);
        	}
        	System.out.println("------- warnning end ---------");
        }
        
        String warningInfo = null;
        
        String warnStartKey = "*******Parser Warning Info********";
        String warnEndKey = "*******Parser Warning End*******";
        // Everything from the start key through the end key is printed separately, and only the
        // text after the end key is kept as XML. For example, "<start>w1<end><root/>" yields the
        // warning "<start>w1<end>" and the XML "<root/>"; any text before the start key is dropped
        // too.
        if( out.contains(warnStartKey) ){
        	warningInfo = out.substring(out.indexOf(warnStartKey),out.indexOf(warnEndKey)+warnEndKey.length());
        	out = out.substring(out.indexOf(warnEndKey)+warnEndKey.length());
        }
        
        if(warningInfo!=null && warningInfo.length()>0){
        	System.out.println(warningInfo);
        }
        
        // The console echo is capped at 1,024,000 characters; the file still receives the full
        // text.
        int maxPrintLen = 1024000;
        if(out!=null && out.length()<maxPrintLen){
        	System.out.println(out);
        }else if(out!=null){
        	System.out.println(out.substring(0,maxPrintLen));
        }
        
        // Formatting comes after the console echo above, so it affects only the written file and
        // the short echo below.
        if( out.length()>0 && isNeedFinePrintOutputXml ){
        	out = XMLUtil.formatXml( out );
        }
        FileUtil.writeToFileWithEncoding(outputFileName, out, "UTF-8");
        
        System.out.println("output done.");
        
        // Output under 1024 characters is echoed a second time after "output done.", formatted if
        // fineprint was requested.
        if( out.length()<1024 ){
        	System.out.println("xml: \r\n"+out);
        }
        
        
		
	}
	
	
}
