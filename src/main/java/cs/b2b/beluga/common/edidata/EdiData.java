/*
 * Holds one parsed EDI value with its name, position and the segment definition it is checked
 * against; the element, composite and segment classes extend it. getFatherTag turns the ancestor
 * chain of ediElement into a slash path, and toString prints only the fields that are set.
 */
package cs.b2b.beluga.common.edidata;

import cs.b2b.beluga.common.datahandle.ComponentUIF;
import cs.b2b.beluga.common.datahandle.DataBase;
import cs.b2b.beluga.common.datahandle.DataType;
import cs.b2b.beluga.common.datahandle.Element;
import cs.b2b.beluga.common.edisim.EdisimSegment;

public class EdiData{
	public String name;
	public int sequence;
	public int sequenceInComposite;
	public String objId;
	
	public String value;
	
	/**
	 * Definition whose syntax notes the subclasses check in validation; when it is null those note
	 * checks are skipped.
	 */
	public EdisimSegment validateSegment;
	public Element ediElement;
	
	public String getFatherTag(){
		DataBase fatherIns = null;
		if (ediElement != null)
			fatherIns = ediElement.fatherInstance;
		
		StringBuilder sb = new StringBuilder();
		int iloop = 0;
		// Walks at most 20 ancestors and stops after the first SegmentGroup, adding no tag for
		// Element ancestors. For example, segment tag N1 inside group node N1Loop gives
		// "N1Loop/N1/".
		while(fatherIns != null && (iloop++) < 20){
			String tag = null;
			if (!(fatherIns instanceof Element)){
				if (fatherIns instanceof ComponentUIF){
					ComponentUIF com = (ComponentUIF)fatherIns;
					if (com.lineType == DataType.SegmentGroup){
						tag = com.tagXMLNodeName;
					}
					else{
						tag = com.getFirstTag();
					}
				}
			}
			
			if (tag == null || tag.length() == 0){}
			else{
				sb.insert(0, "/");
				sb.insert(0, tag);
			}
			
			if (fatherIns.lineType == DataType.SegmentGroup){
				break;
			}
			
			fatherIns = fatherIns.fatherInstance;
		}
		return sb.toString();
	}
	
	public boolean isPresent(){
		if (value != null && value.length() > 0)
			return true;
		return false;
	}
	
	/**
	 * Blank fields and a non-positive sequence are left out, and each part ends with ", ", so an
	 * object with nothing set prints an empty string.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		if (name != null && name.trim().length() > 0){
			sb.append("Name: '").append(name).append("', ");
		}
		if (sequence > 0){
			sb.append("Sequence: ").append(sequence).append(", ");
		}
		if (objId != null && objId.trim().length() > 0){
			sb.append("objId: '").append(objId).append("', ");
		}
		if (value != null && value.trim().length() > 0){
			sb.append("value: '").append(value).append("', ");
		}
		
		return sb.toString();
	}
}
