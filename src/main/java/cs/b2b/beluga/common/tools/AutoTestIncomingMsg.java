/*
 * Runs EDI-to-XML regression tests from a folder tree under autoTestRootFolder. Each top-level
 * folder holds a shared config file whose name contains "definition", plus case subfolders with
 * in_ and expected_ files. main walks the top folders, and callTest parses each case with
 * UIFFileParser.edi2xml and may build functional ack XML. It writes the output beside the expected
 * file and compares the two line by line. Results build up in static counters and failure lists
 * that main prints at the end, followed by BOStat's hourly buckets.
 */
package cs.b2b.beluga.common.tools;

import cs.b2b.beluga.ValidationException;
import cs.b2b.beluga.api.BelugaApiUtil;
import cs.b2b.beluga.api.EDIProcessResult;
import cs.b2b.beluga.api.FunctionalAckUtil;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.datahandle.FileUtil;
import cs.b2b.beluga.common.datahandle.XMLUtil;
import cs.b2b.beluga.common.fileparser.UIFFileParser;
import cs.b2b.beluga.common.statistics.BOStat;
import cs.b2b.beluga.common.statistics.BOTimeCostPara;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;

public class AutoTestIncomingMsg {
	private static int testingCount = 0;
	private static int testPassedCount = 0;
	private static long totalBOCost = 0L;
	/**
	 * Relative path, resolved against the working directory.
	 */
	private static String autoTestRootFolder = "../TestCases/EDI_To_XML/";
	
	/**
	 * Names of failed top-level folders in order; hashTestResult maps each one to its per-case
	 * result.
	 */
	private static List<String> listFailFolder = new ArrayList<String>();
	private static Hashtable<String, TestFolderResult> hashTestResult = new Hashtable<String, TestFolderResult>();
	
	public static void main(String[] args){
		try{
			File rootFile = new File(autoTestRootFolder);
			// listFiles returns null when the root is missing or not a directory, and the loop
			// then throws a NullPointerException that is caught and printed below.
			File[] testFolders = rootFile.listFiles();
			// Left empty, every folder runs. An entry mapping a folder name to a case subfolder
			// name limits the run to listed folders, and a non-empty value limits it to that one
			// case.
			Hashtable<String, String> listLimitTestPMT = new Hashtable<String, String>();
			
			long lstart = System.currentTimeMillis();
			int totalCases = 0;
			for(File tf : testFolders){
				// The empty if branch means "go on"; a folder is skipped only when the filter is
				// non-empty and lacks its name.
				if(listLimitTestPMT.size() == 0 || (listLimitTestPMT.size() > 0 && listLimitTestPMT.containsKey(tf.getName()))){
				}else{
					continue;
				}
				if(!tf.isDirectory() || tf.getName().equals("0_ConfigFile_Samples")){
					continue;
				}
				// Null when no filter entry exists, which makes callTest run every case.
				String callCase = listLimitTestPMT.get(tf.getName());
				totalCases = totalCases + callTest(tf.getName(), callCase);
			}
			
			long lend = System.currentTimeMillis();
			
			print("\r\n===================");
			// totalBOCost holds only time spent inside edi2xml, not file reading or comparing.
			print("Testing total cost: " + (lend - lstart) + " MS, total case: " + totalCases + ", total BO cost: " + totalBOCost);
			print("Summary, total folder: " + testingCount + ", passed: " + testPassedCount);
			if(listFailFolder.size() > 0){
				print("---------");
				int fcc = 0;
				for(String pmtInfo : listFailFolder){
					fcc++;
					print("Failed (" + fcc + "/" + listFailFolder.size() + ") - " + pmtInfo);
					// Every failed folder has an entry, because callTest adds to listFailFolder
					// and hashTestResult together.
					TestFolderResult tr = hashTestResult.get(pmtInfo);
					for(String sn : tr.allFailedSubFolderNames){
						print("\t\t\t" + sn);
					}
				}
				print("---------");
				print("Summary, total: " + testingCount + ", passed: " + testPassedCount);
			}
			// A folder that returns early for having no files counts as tested but neither passed
			// nor failed, so this message is then not printed.
			if(testingCount == testPassedCount){
				print("all passed.");
			}
			
			print("\r\n--- BO X2E Stat ---");
			// Prints each hour's bucket in the order the hour was first seen.
			for(int hr : BOStat.allTimeHours){
				BOTimeCostPara cost = BOStat.hashBOTimeCostStat.get(hr);
				print(cost.toString());
			}
			print("-------------------");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//if can run, return the cases count in this pmt's all folders.
	public static int callTest(String tpIdMsgType, String caseFolderName) throws Exception{
		// testingCount goes up before any check, so folders that return early are still counted.
		print("Testing ....." + (++testingCount) + "\r\n[" + tpIdMsgType + "] ...");
		TestFolderResult detailsResult = new TestFolderResult();
		String testCaseFolder = autoTestRootFolder + tpIdMsgType; 
		File testFolder = new File(testCaseFolder);
		if(!testFolder.exists() || (testFolder.exists() && testFolder.listFiles().length == 0)){
			print("\tResult: no test file found for folder: " + testCaseFolder + "\r\n");
			return 0;
		}
		int testCase = 0;
		boolean finalResult = true;
		boolean hascompareDone = false;
		// Skips plain files, names starting with "__" and, when a case name is given, every other
		// subfolder (case-insensitive).
		for(File subFolder : testFolder.listFiles()){
			if(subFolder.isDirectory() == false
					|| subFolder.getName().startsWith("__")
					|| (DataUtil.isNotEmpty(caseFolderName) && !subFolder.getName().equalsIgnoreCase(caseFolderName))){
				continue;
			}
			hascompareDone = true;
			String printInfo = "\tcase " + subFolder.getName();
			
			String testInFileName = getFilePath(subFolder, "in_");
			String testExpectedFileName = getFilePath(subFolder, "expected_");
			// The definition file is looked up in the top folder, so all cases of that folder
			// share it.
			String testConfigFileFullName = getFilePathByContains(testFolder, "definition");
			
			// If config.txt contains the keep-original marker, output and expected text are
			// compared without XML reformatting.
			String configFile = getFilePath(subFolder, "config.txt");
			boolean isKeepOriginalOutputAndCompare = false;
			if(configFile != null && configFile.trim().length() > 0){
				String configBody = FileUtil.readBigFileContent(configFile);
				if(configBody.contains("keep-original-string-output-and-compare")){
					isKeepOriginalOutputAndCompare = true;
				}
			}
			String transformSettingStr = null;
			// Optional settings text passed as edi2xml's third argument; null when the file is
			// absent.
			File transSettingFile = new File(subFolder.getAbsolutePath()+"/transform_settings_json.txt");
			if(transSettingFile.exists()){
				transformSettingStr = FileUtil.readBigFileContent(transSettingFile.getAbsolutePath());
			}
			
			UIFFileParser parser = new UIFFileParser();
			String output = "";
			
			String result = "";
			String saveSuccessOutputXmlFileName = "";
			String detailsInfo = "";
			try{
				if(DataUtil.isEmpty(testInFileName) || DataUtil.isEmpty(testExpectedFileName)){
					throw new Exception("In or Expected file can't found.");
				}
				File inFile = new File(testInFileName);
				File expFile = new File(testExpectedFileName);
				if(!inFile.exists() || !expFile.exists()){
					throw new Exception("In or Expected file is not exists.");
				}
				if(DataUtil.isEmpty(testConfigFileFullName) || DataUtil.isEmpty(testConfigFileFullName)){
					throw new Exception("no config file found: <config file need contains keyword 'definition'>" + testConfigFileFullName);
				}
				File cfgfile = new File(testConfigFileFullName);
				if(!cfgfile.exists()){
					throw new Exception("no config file found: <config file need contains keyword 'definition'>" + testConfigFileFullName);
				}
				String configLine = FileUtil.readBigFileContentDirectly(testConfigFileFullName);
				// Example: a config containing Codepage="936" yields 936 after skipping the
				// 10-character prefix and cutting at the next quote, so the input is read as GBK.
				// Any other value keeps UTF-8; the expected file is always read as UTF-8.
				String coding = "UTF-8";
				if(configLine.contains("Codepage=\"")){
					String _code = configLine.substring(configLine.indexOf("Codepage=\"")+10);
					_code = _code.substring(0,_code.indexOf("\""));
					if(_code.equals("936")){
						coding = "GBK";
					}
				}
				String inFileBody = FileUtil.readBigFileContentDirectlyWithEncoding(testInFileName, coding);
				String expectedBody = FileUtil.readBigFileContentDirectlyWithEncoding(testExpectedFileName, "UTF-8");
				
				if(expectedBody == null || expectedBody.trim().length() == 0){
					throw new Exception("Empty expected body at file: " + testExpectedFileName);
				}
				String formatOutput = "";
				String funcAckExpected = "";
				String funcAckOutput = "";
				try{
					// Counted before parsing, so a case whose parsing throws is still included in
					// the returned count.
					testCase++;
					EDIProcessResult parseResult = null;
					long boend = 0;
					long bostart = 0;
					// The finally block adds elapsed time to totalBOCost even when edi2xml throws.
					try{
						bostart = System.currentTimeMillis();
						parseResult = parser.edi2xml(inFileBody, configLine,transformSettingStr);
					}finally{
						boend = System.currentTimeMillis();
						totalBOCost = totalBOCost + (boend - bostart);
					}
					BelugaApiUtil apiUtil = new BelugaApiUtil();
					// Ack XML is built and compared only if functionalack_expected.xml exists;
					// otherwise both ack strings stay empty and compare as equal.
					String expectedAckXmlFileName = subFolder + "/" + "functionalack_expected.xml";
					File expAckFile = new File(expectedAckXmlFileName);
					if(expAckFile.exists()){
						funcAckExpected = FileUtil.readBigFileContent(expAckFile.getAbsolutePath());
						String outputAckXmlFileName = subFolder + "/" + "functionalack_output.xml";

						FunctionalAckUtil ackutil = new FunctionalAckUtil();
						String faxml = ackutil.generateFAXml(parseResult);
						if(faxml != null && faxml.length() > 0){
							faxml = formatXml(faxml);
							FileUtil.writeToFileWithEncoding(outputAckXmlFileName, faxml, "UTF-8");
						}
						funcAckOutput = faxml;
					}
					
					List<String> invalidWarning = apiUtil.getTxnWarning(parseResult);
					if(parseResult.outputString != null){
						output = parseResult.outputString.toString();
					}
					// With warnings, output becomes the error summary, each warning and then the
					// raw output, CRLF-separated; neither side is reformatted.
					if(invalidWarning != null && invalidWarning.size() > 0){
						String errSummary = apiUtil.getErrorSummary(parseResult);
						if(errSummary != null && errSummary.length() > 0){
							formatOutput = formatOutput + errSummary + "\r\n";
						}
						for(String str : invalidWarning){
							formatOutput = formatOutput + str + "\r\n";
						}
						if(output != null && output.length() > 0){
							formatOutput = formatOutput + output + "\r\n";
						}
						output = formatOutput;
					}else{
						// Prepends an XML declaration if missing, so formatXml parses a full
						// document.
						if(!output.startsWith("<?xml version")){
							output = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+output;
						}
						if(isKeepOriginalOutputAndCompare){
							formatOutput = output;
						}else{
							formatOutput = formatXml(output);
							expectedBody = formatXml(expectedBody);
						}
					}
				}catch(ValidationException ve){
					// A validation failure's message becomes the output compared against the
					// expected text.
					output = ve.getMessage();
					formatOutput = output;
				}
				//------- Save output file----
				if(output != null && output.length() > 0){
					// Saved next to the expected file, with "expected_" replaced by "paserout_" in
					// the path.
					saveSuccessOutputXmlFileName = testExpectedFileName.replace("expected_", "paserout_");
					FileUtil.writeToFileWithEncoding(saveSuccessOutputXmlFileName, formatOutput, "UTF-8");
				}
				
				//---- Compare -- String result-----
				result = compareStr(expectedBody, formatOutput);
				// The ack comparison runs only after the main comparison finds no difference.
				if(DataUtil.isEmpty(result)){
					result = compareStr(funcAckExpected, funcAckOutput);
					if(result.length() > 0){
						print("\t===== ACK XML compare failed =====");
					}
				}else if(result.length() > 0){
					// Output of 200 * 1024 characters or more is left out of the failure report.
					if(output.length() < 200 * 1024){
						detailsInfo = "\r\nOutput: \r\n" + output;
					}else{
						detailsInfo = "\r\nOutput: <big XML file, no print>";
					}
				}
			}catch(Exception e1){
				e1.printStackTrace();
				// Any exception marks the case failed, with its message, or its toString when
				// there is no message, as the result.
				result = e1.getMessage() == null ? "[Exception] " + e1.toString() : "[Error] " + e1.getMessage();
				printErr(result);
				// Prints at most the first 2500 characters of whatever output was produced before
				// the failure.
				int plen = output.length() > 2500 ? 2500 : output.length();
				String pstr = output.substring(0, plen);
				printErr("output: " + pstr);
				printErr("expected file: " + testExpectedFileName);
				// the expected file may be missing, then there is no place to save the output
				if(testExpectedFileName != null){
					saveSuccessOutputXmlFileName = testExpectedFileName.replace("expected_", "paserout_");
					FileUtil.writeToFileWithEncoding(saveSuccessOutputXmlFileName, output, "UTF-8");
				}
			}
			// A non-empty result from any step above means the case failed.
			if(result.length() > 0){
				printInfo += " - <<failure>>, " + "\r\n\t\t" + result;
				detailsInfo = detailsInfo.replace("\r\n", "\r\n\t\t");
				printInfo += detailsInfo;
				finalResult = false;
				detailsResult.allFailedSubFolderNames.add(subFolder.getName());
			}else{
				printInfo += " - ok.";
				detailsResult.allSuccessSubFolderNames.add(subFolder.getName());
			}
			print(printInfo + (saveSuccessOutputXmlFileName.length() > 0 ? "\t" + saveSuccessOutputXmlFileName : ""));
		}
		// A folder with no eligible case subfolder counts as failed.
		if(!hascompareDone){
			print("\t\tNo testing folder found.");
			finalResult = false;
		}
		if(finalResult){
			testPassedCount++;
		}else{
			listFailFolder.add(tpIdMsgType);
			hashTestResult.put(tpIdMsgType, detailsResult);
		}
		return testCase;
	}
	
	/**
	 * Returns the first entry whose name starts with prefix, in listFiles order, which File does
	 * not guarantee to be sorted; null when none matches.
	 */
	private static String getFilePath(File ff, String prefix){
		for(File _f : ff.listFiles()){
			if(_f.getName().startsWith(prefix)){
				return _f.getAbsolutePath();
			}
		}
		return null;
	}
	/**
	 * Same as getFilePath but matches a case-insensitive substring anywhere in the name.
	 */
	private static String getFilePathByContains(File ff, String containsStr){
		for(File _f : ff.listFiles()){
			if(_f.getName().toLowerCase().contains(containsStr.toLowerCase())){
				return _f.getAbsolutePath();
			}
		}
		return null;
	}
	
	private static String compareStr(String s1, String s2){
		String[] s1s = s1.split("\r\n");
		String[] s2s = s2.split("\r\n");
		if(s1s.length != s2s.length){
			return "Line count is not same. lines: " + s1s.length + " - " + s2s.length;
		}
		for(int i = 0; i < s1s.length; i++){
			String s1line = s1s[i].trim();
			String s2line = s2s[i].trim();
			
			if(!s1line.equals(s2line)){
				String s1linePrint =  (s1line != null && s1line.length() > 100) ? s1line.substring(0, 100)+"......" : s1line;
				String s2linePrint =  (s2line != null && s2line.length() > 100) ? s2line.substring(0, 100)+"......" : s2line;
				return "Line " + (i+1) + " is not same: " + s1linePrint + " ==> " + s2linePrint;
			}
		}
		return "";
	}
	
	private static void print(String str){
		System.out.println(str);
	}
	private static void printErr(String str){
		// Error lines also go to standard output, so they stay in order with the other output.
		System.out.println(str);
	}
	
	/**
	 * Runs both sides through the same XMLUtil parse and format, so their layout matches before
	 * compareStr.
	 */
	private static String formatXml(String s){
		Document doc = XMLUtil.parseXmlFile(s);
		return XMLUtil.format(doc, true);
	}
	
	/**
	 * Blocks until a line is read from standard input.
	 */
	private static void pause(String str) throws Exception{
		print(str + "... <enter> for start ...");
		BufferedReader buf=new BufferedReader(new InputStreamReader(System.in));
		buf.readLine();
	}
	
}
