package cs.b2b.beluga.common.filereader;

import java.util.ArrayList;
import java.util.List;

/** 
 * This class is used for a so-called data validate object (Beluga-side) based on definition reference
 * compare to EDI ASC-X12 organization used name, it's a combination of Segment Declaration (SD) and Segment Data (SE)
 * 
 */
public class DataValidateSegment extends DataValidateBase {
	/**
	 * Occurrence bounds and the parse count start at 0. listTags starts as an empty list, not
	 * null.
	 */
	public int minOccurs = 0;
	public int maxOccurs = 0;
	public int parseCount = 0;	
	
	public List<String> listTags = new ArrayList<String>();
	public String ediTxnCtrlNo = null; // to make violation meaningful
	public int ediTxnSequence = 0; // similar to ediTxnCtrlNo
}
