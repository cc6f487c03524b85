/*
 * Runs XML-to-EDI regression cases found under a root folder: main walks each message-type folder,
 * and callTest converts every case subfolder's in_ file with that folder's definition file.
 * Depending on a case properties file, callTest can renumber control numbers and replace a string
 * in the output, then compares the result line by line with the expected_ file. The static
 * counters and failList are shared by main and callTest and grow across folders, so main prints
 * the summary only after every folder is done. Each non-empty actual output is written beside the
 * expected file, with the expected_ prefix replaced by paserout_.
 */
package cs.b2b.beluga.common.tools;

import cs.b2b.beluga.ValidationException;
import cs.b2b.beluga.api.BelugaApiUtil;
import cs.b2b.beluga.api.EDIProcessResult;
import cs.b2b.beluga.api.EdiControlNumberReplaceResult;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.datahandle.FileUtil;
import cs.b2b.beluga.common.fileparser.UIFFileParser;
import cs.b2b.beluga.common.filereader.StructureXML;
import cs.b2b.beluga.common.statistics.BOStat;
import cs.b2b.beluga.common.statistics.BOTimeCostPara;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class AutoTestOutgoingMsg {

	/**
	 * Number of folders visited by callTest and number whose cases all passed; main prints both in
	 * the summary.
	 */
	private static int testingCount = 0;
	private static int testPassedCount = 0;
	/**
	 * Milliseconds spent inside xml2edi across all cases, added in a finally block so conversions
	 * that throw are counted too.
	 */
	private static long totalBOCost = 0;

	/**
	 * Relative to the working directory; each subfolder is one message type, and each of its
	 * subfolders is one case.
	 */
	private static String autoTestRootFolder = "../TestCases/XML_To_EDI/";

	public static void main(String[] args) {  
		try{
			File rootFile = new File(autoTestRootFolder);
			// listFiles returns null when the root folder is missing, so the loop below throws and
			// the outer catch prints the stack trace.
			File[] testFolders = rootFile.listFiles();
			// A non-empty table limits the run to folders whose names are keys; the value, passed
			// to callTest, names the single case subfolder to run there.
			Hashtable<String, String> listLimitTestPMT = new Hashtable<String, String>();

			long lstart = System.currentTimeMillis();
			int totalCases = 0;
			for(File folder:testFolders){
				// With an empty table this check lets every folder through.
				if (listLimitTestPMT.size() != 0 && 
						!(listLimitTestPMT.size() > 0 && listLimitTestPMT.containsKey(folder.getName())))
					continue;
				// Plain files, and names starting with "__", are skipped here and for case
				// subfolders in callTest.
				if (!folder.isDirectory() || folder.getName().startsWith("__")){
					continue;
				}
				if (folder.getName().equals("0_ConfigFile_Samples")){
					continue;
				}
				// callTest returns the number of cases it attempted, so totalCases counts cases,
				// not folders.
				totalCases += callTest(folder.getName(), listLimitTestPMT.get(folder.getName()));
			}
			long lend = System.currentTimeMillis();
			print("Testing total cost: " + (lend - lstart) + " MS, total case: " + totalCases
					+ ", total BO cost: " + totalBOCost);
			print("Summary, total folder: " + testingCount + ", passed: " + testPassedCount);
			if (failList.size() > 0) {
				print("Failure list: ");
				for (String s : failList) {
					print(s);
				}
			} else {
				print("all passed.");
			}
			// print BO stat
			Iterator<Integer> ite = BOStat.allTimeHours.iterator();
			print("\r\n--- BO X2E Stat ---");
			while(ite.hasNext()) {
				int hr = ite.next();
				BOTimeCostPara cost = BOStat.hashBOTimeCostStat.get(hr);
				print(cost.toString());
			}
			print("-------------------");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Names of message-type folders with at least one failing case, each added only once.
	 */
	static List<String> failList = new ArrayList<String>();
	/**
	 * Returns how many cases reached conversion; a non-empty onlyRunCase limits the run to the
	 * subfolder of that name. The folder passes only if at least one case ran and every case that
	 * ran produced no difference.
	 */
	public static int callTest(String tpIdMsgType, String onlyRunCase) throws Exception{
		int retCase = 0;
		print("Testing ....." + (++testingCount) + "\r\n" + "[" + tpIdMsgType + "] ...");
		print("--------------");
		String testCaseFolder = autoTestRootFolder + tpIdMsgType;
		File testFolder = new File(testCaseFolder);
		// A missing or empty folder returns early and is not counted as passed.
		if (!testFolder.exists() || testFolder.listFiles().length == 0){
			print("\tResult: no test file found for folder: " + testCaseFolder + "\r\n");
			return 0;
		}
		boolean finalResult = true;
		boolean hascompareDone = false;
		for(File subFolder:testFolder.listFiles()){
			if (!subFolder.isDirectory()) 
				continue;
			if (subFolder.getName().startsWith("__")){
				continue;
			}
			if (onlyRunCase != null && onlyRunCase.length() > 0 && !subFolder.getName().equals(onlyRunCase)) {
				continue;
			}
			hascompareDone = true;
			String printInfo = "\tcase " + subFolder.getName();

			String testInFileName = getFilePath(subFolder, "in_");
			String testExpectedFileName = getFilePath(subFolder, "expected_");
			// The definition is looked up in the message-type folder, not the case subfolder, so
			// all cases there share one config; the name match on 'definition' ignores case.
			String testConfigFileFullName = getFilePathByContains(testFolder, "definition");
			// Optional per-case properties file holding control numbers, a replacement pair and
			// header overrides.
			String testCtrlNoFileName = getFilePathByContains(subFolder, "transform_special_info");

			UIFFileParser parser = new UIFFileParser();
			String output = "";
			String result = "";
			String saveSuccessOutputXmlFileName = "";

			try{
				if (DataUtil.isEmpty(testInFileName) || DataUtil.isEmpty(testExpectedFileName)){
					throw new Exception("In or Expected file can't found.");
				}
				File inFile = new File(testInFileName);
				File expFile = new File(testExpectedFileName);
				if (!inFile.exists() || !expFile.exists()){
					throw new Exception("In or Expected file is not exists.");
				}
				if (DataUtil.isEmpty(testConfigFileFullName) || DataUtil.isEmpty(testConfigFileFullName)){
					throw new Exception("no config file found: <config file need contains keyword 'definition'>" + testConfigFileFullName);
				}
				File cfgfile = new File(testConfigFileFullName);
				if (!cfgfile.exists()){
					throw new Exception("no config file found: <config file need contains keyword 'definition'>" + testConfigFileFullName);
				}

				String inFileBody = FileUtil.readBigFileContent(testInFileName);
				String expectedBody = FileUtil.readBigFileContentDirectlyWithEncoding(testExpectedFileName, "UTF-8");
				String configLine = FileUtil.readBigFileContentDirectly(testConfigFileFullName);

				String transformSettingStr = null;
				// Optional transform settings, passed unchanged to xml2edi and to the
				// control-number update.
				File transSettingFile = new File(subFolder.getAbsolutePath() + "/transform_settings_json.txt");
				if (transSettingFile.exists()){
					transformSettingStr = FileUtil.readBigFileContent(transSettingFile.getAbsolutePath());
				}
        HashMap<String, String> hashOverrider = new HashMap<String, String>(); 
				String ctrlInfo = null;
				// The properties file is kept as raw text in ctrlInfo for the line scan further
				// down, and also loaded as Properties so that keys starting with ISA, GS0 or UNB
				// go to xml2edi as header overrides.
				if (testCtrlNoFileName != null && testCtrlNoFileName.length() > 0){
					ctrlInfo = FileUtil.readBigFileContent(testCtrlNoFileName);
					Properties ediProps = new Properties();
					InputStream is =null;
					try {
						is = new FileInputStream(testCtrlNoFileName);
						ediProps.load(is);
					} finally {
						is.close();
					}
					Enumeration<?> emKeys = ediProps.keys();
					while(emKeys.hasMoreElements()){
						String key = (String) emKeys.nextElement();
						String val = ediProps.getProperty(key);
						if (key.startsWith("ISA") || key.startsWith("GS0")|| key.startsWith("UNB"))
							hashOverrider.put(key, val);
					}
				}
                String formatOutput = null;
                try {
                    // Counted before conversion, so a case that throws still adds to the returned
                    // count.
                    retCase ++;
    				if (DataUtil.isNotEmpty(transformSettingStr)){
    					print("\tUsing transformSetting: " + transformSettingStr.replace("\r\n", ""));
    				}

    				EDIProcessResult resultInfo = null;
    				long bostart = System.currentTimeMillis();
    				try {
    				// A ValidationException jumps to the catch below, and its text becomes the
    				// output that is compared with the expected file.
    				resultInfo = parser.xml2edi(inFileBody, configLine, transformSettingStr, hashOverrider);
    				}
    				finally {
    					long boend = System.currentTimeMillis();
    					totalBOCost += (boend-bostart);
    				}
    				BelugaApiUtil apiUtil = new BelugaApiUtil();
    		     	String invalidInfo = apiUtil.getInvalidInfoToSingleString(resultInfo);
    		     	output = resultInfo.outputString.toString();
    		     	HashMap<String, String> promotedValues = resultInfo.promotedValues;
    		     	if (promotedValues != null){
    		     		for(String key:promotedValues.keySet()){
    		     			System.out.println("\tPomoted, " + key + ", " + promotedValues.get(key));
    		     		}
    		     	}

    		     	// Post-processing runs only when there is output and the case has a properties
    		     	// file.
    		     	if (output != null && output.length() > 0 && testCtrlNoFileName != null && testCtrlNoFileName.length() > 0){
    					// update control number
    		     		String ediControlNumber = "";
    		     		String ediGroupNumber = "";
    		     		String ediTxnSeqCtrlNumber = "";
        				String specialDateTimeUpdateFrom = "";
        				String specialDateTimeUpdateTo = "";
            			// Split on CRLF only, so each key must sit on its own CRLF-ended line to
            			// be found.
            			String[] ctrlInfoStrs = ctrlInfo.split("\r\n");
            			for(String line:ctrlInfoStrs){
            				if (line!=null && line.startsWith("ediControlNumber=")){
            					ediControlNumber = line.replace("ediControlNumber=", "");
            				}
            				else if (line!=null && line.startsWith("ediGroupNumber=")){
            					ediGroupNumber = line.replace("ediGroupNumber=", "");
            				}
            				else if (line!=null && line.startsWith("specialReplacement=")){
            					// specialReplacement=FROM=TO is split at the first '=' after the
            					// key: specialReplacement=A=B gives from A and to B, and every A
            					// in the output later becomes B.
            					specialDateTimeUpdateFrom = line.replace("specialReplacement=", "");
        						specialDateTimeUpdateTo = specialDateTimeUpdateFrom.substring(specialDateTimeUpdateFrom.indexOf("=")+1);
        						specialDateTimeUpdateFrom = specialDateTimeUpdateFrom.substring(0, specialDateTimeUpdateFrom.indexOf("="));
            				}
            				else if (line!=null && line.startsWith("ediTransactionSeqNumber")){
            					ediTxnSeqCtrlNumber = line.replace("ediTransactionSeqNumber=", "");
            				}
            			}
            			// Both numbers must be present to renumber; Long.parseLong throws on
            			// non-numeric text, which fails the case through the outer catch.
            			if(ediControlNumber!=null && ediControlNumber.length()>0 && ediGroupNumber!=null && ediGroupNumber.length()>0){
           					EdiControlNumberReplaceResult ctrlUpdateResult = null;
           					// A non-empty transaction sequence value selects the PresetTxnSeqNum
           					// variant, which receives it as text; otherwise only the interchange
           					// and group numbers are passed.
           					if (ediTxnSeqCtrlNumber != null && ediTxnSeqCtrlNumber.length() > 0) {
           						ctrlUpdateResult = apiUtil.updateOutgoingEDIControlNumberWithPresetTxnSeqNum(
           								output, transformSettingStr, 
           								Long.parseLong(ediControlNumber), Long.parseLong(ediGroupNumber), 
           								ediTxnSeqCtrlNumber);
           					}
           					else {
           						ctrlUpdateResult = apiUtil.updateOutgoingEDIControlNumber(
           								output, transformSettingStr, 
           								Long.parseLong(ediControlNumber), Long.parseLong(ediGroupNumber));
           					}
           					output = ctrlUpdateResult.outputEdiBody;
           				}
            			if (specialDateTimeUpdateTo != null && specialDateTimeUpdateTo.length() > 0 
            					&& specialDateTimeUpdateFrom != null && specialDateTimeUpdateFrom.length() > 0) {
            				output = output.replace(specialDateTimeUpdateFrom, specialDateTimeUpdateTo);
            			}
    		     	}
    		     	formatOutput = output;
    		     	// single-line output: put each record on its own line, keeping escaped delimiters intact
    		     	if (!formatOutput.contains("\r\n") && !formatOutput.contains("\n")) {
    		     		StructureXML xml = new StructureXML();
    		     		// The delimiters and escape character come from the same definition used
    		     		// for the conversion.
    		     		xml.loadConfig(configLine, null);
    		     		formatOutput = output;
    		     		if (DataUtil.isNotEmpty(xml.escapeChar)) {
    		     			formatOutput = formatOutput.replace(xml.escapeChar + xml.escapeChar, "%ESCAPE_ENCODE%");
    		     			formatOutput = formatOutput.replace(xml.escapeChar + xml.recordDelimiter, "%DELIMETER_ENCODE%");
    		     		}
    		     		formatOutput = formatOutput.replace(xml.recordDelimiter, xml.recordDelimiter + "\r\n");
    		     		if (DataUtil.isNotEmpty(xml.escapeChar)) {
    		     			formatOutput = formatOutput.replace("%ESCAPE_ENCODE%", xml.escapeChar + xml.escapeChar);
    		     			formatOutput = formatOutput.replace("%DELIMETER_ENCODE%", xml.escapeChar + xml.recordDelimiter);
    		     		}
    		     	}
    		     	// Bare LF output is turned into CRLF when the expected file uses CRLF, because
    		     	// compareStr splits only on CRLF.
    		     	if (formatOutput.contains("\n") && !formatOutput.contains("\r\n") && expectedBody.contains("\r\n")) {
    		     		formatOutput = formatOutput.replace("\n", "\r\n");
    		     	}
    		     	// Validation messages go above the EDI, followed by a dashed line, so the
    		     	// expected file must contain them too.
    		     	if (invalidInfo != null && invalidInfo.trim().length() > 0) {
    		     		formatOutput = invalidInfo + "\r\n-------------------------------------------\r\n" + formatOutput;
    		     	}

                }
                catch(ValidationException e){
                    output = e.toString();
                    formatOutput = output;
                }
    			
				if (output != null && output.length() > 0) {
					// Saved for every non-empty output, pass or fail, so the actual result of a
					// case can be inspected.
					saveSuccessOutputXmlFileName = testExpectedFileName.replace("expected_", "paserout_");
					FileUtil.writeToFileWithEncoding(saveSuccessOutputXmlFileName, formatOutput, "UTF-8");
				}

				// An empty string means a match; any other text describes the first difference.
				result = compareStr(expectedBody, formatOutput);

				if (result.length() > 0) {
					// Outputs under 204800 characters print at most their first 200 characters.
					if (output.length() < 204800) {
						print("\txml: " + (output != null && output.trim().length() != 0 ? (output.length() > 200 ? output.substring(0, 200) : output) + "....." : "<<Empty result>>"));
					} else {
						print("\txml: <big XML file, no print>");
					}
				}
			}
			catch(Exception ex){
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);				
				// Exceptions without a message are tagged [Exception] and others [Error]; in both
				// cases the stack trace becomes the failure text.
				result = (ex.getMessage() == null ? "[Exception] " + sw.toString() : "[Error] " + sw.toString());				
				sw.close();
				
				printErr("output String: " + output);
				printErr("expected file: " + testExpectedFileName);
			}
			if (result.length() > 0){
				printInfo += " - <<failure>>, " + result;
				finalResult = false;
				if (!failList.contains(tpIdMsgType)) {
					failList.add(tpIdMsgType);
				}
			}
			else{
				printInfo += " - ok.";
			}
			// The case line is cut to 200 characters, and the saved output path is appended.
			print((printInfo.length() > 200? printInfo.substring(0, 200) + ".... ...":printInfo) + ";; " + 
					(saveSuccessOutputXmlFileName.length() > 0? "\t" + saveSuccessOutputXmlFileName:""));
			print("--------------");
		}//for(File subFolder
		// A folder where every case subfolder was skipped counts as failed.
		if (!hascompareDone){
			print("\t\tNo testing folder found.");
			finalResult = false;
		}
		print("\tResult: " + finalResult + " " + (finalResult?"-- V": " -- XXXXX #_# hi, pls check") + "\r\n");
		if (finalResult){
			testPassedCount ++; 
		}
		print("===================");
		return retCase;
	}

	/**
	 * Returns the first entry whose name starts with prefix, in listFiles order, or null; files
	 * and folders both match.
	 */
	private static String getFilePath(File ff, String prefix){
		for(File f:ff.listFiles()){
			if (f.getName().startsWith(prefix))
				return f.getAbsolutePath();
		}
		return null;
	}
	/**
	 * Substring match that ignores case; the first match wins, and the result is null if there is
	 * none.
	 */
	private static String getFilePathByContains(File ff, String containsStr){
		for(File f:ff.listFiles()){
			if (f.getName().toLowerCase().contains(containsStr.toLowerCase()))
				return f.getAbsolutePath();
		}
		return null;
	}

	/**
	 * Splits both strings on CRLF only. Three expected lines against four output lines reports
	 * "lines: 3 - 4" without comparing content. Trailing empty lines are ignored, because
	 * String.split drops trailing empty strings.
	 */
	private static String compareStr(String s1, String s2){
		String[] s1s = s1.split("\r\n");
		String[] s2s = s2.split("\r\n");
		if (s1s.length != s2s.length){
			return "Line count is not same. lines: " + s1s.length + " - " + s2s.length;
		}
		for(int i=0; i<s1s.length; i++){
			if (!s1s[i].equals(s2s[i])){
				return "Line " + (i+1) + " is not same: " + s1s[i] + " ==> " + s2s[i];
			}
		}
		return "";		
	}

	private static void print(String str){
		System.out.println(str);
	}
	private static void printErr(String str){
		System.out.println(str);
	}

	/**
	 * Blocks until a line is read from standard input.
	 */
	private static void pause(String str) throws Exception{
		print(str + "... <enter> for start ...");
		BufferedReader buf = new BufferedReader(new InputStreamReader(System.in));
		buf.readLine();
	}
}
