/*
 * Reads an X12 EDI test file and its definition XML, then times how long StructureFlatFile takes
 * to load both, attach the body and validate the interchange envelope. Separately,
 * getX12EdiEnvelopPairLines pairs ISA and IEA segments into X12EnvelopV2 objects. It pulls only
 * those segments through getEDIHeaderNextLine, which cuts records out of fileBody. That cursor
 * lives in static fields, so both methods share one read position over the body.
 */
package cs.b2b.beluga.common.tools;

import cs.b2b.beluga.api.EDIProcessResult;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.datahandle.EDIUtil;
import cs.b2b.beluga.common.datahandle.FileUtil;
import cs.b2b.beluga.common.edi.v2.IEA_V2;
import cs.b2b.beluga.common.edi.v2.ISA_V2;
import cs.b2b.beluga.common.edi.v2.X12EnvelopV2;
import cs.b2b.beluga.common.filereader.StructureFlatFile;

import java.util.ArrayList;
import java.util.List;

public class Tester {

	/**
	 * Shared input for the envelope scan: the whole EDI body, the record separator used to cut it,
	 * and the separator between elements inside a record.
	 */
	static String fileBody = "";
	static String recordDelimiter = "/";
	static String elementDelimiter = "";

	public static void main(String[] args) {

		try {
			fileBody = FileUtil.readBigFileContent("C:\\1_GIT\\beluga\\ProjectResource\\TestCases\\EDI_To_XML\\64_2.1.1_x12_Envelop_validation\\16_multiple_txns_iea02\\_test.txt");
			String definitionFileBody = FileUtil.readBigFileContent("C:\\1_GIT\\beluga\\ProjectResource\\TestCases\\EDI_To_XML\\64_2.1.1_x12_Envelop_validation\\CUS_4010_304_CS-foresight-definition.xml");

			// Set after the files are read. CRLF ends each record and "*" splits elements for the
			// envelope scan.
			recordDelimiter = "\r\n";
			elementDelimiter = "*";

			// Only the three StructureFlatFile calls fall inside the measured span.
			long start = System.currentTimeMillis();
			EDIProcessResult ediResult = new EDIProcessResult();
			ediResult.action = "edi2xml";
			StructureFlatFile spf = new StructureFlatFile();
			spf.loadConfig(definitionFileBody, fileBody, null);
			spf.setUifFile(fileBody,ediResult);
			spf.validateEdiEnvelop();

			long end = System.currentTimeMillis();

			System.out.println("cost: "+(end-start));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("done.");
	}
	
	
	/**
	 * Walks the body once through getEDIHeaderNextLine and returns envelopes in file order. Each
	 * ISA opens a new envelope; an IEA closes the open one.
	 */
	public static List<X12EnvelopV2> getX12EdiEnvelopPairLines(){
		
		// Rebuilt here because the static initialisers ran while elementDelimiter was still "".
		// This makes the tags "ISA*" and "IEA*" once main has set the delimiter.
		ediEnvStartTag = "ISA" + elementDelimiter;
		ediEnvEndTag 	= "IEA" + elementDelimiter;
		
		List<X12EnvelopV2> retList = new ArrayList<X12EnvelopV2>(); 
		X12EnvelopV2 currentX12Env = null;
		X12EnvelopV2 x12Env = null;
		
		
		for(String line = getEDIHeaderNextLine(); line != null ; line = getEDIHeaderNextLine()){
			
			if(line.startsWith("ISA")){
				x12Env = new X12EnvelopV2();
				
				retList.add(x12Env);
				currentX12Env = x12Env;
				
				x12Env.isa = new ISA_V2();
				x12Env.isa.e01 = line;
				// indexOf returns 0 for an empty delimiter, so an empty or absent delimiter falls
				// to the else branch, which keeps the whole line in e01.
				if(line.indexOf(elementDelimiter) > 0){
					// String.split takes a regular expression, hence the delimiter goes through
					// DataUtil.splitCharEncode first. Index 0 holds the segment tag, so ISA01 is
					// at index 1.
					String[] isaElements = line.split(DataUtil.splitCharEncode(elementDelimiter));
					// split drops trailing empty strings, so each element is copied only if the
					// array reaches that index.
					if(isaElements != null && isaElements.length > 1){
						x12Env.isa.e01 = isaElements[1];
						if(isaElements.length > 2)x12Env.isa.e02 = isaElements[2];
						if(isaElements.length > 3)x12Env.isa.e03 = isaElements[3];
						if(isaElements.length > 4)x12Env.isa.e04 = isaElements[4];
						if(isaElements.length > 5)x12Env.isa.e05 = isaElements[5];
						if(isaElements.length > 6)x12Env.isa.e06 = isaElements[6];
						if(isaElements.length > 7)x12Env.isa.e07 = isaElements[7];
						if(isaElements.length > 8)x12Env.isa.e08 = isaElements[8];
						if(isaElements.length > 9)x12Env.isa.e09 = isaElements[9];
						if(isaElements.length > 10)x12Env.isa.e10 = isaElements[10];
						if(isaElements.length > 11)x12Env.isa.e11 = isaElements[11];
						if(isaElements.length > 12)x12Env.isa.e12 = isaElements[12];
						if(isaElements.length > 13)x12Env.isa.e13 = isaElements[13];
						if(isaElements.length > 14)x12Env.isa.e14 = isaElements[14];
						if(isaElements.length > 15)x12Env.isa.e15 = isaElements[15];
						if(isaElements.length > 16)x12Env.isa.e16 = isaElements[16];
					}
				}else{
					x12Env.isa.e01 = line;
				}
			}else if(line.startsWith("IEA")){
				// A second IEA after an envelope is already closed, or an IEA before any ISA, gets
				// an envelope whose isa stays null.
				if(currentX12Env != null && currentX12Env.iea == null){
					currentX12Env.iea = new IEA_V2();
					
				}else{
					// IEA without an open ISA: start a new envelope for it
					x12Env = new X12EnvelopV2();
					
					retList.add(x12Env);
					currentX12Env = x12Env;
					currentX12Env.iea = new IEA_V2();
					
				}
				
				if(line.indexOf(elementDelimiter) > 0){
					// For "IEA*1*000000001", e01 becomes "1" and e02 becomes "000000001".
					String[] ieaElements = line.split(DataUtil.splitCharEncode(elementDelimiter));
					if(ieaElements != null && ieaElements.length > 1){
						currentX12Env.iea.e01 = ieaElements[1];
						if(ieaElements.length > 2)currentX12Env.iea.e02 = ieaElements[2];
					}
				}else{
					currentX12Env.iea.e01 = line;
				}
				
			}
			
		}
		
		return retList;
		
	}
	
	/**
	 * Cursor state survives between calls and is never reset here, so a second scan resumes where
	 * the last one stopped. checkRecordCount counts every record read, including skipped ones.
	 */
	static int lastRecordDelimiterPosition = 0;
	static int fileReadingPosition = 0;
	static int checkRecordCount = 0;
	static String ediEnvStartTag = "ISA" + elementDelimiter;
	static String ediEnvEndTag = "IEA" + elementDelimiter;
	/**
	 * Returns the next ISA or IEA record, skipping all others. It returns null once
	 * fileReadingPosition reaches the end of the body.
	 */
	public static String getEDIHeaderNextLine() {
		
		String retStr = null;
		while(retStr == null && fileReadingPosition < fileBody.length()){
			lastRecordDelimiterPosition = fileBody.indexOf(recordDelimiter, fileReadingPosition);
			String line = null;
			// With no delimiter left, the rest of the body is the final record and the cursor
			// jumps to the end.
			if(lastRecordDelimiterPosition>=0){
				line = fileBody.substring(fileReadingPosition, lastRecordDelimiterPosition);
				fileReadingPosition = lastRecordDelimiterPosition+recordDelimiter.length();
			}else{
				line = fileBody.substring(fileReadingPosition);
				fileReadingPosition = fileBody.length();
			}
			// Cleaned before the tag test, which uses the tag plus element delimiter, so a record
			// that is exactly "ISA" does not match.
			line = EDIUtil.filterNoMeaningChar(line,true);
			++checkRecordCount;
			if(line!=null && (line.startsWith(ediEnvStartTag) || line.startsWith(ediEnvEndTag))){
				retStr = line;
			}
			
		}
		return retStr;
	}
	

}
