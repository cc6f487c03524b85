/*
 * Holds the validation outcome for one element or composite: its definition limits (type, min/max
 * length), one flag per kind of violation, and, for syntax-note checks, the note plus the
 * segment's elements and which of them hold data. The message methods walk the note's 1-based
 * positions, look up the matching entries in elements and dataPresents, and turn them into quoted
 * display names for a readable violation text.
 */
package cs.b2b.beluga.common.filereader;

import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.edidata.EdiData;
import cs.b2b.beluga.common.edisim.EdisimSyntaxNote;

import java.util.List;

/**
 * data validation issues container information for check at element level
 * 
 */
public class  DataValidateItem extends DataValidateBase{

	public String name = null;
	
	/**
	 * Definition limits; valueLength records the length of the data actually found.
	 */
	public String dataType = null;	
	public int minLen = 0; 
	public int maxLen = 0;	
	
	public boolean isLessMinLengthReq = false;
	
	public boolean isOverMaxLengthReq = false;
	
	public boolean isContainsInvalidChar = false;
	
	public boolean isInvalidDataType = false;
	
	public boolean isUnexpectedMoreElementFound = false;
	
	public boolean isContainsSubelementDelimiter = false;
	
	public boolean isInvalidEnumValue = false;
	
	public boolean isConditionalMissing = false;	
	
	public boolean isConditionalExclusionViolated = false;
	
	public boolean isInvalidEmptySegment = false;
	
	public boolean isInvalidTrailingDelimiter = false;
	
	public boolean isInvalidBlankInValues = false;
	
	public boolean isInvalidTrailingSubdelimiter = false;
	
	public int valueLength = 0;
	
	/**
	 * The syntax note being checked; its elements list holds 1-based positions into elements and
	 * dataPresents.
	 */
	public EdisimSyntaxNote esn;
	public List<EdiData> elements;
	/**
	 * Presence flags indexed like elements, so position p reads index p - 1.
	 */
	public List<Boolean> dataPresents;
	
	public boolean isInvalidValue = false;
	
	
	public int fieldPosition = 0;
	public int compositePosition = 0;
	
	/**
	 * Conditional Checking including Paired, Required,Exclusion, Conditional, ListConditional 
	 */
	public String getConditionalCheckingInternalDesc() {
		
		// Stays null when the note type is not one of P, R, E, C or L. For example, a P note over
		// positions 1 and 2 with only 1 present gives "Paired Element violated (name): 'A' is
		// present, so 'B' is required".
		String ret = null;
		if (esn.type.equals("P")) { //Paired should be together, all or nothing
			ret = "Paired Element violated ("
					+ esn.name
					+ "): "
					+ getPresentNamesInfo()
					+ ", so "
					+ getMissingNamesInfo();
		} else if (esn.type.equals("R")) {// Required Element/Composite - if one of elements is required, at least one of data may be present
			ret = "Required Element violated ("
					+ esn.name
					+ "): at least one of "
					+ getMissingNamesInfo(" is required");
		} else if (esn.type.equals("E")) {// Exclusion 
			ret = "Exclusion Element violated ("
					+ esn.name
					+ "): Only one of elements may be present, but "
					+ getPresentNamesInfo();
		} else if (esn.type.equals("C")) {// Conditional Element pairs: a pair with fatherTag dependent
			ret = "Conditional Element Relation violated ("
					+ esn.name
					+ "): "
					+ getName(0)
					+ " is present, then "
					+ getMissingNamesInfo();
		} else if (esn.type.equals("L")) { //List Conditional: if the first element is present, at least one of the others is required
			ret = "List Conditional violated ("
					+ esn.name
					+ "): "
					+ getName(0)
					+ " is present, then at least one of "
					+ getMissingNamesInfo(" is required");
		}
		
		return ret;
	}

	public String getPresentNamesInfo() {
		int presentCount = 0;
		String retName = "";
		for (int ipos : esn.elements) {
			// Positions beyond the elements list are skipped, so a short segment only lists the
			// elements it has.
			if (elements.size() >= ipos && dataPresents.get(ipos - 1)) {
				if (retName.length() > 0) {
					retName += ", ";
				}
				String fullName = getDisplayName(elements.get(ipos - 1));
				retName += fullName;
				presentCount++;
			}
		}
		// With no present element the result is an empty string with no verb appended.
		if (presentCount == 1) {
			retName += " is present";
		} else if (presentCount > 1) {
			retName += " are present";
		}
		return retName;
	}
	
	public String getMissingNamesInfo() {
		return getMissingNamesInfo(null);
	}
	
	/**
	 * Get continuous missing element's name
	 * @param endInfo : add more info to end of output string
	 * @return
	 */
	public String getMissingNamesInfo(String endInfo) {
		int count = 0;
		String retName = "";
		for (int ipos : esn.elements) {
			if (elements.size() >= ipos && !dataPresents.get(ipos - 1)) {
				if (retName.length() > 0) {
					retName += ", ";
				}
				String fullName = getDisplayName(elements.get(ipos - 1));
				retName += fullName;
				count++;
			}
		}
		// When endInfo is given it replaces the default " is/are required" suffix whatever the
		// count; with no missing element nothing is appended.
		if (count == 1) {
			if (endInfo != null) {
				retName += endInfo;
			} else {
				retName += " is required";
			}
		} else if (count > 1) {
			if (endInfo != null) {
				retName += endInfo;
			} else {
				retName += " are required";
			}
		}
		return retName;
	}
	
	/**
	 * Get other's name except assigned name
	 * @param pos
	 * @return
	 */
	public String getOtherNames(int pos) {
		
		String retName = "";
		
		for (int ipos : esn.elements) {
			if (ipos == pos) {
				continue;
			}
			// Unlike the present/missing helpers, presence is ignored here: every in-range
			// position except pos is listed.
			if (elements.size() >= ipos) {
				if (retName.length() > 0) {
					retName += ", ";
				}
				String fullName = getDisplayName(elements.get(ipos - 1));
				retName += fullName;
			}
		}
	
		return retName;
	}
	
	/**
	 * Builds 'fatherTag + name', adding " (D.E. id)" only when the linked element has a non-empty
	 * ObjID.
	 */
	private String getDisplayName(EdiData ed) {
		StringBuilder sb = new StringBuilder();
		sb.append("'")
		  .append(ed.getFatherTag())
		  .append(ed.name);
		if (ed.ediElement != null && DataUtil.isNotEmpty(ed.ediElement.ObjID)) {
			sb.append(" (D.E. ")
			  .append(ed.ediElement.ObjID)
			  .append(")");
		}
		sb.append("'");
		
		return sb.toString();
	}

	/**
	 * pos is a 0-based index into the note's position list, so getName(0) names the first element
	 * of the note, the trigger in C and L notes; an empty string comes back when the lookup is out
	 * of range.
	 */
	public String getName(int pos) {
		
		String retName = "";
		
		if (elements.size() > pos) {
			int posInt = esn.elements.get(pos);
			if (elements.size() >= posInt) {
				
				if (retName.length() > 0) {
					retName += ", ";
				}
				String fullName = getDisplayName(elements.get(posInt - 1));
				retName += fullName;
			}
		}
	
		return retName;
	}
}
