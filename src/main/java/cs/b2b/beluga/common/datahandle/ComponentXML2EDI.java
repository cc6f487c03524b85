/*
 * Builds a tree of EDI output definitions from a definition XML, then walks parsed XML data
 * against that tree. For each data element it copies the matching definition's delimiters,
 * trimming, position and occurrence settings and records validation messages. setDefinitionFile
 * reads one Component node and hands settings down to child Component and Element definitions
 * through setDefinitionBodyDetail, then classifies the result as a segment or a segment group.
 * addConfigInfoToXmlElement pairs a data element with a definition of the same depth and tag. It
 * checks child occurrence counts, value types, lengths and unescaped delimiters, then recurses
 * into the data children by tag lookup. Value problems are collected through
 * FileReaderXML.addInvalidLineData, while structural mismatches throw.
 */
package cs.b2b.beluga.common.datahandle;

import cs.b2b.beluga.ValidationException;
import cs.b2b.beluga.common.edi.BelugaDefinitionJsonSettings;
import cs.b2b.beluga.common.edi.BelugaDefinitionUtil;
import cs.b2b.beluga.common.filereader.FileReaderXML;
import cs.b2b.beluga.common.filereader.XmlElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Definition node for one XML component, whose children are nested ComponentXML2EDI nodes or
 * Element fields. The data-walk methods take the definition as a parameter, so they read the tree
 * passed in rather than this instance's own fields.
 */
public class ComponentXML2EDI extends DataBase{
	
	/**
	 * Child definitions in definition order, with nested components and fields mixed. Filled only
	 * by setDefinitionBodyDetail and searched by tag in getComponentXMLByXmlTagName.
	 */
	public List<DataBase> subLineElements = new ArrayList<DataBase>();
	/**
	 * Copied from parent to each child component while the definition is built; within this class
	 * it is not read for any other purpose.
	 */
	boolean isPositionalOutputStructure=false;//Delimited/Positional in EDI
	
	@Override
	public DataBase clone() {
		return null;
	}

	@Override
	public String getAllVals() {
		return null;
	}

	/**
	 * Reports true unconditionally for a definition component.
	 */
	@Override
	public boolean hasValAndSubVals() {
		return true;
	}
	
	//***********************************************************************
	//copy the definition settings of the matching component/element onto the
	//xml data element, validate it, then recurse into its children
	//***********************************************************************
	public void addConfigInfoToXmlElement(DataBase cc, XmlElement ediXml, FileReaderXML xmlFileInstance, BelugaDefinitionJsonSettings ediHeaderSettings) throws Exception {
        // Definition and data are paired only at equal depth, and a depth-0 definition is never
        // applied. It drops to the else branch, which throws unless the data element is an EDI
        // header.
        if( ediXml.idepth==cc.idepth && cc.idepth!=0){
        	// A namespace prefix on the data tag is tolerated, so 'ns:N1' matches a definition
        	// named 'N1'. When the depth agrees but the tag does not, the method returns without
        	// any change or message.
        	if( ediXml.tag.equals(cc.tagXMLNodeName) || ediXml.tag.endsWith(":"+cc.tagXMLNodeName) ){
        		//validation
        	    ediXml.isTransactionEnvelope = cc.isTransactionEnvelope;
        	    ediXml.onValidationFailBehaviour = cc.onValidationFailBehaviour;
            	// For an envelope that ignores problematic transactions, a new transaction is
            	// opened with a pre-incremented counter before any check of this subtree. It is
            	// closed only after all children are processed, with isSuccessTxn deciding the
            	// outcome.
            	if (cc.isTransactionEnvelope && cc.onValidationFailBehaviour == DataEnvelopeBehavior.IgnoreProblematicTransactions) {
            			xmlFileInstance.isNewTxnHandling(++xmlFileInstance.handlingTxnCount);
            	}
        		// Occurrence counts are checked for every child definition before recursion, using
        		// only the tags of the data children.
        		validationOccurs(cc, ediXml, xmlFileInstance);
        		
        		//setting basic information
        		ediXml.uifTagName = cc.getFirstTag();   //set UIFTagName
        		ediXml.recordDelimiter = cc.recordDelimiter;
        		ediXml.elementDelimiter = cc.elementDelimiter;
        		ediXml.subElementDelimiter = cc.subElementDelimiter;
        		ediXml.escapeChar = cc.escapeChar;
        		ediXml.isTrimLeadingSpace = cc.isTrimLeadingSpace;
        		ediXml.isTrimRightSpace = cc.isTrimRightSpace;
        		ediXml.x12ReplacementChar = cc.x12ReplacementChar;
        		ediXml.isX12 = cc.isX12;
        		ediXml.isEdifact = cc.isEdifact;
        		ediXml.isEdiTxnElement = cc.isEdiTxnElement;
        		ediXml.isEdiEnveopElement = cc.isEdiEnveopElement;
        		ediXml.isRemoveSpaceValue = cc.isRemoveSpaceValue;
        		
        		// Line breaks are removed from the record delimiter for the content checks, so an
        		// apostrophe followed by CR LF becomes just the apostrophe. A delimiter made only
        		// of CR or LF becomes empty, and its content check is then skipped.
        		String _escapeRecordDelimiter = ediXml.recordDelimiter;
        		if( _escapeRecordDelimiter!=null && ( _escapeRecordDelimiter.contains("\r") || _escapeRecordDelimiter.contains("\n") ) )
        			_escapeRecordDelimiter = _escapeRecordDelimiter.replace("\r", "").replace("\n", "");
        		ediXml.escapeRecordDelimiter = _escapeRecordDelimiter;
                
        		ediXml.iPositionSeqInGroup = cc.iPositionSeqInGroup;
        		ediXml.lineType = cc.lineType; 
        		ediXml.isSuppressEmptyNodes = cc.isSuppressEmptyNodes;
        		ediXml.elementWrapChar = cc.elementWrapChar;
        		ediXml.minOccurs = cc.minOccurs;
        		ediXml.maxOccurs = cc.maxOccurs;
        		
                // Field-level settings exist only on Element definitions; components carry just
                // the copies above.
                if( cc instanceof Element){
                        Element _ele= (Element)cc;
                        ediXml.minLengthWithPad = _ele.minLengthWithPad;
                        ediXml.positionLength = _ele.positionLength;
                        ediXml.positionOffset = _ele.positionOffset;
                        ediXml.elementWrapChar = _ele.elementWrapChar;
                        // Only 'right', in any case, aligns right; null or any other value gives
                        // left alignment.
                        ediXml.positionAlignRight = _ele.positionAlign==null?false:_ele.positionAlign.equalsIgnoreCase("right");
                        ediXml.AddPostElementDelimiter = _ele.AddPostElementDelimiter;
                        ediXml.hasSubField = _ele.hasSubField;
                        ediXml.valDataType = _ele.valDataType;
                        ediXml.metaInfo = _ele.metaInfo;
                        // PromoteAndNotOutput hands the value to the file under the tag's local
                        // name and then clears it so nothing is written. Only the text after the
                        // first colon is kept, so 'ns:Ref' becomes 'Ref'. The value is cleared
                        // even when nothing was promoted.
                        if( ediXml.metaInfo == MetaInfoType.PromoteAndNotOutput ){
                        	String nodeName = ediXml.tag;
                        	if (nodeName != null && ediXml.val != null){
		            			if( nodeName.contains(":") )
		            				nodeName = nodeName.substring(nodeName.indexOf(":")+1);
                        		xmlFileInstance.addPromotedKeyValue(nodeName,ediXml.val);
                        	}
                        	ediXml.val = null;
                        }else if( ediXml.metaInfo == MetaInfoType.NoOutput )
                        	ediXml.val = null;
                        else if( ediXml.metaInfo == MetaInfoType.Promote){
                        	String nodeName = ediXml.tag;
                        	if (nodeName != null && ediXml.val != null){
		            			if( nodeName.contains(":") )
		            				nodeName = nodeName.substring(nodeName.indexOf(":")+1);
                        		xmlFileInstance.addPromotedKeyValue(nodeName,ediXml.val);
                        	}
                        }
                        // Segment-count settings are taken from the definition only if the data
                        // element is not already flagged, so an element flagged earlier keeps its
                        // own start and end tags.
                        if( ediXml.autoFillEDISegmentCountIsUpdateField == false ){
                        	ediXml.autoFillEDISegmentCountIsUpdateField = _ele.autoFillEDISegmentCountIsUpdateField;
		                	ediXml.autoFillEDISegmentCountStartTag = _ele.autoFillEDISegmentCountStartTag;
		                	ediXml.autoFillEDISegmentCountEndTag = _ele.autoFillEDISegmentCountEndTag;
		                	ediXml.autoFillEDISegmentCountIsExcludedTxnEnv = _ele.autoFillEDISegmentCountIsExcludedTxnEnv;
                        }
                        // Value checks apply to plain fields without subfields that are not of
                        // Macro type. They are skipped only when a non-null value containing '%'
                        // sits under a parent whose uifTagName is in listHeaderFields. If the
                        // parent or its tag is missing, the checks run.
                        if( !_ele.hasSubField && ediXml.metaInfo != MetaInfoType.Macro && ( ediXml.val==null || !ediXml.val.contains("%") || ediXml.fatherInstance==null || ediXml.fatherInstance.uifTagName==null || !BelugaDefinitionUtil.listHeaderFields.contains(ediXml.fatherInstance.uifTagName)) ){
                                //common cases
                                String validateInfo = "";
                                // Zero padding runs before validation, so a short numeric value
                                // padded up to MinLength passes the min-length check below.
                                if (_ele.isOutputForesightXML) {
                                        ediXml.val = handleNumericPrefix0(ediXml.val, _ele);
                                }
                                //validation
                                String validateValue = ediXml.val==null?"":ediXml.val;
                                if( validateInfo.length()==0) {
                                	// For numeric types the signs are stripped after the type
                                	// check, so the length rules count digits only: '-0012' is
                                	// checked as '0012', length 4.
                                	if(DataUtil.isNumericType(ediXml.valDataType)){
                                       //numeric
                                       if( !DataUtil.isNumberic(validateValue)) {
                                               validateInfo = "Element %INFO% value '%PRINT_INFO%' is not numeric";
                                       } else {
                                               validateValue = validateValue.replace("+", "");	
                                               validateValue = validateValue.replace("-", "");
                                       }
                                	} else if ( ediXml.valDataType==ElementValueDataType.Decimal) {
                                		//decimal
                                        if( !DataUtil.isDecimal(validateValue)) {
                                            validateInfo = "Element %INFO% value '%PRINT_INFO%' is not decimal";
                                        } else {
                                        	// Decimal values also lose the point, so '-1.50' is
                                        	// measured as '150', length 3.
                                        	validateValue = validateValue.replace("+", "");
                                        	validateValue = validateValue.replace("-", "");
                                        	validateValue = validateValue.replace(".", "");
                                        }
                                	}
                                }
                                
                                if( validateInfo.length()==0) {
                                	// The min-length rule is waived for BO configuration fields
                                	// and nilable fields, and the max-length rule only for BO
                                	// configuration fields. A limit of 0 or less disables each
                                	// rule.
                                	if( _ele.minLenValidate>0 && validateValue.length()<_ele.minLenValidate && XMLUtil.isNotBOConfigSettingField(ediXml) && XMLUtil.isNotNilableField(ediXml)) {
                                		validateInfo = "Element %INFO% value '%PRINT_INFO%' length (%LENGTH%) less than min-len required ("+_ele.minLenValidate+")";
                                	}
                                	
                                	// If both limits fail, which needs MinLength above MaxLength,
                                	// this message replaces the min-length one.
                                	if( _ele.maxLenValidate>0 && validateValue.length()>_ele.maxLenValidate && XMLUtil.isNotBOConfigSettingField(ediXml) ) {
                                		validateInfo = "Element %INFO% value '%PRINT_INFO%' length (%LENGTH%) over max-len required ("+_ele.maxLenValidate+")";
                                	}
                                }
                                // For X12 without a replacement character, a delimiter inside a
                                // value would split the output, so the value is searched for the
                                // record, element and sub-element delimiters. Children of an ISA
                                // segment are exempt.
                                if( validateInfo.length()==0 && _ele.isX12 && (_ele.x12ReplacementChar==null || _ele.x12ReplacementChar.length()==0) 
                                		&&  (ediXml.fatherInstance == null || ediXml.fatherInstance.uifTagName == null || !ediXml.fatherInstance.uifTagName.equals("ISA") ) ) {
                                	if ( DataUtil.isNotEmpty(ediXml.escapeRecordDelimiter) && validateValue.contains(ediXml.escapeRecordDelimiter)) {
                                		validateInfo = "Element %INFO% value '%PRINT_INFO%' has record delimiter while Replacer Char is empty";
                                	}
                                    if ( DataUtil.isNotEmpty(_ele.elementDelimiter) && validateValue.contains(_ele.elementDelimiter) ) {
                                    	if( validateInfo.length()==0) {
                                            validateInfo = "Element %INFO% value '%PRINT_INFO%' has element delimiter while Replacer Char is empty";
                                    	} else {
                                    		validateInfo += ", has element delimiter in content";
                                    	}
                                    }
                                    if ( DataUtil.isNotEmpty(_ele.subElementDelimiter) && validateValue.contains(_ele.subElementDelimiter) ) {
                                    	if( validateInfo.length()==0) {
                                            validateInfo = "Element %INFO% value '%PRINT_INFO%' has sub-element delimiter in content while Replacer Char is empty";
                                    	} else {
                                    		validateInfo += ", has sub-element delimiter in content";
                                    	}
                                    }
                                }
                                // EDIFACT without an escape character gets the same three
                                // delimiter checks, except for the UNA service string.
                                if( validateInfo.length()==0 && _ele.isEdifact && DataUtil.isEmpty(_ele.escapeChar)) {
                                	// A value counts as UNA if the parent definition's first tag
                                	// is UNA, or if the field itself is named UNA and its value
                                	// begins with 'UNA'. Such values are left unchecked, since the
                                	// UNA string spells out the delimiters themselves.
                                	boolean isUna = false;
                                	if( _ele.fatherInstance!=null && _ele.fatherInstance.getFirstTag()!=null && _ele.fatherInstance.getFirstTag().equals("UNA")) {
                                		isUna = true;
                                	} else if( _ele.tagXMLNodeName!=null && _ele.tagXMLNodeName.equals("UNA") ) {
                                		if( ediXml.val != null && ediXml.val.startsWith("UNA") ) {
                                			isUna = true;
                                		}
                                	}
                                	if( !isUna ) {
                                    	if ( DataUtil.isNotEmpty(ediXml.escapeRecordDelimiter) && validateValue.contains(ediXml.escapeRecordDelimiter)) {
                                    		validateInfo = "Element %INFO% value '%PRINT_INFO%' has record delimiter in content while escape char is empty";
                                    	}
                                        if ( DataUtil.isNotEmpty(_ele.elementDelimiter) && validateValue.contains(_ele.elementDelimiter) ) {
                                        	if( validateInfo.length()==0) {
                                                validateInfo = "Element %INFO% value '%PRINT_INFO%' has element delimiter in content while escape char is empty";
                                        	} else {
                                        		validateInfo += ", has element delimiter in content";
                                        	}
                                        }
                                        if ( DataUtil.isNotEmpty(_ele.subElementDelimiter) && validateValue.contains(_ele.subElementDelimiter) ) {
                                        	if( validateInfo.length()==0) {
                                                validateInfo = "Element %INFO% value '%PRINT_INFO%' has sub-element delimiter in content while escape char is empty";
                                        	} else {
                                        		validateInfo += ", has sub-element delimiter in content";
                                        	}
                                        }
                                	}
                                }
                                // Placeholders are filled only once a message exists. %INFO% takes
                                // the quoted path, %PRINT_INFO% the raw value cut to 20 characters
                                // plus '...', and %LENGTH% the measured length.
                                if( validateInfo.length()>0) {
                                	String _info = getCurrentXmlInfo4Element(ediXml, null);
                                	String _printVal = ediXml.val==null?"":ediXml.val;
                                	// The printed length starts as the raw value length. For
                                	// numeric and decimal values that still pass the type check,
                                	// it becomes the length of validateValue, which was already
                                	// stripped of signs and the point, e.g. 4 for '-0012'.
                                	int _valLen = ediXml.val==null?0:ediXml.val.length();
                                        if(_printVal.length()>20)
                                                _printVal = _printVal.substring(0, 20) + "...";
                                        if(DataUtil.isNumericType(ediXml.valDataType)){
                                          //numeric
                                          if(DataUtil.isNumberic(validateValue)){
                                                String val = ediXml.val==null?"":ediXml.val;
                                                val = validateValue.replace("+", "");
                                                val = validateValue.replace("-", "");
                                                _valLen = val.length();
                                          }
                                        } else if( ediXml.valDataType==ElementValueDataType.Decimal){
                                        	//decimal
                                          if(DataUtil.isDecimal(validateValue)){
                                                String val = ediXml.val==null?"":ediXml.val;
                                                val = validateValue.replace("+", "");
                                                val = validateValue.replace("-", "");
                                                val = validateValue.replace(".", "");
                                                _valLen = val.length();
                                          }
                                    }
                                    validateInfo = validateInfo.replace("%INFO%", _info);
                                    validateInfo = validateInfo.replace("%PRINT_INFO%", _printVal);
                                    validateInfo = validateInfo.replace("%LENGTH%", _valLen+"");
                                    // The message is recorded and processing continues with the
                                    // children; value problems never throw.
                                    xmlFileInstance.addInvalidLineData(validateInfo);
                                }
                        }
                }
                
                // Transaction elements get their header fields filled from the header settings
                // before their children are visited.
                if( ediXml.isEdiTxnElement ) {
                	BelugaDefinitionUtil defUtil = new BelugaDefinitionUtil();
                	defUtil.setEdiTxnFields(ediXml, ediHeaderSettings);
                }
                // Children are matched to definitions by tag, not by position, so data order need
                // not follow definition order in this lookup.
                for( int ix=0;ediXml.list!=null && ix<ediXml.list.size();ix++) {
                	XmlElement _exml = ediXml.list.get(ix);
                    DataBase _db = getComponentXMLByXmlTagName(cc, _exml.tag);
                    // EDI header children are skipped here, so a header tag without a definition
                    // does not throw.
                    if (_exml.isEdiHeader) continue;
                    // Any other child without a definition stops the whole walk with an exception
                    // naming its depth, position, tag and value.
                    if (_db == null){
                        throw new Exception("Cannot find definition for xml data (depth: "+_exml.idepth+", position: "+_exml.iPositionSeqInGroup+"): "+_exml.tag+", "+_exml.val);
                    }
                    addConfigInfoToXmlElement(_db, _exml, xmlFileInstance, ediHeaderSettings);
                }

                // After the children are done, every sub-definition is checked for a required
                // field that has no data child at all.
                if( cc instanceof ComponentXML2EDI ){
                        ComponentXML2EDI data = (ComponentXML2EDI)cc;
                        for( int isub=0;data.subLineElements!=null && isub<data.subLineElements.size();isub++){
                              DataBase bd = data.subLineElements.get(isub);
                              checkXmlElementByComponentXMLTagName(bd, ediXml, xmlFileInstance);
                        }
                }else if( cc instanceof Element ){
                      //attention, here is a reserve cc code for specifying some situation for cc instance is element, we may treat current element as cc element as xml definition file
                      Element data = (Element)cc;
                      for( int isub=0;data.subElementList!=null && isub<data.subElementList.size();isub++){
                            DataBase bd = data.subElementList.get(isub);
                            checkXmlElementByComponentXMLTagName(bd, ediXml, xmlFileInstance);
                      }
                }
                // The transaction opened above is closed here, after the whole subtree. On success
                // it is finished as good; otherwise the control number is read from ST or UNH and
                // the element is flagged as failed.
                if( cc.isTransactionEnvelope && cc.onValidationFailBehaviour == DataEnvelopeBehavior.IgnoreProblematicTransactions ) {
                	if( xmlFileInstance.isSuccessTxn() ) {
                		xmlFileInstance.finishTxn(true);
                	} else {
                		xmlFileInstance.setCurrentTxnCtrlNum(getEDICtrlNum(ediXml));
                		xmlFileInstance.finishTxn(false);
                		ediXml.isFailOnValidation = true;
                	}
                }
             			//AuthorizationInfo should be 10 chars length
             			//SecurityInfo should be 10 chars length
                if( ediXml.uifTagName!=null && ediXml.uifTagName.equals("ISA") ){
                	// Existing ISA02 and ISA04 are padded with trailing spaces, with null becoming
                	// ten spaces and longer values left uncut. Missing ones are inserted. Nothing
                	// happens when ISA has three or fewer children.
                	if( ediXml.list!=null && ediXml.list.size()>3) {
                		boolean isa02Exists = false, isa04Exists = false;
                		// bidepth ends as the depth of the last child and is reused for any
                		// inserted child.
                		int bidepth = 0;
                		for(XmlElement xx : ediXml.list) {
                			bidepth = xx.idepth;
                			if( xx.iPositionSeqInGroup==2 ) {
                				isa02Exists=true;
                				xx.val = xx.val==null?"          ":String.format("%-10s", xx.val);
                			}
                			if( xx.iPositionSeqInGroup==4) {
                				isa04Exists = true;
                				xx.val = xx.val==null?"          ":String.format("%-10s", xx.val);
                			}
                		}
                		// ISA02 is inserted before ISA04 so the second index still lines up. From
                		// [ISA01, ISA03, ISA05] the first insert gives [ISA01, ISA02, ISA03,
                		// ISA05], and index 3 then falls right after ISA03. Inserted elements get
                		// no definition settings beyond those set here, and trimming is off so the
                		// spaces survive.
                		if( !isa02Exists ){
                			XmlElement x12Isa02 = new XmlElement();
                			x12Isa02.isTrimLeadingSpace=false;
                			x12Isa02.isTrimRightSpace = false;
                			x12Isa02.tag="AuthorizationInfo";
                			x12Isa02.val="          ";
                			x12Isa02.idepth=bidepth;
                			x12Isa02.minLengthWithPad=10;
                			x12Isa02.iPositionSeqInGroup=2;
                			ediXml.list.add(1, x12Isa02);
                		}
                		if( !isa04Exists ){
                			XmlElement x12Isa04 = new XmlElement();
                			x12Isa04.isTrimLeadingSpace=false;
                			x12Isa04.isTrimRightSpace = false;
                			x12Isa04.tag="SecurityInfo";
                			x12Isa04.val="          ";
                			x12Isa04.idepth=bidepth;
                			x12Isa04.minLengthWithPad=10;
                			x12Isa04.iPositionSeqInGroup=4;
                			ediXml.list.add(3, x12Isa04);
                		}
                	}
                }
        	}
        }else{
        	// A depth mismatch, or a depth-0 definition, throws unless the data element is an EDI
        	// header, which is then left untouched.
        	if( !ediXml.isEdiHeader ){
        		throw new Exception("no match idepth or ipositionalSeqInGroup for ediXml and definition: (depth: "+ediXml.idepth+", position: "+ediXml.iPositionSeqInGroup+") "+ediXml.tag+", "+ediXml.val);
        	}
        }
	}
	
	//if type is Numeric of Decimal and the valstr length is less than ele.minLenValidate, then add zero in front 
    private String handleNumericPrefix0(String instr, Element ele) {
    	// Padding applies only to X12 or EDIFACT fields of Numeric or Decimal type; all other
    	// input is returned as given.
    	if( !ele.isEdifact && !ele.isX12 )
    		return instr;
		 String outstr = instr;
	     if( ele!=null && (ele.valDataType==ElementValueDataType.Numeric || ele.valDataType==ElementValueDataType.Decimal) ) {
	          // A null value becomes empty and can then be padded to all zeros: MinLength 3 gives
	          // '000'.
	          if( outstr==null ) outstr = "";
	          // checkLen counts digits only, leaving out a leading minus and the decimal point.
	          int checkLen = outstr.length();
	          if( outstr.startsWith("-") ) checkLen--;
	          if( outstr.contains(".") ) {
	        	  checkLen--;
	        	  //remove the last 0 after .
	        	  for(int iremove=0;outstr.endsWith("0") && iremove<instr.length();iremove++){
	        		  outstr = outstr.substring(0, outstr.length()-1);
	        		  checkLen--;
	        	  }
	        	  if( outstr.endsWith(".") )
	        		  outstr = outstr.substring(0, outstr.length()-1);
	          }
	          // Zeros go between the sign and the digits. '-1.50' with MinLength 4 is trimmed to
	          // '-1.5' with checkLen 2, so two zeros make '-001.5'.
	          if( checkLen<ele.minLenValidate ){
	        	String signal = "";
	            if( outstr.startsWith("-") ) {
	            	signal = "-";
	            	outstr = outstr.substring(1);
	            }
	            int addLength = ele.minLenValidate - checkLen;
	            for(int iadd=0; iadd<addLength; iadd++){
	              outstr = "0"+outstr;
	            }
	            if( signal.length()>0 )
	            	outstr = signal+outstr;
	            return outstr;
	          }
	        }
	        return outstr;
	}
	    
    //get ctrl num from sub XmlElements with specified tag names
    //if x12, try to get from ST segment, else get from UNH segment
    private String getEDICtrlNum(XmlElement xe) {
    	// Returns empty when there are no children or none is tagged ST or UNH.
    	String ret = "";
    	if( xe.list==null || xe.list.size()==0 ) return ret;
    	// Only the first ST or UNH child is used: X12 takes the second child of ST and EDIFACT the
    	// first child of UNH. An ST or UNH without children still ends the search, with an empty
    	// result.
    	for(DataBase db : xe.list ) {
    		if( db==null || !(db instanceof XmlElement) || db.uifTagName==null ) continue;
    		if( db.uifTagName.equals("UNH") || db.uifTagName.equals("ST") ) {
    			XmlElement ele = (XmlElement)db;
    			if( ele.list!=null && ele.list.size()>0 ) {
    				if( db.uifTagName.equals("UNH") ) {
    					ret = ele.list.get(0)==null?"":ele.list.get(0).getAllVals();
    				} else if( db.uifTagName.equals("ST") ){
    					ret = ele.list.size()>1 && ele.list.get(1)!=null?ele.list.get(1).getAllVals():"";
    				}
    			}
    			break;
    		}
    	}
    	return ret;
    }
	
	private String getCurrentXmlInfo4Occurs(XmlElement ediXml, String subComponentTag) {
		// Builds a quoted path by prepending ancestors to the sub-definition tag, e.g.
		// 'LOOP[2]/SEG/N1' for N1 counted under SEG in the second LOOP. It starts at the element
		// itself, stops before any transaction envelope or null tag, and climbs at most 10 levels.
		StringBuilder sb = new StringBuilder();
		sb.append(subComponentTag).append("'");

		XmlElement workingItem = ediXml;
		for(int i=0;workingItem!=null && workingItem.tag!=null && !workingItem.isTransactionEnvelope && i<10;i++) {
			String _info = workingItem.tag;
			int _pos = getPositionInBrother(workingItem);
			// An index is shown for repeatable elements and for any repeat past the first, so a
			// single element with maxOccurs 1 stays bare.
			if( workingItem.maxOccurs>1 || _pos>1 ) {
				_info += "["+_pos+"]";
			}
			_info += "/";
			sb.insert(0, _info);
			workingItem = (XmlElement)workingItem.fatherInstance;
		}
		sb.insert(0, "'");
		return sb.toString();
	}
	
	private String getCurrentXmlInfo4Element(XmlElement ediXml, String eleTagName) {
		// Builds the quoted path for a field, with an optional child tag appended, e.g. 'N1/N102'.
		// Ancestors are added from the parent upward, at most 10. The climb stops before an
		// envelope that ignores problematic transactions, though the direct parent is added even
		// when it is one.
		StringBuilder sb = new StringBuilder();
		//add tag name	        				
		sb.append(ediXml.tag);
		if( DataUtil.isNotEmpty(eleTagName) ) {
	        sb.append("/").append(eleTagName);
		}
		sb.append("'");
	    //if element has dup, add dup number info
		XmlElement workingItem = (XmlElement)ediXml.fatherInstance;
		for( int i=0;workingItem!=null && workingItem.tag!=null && i<10;i++ ) {
			String _info = workingItem.tag;
			int _pos = getPositionInBrother(workingItem);
			if( workingItem.maxOccurs>1 || _pos>1 ) {
				_info += "["+getPositionInBrother(workingItem)+"]"; 
			}
			_info += "/";
			sb.insert(0, _info);
			workingItem = (XmlElement)workingItem.fatherInstance;
			if( workingItem != null && workingItem.tag != null && workingItem.isTransactionEnvelope && workingItem.onValidationFailBehaviour == DataEnvelopeBehavior.IgnoreProblematicTransactions) {
				break;
			}
		}
		sb.insert(0, "'");
		return sb.toString();
	}
	
	private int getPositionInBrother(XmlElement xe) {
		// Returns the 1-based rank of xe among siblings sharing its tag, found by identity in the
		// parent's list, so the second N1 under a parent gives 2. With no parent or a null element
		// the result is 1; if xe is absent from the list, it is one more than the number of
		// same-tag siblings.
		if( xe==null ) return 1;
		int brotherPosition = 1;
		XmlElement fat = (XmlElement)xe.fatherInstance;
		if( fat!=null ) {
			for(int i=0; fat.list!=null && i<fat.list.size(); i++) {
				XmlElement _checkXe = fat.list.get(i);
				if( _checkXe==xe ) return brotherPosition;
				if( _checkXe.tag.equals(xe.tag)) brotherPosition++;
			}
			return brotherPosition;
		}
		return brotherPosition;
	}
	
	private void validationOccurs(DataBase com, XmlElement xe, FileReaderXML xmlFileInstance) {
		// Checks the occurrence count of every child definition of a component or field against
		// the children of the data element.
		if( com instanceof ComponentXML2EDI ){
    		ComponentXML2EDI _cxe = (ComponentXML2EDI)com;
            for( int icc=0;_cxe.subLineElements!=null && icc<_cxe.subLineElements.size();icc++){
                  DataBase _basedata = _cxe.subLineElements.get(icc);
                  validateOccursCount(_basedata, xe, xmlFileInstance);
            }
		}else if( com instanceof Element ){
    		Element _cxe = (Element)com;
            for( int icc=0;_cxe.subElementList!=null && icc<_cxe.subElementList.size();icc++){
                  DataBase _basedata = _cxe.subElementList.get(icc);
                  validateOccursCount(_basedata, xe, xmlFileInstance);
            }
		}
	}
	
	private void validateOccursCount(DataBase _basedata,XmlElement xe, FileReaderXML xmlFileInstance) {
        // Definitions without a node name are not counted.
        if( DataUtil.isNotEmpty(_basedata.tagXMLNodeName) ) {
        	int occursCount = getOccursCount(_basedata.tagXMLNodeName, xe);
        	//check _basedata is 1:1 Element
        	if( _basedata instanceof Element && _basedata.minOccurs==1 && occursCount==0 ) return;
        	
      		// Example: a component with maxOccurs 1 that appears twice under SEG gives "Component
      		// 'SEG/N1' occurs (2) over than max-occurs required (1)".
      		if( occursCount<_basedata.minOccurs || occursCount>_basedata.maxOccurs ) {
      			String _printInfo = getCurrentXmlInfo4Occurs(xe, _basedata.tagXMLNodeName);
      			StringBuilder validateInfo = new StringBuilder();
      			validateInfo.append(_basedata instanceof Element?"Element ":"Component ");
     			validateInfo.append(_printInfo).append(" occurs (").append(occursCount);
     			if(occursCount<_basedata.minOccurs) {
     				validateInfo.append(") less than min-occurs required (").append(_basedata.minOccurs).append(")");
     			} else {
     				validateInfo.append(") over than max-occurs required (").append(_basedata.maxOccurs).append(")");
     			}
                xmlFileInstance.addInvalidLineData(validateInfo.toString());
      		}
        }
	}
	
	private int getOccursCount(String xmlTagName, XmlElement xe) {
		// Counts data children whose tag equals the name or ends with ':' plus the name. Null tags
		// are skipped, and the count is 0 when there are no children.
		int ret = 0;
		for(int i=0; xe.list!=null && i<xe.list.size(); i++) {
			XmlElement _subXe = xe.list.get(i);
			if( _subXe.tag!=null && (_subXe.tag.equals(xmlTagName) || _subXe.tag.endsWith(":"+xmlTagName)))
				ret += 1;
		}
		return ret;
	}
	
	private DataBase getComponentXMLByXmlTagName(DataBase com, String xmlTagName){
	  // Returns the first child definition whose node name matches the tag, with or without a
	  // namespace prefix, or null when none matches.
	  if( com instanceof ComponentXML2EDI ){
	        ComponentXML2EDI _cxe = (ComponentXML2EDI)com;
	        for( int icc=0;_cxe.subLineElements!=null && icc<_cxe.subLineElements.size();icc++){
	              DataBase _basedata = _cxe.subLineElements.get(icc);
	              //TODO: Here need to be careful when the tagXMLNodeName is empty
	              if( DataUtil.isEmpty(_basedata.tagXMLNodeName)){
	            		// A nameless child is searched in place of its siblings. The nested
	            		// result, null included, is returned at once, so definitions listed after
	            		// it are never compared.
	            		return getComponentXMLByXmlTagName(_basedata, xmlTagName);
	              }else{
			              if( xmlTagName.equals(_basedata.tagXMLNodeName) || xmlTagName.endsWith(":"+_basedata.tagXMLNodeName) )
			                    return _basedata;	            	  
	              }
	        }
	  }else if( com instanceof Element ){
	        //attention, here is a reserve code for specifying some situation for cc instance is element, we may treat current element as cc element as xml definition file
	        Element _cxe = (Element)com;
	        // Field definitions are searched only one level deep, among their subfields.
	        for( int icc=0;_cxe.subElementList!=null && icc<_cxe.subElementList.size();icc++){
	              DataBase _basedata = _cxe.subElementList.get(icc);
			      if( xmlTagName.equals(_basedata.tagXMLNodeName) || xmlTagName.endsWith(":"+_basedata.tagXMLNodeName) )
			            return _basedata;
	        }
	  }
	  return null;
	}
	
	private void checkXmlElementByComponentXMLTagName(DataBase com, XmlElement xmldata, FileReaderXML xmlFileInstance) {
	  //here simply support Element that will be an Attribute in XML, don't support component which will be a sub-element in XML
	  if( com instanceof Element  && DataUtil.isNotEmpty(com.tagXMLNodeName)){
	        Element comEle = (Element)com;
	        // Optional fields and fields without a positive MinLength need no presence check.
	        if( comEle.minOccurs==0 || comEle.minLenValidate<=0 ){
	              return ;
	        }
		    XmlElement relativeXmlElement = null;
	        // The first child whose tag matches, prefix allowed, counts as present; its value is
	        // not examined here.
	        for( int icc=0;xmldata!=null && xmldata.list!=null && icc<xmldata.list.size();icc++){
	              XmlElement xe = xmldata.list.get(icc);
			      if( xe.tag!=null && (xe.tag.equals( com.tagXMLNodeName) || xe.tag.endsWith(":"+com.tagXMLNodeName)) ) {
			    	  relativeXmlElement = xe;
			    	  break;
			      }
	        }
	        // A message is added only when no matching child exists and the data element reports
	        // hasValAndSubVals.
	        if( relativeXmlElement==null && xmldata.hasValAndSubVals() ) {
      			String validateInfo = "Element "+getCurrentXmlInfo4Element(xmldata, comEle.tagXMLNodeName)+" value is empty while its min-len required ("+comEle.minLenValidate+")";
                xmlFileInstance.addInvalidLineData(validateInfo);
	        }
	  }
	}
	
	public void setDefinitionFile(XmlElement node) throws Exception{
		// Reads one definition node into this component. Settings handed down by the parent must
		// already be set, because attributes here only override them and the children then copy
		// them.
		String type = node.tag;
		tagXMLNodeName = node.getAttributeVal("Name");  //set tagXMLNodeName
		// Only Component nodes are accepted; Field and any other tag raise ValidationException.
		if(type.equalsIgnoreCase("Component")) {
			// Object attributes are read only when the output-foresight flag was already handed
			// down, and empty attributes keep the current values.
			if( isOutputForesightXML ) {
				if( DataUtil.isNotEmpty(node.getAttributeVal("ObjType")) )
					ObjType = node.getAttributeVal("ObjType");
				if( DataUtil.isNotEmpty(node.getAttributeVal("ObjID")) )
					ObjID = node.getAttributeVal("ObjID");
				if( DataUtil.isNotEmpty(node.getAttributeVal("ObjOrd")) )
					ObjOrd = node.getAttributeVal("ObjOrd");
			}
			String IsTransactionEnvelope = node.getAttributeVal("IsTransactionEnvelope");
			String OnValidationFailBehaviour = node.getAttributeVal("OnValidationFailBehaviour");
			// Both envelope attributes compare case-insensitively, and an envelope left at Nil
			// behaviour falls back to FailCompleteMessage.
			if( IsTransactionEnvelope!=null && IsTransactionEnvelope.equalsIgnoreCase("true")) {
				isTransactionEnvelope = true;
			}
			if( OnValidationFailBehaviour!=null && OnValidationFailBehaviour.equalsIgnoreCase("IgnoreProblematicTransactions")) {
				onValidationFailBehaviour = DataEnvelopeBehavior.IgnoreProblematicTransactions;
			}
			if( isTransactionEnvelope && onValidationFailBehaviour == DataEnvelopeBehavior.Nil)
				onValidationFailBehaviour = DataEnvelopeBehavior.FailCompleteMessage;
			String tagName = node.getAttributeVal("TagIdentifier");
			// The tag identifier is registered on this component. It also marks the component as
			// an envelope or transaction element when EDIUtil lists it, and both flags can be set
			// at once.
			if( DataUtil.isNotEmpty(tagName) ) {
				addMyTag(tagName);
				if( EDIUtil.ediEnvelopTags.contains(tagName) ) {
					isEdiEnveopElement = true;
				}
				if( EDIUtil.ediTxnTags.contains(tagName) ) {
					isEdiTxnElement = true;
				}
			}
			
			// An absent or blank minOccurs or maxOccurs means 1 and 'unbounded' means 99999999.
			// Any other non-integer text throws NumberFormatException from Integer.parseInt.
			String _minOccurs = node.getAttributeVal("minOccurs");
			if(_minOccurs==null || _minOccurs.trim().length()==0){
				_minOccurs = "1";
			}else if (_minOccurs != null && _minOccurs.equalsIgnoreCase("unbounded")) {
				_minOccurs = "99999999";
			}
			minOccurs = Integer.parseInt(_minOccurs);
			
			String _maxOccurs = node.getAttributeVal("maxOccurs");
			if(_maxOccurs==null || _maxOccurs.trim().length()==0){
				_maxOccurs = "1";
			}else if (_maxOccurs != null && _maxOccurs.equalsIgnoreCase("unbounded")) {
				_maxOccurs = "99999999";
			}
			maxOccurs = Integer.parseInt(_maxOccurs);

			String eleType = node.getAttributeVal("ElementType");
			String eleDel = node.getAttributeVal("ElementDelimiter");
			//ElementType
			if( DataUtil.isNotEmpty(eleType) ) {
				// Any ElementType other than exactly 'delimited' makes the component positional;
				// without the attribute the inherited setting stays.
				isPostional = ((eleType==null) || (!eleType.equals("delimited"))?true:false);
			}
			//ElementDelimiter
			if( DataUtil.isNotEmpty(eleDel)  ) {
				// A delimited component with no ElementDelimiter of its own and an empty inherited
				// one is rejected with an exception; a positional component may have none.
				elementDelimiter = DataUtil.decodeDelimiter(eleDel);
			} else if( !isPostional && DataUtil.isEmpty(eleDel) && elementDelimiter.length()==0 ) {
				throw new Exception("Delimited component can't find element delimiter.");
			}
			//ElementWrapChar
			String _fieldWrapChar = node.getAttributeVal("ElementWrapChar");
			if( DataUtil.isNotEmpty(_fieldWrapChar) ) {
				elementWrapChar = DataUtil.decodeDelimiter(_fieldWrapChar);
			}
			
			// Children are built only after this component's own attributes are set, because they
			// copy its delimiters, flags and isEdiEnveopElement. subLineElements is only appended
			// to, so a second call would add to the children already built.
			setDefinitionBodyDetail(node);
			boolean isSegmentGroup=false;
			// A component becomes a segment group when any child is a segment or group, and
			// otherwise a segment, so a component holding only fields is a segment.
			for(DataBase dbe : subLineElements ) {
				if( dbe.lineType==DataType.Segment || dbe.lineType==DataType.SegmentGroup) {
					isSegmentGroup = true;
					break;
				}
			}
			if( isSegmentGroup ) {
				this.lineType = DataType.SegmentGroup;
				//pass this group's tag identifiers down to its first segment
				getPossibleSubElementIdentifier();  
			} else {
				this.lineType = DataType.Segment;
			}
		}
		else if(type.equalsIgnoreCase("Field")){
			throw new ValidationException("No support fields yet.");
		}else{
			throw new ValidationException("Unsupport definition tag: "+type);
		}
	}
	
	private void setDefinitionBodyDetail(XmlElement node) throws Exception {
		if( node.list!=null && node.list.size()!=0 ){
			// seqCount is the 1-based position among all child nodes and becomes each child's
			// position in its group; each child sits one depth below this component.
			int seqCount = 0;
			for(XmlElement _xe : node.list ) {
				seqCount++;
				// Nodes tagged Component become nested components, and every other tag is taken as
				// a field.
				if( _xe.tag.equals("Component")) {
					// Inherited settings are copied before setDefinitionFile runs on the child, so
					// the child's own attributes can override them.
					ComponentXML2EDI line = new ComponentXML2EDI();
            		line.idepth = this.idepth+1;
            		line.iPositionSeqInGroup = seqCount;
            		line.fatherInstance = this;
            		line.isPositionalOutputStructure = this.isPositionalOutputStructure;
            		line.isPostional = this.isPostional;
            		line.recordDelimiter = this.recordDelimiter;
            		line.elementDelimiter = this.elementDelimiter;
            		line.subElementDelimiter = this.subElementDelimiter;
            		line.isSuppressEmptyNodes=this.isSuppressEmptyNodes;
            		line.codepage = this.codepage;
            		line.escapeChar = this.escapeChar;
            		// Children of a component whose node name is in listHeaderFields keep their
            		// leading and trailing spaces; all others inherit the trim flags.
            		if( line.fatherInstance!=null && line.fatherInstance.tagXMLNodeName!=null && BelugaDefinitionUtil.listHeaderFields.contains(line.fatherInstance.tagXMLNodeName) ) {
    	        		line.isTrimRightSpace = false;
    	        		line.isTrimLeadingSpace = false;
            		} else {
            			line.isTrimRightSpace = this.isTrimRightSpace;
            			line.isTrimLeadingSpace = this.isTrimLeadingSpace;
            		}
            		line.isX12 = this.isX12;
            		line.isEdifact = this.isEdifact;
            		line.x12ReplacementChar = this.x12ReplacementChar;
            		line.isOutputForesightXML = this.isOutputForesightXML;
            		line.isRemoveSpaceValue = this.isRemoveSpaceValue;
            		line.autoFillEDISegmentCountIsExcludedTxnEnv = this.autoFillEDISegmentCountIsExcludedTxnEnv;
            		line.setDefinitionFile(_xe);
            		subLineElements.add(line);
				} else {
					Element element = new Element();
            		element.fatherInstance = this;
            		element.name = _xe.getAttributeVal("Name");
            		element.tagXMLNodeName = element.name;
            		element.isSuppressEmptyNodes = isSuppressEmptyNodes;
            		element.recordDelimiter=this.recordDelimiter;
            		element.elementDelimiter=this.elementDelimiter;
            		element.subElementDelimiter=this.subElementDelimiter;
            		element.codepage = this.codepage;
            		element.escapeChar = this.escapeChar;
            		element.sequenceInSegment = seqCount;
            		element.idepth = this.idepth+1;
            		element.iPositionSeqInGroup = seqCount;
            		element.isX12 = this.isX12;
            		element.isEdifact = this.isEdifact;
            		element.x12ReplacementChar = this.x12ReplacementChar;
            		if( element.fatherInstance!=null && element.fatherInstance.tagXMLNodeName!=null && BelugaDefinitionUtil.listHeaderFields.contains(element.fatherInstance.tagXMLNodeName) ) {
            			element.isTrimRightSpace = false;
            			element.isTrimLeadingSpace = false;
            		} else {
            			element.isTrimRightSpace = this.isTrimRightSpace;
            			element.isTrimLeadingSpace = this.isTrimLeadingSpace;
            		}
            		
            		// Missing attributes leave the field defaults in place, and numeric attributes
            		// go through Integer.parseInt, which throws on non-integer text.
            		String len = _xe.getAttributeVal("Length");  //Length Position with Pad
            		String positionOffset = _xe.getAttributeVal("PositionOffset");
            		String minoccus = _xe.getAttributeVal("minOccurs");
            		String minLen = _xe.getAttributeVal("MinLengthWithPad");
            		String _eleWrapChar = _xe.getAttributeVal("ElementWrapChar");
            		if( DataUtil.isNotEmpty(_eleWrapChar) ) {
            			element.elementWrapChar = DataUtil.decodeDelimiter(_eleWrapChar);
            		}
            		
                    String _ElePositionAlign = _xe.getAttributeVal("PositionAlign");
                    if( DataUtil.isNotEmpty(_ElePositionAlign) ) {
                        element.positionAlign = _ElePositionAlign;
                    }
            		
            		String _postEleDelimiter = _xe.getAttributeVal("AddPostElementDelimiter");
            		if( _postEleDelimiter!=null && _postEleDelimiter.equalsIgnoreCase("true") ) {
            			element.AddPostElementDelimiter = true;
            		}
            		
            		//auto fill EDI segment count number for this field
               		String _isEDISegmentCountField = _xe.getAttributeVal("AutoFillEDISegmentCount");
            		if( _isEDISegmentCountField!=null && _isEDISegmentCountField.equalsIgnoreCase("true") ) {
            			element.autoFillEDISegmentCountIsUpdateField = true;
            			String _EDISegmentCountStartTag = _xe.getAttributeVal("AutoFillEDISegmentCountStartTag");
            			if( DataUtil.isNotEmpty(_EDISegmentCountStartTag) ) {
            				element.autoFillEDISegmentCountStartTag = _EDISegmentCountStartTag;
            			}
            			String _EDISegmentCountEndTag = _xe.getAttributeVal("AutoFillEDISegmentCountEndTag");
            			if( DataUtil.isNotEmpty(_EDISegmentCountEndTag) ) {
            				element.autoFillEDISegmentCountEndTag = _EDISegmentCountEndTag;
            			}
            		}
            		if( DataUtil.isNotEmpty(len)){
            			element.positionLength = Integer.parseInt(len);
            		}
            		if( DataUtil.isNotEmpty(positionOffset)){
                            element.positionOffset = Integer.parseInt(positionOffset);
                    }
                    if( DataUtil.isNotEmpty(minLen)){
            			element.minLengthWithPad = Integer.parseInt(minLen);
                    }
                    // Only minOccurs is read for fields, with 'unbounded' mapped to 999999 here;
                    // maxOccurs keeps whatever value DataBase gives it.
                    if( DataUtil.isNotEmpty(minoccus) ){
                    	minoccus = (minoccus.equalsIgnoreCase("unbounded")?"999999":minoccus);
                    	element.minOccurs = Integer.parseInt(minoccus);
                    }
                    // MinLength and MaxLength become the limits checked during the data walk,
                    // separate from the padding length MinLengthWithPad.
                    if( DataUtil.isNotEmpty(_xe.getAttributeVal("MinLength")) ) {
                    	element.minLenValidate = Integer.parseInt(_xe.getAttributeVal("MinLength"));
                    }
                    if( DataUtil.isNotEmpty(_xe.getAttributeVal("MaxLength")) ) {
                    	element.maxLenValidate = Integer.parseInt(_xe.getAttributeVal("MaxLength"));
                    }
                    DataUtil.setElementValueDataType(element,_xe.getAttributeVal("DataType"));
            		element.lineType = DataType.Element;
            		
            		String strMeta = _xe.getAttributeVal("MetaInfo");
            		if( strMeta != null ) element.metaInfo = DataUtil.getMetaInfoType(strMeta);
            		element.isOutputForesightXML = isOutputForesightXML;
            		// The field takes this component's envelope flag, which setDefinitionFile has
            		// already set from the tag identifier.
            		element.isEdiEnveopElement = isEdiEnveopElement;
            		element.isRemoveSpaceValue = isRemoveSpaceValue;
                	if( isOutputForesightXML ) {
                		if( DataUtil.isNotEmpty(_xe.getAttributeVal("ObjType")) )
                			element.ObjType = _xe.getAttributeVal("ObjType");
                		if( DataUtil.isNotEmpty(_xe.getAttributeVal("ObjID")) )
                			element.ObjID = _xe.getAttributeVal("ObjID");
                		if( DataUtil.isNotEmpty(_xe.getAttributeVal("ObjOrd")) )
                			element.ObjOrd = _xe.getAttributeVal("ObjOrd");
            		}
                	element.autoFillEDISegmentCountIsExcludedTxnEnv = this.autoFillEDISegmentCountIsExcludedTxnEnv;
                	
                	//get sub fields now
                	for( int is=0;_xe.list!=null && is<_xe.list.size();is++) {
                		XmlElement _subXe = _xe.list.get(is);
                		if( _subXe!=null && _subXe.tag.equals("SubField")){
                        	// Subfields copy delimiters, codepage and format flags from the
                        	// component rather than the field, then read their own attributes the
                        	// same way a field does.
                        	Element subEle = new Element();
                        	subEle.fatherInstance = element;
                        	subEle.name = _subXe.getAttributeVal("Name");
                        	subEle.tagXMLNodeName = subEle.name;
                        	subEle.isSuppressEmptyNodes = isSuppressEmptyNodes;
                        	subEle.recordDelimiter=this.recordDelimiter;
                        	subEle.elementDelimiter=this.elementDelimiter;
                        	subEle.subElementDelimiter=this.subElementDelimiter;
                        	subEle.codepage = this.codepage;
                        	subEle.escapeChar = this.escapeChar;
                        	subEle.sequenceInSegment = is+1;
                        	subEle.idepth = element.idepth+1;
                        	subEle.iPositionSeqInGroup = is+1;
                        	subEle.isX12 = this.isX12;
                        	subEle.isEdifact = this.isEdifact;
                        	subEle.x12ReplacementChar = this.x12ReplacementChar;
                        	subEle.isRemoveSpaceValue = this.isRemoveSpaceValue;
                        	if( subEle.fatherInstance!=null && subEle.fatherInstance.tagXMLNodeName!=null && BelugaDefinitionUtil.listHeaderFields.contains(subEle.fatherInstance.tagXMLNodeName) ) {
                        		subEle.isTrimRightSpace = false;
                        		subEle.isTrimLeadingSpace = false;
                        	} else {
                        		subEle.isTrimRightSpace = this.isTrimRightSpace;
                        		subEle.isTrimLeadingSpace = this.isTrimLeadingSpace;
                        	}
                        	String _subLen = _subXe.getAttributeVal("Length");  //Length Position with Pad
                     		String _positionOffset = _subXe.getAttributeVal("PositionOffset");
                     		String _minLen = _subXe.getAttributeVal("MinLengthWithPad");
                     		String _subeleWrapChar = _subXe.getAttributeVal("ElementWrapChar");
                     		if( DataUtil.isNotEmpty(_subeleWrapChar) ) {
                     			subEle.elementWrapChar = DataUtil.decodeDelimiter(_subeleWrapChar);
                     		}
                    		//auto fill EDI segment count number for this field
                    		String _isEDISegmentCountSubEleField = _subXe.getAttributeVal("AutoFillEDISegmentCount");
                    		if( _isEDISegmentCountSubEleField!=null && _isEDISegmentCountSubEleField.equalsIgnoreCase("true") ) {
                    			subEle.autoFillEDISegmentCountIsUpdateField = true;
                    			String _subEDISegmentCountStartTag = _subXe.getAttributeVal("AutoFillEDISegmentCountStartTag");
                    			if( DataUtil.isNotEmpty(_subEDISegmentCountStartTag) ) {
                    				subEle.autoFillEDISegmentCountStartTag = _subEDISegmentCountStartTag;
                    			}
                    			String _subEDISegmentCountEndTag = _subXe.getAttributeVal("AutoFillEDISegmentCountEndTag");
                    			if( DataUtil.isNotEmpty(_subEDISegmentCountEndTag) ) {
                    				subEle.autoFillEDISegmentCountEndTag = _subEDISegmentCountEndTag;
                    			}
                    		}
                         	if( DataUtil.isNotEmpty(_subXe.getAttributeVal("MinLength")) ) {
                               	subEle.minLenValidate = Integer.parseInt(_subXe.getAttributeVal("MinLength"));
                            }
                            if( DataUtil.isNotEmpty(_subXe.getAttributeVal("MaxLength")) ) {
                               	subEle.maxLenValidate = Integer.parseInt(_subXe.getAttributeVal("MaxLength"));
                            }

                         	String _subXeMinoccus = _subXe.getAttributeVal("minOccurs");
                         	if( DataUtil.isNotEmpty(_subXeMinoccus) ){
                         		_subXeMinoccus = (_subXeMinoccus.equalsIgnoreCase("unbounded")?"999999":_subXeMinoccus);
                         		subEle.minOccurs = Integer.parseInt(_subXeMinoccus);
                        	}
                         	
                    		String _PositionAlign = _subXe.getAttributeVal("PositionAlign");
                    		if( DataUtil.isNotEmpty(_PositionAlign) ) {
                    			subEle.positionAlign = _PositionAlign;
                    		}
                        	
                         	if( DataUtil.isNotEmpty(_subLen)){
                         		subEle.positionLength = Integer.parseInt(_subLen);
                          	}
                            if( DataUtil.isNotEmpty(_positionOffset)){
                            	subEle.positionOffset = Integer.parseInt(_positionOffset);
                            }
                            if( DataUtil.isNotEmpty(_minLen)){
                            	subEle.minLengthWithPad = Integer.parseInt(_minLen);
                            }
                            subEle.lineType = DataType.Element;
                            subEle.isEdiEnveopElement = this.isEdiEnveopElement;
                            DataUtil.setElementValueDataType(subEle,_subXe.getAttributeVal("DataType"));
                    		String strMetaInfo = _subXe.getAttributeVal("MetaInfo");
                    		if( strMetaInfo != null ) subEle.metaInfo = DataUtil.getMetaInfoType(strMetaInfo);
                    		subEle.isOutputForesightXML = isOutputForesightXML;
                    		if( isOutputForesightXML ) {
                        		if( DataUtil.isNotEmpty(_subXe.getAttributeVal("ObjType")) )
                        			subEle.ObjType = _subXe.getAttributeVal("ObjType");
                        		if( DataUtil.isNotEmpty(_subXe.getAttributeVal("ObjID")) )
                        			subEle.ObjID = _subXe.getAttributeVal("ObjID");
                        		if( DataUtil.isNotEmpty(_subXe.getAttributeVal("ObjOrd")) )
                        			subEle.ObjOrd = _subXe.getAttributeVal("ObjOrd");
                    		}
                    		subEle.autoFillEDISegmentCountIsExcludedTxnEnv = this.autoFillEDISegmentCountIsExcludedTxnEnv;
                            if( element.subElementList==null ) element.subElementList = new ArrayList<Element>();
                            element.subElementList.add(subEle);
                		}
                	}
                	// hasSubField is set once any subfield exists, and such fields skip the value
                	// checks during the data walk.
                	if( element.subElementList!=null && element.subElementList.size()>0 ) {
                		element.hasSubField = true;
                	}
                	
        			// The field is appended after its subfields are built, so the list keeps
        			// definition order.
        			subLineElements.add(element);
				}
			}
		}
	}
	
	//here only get identifiers for the first segment
	private void getPossibleSubElementIdentifier() {
		// Called only for segment groups, which by the check in setDefinitionFile have at least
		// one child, so index 0 exists. A first child that is not a group receives this group's
		// tags. A first child that is a group passes its own tags down to its first child instead.
		DataBase lb = subLineElements.get(0);
		if( lb.lineType!=DataType.SegmentGroup ) {
	        lb.addMyTagByList(getTagList());
		} else {
			((ComponentXML2EDI)lb).getPossibleSubElementIdentifier();
		}
	}

}
