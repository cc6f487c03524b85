/*
 * Validates one segment: it marks which of its entries carry a value, then checks each syntax note
 * of the segment definition against those marks. After that it appends the results of validating
 * every composite entry. toString prints the segment's own fields, then each entry that prints
 * non-empty text, then the definition if one is set.
 */
package cs.b2b.beluga.common.edidata;

import cs.b2b.beluga.common.edisim.EdisimSyntaxNote;
import cs.b2b.beluga.common.edisim.EdisimSyntaxNoteInvalidInfo;

import java.util.ArrayList;
import java.util.List;

public class EdiDataSegment extends EdiData{
	/**
	 * Entries in segment order; syntax-note positions index this list from 1.
	 */
	public List<EdiData> elements;
	/**
	 * Presence flags parallel to elements; they are replaced on each validation call that has
	 * notes and handed by reference to each failure record.
	 */
	public List<Boolean> dataPresents;
	public EdiDataSegment(String objId){
		super();
		this.objId = objId;
		// Starts as an empty list, unlike the composite, so validation and toString work before
		// any entry is added.
		this.elements = new ArrayList<EdiData>();
	}
	
	public List<EdisimSyntaxNoteInvalidInfo> validation(){
		List<EdisimSyntaxNoteInvalidInfo> rets = new ArrayList<EdisimSyntaxNoteInvalidInfo>();
		if (validateSegment != null && validateSegment.syntaxNotes != null && validateSegment.syntaxNotes.size() > 0){
			dataPresents = new ArrayList<Boolean>();
			for (int ie = 0 ; elements != null && ie < elements.size(); ie ++){
				Boolean isExists = false;
				EdiData ed = elements.get(ie);
				if (ed instanceof EdiDataComposite){
					// a composite counts as present when any of its sub-elements has a value
					EdiDataComposite ec = (EdiDataComposite)ed;
					if (ec.elements != null){
						for (EdiData eee : ec.elements){
							if (eee != null && eee.value != null && eee.value.length() > 0){
								isExists = true;
								break;
							}
						}
					}
				}
				else if (ed != null && ed.value != null && ed.value.length() > 0)
					isExists = true;
				dataPresents.add(isExists);
			}
			// An unknown type code or an empty position list adds no result.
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
						// Positions are 1-based, so note position 3 reads dataPresents index 2; a
						// position above elements.size() throws IndexOutOfBoundsException.
						if (dataPresents.get(elePos - 1)){
							if (ie == 0)
								the1stOnePresent = true;
							presentCount ++;
						}
						else{
							missingList.add(elements.get(elePos - 1));
						}
					}
					// Fails when the first position is present but another is absent; for example,
					// positions 1,2,3 with 1 and 2 present fail and list element 3.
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
					// Example: positions 1,2 with only 1 present fail and list element 2 as
					// missing.
					if (the1stOnePresent && otherPresentCount == 0)
						isValidateFailed = true;
				}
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
					// R needs at least one listed element present; positions 2,3 both empty fail
					// and list both.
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
					// P is all-or-none: both empty or both present passes, while one of two fails.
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
					// E permits at most one present element; each present one goes to the
					// unexpected list.
					if (presentCount > 0 && presentCount != 1)
						isValidateFailed = true;
				}
				// One record per failed note, carrying the note, its missing and unexpected
				// entries, and the whole presence and entry lists for context.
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
		}
		
		// Composite checks run even when the segment has no notes of its own, and their records
		// follow the segment's records in the returned list.
		for (int ie = 0 ; elements != null && ie < elements.size(); ie ++){
			EdiData ed = elements.get(ie);
			if (ed instanceof EdiDataComposite){
				EdiDataComposite ec = (EdiDataComposite)ed;
				List<EdisimSyntaxNoteInvalidInfo> compositeValidateResult = ec.validation();
				if (compositeValidateResult != null && compositeValidateResult.size() > 0)
					rets.addAll(compositeValidateResult);
			}
		}
		return rets;
	}
	
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		if (elements != null && elements.size() > 0){
			for (EdiData ed : elements){
				if (ed == null)
					continue;
				String val = ed.toString();
				// Skips entries whose text is empty, such as valueless elements and composites
				// without sub-elements.
				if (val != null && val.length() > 0){
					sb.append("\r\n     ").append(ed.toString());
				}
			}
		}
		if (validateSegment != null)
			sb.append("\r\n     -> ").append(validateSegment);
		return sb.toString();
	}
}
