/*
 * Generates a Groovy builder-style script skeleton from a definition XML. Each component becomes a
 * quoted block and each element a quoted call with an empty string, indented by tree depth. The
 * body is built in the static sbout by recursive generateGroovyStructure and is then substituted
 * into an optional template file. The result is written as "<root tag>_Mapping.groovy".
 */
package cs.b2b.beluga.common.tools;

import cs.b2b.beluga.common.datahandle.ComponentUIF;
import cs.b2b.beluga.common.datahandle.DataBase;
import cs.b2b.beluga.common.datahandle.Element;
import cs.b2b.beluga.common.datahandle.FileUtil;
import cs.b2b.beluga.common.filereader.StructureFlatFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GroovyMappingStructureGeneratorFromDefinitionXML {
	/**
	 * A static buffer shared by all instances and replaced at the start of each generate call, so
	 * two generations running at once would write into the same text.
	 */
	static StringBuilder sbout = new StringBuilder();
	static List<String> subclassDefinitionClasses = new ArrayList<String>();

	public GroovyMappingStructureGeneratorFromDefinitionXML() {
	}
	
	public static void main(String[] args) {
		String definitionXmlFile = "D:\\_1_Beluga\\jdoe\\test\\CSSTD_SO_D99B_IFTMBF.xsd-IG-Definition.xml";
		String outputJavaFolder = "";
		
		GroovyMappingStructureGeneratorFromDefinitionXML helper = new GroovyMappingStructureGeneratorFromDefinitionXML();
		
		helper.generateGroovyMappingStructure(definitionXmlFile, outputJavaFolder);

		print("");
		print("done.");
		
	}
	
	/**
	 * Returns the path written, or "N/A" when any step throws, because exceptions are caught and
	 * printed here.
	 */
	public String generateGroovyMappingStructure(String definitionXmlFile, String outputJavaFolder){
		String outputFile = "N/A";
		try{
			
			String defBody = FileUtil.readFileToString(definitionXmlFile,"utf-8");
			StructureFlatFile spf  = new StructureFlatFile();

			spf.loadConfig(defBody,null,null);
			
			print("starting to generate groovy mapping structure...");
			sbout = new StringBuilder();
			
			// The relative path resolves against the working directory; when the file is missing,
			// a template holding only the placeholder between blank lines is used.
			String tempFilePath = "./src/cs/b2b/beluga/common/tools/GroovyMappingStructureTemplate.txt";
			File templateFile = new File(tempFilePath);
			
			String tempScript = "\r\n\r\n<<mapping-script-body>>\r\n\r\n";
			if(templateFile.exists()){
				tempScript = readBigFileContentDirectly(tempFilePath);
			}
			
			// The root block opens with no indentation, its children start at two tabs, and it
			// closes with a single tab before "}".
			sbout.append("outXml.'"+spf.getDefinitionComponent().tagXMLNodeName+"' {\r\n");
			generateGroovyStructure(spf.getDefinitionComponent(),2);
			
			sbout.append("	}");
			
			tempScript = tempScript.replace("<<mapping-script-body>>", sbout.toString());
			
			String outstr = tempScript;
			
			print("");
			print("Output groovy mapping structure: \r\n-------------------\r\n" + outstr);
			

			//determing output folder
			if(outputJavaFolder.length()==0){
				File ff = new File(definitionXmlFile);
				if(!ff.exists()){
					throw new Exception("Cannot find definition file '"+definitionXmlFile+"' for generateGroovyMappingStructure, please check. ");
				}else{
					outputJavaFolder = ff.getAbsoluteFile().getParentFile().getAbsolutePath()+"/";
				}
			}
			if(!outputJavaFolder.endsWith("/")){
				outputJavaFolder = outputJavaFolder+"/";
			}
			
			// For root tag "IFTMBF", the file is "IFTMBF_Mapping.groovy".
			outputFile = outputJavaFolder+ spf.getDefinitionComponent().tagXMLNodeName +"_Mapping.groovy";
			FileUtil.writeToFile(outputFile, outstr);
			
			
			print("");
			print("Output Groovy mapping structure to file: "+outputFile);
			
			
			
			
		}catch(Exception e){
			print("Exception: "+e.getMessage() );
			try{
				Thread.sleep(500);
			}catch(Exception eee){}
			e.printStackTrace();
		}

		return outputFile;
	}
	
	
	/**
	 * idepth is the number of leading tabs. A component writes "'TAG' {", recurses at idepth+1 and
	 * closes with "}". A simple element writes "'NAME' ''". For a composite "C506" with
	 * sub-elements "1153" and "1154" at depth 2, the output is "\t\t'C506' {", then "\t\t\t'1153'
	 * ''" and "\t\t\t'1154' ''", then "\t\t}".
	 */
	private static void generateGroovyStructure(ComponentUIF cc, int idepth) throws Exception{
		for(DataBase db : cc.subLineElements){
			if(db instanceof ComponentUIF){

				for(int i=0; i<idepth ;i++){
					sbout.append("	");
				}
				
				sbout.append("'"+db.tagXMLNodeName+"' {\r\n");
				generateGroovyStructure((ComponentUIF)db, idepth+1);
				
				for(int i=0; i<idepth ;i++){
					sbout.append("	");
				}
				sbout.append("}\r\n");
				
			}else if(db instanceof Element){
				Element ele = (Element)db;
				
				if(ele.subElementList==null || ele.subElementList.size()==0){
					for(int i=0; i<idepth ;i++){
						sbout.append("	");
					}
					sbout.append("'"+ele.name+"' ''\r\n");
				}else{
					String preTabStr = "";
					for(int i=0; i<idepth ;i++){
						preTabStr = preTabStr+"	";
					}
					sbout.append(preTabStr+"'"+ele.name+"' {\r\n");
					
					for(Element subele : ele.subElementList){
						sbout.append(preTabStr+"	"+"'"+subele.name+"' ''\r\n");
					}
					
					sbout.append(preTabStr+"}\r\n");

				}
			}
		}
	}

	/**
	 * Reads the template into memory in one array sized from File.length, looping over short reads
	 * and decoding with the platform default charset.
	 */
	public static String readBigFileContentDirectly(String fileFullName) throws Exception {
        String content = null;
        InputStream is = null;
        try {
            
            File f = new File(fileFullName);
            is = new FileInputStream(f);
            
            byte[] bytes = new byte[(int) f.length()];

            int offset = 0;
            int count;
            while (offset < bytes.length && (count = is.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += count;
            }
            content = new String(bytes, 0, offset);
            bytes = null;
        } finally {
        	if (is != null) {
        		is.close();
        	}
        }
        return content;
    }
	
    public static void print(String text){
    	System.out.println(text);
    }

}
