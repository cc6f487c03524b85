package cs.b2b.beluga.common.filereader;

/**
 * This class is used for a so-called data validate object (Beluga-side) based on definition reference
 * compare to EDI ASC-X12 organization used name, it's a combination of Element Declaration (ED) and Element Data (EL)
 * 
 *
 */
public class DataValidateBase {
	
	public String fatherTag = null;	
	
	public boolean isNoted = false;
	
	public String invalidateDesc = null;
	
	public String objID;
	public String objType; // SC Composite, DE Simple Element
	public String ediData = null;	
	public int ediDataLineNumber = 0;	
	
	/**
	 * Defaults to 0, the same value as TrailingDelimiter and dataLengthIsNotMeetRequired.
	 */
	public int severityLevel = 0;	
	public boolean isInvalidLineFound = false;
}
