/*
 * Generates a Groovy source file of bean classes that mirror the component and element tree of a
 * definition XML. generateJavaBeansForMappingSrouce loads the tree through StructureFlatFile and
 * resets all instance state. It writes a root class whose fields come from generateJavaBeans,
 * appends the nested classes that addSubClass collected, and fills a placeholder with a static
 * list of repeating component names. scanAllNonRepeatComponents runs first, so that addSubClass
 * can qualify repeating names that clash with non-repeating ones. All of this shares the instance
 * fields, so one instance runs one generation at a time.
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

public class GroovyMappingJavaBeansGeneratorFromDefinitionXML {
	/**
	 * sbout, the lists below, allNonRepeatComponents and subClassSeq are reset on every generate
	 * call.
	 */
	StringBuilder sbout = new StringBuilder();
	/**
	 * Complete nested class texts are added when each addSubClass call finishes, which is after
	 * its own children, so child classes appear before their parents in the output.
	 */
	List<String> subclassDefinitionClasses = new ArrayList<String>();
	/**
	 * Fills MultiElementList. Root-level repeating names are added bare and without a duplicate
	 * check; deeper ones may carry parent or grandparent prefixes and are deduplicated.
	 */
	List<String> multipleElements = new ArrayList<String>();

	public GroovyMappingJavaBeansGeneratorFromDefinitionXML() {
	}
	
	public static void main(String[] args) {
		String definitionXmlFile = "D:\\_1_b2b_poc\\_DSGOODS\\CS-SYSINT-CUS-STD-IG-CT.315.4010.V7.9.3_20130115KC.xsd-lightbc-definition.xml";
		definitionXmlFile = "D:\\_1_b2b_poc\\_CAR_BL\\IFTMCS_D99B_CAR_IFTMCS_20140813.XSD-lightbc-definition.xml";
		String outputJavaFolder = "";
		
		GroovyMappingJavaBeansGeneratorFromDefinitionXML helper = new GroovyMappingJavaBeansGeneratorFromDefinitionXML();
		
		helper.generateJavaBeansForMappingSrouce("cs.b2b.mapping.scripts",null,definitionXmlFile, outputJavaFolder);

		print("");
		print("done.");
		
	}
	
	/**
	 * @param specialCustomerCode - used for gen JavaBeans under sub-sub package by customer id
	 */
	public String generateJavaBeansForMappingSrouce(String packageName, String specialCustomerCode, String definitionXmlFile, String outputJavaFolder){
		String outputFile = "N/A";
		try{
			
			String defBody = FileUtil.readFileToString(definitionXmlFile,"utf-8");
			StructureFlatFile spf  = new StructureFlatFile();

			spf.loadConfig(defBody,null,null);
			
			print("starting to generate groovy mapping source JavaBeans ...");
			this.sbout = new StringBuilder();
			this.subclassDefinitionClasses.clear();
			this.multipleElements.clear();
			this.allNonRepeatComponents.clear();
			// Numbering restarts at 1 on each call, so the same definition produces the same class
			// names every time.
			this.subClassSeq = 1;
			
			// With code "abc" and root tag "IFTMCS", the package suffix is "IFTMCS_ABC" and the
			// root class "EDI_ABC_IFTMCS"; without a code they are "IFTMCS" and "EDI_IFTMCS".
			String midPkgName = (specialCustomerCode!=null && specialCustomerCode.trim().length()>0)?
					specialCustomerCode.toUpperCase():"";
					
			String deepPkgName = spf.getDefinitionComponent().tagXMLNodeName+"";
			if(midPkgName.length()>0){
				deepPkgName+="_"+midPkgName;
			}
			sbout.append("package "+packageName+"."+deepPkgName+"\r\n\r\n");
			
			this.rootName = "EDI_"+(midPkgName.length()>0?midPkgName+"_":"")+spf.getDefinitionComponent().tagXMLNodeName;
			sbout.append("public class "+this.rootName+" {\r\n");
			
			// A placeholder is used because the multiple-element list is complete only after the
			// whole tree has been walked; it is replaced further below.
			sbout.append("\r\n\t<MULTIPLE_FIELDS>\r\n\r\n");
			this.generateJavaBeans(spf.getDefinitionComponent() );
			
			sbout.append("}\r\n");
			
			
			for(String subclass: this.subclassDefinitionClasses ){
				sbout.append(subclass);
			}
			
			
			String outstr = sbout.toString();
			
			// For multipleElements ["A","B.C"], this yields `public static final Set<String>
			// MultiElementList = ["A","B.C"];`, and an empty list gives `[]`.
			StringBuilder sbMultipleFeilds = new StringBuilder("public static final Set<String> MultiElementList = [");
			int mulCount = 0;
			for(String m : this.multipleElements ){
				if(mulCount>0){
					sbMultipleFeilds.append(",");
				}
				sbMultipleFeilds.append("\"").append(m).append("\"");
				mulCount++;
			}
			sbMultipleFeilds.append("];");
			outstr = outstr.replace("<MULTIPLE_FIELDS>", sbMultipleFeilds.toString());
			
			
			
			print("");
			print("Output groovy mapping Java Beans: \r\n-------------------\r\n");
			
			
			//determing output folder
			if(outputJavaFolder.length()==0){
				File ff = new File(definitionXmlFile);
				if(!ff.exists()){
					throw new Exception("Cannot find definition file '"+definitionXmlFile+"' for generateJavaBeansForMappingSrouce, please check. ");
				}else{
					outputJavaFolder = ff.getAbsoluteFile().getParentFile().getAbsolutePath()+"/";
				}
			}
			// The separator is normalised to "/"; for example, "out" becomes "out/", and a path
			// ending in a backslash still gets "/" appended.
			if(!outputJavaFolder.endsWith("/")){
				outputJavaFolder = outputJavaFolder+"/";
			}
			
			outputFile = outputJavaFolder+ this.rootName +".groovy";
			FileUtil.writeToFile(outputFile, outstr);
			
			
			print("");
			print("Output Groovy mapping JavaBeans to file: "+outputFile);
			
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
	 * A counter appended to every generated class name, so two components with the same tag still
	 * get distinct classes; for example, "N1" may become "N13" and "N17".
	 */
	int subClassSeq = 1;
	String rootName = "";
	List<String> allNonRepeatComponents = new ArrayList<String>();
	
	/**
	 * Walks the whole subtree, repeating components included. It records each component with
	 * maxOccurs at most 1 and a non-blank tag, both as the bare tag and as "parent.tag" when the
	 * parent has a tag, and skips duplicates.
	 */
	private void scanAllNonRepeatComponents(ComponentUIF cc) throws Exception{
		
		for(DataBase db : cc.subLineElements){
			if(db instanceof ComponentUIF){
				ComponentUIF _com = (ComponentUIF)db;
				if( _com.maxOccurs<=1 && _com.tagXMLNodeName!=null && _com.tagXMLNodeName.trim().length()>0 ){
					if( !this.allNonRepeatComponents.contains(_com.tagXMLNodeName) ){
						this.allNonRepeatComponents.add(_com.tagXMLNodeName);
					}
					
					ComponentUIF _faIns = (ComponentUIF)_com.fatherInstance;
					if( _faIns!=null && _faIns.tagXMLNodeName!=null ){
						
						String _name = _faIns.tagXMLNodeName+"."+_com.tagXMLNodeName ;
						if( !this.allNonRepeatComponents.contains(_name) ){
							this.allNonRepeatComponents.add(_name);
						}
						
					}
				}
				
				this.scanAllNonRepeatComponents(_com);
			}
		}
		
	}
	
	/**
	 * Called only for the root. It writes the root class fields straight into sbout: repeating
	 * components become List fields added bare to multipleElements, and elements with sub-elements
	 * get their own class.
	 */
	private void generateJavaBeans(ComponentUIF cc) throws Exception{
		
		this.scanAllNonRepeatComponents(cc);
		
		for(DataBase db : cc.subLineElements){
			if(db instanceof ComponentUIF){
				ComponentUIF _com = (ComponentUIF)db;

				
				// The counter is consumed before the recursive call, so nested classes get higher
				// numbers; with the counter at 5, tag "LOC" gives "LOC5", and its first child
				// class gets 6.
				String subClassName = _com.tagXMLNodeName+(subClassSeq++);
				if(_com.maxOccurs>1){
					
					this.sbout.append( "\tpublic List<"+subClassName+"> "+_com.tagXMLNodeName+"; \r\n"  );
					
					this.multipleElements.add(_com.tagXMLNodeName);
				}else{
					this.sbout.append( "\tpublic "+subClassName+" "+_com.tagXMLNodeName+"; \r\n"  );
				}
				
				this.addSubClass(_com,subClassName);
				
			}else if(db instanceof Element){
				Element _ele = (Element)db;
				
				if(_ele.subElementList==null || _ele.subElementList.size()==0){
					this.sbout.append( "\tpublic String "+_ele.name+";\r\n"  );
				}else{
					String subClassName = _ele.name+(subClassSeq++);
					this.addSubClass(db,subClassName);
					this.sbout.append("\tpublic "+subClassName+" "+_ele.name+";\r\n");
				}
			}
		}
	}
	

	/**
	 * Builds one class text for a component, with fields from its sub-lines and recursion into
	 * nested components, or for a composite element, with a String field per sub-element.
	 */
	private void addSubClass(DataBase db, String subClassName){
		
		String _className = "";
		List<DataBase> subList = new ArrayList<DataBase>();
		List<Element> subElements = new ArrayList<Element>();
		if(db instanceof ComponentUIF){
			ComponentUIF com = (ComponentUIF)db;
			_className = com.tagXMLNodeName;
			subList = com.subLineElements;
		}else{
			Element ele = (Element)db;
			_className = ele.name;
			subElements = ele.subElementList;
		}
		
		// The name passed in always replaces the tag or name assigned above.
		_className = subClassName;
		
		StringBuilder sb = new StringBuilder();
		sb.append("class "+_className+" {\r\n");
		
		for(DataBase subdb : subList){
			if(subdb instanceof ComponentUIF){
				ComponentUIF _com = (ComponentUIF)subdb;
				
				String _subCls = _com.tagXMLNodeName+(subClassSeq++);
				if(_com.maxOccurs>1){
					
					sb.append( "\tpublic List<"+_subCls+"> "+_com.tagXMLNodeName+"; \r\n"  );
					
					//deal with global multiElement list
					{
						// Qualifying starts with the bare tag. If the tag also names a
						// non-repeating component, the parent is prefixed; if that is also
						// non-repeating, the grandparent is prefixed. For example, with a
						// non-repeating "LOC" under "HDR", a repeating "LOC" under "GRP" is
						// recorded as "GRP.LOC". A repeating component whose parent has no tag is
						// not recorded.
						ComponentUIF fatherIns = (ComponentUIF)_com.fatherInstance;
						if( fatherIns!=null && fatherIns.tagXMLNodeName!=null ){
							
							String _comName= _com.tagXMLNodeName;
							if( this.allNonRepeatComponents.contains( _comName ) ){
								_comName = fatherIns.tagXMLNodeName+"."+_comName;
							}
							
							if( this.allNonRepeatComponents.contains( _comName ) ){
								ComponentUIF grandfatherIns = (ComponentUIF)fatherIns.fatherInstance;
								if( grandfatherIns!=null && grandfatherIns.tagXMLNodeName!=null ){
									_comName = grandfatherIns.tagXMLNodeName+"."+_comName;
								}
							}
							
							if( !this.multipleElements.contains( _comName ) ){
								multipleElements.add(_comName);
							}
						}
					}
					
					
				}else{
					sb.append( "\tpublic "+_subCls+" "+_com.tagXMLNodeName+"; \r\n"  );
				}
				// The nested class lands in subclassDefinitionClasses before this one, since this
				// class is added only after the loop.
				addSubClass(subdb,_subCls);
			}else{
				Element _ele = (Element)subdb;
				
				if(_ele.subElementList==null || _ele.subElementList.size()==0){
					sb.append("\tpublic String "+_ele.name+";\r\n");
				}else{
					String _subCls = _ele.name+(subClassSeq++);
					addSubClass(subdb,_subCls);
					sb.append("\tpublic "+_subCls+" "+_ele.name+";\r\n");
				}
			}
		}

		//for merged segments
		for(Element sube : subElements){
			sb.append( "\tpublic String "+sube.name+";\r\n" );
		}
		
		sb.append("}\r\n");
		
		subclassDefinitionClasses.add( sb.toString() );
	}
	
	/**
	 * read a big file into a string.
	 * <p><b>NOTE:this method depends on the memory</b></p>
	 */
	public String readBigFileContentDirectly(String fileFullName) throws Exception {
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
