package cs.b2b.beluga.common.filereader;

import java.util.ArrayList;
import java.util.List;

/**
 * The findings of one EDI record, in the order they were made: segments tried on the record and
 * items of its elements.
 */
public class DataValidateInfo {
	public String lineContent;
	public int lineNumber;

	private List<DataValidateBase> bypassSeg = null;

	public void addPossibleInvalidData(DataValidateBase data) {
		if (this.bypassSeg == null) {
			this.bypassSeg = new ArrayList<DataValidateBase>();
		}
		this.bypassSeg.add(data);
	}

	public List<DataValidateBase> getBypassSeg() {
		return this.bypassSeg;
	}
}
