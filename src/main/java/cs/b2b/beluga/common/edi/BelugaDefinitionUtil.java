/*
 * Replaces the interchange envelope of an XML tree with one built from JSON settings, before the
 * tree is written out as EDIFACT or X12. getXmlElement picks the EDIFACT path if settings hold an
 * EDIFACT envelope, and the X12 path otherwise. Each path first scans the tree's top-level
 * children. It copies values from the incoming header segments into first-wins tables, removes
 * those segments, and rejects some others. It then builds new header and trailer nodes from the
 * settings, renumbers the body and inserts the new segments at the head and tail of the same list.
 * setEdiTxnFields separately fills per-transaction UNH/UNT or ST/SE values. Date placeholders are
 * expanded by getDateTimeFormatValue through three formatter fields shared by every call on one
 * instance.
 */
package cs.b2b.beluga.common.edi;

import cs.b2b.beluga.ValidationException;
import cs.b2b.beluga.common.datahandle.ComponentXML2EDI;
import cs.b2b.beluga.common.datahandle.DataBase;
import cs.b2b.beluga.common.datahandle.DataType;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.filereader.XmlElement;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds no state besides the three date formatters declared at the end, so one instance can be
 * reused across trees; each call changes the tree passed in, in place.
 */
public class BelugaDefinitionUtil {

	/**
	 * Tags of every X12 and EDIFACT interchange, group and transaction envelope segment. The list
	 * is wrapped in an ArrayList, so final fixes only the reference and the contents can still be
	 * changed.
	 */
	public final static List<String> listHeaderFields = new ArrayList<String>(Arrays.asList("ST","SE","GE","GS","ISA","IEA","UNA", "UNB", "UNG", "UNE", "UNH", "UNT", "UNZ"));	
	
	/**
	 * Entry point that rewrites xe.list in place. If both envelopes are configured, EDIFACT wins
	 * because it is checked first. A ValidationException from either handler propagates, and any
	 * segments already removed by that time stay removed.
	 */
	public void getXmlElement(XmlElement xe, BelugaDefinitionJsonSettings settings, ComponentXML2EDI component,HashMap<String, String> ediHeaderOverrider) throws Exception{
		// Returning quietly on any of these nulls leaves the tree unchanged and adds no envelope.
		if(xe == null
			|| xe.list == null
			|| settings == null)
			return;
		
		if(settings.edifactEnvelop != null){
			handleEdifactHeader(xe,settings,component,ediHeaderOverrider);
		}else if(settings.x12Envelop != null){
			handleX12Header(xe,settings,component,ediHeaderOverrider);
		}
	}
	
	/**
	 * Caller guarantees settings.edifactEnvelop is non-null. Every child of xe.list must have a
	 * non-null tag, because the scan calls tag.equals on each non-null child.
	 */
	private void handleEdifactHeader(XmlElement xe, BelugaDefinitionJsonSettings settings, ComponentXML2EDI component,HashMap<String, String> ediHeaderOverrider) throws Exception{
		
		// Both tables stay null unless an input UNB or UNZ has at least one tagged child. Every
		// later lookup checks for null before calling containsKey.
		Hashtable<String, String> unbValuesOverwrite = null;
		Hashtable<String, String> unz_ValuesOverwrite = null;
		
		// An explicit iterator is used so iter.remove can drop UNB and UNZ during the scan without
		// a ConcurrentModificationException. A for-each loop with list.remove would fail here.
		Iterator<XmlElement> iter = xe.list.listIterator();
		while(iter.hasNext()) {  
			XmlElement _xe = iter.next();
			if(_xe !=null){
				// These three tags abort the whole conversion. Segments removed earlier in this
				// scan are already gone from xe.list when the exception leaves the method.
				if(_xe.tag.equals("UNA") || _xe.tag.equals("UNG") || _xe.tag.equals("UNE")){
					//UNA, UNG and UNE are not accepted in the input XML
					throw new ValidationException("Find unexpected UNA/UNG/UNE/UNZ segment, please remove it and use BelugaOcean for EDI header handling. ");	
				}
				else if(_xe.tag.equals("UNB")){	
					// Walks the input UNB's children. Null children and untagged children are
					// skipped. If several UNB segments or repeated tags appear, the first
					// non-empty value wins because of the containsKey guards.
					for(int xei=0;_xe.list !=null && xei < _xe.list.size();xei++) {
						XmlElement subXmlElement = _xe.list.get(xei);
						if (subXmlElement == null || subXmlElement.tag == null)
							continue;
						
						// The table is created only when the first tagged child is found, so a UNB
						// with no tagged children leaves it null.
						if(unbValuesOverwrite == null)
							unbValuesOverwrite = new Hashtable<String, String>();
						
						// Composite example: a child tagged S002_02 whose sub-child E0004_01 holds
						// a value is stored under the key "S002_02__E0004_01". A simple child
						// tagged E0020_05 is stored under "E0020_05". Empty values are never
						// stored.
						if(subXmlElement.list != null && subXmlElement.list.size()>0){
							//for those data with composited structure, the overwriten key is "subXmlElement.tag + "__" + subeleInSubEle.tag"								
							for(int subi=0;subXmlElement.list !=null && subi<subXmlElement.list.size();subi++){
								XmlElement subeleInSubEle = subXmlElement.list.get(subi);
								if(subeleInSubEle == null || subeleInSubEle.tag == null)
									continue;
								
								String subsubkey = subXmlElement.tag + "__" + subeleInSubEle.tag;
								if(subeleInSubEle.val != null && subeleInSubEle.val.length()>0 && !unbValuesOverwrite.containsKey(subsubkey))
									unbValuesOverwrite.put(subsubkey, subeleInSubEle.val);
							}								
						}else if(subXmlElement.val != null && subXmlElement.val.length()>0 && !unbValuesOverwrite.containsKey(subXmlElement.tag))
							unbValuesOverwrite.put(subXmlElement.tag, subXmlElement.val);
					}
					
					//remove UNB from XML file, we will use the value defined in json file
					iter.remove(); 
				}
				else if(_xe.tag.equals("UNZ")){
					// Same first-wins capture for UNZ, but only simple (non-composite) values are
					// kept, keyed by the child tag such as "E0036_01". Any composite structure
					// under UNZ is read only for its own val.
					for(int xei=0;_xe.list !=null && xei < _xe.list.size();xei++) {
						XmlElement subXmlElement = _xe.list.get(xei);
						if (subXmlElement == null || subXmlElement.tag == null)
							continue;
						
						// Created lazily, like the UNB table, so it stays null when no tagged UNZ
						// child exists.
						if(unz_ValuesOverwrite == null)
							unz_ValuesOverwrite = new Hashtable<String, String>();
						
						if(subXmlElement.val != null && subXmlElement.val.length()>0 && !unz_ValuesOverwrite.containsKey(subXmlElement.tag))
							unz_ValuesOverwrite.put(subXmlElement.tag, subXmlElement.val);
					}
					
					//remove UNZ from XML file, we will use the value defined in json file
					iter.remove(); 
				}
			}
		}
		
		
		// A single instant is captured, so every date and time placeholder in UNB and UNG resolves
		// to the same moment.
		Date date = new Date();
		
		XmlElement unb = new XmlElement();
		XmlElement ung = new XmlElement();
		XmlElement une = new XmlElement();
		XmlElement unz = new XmlElement();
		
		// Counts the header segment slots placed ahead of the body. It ends at 2 whether or not
		// UNB and UNG are actually inserted, and the body shift further down adds exactly this
		// value.
		int pos = 0;

		//unb
		pos++;
		// The UNB node is always built. It is attached only when settings.edifactEnvelop.unb is
		// non-null.
		unb.list = new ArrayList<XmlElement>();
		unb.uifTagName = "UNB";
		unb.tagXMLNodeName = unb.uifTagName;
		unb.tag = unb.uifTagName;
		unb.idepth = 2;
		unb.iPositionSeqInGroup = pos;
		unb.iRealPositionInSegment = pos;
		setCommonConfigInfo(unb, component, DataType.Segment);
		// Advances once for every element slot, including slots that are skipped. Positions
		// therefore follow the standard element numbering: S001=1, S002=2, S003=3, S004=4,
		// E0020=5, S005=6, E0026=7 up to E0035=11. If S005 is absent, E0026_07 still gets position
		// 7.
		int unbSeqCount = 0;
		// With no UNB settings, none of the element building below runs and the UNB node is never
		// inserted.
		if(settings.edifactEnvelop.unb != null){
			
			//S001
			unbSeqCount ++;
			// The composite container is built and stamped before its settings are checked. It
			// joins UNB only when the matching settings object is non-null.
			XmlElement unbS001 = new XmlElement();
			unbS001.idepth = 3;
			unbS001.iPositionSeqInGroup = unbSeqCount;
			unbS001.iRealPositionInSegment = unbSeqCount;
			unbS001.tag = "S001_01";
			unbS001.list = new ArrayList<XmlElement>();
			setCommonConfigInfo(unbS001, component, DataType.Element);			
			
			if(settings.edifactEnvelop.unb.s001_01 != null){
				XmlElement e01 = new XmlElement();
				e01.idepth = 4;
				e01.iPositionSeqInGroup = 1;
				e01.iRealPositionInSegment = 1;
				e01.tag = "E0001_01";
				// Precedence for this component, and for every S001–S003 component: the caller's
				// ediHeaderOverrider under the "UNBnn_mm" key first, then the value captured from
				// the input UNB under "composite__element", then the JSON default.
				if (ediHeaderOverrider != null && ediHeaderOverrider.containsKey("UNB01_01"))
					e01.val = ediHeaderOverrider.get("UNB01_01");
				else if(unbValuesOverwrite!=null && unbValuesOverwrite.containsKey("S001_01__E0001_01"))
					e01.val = unbValuesOverwrite.get("S001_01__E0001_01");
				else
					e01.val =  settings.edifactEnvelop.unb.s001_01.E0001_01;
				// An empty result is dropped, but its position number stays reserved. A composite
				// whose components are all empty is still attached, with an empty child list.
				if(DataUtil.isNotEmpty(e01.val))
				{
					e01.fatherInstance = unbS001;
					setCommonConfigInfo(e01, component, DataType.Element);
					unbS001.list.add(e01);
				}
				
				
				XmlElement e02 = new XmlElement();
				e02.idepth = 4;
				e02.iPositionSeqInGroup = 2;
				e02.iRealPositionInSegment = 2;
				e02.tag = "E0002_02";
				if (ediHeaderOverrider != null && ediHeaderOverrider.containsKey("UNB01_02"))
					e02.val = ediHeaderOverrider.get("UNB01_02");
				else if(unbValuesOverwrite!=null && unbValuesOverwrite.containsKey("S001_01__E0002_02"))
					e02.val = unbValuesOverwrite.get("S001_01__E0002_02");
				else
					e02.val =  settings.edifactEnvelop.unb.s001_01.E0002_02;
				if(DataUtil.isNotEmpty(e02.val))
				{
					e02.fatherInstance = unbS001;
					setCommonConfigInfo(e02, component, DataType.Element);
					unbS001.list.add(e02);
				}
				
				// The parent link and list membership are set together, so that each inserted node
				// can reach its parent through fatherInstance.
				unbS001.fatherInstance = unb;
				unb.list.add(unbS001);
			}
			
			//S002
			unbSeqCount ++;
			XmlElement unbS002 = new XmlElement();
			unbS002.idepth = 3;
			unbS002.iPositionSeqInGroup = unbSeqCount;
			unbS002.iRealPositionInSegment = unbSeqCount;
			unbS002.tag = "S002_02";
			unbS002.list = new ArrayList<XmlElement>();
			setCommonConfigInfo(unbS002, component, DataType.Element);
			if(settings.edifactEnvelop.unb.s002_02 != null){
				XmlElement e01 = new XmlElement();
				e01.idepth = 4;
				e01.iPositionSeqInGroup = 1;
				e01.iRealPositionInSegment = 1;
				e01.tag = "E0004_01";
				if (ediHeaderOverrider != null && ediHeaderOverrider.containsKey("UNB02_01"))
					e01.val = ediHeaderOverrider.get("UNB02_01");
				else if(unbValuesOverwrite!=null && unbValuesOverwrite.containsKey("S002_02__E0004_01"))
					e01.val = unbValuesOverwrite.get("S002_02__E0004_01");
				else
					e01.val =  settings.edifactEnvelop.unb.s002_02.E0004_01;
				if(DataUtil.isNotEmpty(e01.val))
				{
					e01.fatherInstance = unbS002;
					setCommonConfigInfo(e01, component, DataType.Element);
					unbS002.list.add(e01);
				}
				
				
				// A local counter numbers the composite's components 1, 2, 3. It mirrors the
				// literal 1 used for the first component.
				int iposition = 2;
				XmlElement e02 = new XmlElement();
				e02.idepth = 4;
				e02.iPositionSeqInGroup = iposition;
				e02.iRealPositionInSegment = iposition;
				e02.tag = "E0007_02";
				if (ediHeaderOverrider != null && ediHeaderOverrider.containsKey("UNB02_02"))
					e02.val = ediHeaderOverrider.get("UNB02_02");
				else if(unbValuesOverwrite!=null && unbValuesOverwrite.containsKey("S002_02__E0007_02"))
					e02.val = unbValuesOverwrite.get("S002_02__E0007_02");
				else
					e02.val =  settings.edifactEnvelop.unb.s002_02.E0007_02;
				if(DataUtil.isNotEmpty(e02.val))
				{
					e02.fatherInstance = unbS002;
					setCommonConfigInfo(e02, component, DataType.Element);
					unbS002.list.add(e02);
				}
				
				iposition++;
				XmlElement e03 = new XmlElement();
				e03.idepth = 4;
				e03.iPositionSeqInGroup = iposition;
				e03.iRealPositionInSegment = iposition;
				e03.tag = "E0008_03";
				if (ediHeaderOverrider != null && ediHeaderOverrider.containsKey("UNB02_03"))
					e03.val = ediHeaderOverrider.get("UNB02_03");
				else if(unbValuesOverwrite!=null && unbValuesOverwrite.containsKey("S002_02__E0008_03"))
					e03.val = unbValuesOverwrite.get("S002_02__E0008_03");
				else
					e03.val =  settings.edifactEnvelop.unb.s002_02.E0008_03;
				if(DataUtil.isNotEmpty(e03.val))
				{
					e03.fatherInstance = unbS002;
					setCommonConfigInfo(e03, component, DataType.Element);
					unbS002.list.add(e03);
				}
				
				unbS002.fatherInstance = unb;
				unb.list.add(unbS002);
			}
			
			
			//S003
			unbSeqCount ++;
			XmlElement unbS003 = new XmlElement();
			unbS003.idepth = 3;
			unbS003.iPositionSeqInGroup = unbSeqCount;
			unbS003.iRealPositionInSegment = unbSeqCount;
			unbS003.tag = "S003_03";
			unbS003.list = new ArrayList<XmlElement>();
			setCommonConfigInfo(unbS003, component, DataType.Element);
			if(settings.edifactEnvelop.unb.s003_03 != null){
				XmlElement e01 = new XmlElement();
				e01.idepth = 4;
				e01.iPositionSeqInGroup = 1;
				e01.iRealPositionInSegment = 1;
				e01.tag = "E0010_01";
				if (ediHeaderOverrider != null && ediHeaderOverrider.containsKey("UNB03_01"))
					e01.val = ediHeaderOverrider.get("UNB03_01");
				else if(unbValuesOverwrite!=null && unbValuesOverwrite.containsKey("S003_03__E0010_01"))
					e01.val = unbValuesOverwrite.get("S003_03__E0010_01");
				else
					e01.val =  settings.edifactEnvelop.unb.s003_03.E0010_01;
				if(DataUtil.isNotEmpty(e01.val))
				{
					e01.fatherInstance = unbS003;
					setCommonConfigInfo(e01, component, DataType.Element);
					unbS003.list.add(e01);
				}
				
				
				// S003 also has a second component tagged E0007_02, like S002. The override keys
				// differ only by their composite prefix, "S003_03__" versus "S002_02__".
				int iposition = 2;
				XmlElement e02 = new XmlElement();
				e02.idepth = 4;
				e02.iPositionSeqInGroup = iposition;
				e02.iRealPositionInSegment = iposition;
				// ediHeaderOverrider uses the key "UNB03_02" here, which follows the composite and
				// component numbers rather than the element tag.
				e02.tag = "E0007_02";
				if (ediHeaderOverrider != null && ediHeaderOverrider.containsKey("UNB03_02"))
					e02.val = ediHeaderOverrider.get("UNB03_02");
				else if(unbValuesOverwrite!=null && unbValuesOverwrite.containsKey("S003_03__E0007_02"))
					e02.val = unbValuesOverwrite.get("S003_03__E0007_02");
				else
					e02.val =  settings.edifactEnvelop.unb.s003_03.E0007_02;
				if(DataUtil.isNotEmpty(e02.val))
				{
					e02.fatherInstance = unbS003;
					setCommonConfigInfo(e02, component, DataType.Element);
					unbS003.list.add(e02);
				}
				
				
				iposition++;
				XmlElement e03 = new XmlElement();
				e03.idepth = 4;
				e03.iPositionSeqInGroup = iposition;
				e03.iRealPositionInSegment = iposition;
				e03.tag = "E0014_03";
				if (ediHeaderOverrider != null && ediHeaderOverrider.containsKey("UNB03_03"))
					e03.val = ediHeaderOverrider.get("UNB03_03");
				else if(unbValuesOverwrite!=null && unbValuesOverwrite.containsKey("S003_03__E0014_03"))
					e03.val = unbValuesOverwrite.get("S003_03__E0014_03");
				else
					e03.val =  settings.edifactEnvelop.unb.s003_03.E0014_03;
				if(DataUtil.isNotEmpty(e03.val))
				{
					e03.fatherInstance = unbS003;
					setCommonConfigInfo(e03, component, DataType.Element);
					unbS003.list.add(e03);
				}
				
				unbS003.fatherInstance = unb;
				unb.list.add(unbS003);
			}
			
			//S004
			unbSeqCount ++;
			XmlElement unbS004 = new XmlElement();
			unbS004.idepth = 3;
			unbS004.iPositionSeqInGroup = unbSeqCount;
			unbS004.iRealPositionInSegment = unbSeqCount;
			unbS004.tag = "S004_04";
			unbS004.list = new ArrayList<XmlElement>();
			setCommonConfigInfo(unbS004, component, DataType.Element);
			if(settings.edifactEnvelop.unb.s004_04 != null){
				// Date and time components are built only when the JSON value is non-empty, so an
				// input UNB value alone cannot create them. ediHeaderOverrider is not consulted
				// from S004 onward.
				if(DataUtil.isNotEmpty(settings.edifactEnvelop.unb.s004_04.E0017_01)){
					XmlElement e01 = new XmlElement();
					e01.idepth = 4;
					e01.iPositionSeqInGroup = 1;
					e01.iRealPositionInSegment = 1;
					e01.tag = "E0017_01";
					// A value captured from the input UNB is used verbatim, with no placeholder
					// expansion. Only the JSON default goes through getDateTimeFormatValue. For
					// example, "%yyMMdd%" becomes six digits.
					if(unbValuesOverwrite !=null && unbValuesOverwrite.containsKey("S004_04__E0017_01"))
						e01.val = unbValuesOverwrite.get("S004_04__E0017_01");
					else
						e01.val = getDateTimeFormatValue(settings.edifactEnvelop.unb.s004_04.E0017_01,date, settings);
					e01.fatherInstance = unbS004;
					setCommonConfigInfo(e01, component, DataType.Element);
					unbS004.list.add(e01);
				}
				
				
				if(DataUtil.isNotEmpty(settings.edifactEnvelop.unb.s004_04.E0019_02)){
					XmlElement e02 = new XmlElement();
					e02.idepth = 4;
					e02.iPositionSeqInGroup = 2;
					e02.iRealPositionInSegment = 2;
					e02.tag = "E0019_02";
					if(unbValuesOverwrite !=null && unbValuesOverwrite.containsKey("S004_04__E0019_02"))
						e02.val = unbValuesOverwrite.get("S004_04__E0019_02");
					else
						e02.val = getDateTimeFormatValue(settings.edifactEnvelop.unb.s004_04.E0019_02,date, settings);
					e02.fatherInstance = unbS004;
					setCommonConfigInfo(e02, component, DataType.Element);
					unbS004.list.add(e02);
				}
				
				unbS004.fatherInstance = unb;
				unb.list.add(unbS004);
			}
			
			//E0020_05
			unbSeqCount ++;
			// E0020_05 is built unconditionally and kept only if the chosen value is non-empty. An
			// input UNB value can therefore supply it even when the JSON value is empty.
			XmlElement e0020_05 = new XmlElement();
			e0020_05.idepth = 3;
			e0020_05.iPositionSeqInGroup = unbSeqCount;
			e0020_05.iRealPositionInSegment = unbSeqCount;
			e0020_05.tag = "E0020_05";
			if(unbValuesOverwrite !=null && unbValuesOverwrite.containsKey("E0020_05"))
				e0020_05.val = unbValuesOverwrite.get("E0020_05");
			else
				e0020_05.val = settings.edifactEnvelop.unb.e0020_05;
			// If both the input and the JSON value are empty, slot 5 is left out and later
			// elements keep their own numbers.
			if(DataUtil.isNotEmpty(e0020_05.val))
			{
				e0020_05.fatherInstance = unb;
				setCommonConfigInfo(e0020_05, component, DataType.Element);
				unb.list.add(e0020_05);
			}
			
			//S005
			unbSeqCount ++;
			// S005 takes values from the input UNB or from JSON only. There is no
			// ediHeaderOverrider key for it.
			XmlElement unbS005 = new XmlElement();
			unbS005.idepth = 3;
			unbS005.iPositionSeqInGroup = unbSeqCount;
			unbS005.iRealPositionInSegment = unbSeqCount;
			unbS005.tag = "S005_06";
			unbS005.list = new ArrayList<XmlElement>();
			setCommonConfigInfo(unbS005, component, DataType.Element);
			if(settings.edifactEnvelop.unb.s005_06 != null){
				XmlElement e01 = new XmlElement();
				e01.idepth = 4;
				e01.iPositionSeqInGroup = 1;
				e01.iRealPositionInSegment = 1;
				e01.tag = "E0022_01";
				if(unbValuesOverwrite !=null && unbValuesOverwrite.containsKey("S005_06__E0022_01"))
					e01.val = unbValuesOverwrite.get("S005_06__E0022_01");
				else
					e01.val =  settings.edifactEnvelop.unb.s005_06.E0022_01;
				if(DataUtil.isNotEmpty(e01.val))
				{
					e01.fatherInstance = unbS005;
					setCommonConfigInfo(e01, component, DataType.Element);
					unbS005.list.add(e01);
				}
				
				
				XmlElement e02 = new XmlElement();
				e02.idepth = 4;
				e02.iPositionSeqInGroup = 2;
				e02.iRealPositionInSegment = 2;
				e02.tag = "E0025_02";
				if(unbValuesOverwrite !=null && unbValuesOverwrite.containsKey("S005_06__E0025_02"))
					e02.val = unbValuesOverwrite.get("S005_06__E0025_02");
				else
					e02.val =  settings.edifactEnvelop.unb.s005_06.E0025_02;
				if(DataUtil.isNotEmpty(e02.val))
				{
					e02.fatherInstance = unbS005;
					setCommonConfigInfo(e02, component, DataType.Element);
					unbS005.list.add(e02);
				}
				
				
				unbS005.fatherInstance = unb;
				unb.list.add(unbS005);
			}
			
			//E0026_07
			unbSeqCount ++;
			// E0026_07 through E0035_11 are created only when the JSON value is non-empty. A
			// matching input UNB value can then replace that value, but cannot supply one on its
			// own.
			if(DataUtil.isNotEmpty(settings.edifactEnvelop.unb.e0026_07)){
				XmlElement e0026_07 = new XmlElement();
				e0026_07.idepth = 3;
				e0026_07.iPositionSeqInGroup = unbSeqCount;
				e0026_07.iRealPositionInSegment = unbSeqCount;
				e0026_07.tag = "E0026_07";
				if(unbValuesOverwrite !=null && unbValuesOverwrite.containsKey("E0026_07"))
					e0026_07.val = unbValuesOverwrite.get("E0026_07");
				else
					e0026_07.val = settings.edifactEnvelop.unb.e0026_07;
				e0026_07.fatherInstance = unb;
				setCommonConfigInfo(e0026_07, component, DataType.Element);
				unb.list.add(e0026_07);
			}
			
			//E0029_08
			unbSeqCount ++;
			if(DataUtil.isNotEmpty(settings.edifactEnvelop.unb.e0029_08)){
				XmlElement e0029_08 = new XmlElement();
				e0029_08.idepth = 3;
				e0029_08.iPositionSeqInGroup = unbSeqCount;
				e0029_08.iRealPositionInSegment = unbSeqCount;
				e0029_08.tag = "E0029_08";
				if(unbValuesOverwrite !=null && unbValuesOverwrite.containsKey("E0029_08"))
					e0029_08.val = unbValuesOverwrite.get("E0029_08");
				else
					e0029_08.val = settings.edifactEnvelop.unb.e0029_08;
				e0029_08.fatherInstance = unb;
				setCommonConfigInfo(e0029_08, component, DataType.Element);
				unb.list.add(e0029_08);
			}
			
			//E0031_09
			unbSeqCount ++;
			if(DataUtil.isNotEmpty(settings.edifactEnvelop.unb.e0031_09)){
				XmlElement e0031_09 = new XmlElement();
				e0031_09.idepth = 3;
				e0031_09.iPositionSeqInGroup = unbSeqCount;
				e0031_09.iRealPositionInSegment = unbSeqCount;
				e0031_09.tag = "E0031_09";
				if(unbValuesOverwrite !=null && unbValuesOverwrite.containsKey("E0031_09"))
					e0031_09.val = unbValuesOverwrite.get("E0031_09");
				else
					e0031_09.val = settings.edifactEnvelop.unb.e0031_09;
				e0031_09.fatherInstance = unb;
				setCommonConfigInfo(e0031_09, component, DataType.Element);
				unb.list.add(e0031_09);
			}
			
			//E0032_10
			unbSeqCount ++;
			if(DataUtil.isNotEmpty(settings.edifactEnvelop.unb.e0032_10)){
				XmlElement e0032_10 = new XmlElement();
				e0032_10.idepth = 3;
				e0032_10.iPositionSeqInGroup = unbSeqCount;
				e0032_10.iRealPositionInSegment = unbSeqCount;
				e0032_10.tag = "E0032_10";
				if(unbValuesOverwrite !=null && unbValuesOverwrite.containsKey("E0032_10"))
					e0032_10.val = unbValuesOverwrite.get("E0032_10");
				else
					e0032_10.val = settings.edifactEnvelop.unb.e0032_10;
				e0032_10.fatherInstance = unb;
				setCommonConfigInfo(e0032_10, component, DataType.Element);
				unb.list.add(e0032_10);
			}
			
			//E0035_11
			unbSeqCount ++;
			if(DataUtil.isNotEmpty(settings.edifactEnvelop.unb.e0035_11)){
				XmlElement e0035_11 = new XmlElement();
				e0035_11.idepth = 3;
				e0035_11.iPositionSeqInGroup = unbSeqCount;
				e0035_11.iRealPositionInSegment = unbSeqCount;
				e0035_11.tag = "E0035_11";
				if(unbValuesOverwrite !=null && unbValuesOverwrite.containsKey("E0035_11"))
					e0035_11.val = unbValuesOverwrite.get("E0035_11");
				else
					e0035_11.val = settings.edifactEnvelop.unb.e0035_11;
				e0035_11.fatherInstance = unb;
				setCommonConfigInfo(e0035_11, component, DataType.Element);
				unb.list.add(e0035_11);
			}
		}//end of UNB handle
		
		//ung
		pos++;
		// The UNG node is always built, but it is inserted only when settings.edifactEnvelop.ung
		// is non-null.
		ung.list = new ArrayList<XmlElement>();
		ung.uifTagName = "UNG";
		ung.tagXMLNodeName = ung.uifTagName;
		ung.tag = ung.uifTagName;
		ung.idepth = 2;
		ung.iPositionSeqInGroup = pos;
		ung.iRealPositionInSegment = pos;
		setCommonConfigInfo(ung, component, DataType.Segment);
		int ungSeqCount = 0;
		// Every UNG value comes straight from JSON. Input mappings and ediHeaderOverrider are not
		// consulted, and a UNG in the input has already caused an exception.
		if(settings.edifactEnvelop.ung != null){
			ungSeqCount ++;
			XmlElement e0038 = new XmlElement();
			e0038.idepth = 3;
			e0038.iPositionSeqInGroup = ungSeqCount;
			e0038.iRealPositionInSegment = ungSeqCount;
			e0038.tag = "E0038_01";
			e0038.fatherInstance = ung;
			// The parent link is set before the emptiness check. This does not matter, because the
			// node is only added when its value is non-empty.
			e0038.val = settings.edifactEnvelop.ung.E0038_01;
			if(DataUtil.isNotEmpty(e0038.val)){
				setCommonConfigInfo(e0038, component, DataType.Element);
				ung.list.add(e0038);
			}

						
			//s006
			ungSeqCount ++;
			XmlElement ungS006 = new XmlElement();
			ungS006.idepth = 3;
			ungS006.iPositionSeqInGroup = ungSeqCount;
			ungS006.iRealPositionInSegment = ungSeqCount;
			ungS006.tag = "S006_02";
			setCommonConfigInfo(ungS006, component, DataType.Element);
			ungS006.list = new ArrayList<XmlElement>();
			// Same attach rule as the UNB composites: the container is added whenever its settings
			// object exists, even if all of its components turn out empty.
			if(settings.edifactEnvelop.ung.S006_02 != null){
				XmlElement e01 = new XmlElement();
				e01.idepth = 4;
				e01.iPositionSeqInGroup = 1;
				e01.iRealPositionInSegment = 1;
				e01.tag = "E0040_01";
				e01.val = settings.edifactEnvelop.ung.S006_02.E0040_01;
				if(DataUtil.isNotEmpty(e01.val))
				{
					e01.fatherInstance = ungS006;
					setCommonConfigInfo(e01, component, DataType.Element);
					ungS006.list.add(e01);
				}
				
				
				XmlElement e02 = new XmlElement();
				e02.idepth = 4;
				e02.iPositionSeqInGroup = 2;
				e02.iRealPositionInSegment = 2;
				e02.tag = "E0007_02";
				e02.val = settings.edifactEnvelop.ung.S006_02.E0007_02;
				if(DataUtil.isNotEmpty(e02.val))
				{
					e02.fatherInstance = ungS006;
					setCommonConfigInfo(e02, component, DataType.Element);
					ungS006.list.add(e02);
				}
				
				ungS006.fatherInstance = ung;
				ung.list.add(ungS006);
			}
			
			//s007
			ungSeqCount ++;
			XmlElement ungS007 = new XmlElement();
			ungS007.idepth = 3;
			ungS007.iPositionSeqInGroup = ungSeqCount;
			ungS007.iRealPositionInSegment = ungSeqCount;
			ungS007.tag = "S007_03";
			setCommonConfigInfo(ungS007, component, DataType.Element);
			ungS007.list = new ArrayList<XmlElement>();
			if(settings.edifactEnvelop.ung.S007_03 != null){
				XmlElement e01 = new XmlElement();
				e01.idepth = 4;
				e01.iPositionSeqInGroup = 1;
				e01.iRealPositionInSegment = 1;
				e01.tag = "E0044_01";
				e01.val = settings.edifactEnvelop.ung.S007_03.E0044_01;
				if(DataUtil.isNotEmpty(e01.val)){
					e01.fatherInstance = ungS007;
					setCommonConfigInfo(e01, component, DataType.Element);
					ungS007.list.add(e01);
				}
				
				
				XmlElement e02 = new XmlElement();
				e02.idepth = 4;
				e02.iPositionSeqInGroup = 2;
				e02.iRealPositionInSegment = 2;
				e02.tag = "E0007_02";
				e02.val = settings.edifactEnvelop.ung.S007_03.E0007_02;
				if(DataUtil.isNotEmpty(e02.val)){
					e02.fatherInstance = ungS007;
					setCommonConfigInfo(e02, component, DataType.Element);
					ungS007.list.add(e02);
				}
				
				ungS007.fatherInstance = ung;
				ung.list.add(ungS007);
			}
			
			//s004
			ungSeqCount ++;
			XmlElement ungS004 = new XmlElement();
			ungS004.idepth = 3;
			ungS004.iPositionSeqInGroup = ungSeqCount;
			ungS004.iRealPositionInSegment = ungSeqCount;
			ungS004.tag = "S004_04";
			setCommonConfigInfo(ungS004, component, DataType.Element);
			ungS004.list = new ArrayList<XmlElement>();
			// As in UNB, the date and time components exist only when a JSON pattern is present.
			// Here they are always expanded from the shared date, with no override path.
			if(settings.edifactEnvelop.ung.S004_04 != null){
				if(DataUtil.isNotEmpty(settings.edifactEnvelop.ung.S004_04.E0017_01)){
					XmlElement e01 = new XmlElement();
					e01.idepth = 4;
					e01.iPositionSeqInGroup = 1;
					e01.iRealPositionInSegment = 1;
					e01.tag = "E0017_01";
					e01.val = getDateTimeFormatValue(settings.edifactEnvelop.ung.S004_04.E0017_01,date, settings);
					e01.fatherInstance = ungS004;
					setCommonConfigInfo(e01, component, DataType.Element);
					ungS004.list.add(e01);
				}
				
				if(DataUtil.isNotEmpty(settings.edifactEnvelop.ung.S004_04.E0019_02)){
					XmlElement e02 = new XmlElement();
					e02.idepth = 4;
					e02.iPositionSeqInGroup = 2;
					e02.iRealPositionInSegment = 2;
					e02.tag = "E0019_02";
					e02.val = getDateTimeFormatValue(settings.edifactEnvelop.ung.S004_04.E0019_02,date, settings);
					e02.fatherInstance = ungS004;
					setCommonConfigInfo(e02, component, DataType.Element);
					ungS004.list.add(e02);
				}
				
				ungS004.fatherInstance = ung;
				ung.list.add(ungS004);
			}
			
			//e0048_05
			ungSeqCount ++;
			XmlElement e0048 = new XmlElement();
			e0048.idepth = 3;
			e0048.iPositionSeqInGroup = ungSeqCount;
			e0048.iRealPositionInSegment = ungSeqCount;
			e0048.tag = "E0048_05";
			e0048.val = settings.edifactEnvelop.ung.E0048_05;
			if(DataUtil.isNotEmpty(e0048.val))
			{
				e0048.fatherInstance = ung;
				setCommonConfigInfo(e0048, component, DataType.Element);
				ung.list.add(e0048);
			}
			
			//e0051_06
			ungSeqCount ++;
			XmlElement e0051 = new XmlElement();
			e0051.idepth = 3;
			e0051.iPositionSeqInGroup = ungSeqCount;
			e0051.iRealPositionInSegment = ungSeqCount;
			e0051.tag = "E0051_06";
			e0051.val = settings.edifactEnvelop.ung.E0051_06;
			if(DataUtil.isNotEmpty(e0051.val))
			{
				e0051.fatherInstance = ung;
				setCommonConfigInfo(e0051, component, DataType.Element);
				ung.list.add(e0051);
			}
			
			//S008
			ungSeqCount ++;
			XmlElement ungS008 = new XmlElement();
			ungS008.idepth = 3;
			ungS008.iPositionSeqInGroup = ungSeqCount;
			ungS008.iRealPositionInSegment = ungSeqCount;
			ungS008.tag = "S008_07";
			setCommonConfigInfo(ungS008, component, DataType.Element);
			ungS008.list = new ArrayList<XmlElement>();
			// S008_07 has three components at fixed positions 1–3. Each one is kept only if its
			// JSON value is non-empty.
			if(settings.edifactEnvelop.ung.S008_07 != null){
				XmlElement e01 = new XmlElement();
				e01.idepth = 4;
				e01.iPositionSeqInGroup = 1;
				e01.iRealPositionInSegment = 1;
				e01.tag = "E0052_01";
				e01.val = settings.edifactEnvelop.ung.S008_07.E0052_01;
				if(DataUtil.isNotEmpty(e01.val))
				{
					e01.fatherInstance = ungS008;
					setCommonConfigInfo(e01, component, DataType.Element);
					ungS008.list.add(e01);
				}
					
				
				XmlElement e02 = new XmlElement();
				e02.idepth = 4;
				e02.iPositionSeqInGroup = 2;
				e02.iRealPositionInSegment = 2;
				e02.tag = "E0054_02";
				e02.val = settings.edifactEnvelop.ung.S008_07.E0054_02;
				if(DataUtil.isNotEmpty(e02.val))
				{
					e02.fatherInstance = ungS008;
					setCommonConfigInfo(e02, component, DataType.Element);
					ungS008.list.add(e02);
				}
				
				
				XmlElement e03 = new XmlElement();
				e03.idepth = 4;
				e03.iPositionSeqInGroup = 3;
				e03.iRealPositionInSegment = 3;
				e03.tag = "E0057_03";
				e03.val = settings.edifactEnvelop.ung.S008_07.E0057_03;
				if(DataUtil.isNotEmpty(e03.val))
				{
					e03.fatherInstance = ungS008;
					setCommonConfigInfo(e03, component, DataType.Element);
					ungS008.list.add(e03);
				}
				
				ungS008.fatherInstance = ung;
				ung.list.add(ungS008);
			}
			
			//e0058_08
			ungSeqCount ++;
			// The last UNG slot is position 8. Like the final UNB slots, it is built only when its
			// JSON value is non-empty.
			if(DataUtil.isNotEmpty(settings.edifactEnvelop.ung.E0058_08))
			{
				XmlElement e0058 = new XmlElement();
				e0058.idepth = 3;
				e0058.iPositionSeqInGroup = ungSeqCount;
				e0058.iRealPositionInSegment = ungSeqCount;
				e0058.tag = "E0058_08";
				e0058.fatherInstance = ung;
				e0058.val = settings.edifactEnvelop.ung.E0058_08;
				setCommonConfigInfo(e0058, component, DataType.Element);
				ung.list.add(e0058);
			}
		}
		
		
		// Runs after UNB and UNZ have been removed and before the new headers are inserted, so
		// only body segments move. Example: the first body segment at position 1 becomes 3. Every
		// remaining child must be non-null here, because its fields are written directly.
		if(xe.list != null){
			//shift the existing segments behind the UNB and UNG headers
			for(XmlElement _subxe:xe.list){
				_subxe.iPositionSeqInGroup += pos;
				_subxe.iRealPositionInSegment += pos;
			}
		}
		
		

		// UNG is inserted at index 0 first and UNB at index 0 second, which gives the order UNB,
		// UNG, body. Swapping the two blocks would put UNG ahead of UNB.
		if(settings.edifactEnvelop.ung != null){
			ung.fatherInstance = xe;
			xe.list.add(0,ung);
		}
		
		if(settings.edifactEnvelop.unb != null){
			unb.fatherInstance = xe;
			xe.list.add(0,unb);
		}

		
		
		
		// UNE and UNZ are appended after the headers are in place, so their positions count the
		// headers as well. Example: UNB, UNG and three body segments give size 5, so UNE gets 6
		// and UNZ then gets 7.
		if(settings.edifactEnvelop.une != null){
			une.list = new ArrayList<XmlElement>();
			une.uifTagName = "UNE";
			une.tagXMLNodeName = une.uifTagName;
			une.tag = une.uifTagName;
			une.idepth = 2;
			une.iPositionSeqInGroup = xe.list.size() + 1;
			une.iRealPositionInSegment = xe.list.size() + 1;
			setCommonConfigInfo(une, component, DataType.Segment);
			
			XmlElement une01 = new XmlElement();
			une01.idepth = 3;
			une01.iPositionSeqInGroup = 1;
			une01.iRealPositionInSegment = 1;
			une01.tag = "E0060_01";
			// Both UNE elements are copied from JSON and always added, even when a value is null
			// or empty. This differs from UNB and UNG, which drop empty values.
			une01.val = settings.edifactEnvelop.une.E0060_01;
			une01.fatherInstance = une;
			setCommonConfigInfo(une01, component, DataType.Element);
			une.list.add(une01);
			
			XmlElement une02 = new XmlElement();
			une02.idepth = 3;
			une02.iPositionSeqInGroup = 2;
			une02.iRealPositionInSegment = 2;
			une02.tag = "E0048_02";
			une02.val = settings.edifactEnvelop.une.E0048_02;
			une02.fatherInstance = une;
			setCommonConfigInfo(une02, component, DataType.Element);
			une.list.add(une02);
			
			une.fatherInstance = xe;
			xe.list.add(une);
		}
		
		if(settings.edifactEnvelop.unz != null){
			
			unz.list = new ArrayList<XmlElement>();
			unz.uifTagName = "UNZ";
			unz.tagXMLNodeName = unz.uifTagName;
			unz.tag = unz.uifTagName;
			unz.idepth = 2;
			// Computed from the list size at this point, so the result depends on whether UNE was
			// appended just above.
			unz.iPositionSeqInGroup = xe.list.size() + 1;
			unz.iRealPositionInSegment = xe.list.size() + 1;
			setCommonConfigInfo(unz, component, DataType.Segment);

			XmlElement unz01 = new XmlElement();
			unz01.idepth = 3;
			unz01.iPositionSeqInGroup = 1;
			unz01.iRealPositionInSegment = 1;
			unz01.tag = "E0036_01";
			// For both UNZ elements, a value captured from the input UNZ beats the JSON value.
			// ediHeaderOverrider is not consulted for the trailer.
			if(unz_ValuesOverwrite !=null && unz_ValuesOverwrite.containsKey(unz01.tag))
				unz01.val = unz_ValuesOverwrite.get(unz01.tag);
			else
				unz01.val = settings.edifactEnvelop.unz.E0036_01;
			
			unz01.fatherInstance = unz;
			setCommonConfigInfo(unz01, component, DataType.Element);
			unz.list.add(unz01);
			
			XmlElement unz02 = new XmlElement();
			unz02.idepth = 3;
			unz02.iPositionSeqInGroup = 2;
			unz02.iRealPositionInSegment = 2;
			unz02.tag = "E0020_02";
			
			if(unz_ValuesOverwrite !=null && unz_ValuesOverwrite.containsKey(unz02.tag))
				unz02.val = unz_ValuesOverwrite.get(unz02.tag);
			else
				unz02.val = settings.edifactEnvelop.unz.E0020_02;
			
			unz02.fatherInstance = unz;
			setCommonConfigInfo(unz02, component, DataType.Element);
			unz.list.add(unz02);
			
			
			unz.fatherInstance = xe;
			xe.list.add(unz);
		}
		
		// Clears the captured values once both headers and trailers have been built from them.
		if(unbValuesOverwrite != null)
			unbValuesOverwrite.clear();
		
		if(unz_ValuesOverwrite != null)
			unz_ValuesOverwrite.clear();
	}
	
	
	/**
	 * Stamps a generated node with the component's output settings. Every field is left untouched
	 * unless component.isOutputForesightXML is true, and component must be non-null because it is
	 * read unconditionally.
	 */
	private void setCommonConfigInfo(XmlElement xe, ComponentXML2EDI component, DataType lineType)
	{
		// When the flag is off, generated nodes carry none of these settings: not the delimiters,
		// not lineType, not the occurrence limits and not the isEdiHeader marker.
		if(component.isOutputForesightXML)
		{
			xe.recordDelimiter = component.recordDelimiter;
			xe.elementDelimiter = component.elementDelimiter;
			xe.subElementDelimiter = component.subElementDelimiter;
			xe.escapeChar = component.escapeChar;
			xe.isTrimLeadingSpace = component.isTrimLeadingSpace;
			xe.isTrimRightSpace = component.isTrimRightSpace;
			xe.x12ReplacementChar = component.x12ReplacementChar;
			xe.isX12 = component.isX12;
			xe.isEdifact = component.isEdifact;
			// Removes CR and LF from a copy of the record delimiter. For example, "~\r\n" becomes
			// "~" in escapeRecordDelimiter, while recordDelimiter itself keeps the line break.
			String _escapeRecordDelimiter = component.recordDelimiter;
			if(_escapeRecordDelimiter != null && (_escapeRecordDelimiter.contains("\r") || _escapeRecordDelimiter.contains("\n")))
				_escapeRecordDelimiter = _escapeRecordDelimiter.replace("\r", "").replace("\n", "");
			
			xe.escapeRecordDelimiter = _escapeRecordDelimiter;
			xe.isSuppressEmptyNodes = component.isSuppressEmptyNodes; 
			xe.elementWrapChar = component.elementWrapChar;
			xe.lineType = lineType;
			// Each generated header node is marked optional and single-occurrence, and flagged as
			// an EDI header node.
			xe.minOccurs = 0;
			xe.maxOccurs = 1;
			xe.isEdiHeader = true;
		}
	}
	
	/**
	 * Caller guarantees settings.x12Envelop is non-null. Its isa, gs, ge and iea members are
	 * dereferenced without checks. Like the EDIFACT path, every top-level child must have a
	 * non-null tag.
	 */
	private void handleX12Header(XmlElement xe, BelugaDefinitionJsonSettings settings, ComponentXML2EDI component,HashMap<String, String> ediHeaderOverrider) throws Exception{
		// Counts the ISA and GS segments removed from the input. It later decides how far body
		// positions move, because the removed segments held positions that the new ISA and GS take
		// over.
		int prevISAGSCount = 0;
		Hashtable<String,String> gsValuesOverwriteByMapping=null;
		Hashtable<String,String> isaValuesOverwriteByMapping=null;
		
			// Same iterator pattern as the EDIFACT scan, so that ISA and GS can be removed while
			// the list is being traversed.
			Iterator<XmlElement> iter = xe.list.listIterator();
			while(iter.hasNext()) {  
				XmlElement _xe = iter.next();
				if(_xe !=null){
					// Only ISA05 through ISA08 are captured from the input ISA, each with a
					// non-empty value, and the first occurrence wins. Other ISA elements in the
					// input are discarded together with the segment.
					if(_xe.tag.equals("ISA")){
						for(int xei=0;_xe.list !=null &&xei < _xe.list.size();xei++)
						{
							XmlElement subXmlElement = _xe.list.get(xei);
							if (subXmlElement == null || subXmlElement.tag == null || subXmlElement.val == null || subXmlElement.val.length()<=0 || 
									!(subXmlElement.tag.equals("ISA05") || subXmlElement.tag.equals("ISA06") || subXmlElement.tag.equals("ISA07") || subXmlElement.tag.equals("ISA08") ))
								continue;
							
							if(isaValuesOverwriteByMapping==null)
								isaValuesOverwriteByMapping = new Hashtable<String,String>();
							
							if(!isaValuesOverwriteByMapping.containsKey(subXmlElement.tag))
								isaValuesOverwriteByMapping.put(subXmlElement.tag, subXmlElement.val);
						}
						
						prevISAGSCount++;
						//remove ISA from XML file, we will use the value defined in json file
						iter.remove(); 
					}
					else if(_xe.tag.equals("GS")){
						// Every tagged, non-empty GS child is captured, first occurrence wins. The
						// keys are whatever the input tags are; they are later matched against
						// either the fieldsGS name or "GSnn".
						for(int xei=0;_xe.list !=null && xei < _xe.list.size();xei++)
						{
							XmlElement subXmlElement = _xe.list.get(xei);
							if (subXmlElement == null || subXmlElement.tag == null || subXmlElement.val == null || subXmlElement.val.length()<=0)
								continue;
							
							if(gsValuesOverwriteByMapping==null)
								gsValuesOverwriteByMapping = new Hashtable<String,String>();
							
							if(!gsValuesOverwriteByMapping.containsKey(subXmlElement.tag))
								gsValuesOverwriteByMapping.put(subXmlElement.tag, subXmlElement.val);
						}
						
						prevISAGSCount++;
						//remove GS from XML file, we will use the value defined in json file
						iter.remove(); 
					
					}else if(_xe.tag.equals("IEA") || _xe.tag.equals("GE")){
						// The segment is removed before throwing, so the list has already changed
						// when the ValidationException reaches the caller.
						iter.remove(); 
						throw new ValidationException("Find unexpected GE/IEA segment, please remove it and use BelugaOcean for EDI header handling. ");
						
					}
				}
			}
		
		// One instant shared by every ISA and GS placeholder.
		Date date = new Date();
		
		XmlElement isa = new XmlElement();
		XmlElement gs = new XmlElement();
		XmlElement ge = new XmlElement();
		XmlElement iea = new XmlElement();
		
		//add ISA segment
		isa.list = new ArrayList<XmlElement>();
		// The new ISA is numbered 1 and GS 2. These numbers assume that both sit ahead of the
		// body; the GS number is raised later if other segments have to precede it.
		isa.idepth = 2;
		isa.iPositionSeqInGroup = 1;
		isa.iRealPositionInSegment = 1;
		isa.uifTagName = "ISA";
		isa.tagXMLNodeName = isa.uifTagName;
		isa.tag = isa.uifTagName;
		setCommonConfigInfo(isa, component, DataType.Segment);
		
		// Gives a 1-based position and override key for each field name, in the order of
		// BelugaDefinitionJsonSettings.fieldsISA.
		int isacount = 0;
		for(String fieldName : BelugaDefinitionJsonSettings.fieldsISA)
		{
			XmlElement isaField = new XmlElement();
			isaField.idepth = 3;
			isacount++;
			isaField.iPositionSeqInGroup = isacount;
			isaField.iRealPositionInSegment = isacount;
			isaField.tag = fieldName;
			
			String isaFieldKeyName = null;
			// The key is zero-padded below 10: the 5th field looks up "ISA05", the 12th "ISA12".
			if(isacount < 10)
				isaFieldKeyName = "ISA0" + isacount;
			else
				isaFieldKeyName = "ISA" + isacount;
			
			// Reflection requires a public field on the ISA settings object with exactly this
			// name. If it is missing, getField throws NoSuchFieldException.
			Field field = settings.x12Envelop.isa.getClass().getField(fieldName);
			Object fieldValueObj = field.get(settings.x12Envelop.isa);
			// The JSON field must be set even when an override exists, because the null check
			// happens before the overrides are applied.
			if(fieldValueObj == null)
				throw new ValidationException("Cannot find ISA field in EDI envelop config setting, please check the field: " + fieldName);

			String _v = fieldValueObj.toString();
			// Precedence for ISA: ediHeaderOverrider beats the input ISA05–ISA08 values, which
			// beat JSON. Whichever wins is then passed through placeholder expansion.
			if(isaValuesOverwriteByMapping != null && isaValuesOverwriteByMapping.containsKey(isaFieldKeyName))
				_v = isaValuesOverwriteByMapping.get(isaFieldKeyName);
				
			if (ediHeaderOverrider != null && ediHeaderOverrider.containsKey(isaFieldKeyName))
 				_v = ediHeaderOverrider.get(isaFieldKeyName);
			
			// A null override value becomes "" here, because getDateTimeFormatValue returns "" for
			// null or empty input.
			_v = getDateTimeFormatValue(_v, date, settings);
			isaField.val = _v;
			
			isaField.fatherInstance = isa;
			setCommonConfigInfo(isaField, component, DataType.Element);
			isa.list.add(isaField);
		}
		isa.fatherInstance = xe;
		
		//add GS segment
		gs.list = new ArrayList<XmlElement>();
		gs.uifTagName = "GS";
		gs.tagXMLNodeName = gs.uifTagName;
		gs.tag = gs.uifTagName;
		
		gs.idepth = 2;
		// Placed directly after ISA by default. The between-segment check near the end can raise
		// this position.
		gs.iPositionSeqInGroup = 2;
		gs.iRealPositionInSegment = 2;
		setCommonConfigInfo(gs, component, DataType.Segment);
		
		// ISA is complete by this point, so the captured ISA values are no longer needed.
		if(isaValuesOverwriteByMapping != null)
			isaValuesOverwriteByMapping.clear();
						
		int gscount = 0;
		// Builds the GS fields in the order of fieldsGS, with keys "GS01", "GS02" and so on,
		// zero-padded like the ISA keys.
		for(String fieldName : BelugaDefinitionJsonSettings.fieldsGS)
		{
			XmlElement gsField = new XmlElement();
			gsField.idepth = 3;
			gscount++;
			gsField.iPositionSeqInGroup = gscount;
			gsField.iRealPositionInSegment = gscount;
			gsField.tag = fieldName;
			String gsFieldKeyName = null;
			if(gscount < 10)
				gsFieldKeyName = "GS0" + gscount;
			else
				gsFieldKeyName = "GS" + gscount;
			
			// Precedence for GS: ediHeaderOverrider first, then an input GS value keyed by field
			// name, then one keyed by "GSnn", then JSON. Unlike ISA, only the JSON default goes
			// through placeholder expansion.
			if (ediHeaderOverrider != null && ediHeaderOverrider.containsKey(gsFieldKeyName))
 				gsField.val = ediHeaderOverrider.get(gsFieldKeyName);
			else if(gsValuesOverwriteByMapping != null && (gsValuesOverwriteByMapping.containsKey(fieldName) || gsValuesOverwriteByMapping.containsKey(gsFieldKeyName))){
				if(gsValuesOverwriteByMapping.containsKey(fieldName))
					gsField.val = gsValuesOverwriteByMapping.get(fieldName);
				else if(gsValuesOverwriteByMapping.containsKey(gsFieldKeyName))
					gsField.val = gsValuesOverwriteByMapping.get(gsFieldKeyName);
			}
			else{
				// Reflection runs only on the fallback path, so a null JSON GS field throws only
				// when no override supplied that field.
				Field field = settings.x12Envelop.gs.getClass().getField(fieldName);
				Object objGs = field.get(settings.x12Envelop.gs);
				if(objGs == null)
					throw new ValidationException("Cannot find GS field in EDI envelop config setting, please check the field: " + fieldName);
				String _v = objGs.toString();
				_v = getDateTimeFormatValue(_v, date, settings);
				gsField.val =  _v;
			}
			gsField.fatherInstance = gs;
			setCommonConfigInfo(gsField, component, DataType.Element);
			gs.list.add(gsField);
		}
		gs.fatherInstance = xe;
		
		if(gsValuesOverwriteByMapping != null)
			gsValuesOverwriteByMapping.clear();
		
		//add GE segment
		ge.list = new ArrayList<XmlElement>();
		ge.uifTagName = "GE";
		ge.tagXMLNodeName = ge.uifTagName;
		ge.tag = ge.uifTagName;
		
		ge.idepth = 2;
		// xe.list now holds only the body, because ISA and GS have been removed and not yet
		// re-added. Example: 4 body segments give GE 3+4=7 and IEA 4+4=8, after ISA=1, GS=2 and a
		// body at 3–6.
		ge.iPositionSeqInGroup = 3 + xe.list.size();
		ge.iRealPositionInSegment = 3 + xe.list.size();
		setCommonConfigInfo(ge, component, DataType.Segment);
		
		XmlElement ge01 = new XmlElement();
		ge01.idepth = 3;
		ge01.iPositionSeqInGroup = 1;
		ge01.iRealPositionInSegment = 1;
		ge01.tag = "E97_01";
		// GE and IEA values are copied from JSON as they are, with no overrides and no emptiness
		// check.
		ge01.val = settings.x12Envelop.ge.E97_01;
		ge01.fatherInstance = ge;
		setCommonConfigInfo(ge01, component, DataType.Element);
		ge.list.add(ge01);
		
		XmlElement ge02 = new XmlElement();
		ge02.idepth = 3;
		ge02.iPositionSeqInGroup = 2;
		ge02.iRealPositionInSegment = 2;
		ge02.tag = "E28_02";
		ge02.val = settings.x12Envelop.ge.E28_02;
		ge02.fatherInstance = ge;
		setCommonConfigInfo(ge02, component, DataType.Element);
		ge.list.add(ge02);
		
		
		
		//add IEA segment
		iea.list = new ArrayList<XmlElement>();
		iea.uifTagName = "IEA";
		iea.tagXMLNodeName = iea.uifTagName;
		iea.tag = iea.uifTagName;
		
		iea.idepth = 2;
		iea.iPositionSeqInGroup = 4 + xe.list.size();
		iea.iRealPositionInSegment = 4 + xe.list.size();
		
		setCommonConfigInfo(iea, component, DataType.Segment);
		
		XmlElement iea01 = new XmlElement();
		iea01.idepth = 3;
		iea01.iPositionSeqInGroup = 1;
		iea01.iRealPositionInSegment = 1;
		iea01.tag = "I16_01";
		iea01.val = settings.x12Envelop.iea.I16_01;
		iea01.fatherInstance = iea;
		setCommonConfigInfo(iea01, component, DataType.Element);
		iea.list.add(iea01);
		
		XmlElement iea02 = new XmlElement();
		iea02.idepth = 3;
		iea02.iPositionSeqInGroup = 2;
		iea02.iRealPositionInSegment = 2;
		iea02.tag = "I12_02";
		iea02.val = settings.x12Envelop.iea.I12_02;
		iea02.fatherInstance = iea;
		setCommonConfigInfo(iea02, component, DataType.Element);
		iea.list.add(iea02);
		
		
		iea.fatherInstance = xe;
		
		
		//adjust ST/SE position as the ISA & GS header handling
		if(prevISAGSCount != 2){
			//adjust the whole sequence position for the ST/SE elements
			for(XmlElement _xe:xe.list)
			{
				// Moves the body by 2 minus the number of ISA/GS segments removed. If none were
				// removed, the body moves +2. If exactly one ISA and one GS were removed, nothing
				// changes. If two of each were removed, the body moves −2.
				_xe.iPositionSeqInGroup = _xe.iPositionSeqInGroup + 2 - prevISAGSCount;
				_xe.iRealPositionInSegment = _xe.iRealPositionInSegment + 2 - prevISAGSCount;
			}
		}

		
		//collect the tags defined between ISA and GS
		List<String> tagBetweenISAGS = null;
		// Scans the component's definition order to collect every tag that lies strictly between
		// ISA and GS. If ISA never appears the list stays null. Scanning stops at the first GS.
		boolean afterISA =  false;
		for(DataBase base : component.subLineElements){
			String tag = base.getFirstTag();
			if(tag == null)
				continue;
			
			// Every definition entry up to and including ISA is skipped. The flag turns on at ISA.
			if(afterISA == false)
			{
				if(tag.equals("ISA"))
					afterISA = true;
				continue;
			}
			
			if(tag.equals("GS"))
			{
				afterISA = false;
				break;
			}
			
			if(tagBetweenISAGS == null)
				tagBetweenISAGS = new ArrayList<String>();

			tagBetweenISAGS.add(tag);
		}
		
		// With nothing defined between ISA and GS, GS goes to index 0 and ends up directly after
		// ISA once ISA is inserted.
		if(tagBetweenISAGS == null || tagBetweenISAGS.size() == 0)
		{
			//add GS segment header
			xe.list.add(0, gs);
		}
		else
		{
			// Counts the leading body segments whose tags are defined between ISA and GS, stopping
			// at the first one that is not. Example: two such leading segments make positionToAdd
			// 2, so GS is inserted at index 2 and its position becomes 2+2=4.
			int positionToAdd = 0;
			for(XmlElement _xe:xe.list)
			{
				// A null child or null tag also ends the count, so GS cannot be placed past it.
				if(_xe == null || _xe.tag == null || !tagBetweenISAGS.contains(_xe.tag))
					break;
				
				positionToAdd++;
			}
			
			//add GS segment header
			gs.iPositionSeqInGroup = gs.iPositionSeqInGroup + positionToAdd;
			gs.iRealPositionInSegment = gs.iRealPositionInSegment + positionToAdd;
			xe.list.add(positionToAdd,gs);
		}
		
		// ISA is inserted last at index 0 so that it precedes GS and any between-segments. GE and
		// IEA are then appended in that order, after the body.
		xe.list.add(0,isa);
		
		//add GE segment footer
		xe.list.add(ge);
		
		//add IEA segment footer
		xe.list.add(iea);



	}
	
	/**
	 * Fills one transaction envelope segment (UNH/UNT or ST/SE) in place, by child index rather
	 * than by tag. ediXml must be non-null. When both envelopes are configured, the EDIFACT
	 * settings are used.
	 */
	public void setEdiTxnFields(XmlElement ediXml, BelugaDefinitionJsonSettings ediHeaderSettings)
	{
		// A segment without a uifTagName or without children is left unchanged.
		if(ediHeaderSettings == null ||
				ediXml.uifTagName == null ||
				ediXml.list == null)
				return;
		
		if(ediHeaderSettings.edifactEnvelop != null){
			// UNH settings replace only the values that are non-null in JSON. Example: with
			// E0062_01 set and S009_02 null, only the first child changes.
			if(ediXml.uifTagName.equals("UNH") && ediHeaderSettings.edifactEnvelop.unh != null){
				if(ediXml.list.size()>0 && ediXml.list.get(0) != null && ediHeaderSettings.edifactEnvelop.unh.E0062_01 != null)
					ediXml.list.get(0).val = ediHeaderSettings.edifactEnvelop.unh.E0062_01;
				
				// The second UNH child is treated as the S009 composite. Its children at indexes
				// 0–3 receive E0065_01, E0052_02, E0054_03 and E0051_04, each only if that child
				// exists and the JSON value is non-null.
				if(ediXml.list.size()>1){
					XmlElement unh02 =  ediXml.list.get(1); 
					if(unh02  != null && unh02.list != null && ediHeaderSettings.edifactEnvelop.unh.S009_02 != null){
						if(unh02.list.size()>0 && unh02.list.get(0) != null && ediHeaderSettings.edifactEnvelop.unh.S009_02.E0065_01 != null)
							unh02.list.get(0).val = ediHeaderSettings.edifactEnvelop.unh.S009_02.E0065_01;
						
						if(unh02.list.size()>1 && unh02.list.get(1) != null && ediHeaderSettings.edifactEnvelop.unh.S009_02.E0052_02 != null)
							unh02.list.get(1).val = ediHeaderSettings.edifactEnvelop.unh.S009_02.E0052_02;
						
						if(unh02.list.size()>2 && unh02.list.get(2) != null && ediHeaderSettings.edifactEnvelop.unh.S009_02.E0054_03 != null)
							unh02.list.get(2).val = ediHeaderSettings.edifactEnvelop.unh.S009_02.E0054_03;
						
						if(unh02.list.size()>3 && unh02.list.get(3) != null && ediHeaderSettings.edifactEnvelop.unh.S009_02.E0051_04 != null)
							unh02.list.get(3).val = ediHeaderSettings.edifactEnvelop.unh.S009_02.E0051_04;
					}
					
				}
				
			}else if(ediXml.uifTagName.equals("UNT") ){
				// UNT is marked for the segment counter even when no UNT settings exist. The value
				// here is only the placeholder "0"; the flags name UNH and UNT as the start and
				// end tags of the count.
				if(ediXml.list.size()>0 && ediXml.list.get(0) != null)
				{
					XmlElement unt = ediXml.list.get(0);
					// The placeholder is written unconditionally, replacing any count present in
					// the input.
					unt.val = "0";
					unt.autoFillEDISegmentCountIsUpdateField = true;
					unt.autoFillEDISegmentCountStartTag = "UNH";
					unt.autoFillEDISegmentCountEndTag = "UNT";
					
					// Only the text "true", in any letter case, sets the exclusion flag. Any other
					// text, or null, leaves the flag as it was.
					if(ediHeaderSettings != null && 
							(ediHeaderSettings.isSegmentCounterExcludeTxnEnvelop != null && ediHeaderSettings.isSegmentCounterExcludeTxnEnvelop.equalsIgnoreCase("true")))
						unt.autoFillEDISegmentCountIsExcludedTxnEnv = true;
				}
				
				// The second UNT element is overwritten only when UNT settings provide a non-null
				// E0062_02.
				if(ediXml.list.size()>1 && ediXml.list.get(1) != null && ediHeaderSettings.edifactEnvelop.unt != null && ediHeaderSettings.edifactEnvelop.unt.E0062_02 != null)
					ediXml.list.get(1).val = ediHeaderSettings.edifactEnvelop.unt.E0062_02;
				
			}
		}else if(ediHeaderSettings.x12Envelop != null){
			
			// The X12 branch returns on an empty list, so the ST and SE code below can read index
			// 0 without a size check.
			if(ediXml.list.size() <=0)
				return;
			
			// ST01 takes E143_01 and ST02 takes E329_02, each only when the JSON value is
			// non-null.
			if(ediXml.uifTagName.equals("ST") && ediHeaderSettings.x12Envelop.st != null){
				if(ediHeaderSettings.x12Envelop.st.E143_01 != null)
					ediXml.list.get(0).val = ediHeaderSettings.x12Envelop.st.E143_01;
				
				if(ediXml.list.size()>1 && ediHeaderSettings.x12Envelop.st.E329_02 != null)
					ediXml.list.get(1).val = ediHeaderSettings.x12Envelop.st.E329_02;
				
			}else if(ediXml.uifTagName.equals("SE") && ediHeaderSettings.x12Envelop.se != null){
				// Unlike UNT, SE is marked for counting only when SE settings exist. Its first
				// child is checked for null, but ST's first child is not.
				XmlElement se01 = ediXml.list.get(0);
				if(se01 != null){
					// Same counter setup as UNT, with ST and SE as the start and end tags and "0"
					// as the placeholder value.
					se01.val = "0";
					se01.autoFillEDISegmentCountIsUpdateField = true;
					se01.autoFillEDISegmentCountStartTag = "ST";
					se01.autoFillEDISegmentCountEndTag = "SE";
					
					if(ediHeaderSettings != null && 
							(ediHeaderSettings.isSegmentCounterExcludeTxnEnvelop != null && ediHeaderSettings.isSegmentCounterExcludeTxnEnvelop.equalsIgnoreCase("true")))
						se01.autoFillEDISegmentCountIsExcludedTxnEnv = true;
					
				}
				
				
				// SE02 receives E329_02 from the SE settings, which can differ from the value
				// written into ST02.
				if(ediXml.list.size()>1 && ediHeaderSettings.x12Envelop.se.E329_02 != null)
					ediXml.list.get(1).val = ediHeaderSettings.x12Envelop.se.E329_02;
			}
		}
	}
	
	/**
	 * Shared by every call on this instance. Each call resets their time zone before formatting,
	 * so the zone used is always the one from the current settings.
	 */
	private SimpleDateFormat sdfEdiHeader_HHmm = new SimpleDateFormat("HHmm");
	private SimpleDateFormat sdfEdiHeader_yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat sdfEdiHeader_yyMMdd = new SimpleDateFormat("yyMMdd");
	/**
	 * Null or empty input returns "", and text without '%' is returned unchanged. Every
	 * occurrence of %yyyyMMdd%, %yyMMdd% and %HHmm% is replaced, so "%yyMMdd%%HHmm%" gives date
	 * and time.
	 */
	private String getDateTimeFormatValue(String value, Date date, BelugaDefinitionJsonSettings settings)
	{
		// Returning early on null or empty input gives callers "" instead of null, and the
		// formatters are not touched.
		if(value == null || value.length() == 0)
			return "";
		
		// Text without any '%' skips the time zone setup entirely.
		String ret = value;
		if(!ret.contains("%"))
			return ret;
		
		
		// Use the configured time zone, or GMT+8 when none is set
		if(settings != null && DataUtil.isNotEmpty(settings.ediHeaderDateTimeZone)){
			// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a misspelt zone
			// silently formats in GMT.
			sdfEdiHeader_HHmm.setTimeZone(TimeZone.getTimeZone(settings.ediHeaderDateTimeZone));
			sdfEdiHeader_yyyyMMdd.setTimeZone(TimeZone.getTimeZone(settings.ediHeaderDateTimeZone));
			sdfEdiHeader_yyMMdd.setTimeZone(TimeZone.getTimeZone(settings.ediHeaderDateTimeZone));
		}
		else
		{
			sdfEdiHeader_HHmm.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			sdfEdiHeader_yyyyMMdd.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			sdfEdiHeader_yyMMdd.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		}
		
		// Each replace covers every occurrence. Example: "%yyyyMMdd%%HHmm%" becomes 12 digits, 8
		// for the date followed by 4 for the hour and minute.
		if(ret.contains("%yyyyMMdd%"))
			ret = ret.replace("%yyyyMMdd%", sdfEdiHeader_yyyyMMdd.format(date));
		if(ret.contains("%yyMMdd%"))
			ret = ret.replace("%yyMMdd%", sdfEdiHeader_yyMMdd.format(date));
		if(ret.contains("%HHmm%"))
			ret = ret.replace("%HHmm%", sdfEdiHeader_HHmm.format(date));
		
		// Unknown placeholders, such as "%ss%", are left in the result unchanged.
		return ret;
	}
}
