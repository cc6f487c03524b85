/*
 * Turns a definition XML, loaded through StructureFlatFile, into an XML Schema written next to it
 * with a "_xsd.xsd" suffix. main writes the schema root into the shared sbout buffer.
 * getComponentDetails then recurses from the definition's root component, appending one xs:element
 * per component or element. Occurrence limits map to minOccurs and maxOccurs attributes, and leaf
 * values are typed xs:string.
 */
package cs.b2b.beluga.common.tools;

import cs.b2b.beluga.common.datahandle.ComponentUIF;
import cs.b2b.beluga.common.datahandle.DataBase;
import cs.b2b.beluga.common.datahandle.Element;
import cs.b2b.beluga.common.datahandle.FileUtil;
import cs.b2b.beluga.common.filereader.StructureFlatFile;

public class XSDGeneratorFromDefinitionXML {

	/**
	 * Shared output buffer that main and every getComponentDetails call append to.
	 */
	static StringBuilder sbout = new StringBuilder();

	public static void main(String[] args) {

		String definitionXmlFile = "D:\\_1_b2b_poc\\_CAR_BL\\IFTMCS_D99B_CAR_IFTMCS_20140813.XSD-lightbc-definition.xml";
		definitionXmlFile = "D:\\_1_Beluga\\user01\\definition.xml";
		definitionXmlFile = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\ack\\edifact\\CUS_UN41ICS_FA_CS.xml";
		// Each assignment replaces the one before, so only this last path is read.
		definitionXmlFile = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\ack\\x12\\CUS_4010_997_CS.xml";
		
		try {
			String defBody = FileUtil.readFileToString(definitionXmlFile, "utf-8");
			
			StructureFlatFile spf = new StructureFlatFile();
			// Only the definition is passed; no data body is needed to build a schema.
			spf.loadConfig(defBody, null, null);
			print("Target NameSpace: "+spf.OutputXMLTargetNameSpace);
			// Cleared so the schema starts with the XML declaration even if the buffer was used
			// before.
			sbout = new StringBuilder();

			sbout.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			sbout.append("<xs:schema ");
			sbout.append("xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" ");
			sbout.append("elementFormDefault=\"qualified\" attributeFormDefault=\"unqualified\">");
			getComponentDetails(spf.getDefinitionComponent());
			sbout.append("</xs:schema>");
			
			String outstr = sbout.toString();
			print("");
			print("Output XSD: "+outstr);
			// For "a.xml" the output goes to "a.xml_xsd.xsd".
			String outputFile = ""+definitionXmlFile +"_xsd.xsd";
			FileUtil.writeToFile(outputFile, outstr);
			print("");
			print("Output XSD to file: "+outputFile);
			
			
		} catch (Exception e) {
			print("Exception: "+ e.getMessage());
			try {
				Thread.sleep(500);
			} catch (Exception e1) {
			}
			e.printStackTrace();
		}
		print("");
		print("done.");
	}

	
	
	
	/**
	 * Appends one xs:element with an anonymous complexType and sequence. Children are visited in
	 * subLineElements order, so the schema keeps the definition's order.
	 */
	public static void getComponentDetails(ComponentUIF cc){
		
		print("Component: "+cc.tagXMLNodeName+" ["+cc.minOccurs +" / "+cc.maxOccurs+"]");
		
		sbout.append("<xs:element name=\""+cc.tagXMLNodeName + "\"");
		// Attributes equal to the XSD default of 1 are omitted. For example, minOccurs 0 and
		// maxOccurs 99999999 yield minOccurs="0" maxOccurs="unbounded".
		if(cc.minOccurs == 0) sbout.append(" minOccurs=\"0\"");
		else if(cc.minOccurs != 1) sbout.append(" minOccurs=\""+ cc.minOccurs+"\"");
		if(cc.maxOccurs != 1) {
			if(cc.maxOccurs == 99999999) {
				sbout.append(" maxOccurs=\"unbounded\"");
			}else{
				sbout.append(" maxOccurs=\""+ cc.maxOccurs+"\"");
			}
		}
		sbout.append(">");
		sbout.append("<xs:complexType>");
		sbout.append("<xs:sequence>");
			
		if(cc.subLineElements != null && cc.subLineElements.size() > 0){
			for(DataBase db : cc.subLineElements){
				// A nested component recurses, so its element is placed inside the parent's
				// sequence.
				if(db instanceof ComponentUIF){
					getComponentDetails((ComponentUIF)db);
				}else if(db instanceof Element){
					Element ele = (Element)db;
					print("  Element:"+ele.name+" ["+ele.minOccurs + " / " + ele.maxOccurs+"]");
					// An element with sub-elements becomes a complex element with xs:string
					// children, one level deep only; nested subElementLists are not visited.
					boolean isComponent = ((ele.subElementList != null && ele.subElementList.size() > 0));
					if(isComponent){
						print("father-element: "+ele.tagXMLNodeName+" ["+ele.minOccurs + " / " + ele.maxOccurs+"]");
					
						sbout.append("<xs:element name=\""+ele.name + "\"");
						if(ele.minOccurs == 0) sbout.append(" minOccurs=\"0\"");
						else if(ele.minOccurs != 1) sbout.append(" minOccurs=\""+ ele.minOccurs+"\"");
						if(ele.maxOccurs != 1) {
							if(ele.maxOccurs == 99999999) {
								sbout.append(" maxOccurs=\"unbounded\"");
							}else{
								sbout.append(" maxOccurs=\""+ ele.maxOccurs+"\"");
							}
						}
						sbout.append(">");
						sbout.append("<xs:complexType><xs:sequence>");
						for(Element e1 : ele.subElementList){
							sbout.append("<xs:element name=\""+e1.name + "\""); 
							sbout.append(" type=\"xs:string\"");
							if(e1.minOccurs == 0) sbout.append(" minOccurs=\"0\"");
							else if(e1.minOccurs != 1) sbout.append(" minOccurs=\""+ e1.minOccurs+"\"");
							if(e1.maxOccurs != 1) {
								if(e1.maxOccurs == 99999999) {
									sbout.append(" maxOccurs=\"unbounded\"");
								}else{
									sbout.append(" maxOccurs=\""+ e1.maxOccurs+"\"");
								}
							}
							sbout.append(" />");
						}
						sbout.append("</xs:sequence></xs:complexType>");
						sbout.append("</xs:element>");
						
					}else{
						// A plain element is a leaf typed xs:string, with the same occurrence
						// rules.
						sbout.append("<xs:element name=\""+ele.name + "\""); 
						sbout.append(" type=\"xs:string\"");
						if(ele.minOccurs == 0) sbout.append(" minOccurs=\"0\"");
						else if(ele.minOccurs != 1) sbout.append(" minOccurs=\""+ ele.minOccurs+"\"");
						if(ele.maxOccurs != 1) {
							if(ele.maxOccurs == 99999999) {
								sbout.append(" maxOccurs=\"unbounded\"");
							}else{
								sbout.append(" maxOccurs=\""+ ele.maxOccurs+"\"");
							}
						}
						sbout.append(" />");
					}
				}
			}
		}
		// Closes the tags opened above in reverse order; this is also reached when there are no
		// children, which gives an empty sequence.
		sbout.append("</xs:sequence>");
		sbout.append("</xs:complexType>");
		sbout.append("</xs:element>");
		
	}
	
	
	public static void print(String str) {
		System.out.println(str);
	}
	
}
