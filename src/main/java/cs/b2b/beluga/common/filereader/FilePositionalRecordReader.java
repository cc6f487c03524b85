/*
 * Reads a body as fixed-width records of recordLength characters, with no line delimiters and no
 * envelope data.
 */
package cs.b2b.beluga.common.filereader;

import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.edi.v2.EdifactEnvelopV2;
import cs.b2b.beluga.common.edi.v2.X12EnvelopV2;

import java.util.List;

public class FilePositionalRecordReader extends FileReaderBase {
	
	private int recordLength = 1;

	public FilePositionalRecordReader() {
	}
	
	@Override
	public List<X12EnvelopV2> getX12EdiEnvelopInfo() {
		// No envelope is available for positional records, so all three envelope methods return
		// null.
		return null;
	}
	
	@Override
	public List<EdifactEnvelopV2> getEdifactEdiEnvelopInfo() {
		return null;
	}
	
	@Override
	public String ediEnvelopChecking() {
		return null;
	}
	
	public void setRecordLength(int len) {
		recordLength = len;
	}
	
	@Override
	public void setFileBody(String body) {
		fileBody = body;
	}
	@Override
	public String tryNextRecord() {

		if (isFileEnd()) {
			return null;
		}

		if (currentWorkingString != null) {
			return currentWorkingString;
		}

		// A shorter final slice is allowed: with length 10, start 95 and a 100-character body,
		// readLen becomes 5.
		int readLen = recordLength;

		if (start + recordLength > fileBody.length()) {
			readLen = fileBody.length() - start;
		}

		String record = fileBody.substring(start, start
				+ readLen);

		currentRecordPosition = start + readLen;

		// Later calls return this cached record instead of reading again.
		currentWorkingString = record; //cache

		return record;
	}

	@Override
	public int remainsLineCountNoRead() {
		return DataUtil.recordCountByLength(fileBody, start, recordLength);
	}
}
