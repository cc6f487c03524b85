/*
 * Leaf EDI value; toString returns an empty string when the value is empty, so segment printing
 * leaves it out.
 */
package cs.b2b.beluga.common.edidata;

public class EdiDataElement extends EdiData{

	public EdiDataElement(String objId){
		super();
		this.objId = objId;
	}
	
	public String toString(){
		if (value != null && value.length() > 0){
			StringBuilder sb = new StringBuilder();
			sb.append(super.toString());
			if (validateSegment != null)
				sb.append("\r\n          -> ").append(validateSegment);
			return sb.toString();
		}
		return "";
	}
}
