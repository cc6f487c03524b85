/*
 * Checks a composite's syntax notes against which of its sub-elements carry a value, and returns
 * one failure record per broken note. validation first fills dataPresents from the sub-element
 * values, then tests each note's positions under its type code. toString lists the sub-elements
 * below the composite's own fields.
 */
package cs.b2b.beluga.common.edidata;

import cs.b2b.beluga.common.edisim.EdisimSyntaxNote;
import cs.b2b.beluga.common.edisim.EdisimSyntaxNoteInvalidInfo;

import java.util.ArrayList;
import java.util.List;

public class EdiDataComposite extends EdiData{
	public List<EdiData> elements;

	/**
	 * Presence flag for each entry of elements, in the same order; it is rebuilt by each
	 * validation call and shared by reference with every failure record from that call.
	 */
	public List<Boolean> dataPresents;

	/**
	 * Leaves elements null, so it has to be assigned before validation can check any note
	 * position.
	 */
	public EdiDataComposite(String objId){
		super();
		this.objId = objId;
	}

	public List<EdisimSyntaxNoteInvalidInfo> validation(){
		List<EdisimSyntaxNoteInvalidInfo> rets = new ArrayList<EdisimSyntaxNoteInvalidInfo>();
		// Without notes nothing is checked, and dataPresents keeps its earlier contents.
		if (validateSegment == null || validateSegment.syntaxNotes == null || validateSegment.syntaxNotes.size() <= 0)
			return rets;
		dataPresents = new ArrayList<Boolean>();
		for (int ie = 0 ; elements != null && ie < elements.size(); ie ++){
			Boolean isExists = false;
			EdiData ed = elements.get(ie);
			if (ed != null && ed.value != null && ed.value.length() > 0)
				isExists = true;
			dataPresents.add(isExists);
		}
		for (EdisimSyntaxNote esn : validateSegment.syntaxNotes){
			if (esn.elements == null || esn.elements.size() <= 0)
				continue;
			
			boolean isValidateFailed = false;
			List<EdiData> missingList = new ArrayList<EdiData>();
			List<EdiData> unexpectedList = new ArrayList<EdiData>();
			
			if (esn.type.equals("C")){//先遍歷第一個元素判斷是否存在，如果存在，其他的都應該存在
				boolean the1stOnePresent = false;
				int presentCount = 0;
				for (int ie = 0 ; ie < esn.elements.size(); ie ++){
					Integer elePos = esn.elements.get(ie);
					// Note positions are 1-based indexes into elements, so each must lie between 1
					// and elements.size(), or get throws IndexOutOfBoundsException.
					if (dataPresents.get(elePos - 1)){
						if (ie == 0)
							the1stOnePresent = true;
						presentCount ++;
					}
					else{
						missingList.add(elements.get(elePos - 1));
					}
				}
				// Example: positions 2,4,5 with 2 and 5 present give presentCount 2 < 3, a failure
				// listing element 4; if position 2 is empty, nothing fails.
				if (the1stOnePresent && esn.elements.size() > presentCount)
					isValidateFailed = true;
			}
			else if (esn.type.equals("L")){//先遍歷第一個元素判斷是否存在，如果存在，其他的至少有一個應該存在
				boolean the1stOnePresent = false;
				int otherPresentCount = 0;
				for (int ie = 0 ; ie < esn.elements.size(); ie ++){
					Integer elePos = esn.elements.get(ie);
					if (dataPresents.get(elePos - 1)){
						if (ie == 0)
							the1stOnePresent = true;
						else
							otherPresentCount ++;
					}
					else{
						missingList.add(elements.get(elePos - 1));
					}
				}
				// Fails only when the first listed element is present and none of the rest are.
				if (the1stOnePresent && otherPresentCount == 0)
					isValidateFailed = true;
			}
			// R fails when none of the listed elements has a value.
			if (esn.type.equals("R")){
				int presentCount = 0;
				for (int ie = 0 ; ie < esn.elements.size(); ie ++){
					Integer elePos = esn.elements.get(ie);
					if (dataPresents.get(elePos - 1)){
						presentCount ++;
					}
					else{
						missingList.add(elements.get(elePos - 1));
					}
				}
				if (presentCount == 0)
					isValidateFailed = true;
			}
			else if (esn.type.equals("P")){
				int presentCount = 0;
				for (int ie = 0 ; ie < esn.elements.size(); ie ++){
					Integer elePos = esn.elements.get(ie);
					if (dataPresents.get(elePos - 1)){
						presentCount ++;
					}
					else{
						missingList.add(elements.get(elePos - 1));
					}
				}
				// P fails on a partial set: positions 1,3 with only 1 present give 1 of 2.
				if (presentCount > 0 && presentCount < esn.elements.size())
					isValidateFailed = true;
			}
			else if (esn.type.equals("E")){
				int presentCount = 0;
				for (int ie = 0 ; ie < esn.elements.size(); ie ++){
					Integer elePos = esn.elements.get(ie);
					if (dataPresents.get(elePos - 1)){
						presentCount ++;
						unexpectedList.add(elements.get(elePos - 1));
					}
				}
				// E allows zero or one present element; with two present it fails and records both
				// as unexpected.
				if (presentCount > 0 && presentCount != 1)
					isValidateFailed = true;
			}
			if (isValidateFailed){
				EdisimSyntaxNoteInvalidInfo esnii = new EdisimSyntaxNoteInvalidInfo();
				if (missingList != null && missingList.size() > 0){
					esnii.missingElements.addAll(missingList);
				}
				if (unexpectedList != null && unexpectedList.size() > 0){
					esnii.unexpectedElements.addAll(unexpectedList);
				}
				esnii.esn = esn;
				esnii.presentDetails = dataPresents;
				esnii.elementDetails = elements;
				rets.add(esnii);
			}
		}
		return rets;
	}
	
	
	/**
	 * Returns an empty string when there are no sub-elements, which lets EdiDataSegment.toString
	 * skip the composite.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		if (elements != null && elements.size() > 0){
			sb.append(super.toString());
			for (EdiData ed : elements){
				sb.append("\r\n          ").append(ed.toString());
			}
			if (validateSegment != null)
				sb.append("\r\n          -> ").append(validateSegment);
		}
		return sb.toString();
	}
}
