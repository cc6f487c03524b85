/*
 * Validates an EDI file record by record and gathers every problem found into an EDIProcessResult,
 * grouped by transaction. Subclasses split the file into records and handle the envelopes, while
 * this class tracks the read position and the identity of the current transaction. Element,
 * segment, delimiter and syntax-note checks do not report at once: each problem goes onto a
 * per-line DataValidateInfo queued in listAllInvalidateInfo. checkValidationInfoOut later turns
 * those entries into messages and files them, through addInvalidLineData, under the current
 * transaction's TxnValidateInfo. setEDIProcessResult must run before any of this, and
 * isNewTxnHandling and finishTxn bracket each transaction.
 */
package cs.b2b.beluga.common.filereader;

import cs.b2b.beluga.api.EDIProcessResult;
import cs.b2b.beluga.api.InvalidLine;
import cs.b2b.beluga.api.TxnSuccessInfo;
import cs.b2b.beluga.api.TxnValidateInfo;
import cs.b2b.beluga.common.datahandle.ComponentUIF;
import cs.b2b.beluga.common.datahandle.DataBase;
import cs.b2b.beluga.common.datahandle.DataType;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.datahandle.Element;
import cs.b2b.beluga.common.datahandle.ElementEDIFieldType;
import cs.b2b.beluga.common.datahandle.ElementValueDataType;
import cs.b2b.beluga.common.datahandle.XMLUtil;
import cs.b2b.beluga.common.edi.BelugaDefinitionJsonSettings;
import cs.b2b.beluga.common.edi.v2.EdifactEnvelopV2;
import cs.b2b.beluga.common.edi.v2.X12EnvelopV2;
import cs.b2b.beluga.common.edidata.EdiData;
import cs.b2b.beluga.common.edisim.EdisimCode;
import cs.b2b.beluga.common.edisim.EdisimSegment;
import cs.b2b.beluga.common.edisim.EdisimSyntaxNote;
import cs.b2b.beluga.common.edisim.EdisimSyntaxNoteInvalidInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Concrete readers implement the six abstract methods below; the rest of the validation and result
 * bookkeeping is shared here.
 */
public abstract class FileReaderBase {
	/**
	 * Per-line validation records waiting for checkValidationInfoOut, which empties the list when
	 * it finishes. Every add method checks with contains first, so the working record is queued
	 * only once.
	 */
	private List<DataValidateInfo> listAllInvalidateInfo = new ArrayList<DataValidateInfo>();

	/**
	 * Record for the line now being validated. The first problem reported on a line creates it,
	 * and passTryingRecord drops it, so all problems reported before the record is passed share
	 * one line number.
	 */
	protected DataValidateInfo workingValidateInfo = null;
	protected String currentWorkingString = null;

	/**
	 * Count of records already passed. The line being validated is therefore this count plus one,
	 * which is the number every new validation record receives.
	 */
	protected int alreadyReadRecordCount = 0;
	protected String fileBody = null;

	/**
	 * passTryingRecord copies currentRecordPosition into start, and isFileEnd compares start with
	 * the fileBody length; this class never assigns end or currentRecordPosition.
	 */
	int start = 0;
	int end = 0;
	int currentRecordPosition = 0;

	/**
	 * Last InvalidLine filed, kept so that later problems on the same file line merge into it
	 * instead of opening a second entry. It is cleared at each transaction start and finish.
	 */
	private InvalidLine currentInvalidLine = null;

	/**
	 * Must be set through setEDIProcessResult before addInvalidLineData, openCurrentTxnInfo or
	 * finishTxn run, because all three dereference it.
	 */
	protected EDIProcessResult ediResult = null;

	protected String currentTxnControlNumber = null;
	/**
	 * 1-based file line of the segment whose ST02 or UNH01 was first accepted. The SE01 and UNT01
	 * segment counts are measured from it.
	 */
	protected int currentEdiTxnStartLineInFile = 0;

	protected String currentTxnEDIMsgType = null;
	/**
	 * Stays null until the first problem in the current transaction is filed; isSuccessTxn depends
	 * on that.
	 */
	protected TxnValidateInfo currentTxnInfo = null;

	protected String currentTxnVersion = null;
	protected String currentTxnRelease = null;

	protected String currentTxnAgency = null;
	protected String currentTxnAssociationAssignedCode = null;

	/**
	 * Subtracted from the SE01/UNT01 segment counts. It is reset at a transaction start and when
	 * ST02/UNH01 is captured, and this class never increments it.
	 */
	protected int currentTxnFilterEmptyLines = 0;

	protected int txnSequence = 0;
	/**
	 * Value of alreadyReadRecordCount at the transaction start; addInvalidLineData subtracts it to
	 * number lines inside the transaction.
	 */
	protected int txnStartFromFileLine = 0;

	public boolean isEdifact = false;
	public boolean isX12 = false;

	public boolean isOutputForesightXML = false;

	public String x12ISA = null;
	public String x12Gs = null;

	public String edifactUNA = null;
	public String edifactUNB = null;
	public String edifactUNG = null;

	public Hashtable<String, EdisimSegment> edisimSegments;
	public Hashtable<String, EdisimCode> edisimCodes;

	/**
	 * Default record delimiter. elementDelimiter is also used by checkValidationInfoOut to cut the
	 * segment tag off a line.
	 */
	public String recordDelimiter = "\r\n";
	public String elementDelimiter;
	public String subElementDelimiter;

	public String escapeChar;

	public String x12ReplacementChar = null;

	/**
	 * Of these three flags, only isCheckBlankInValues is read in this class, in elementValidation.
	 */
	public boolean isCheckEmptySegment = false;

	public boolean isCheckTrailingDelimiter = false;

	public boolean isCheckBlankInValues = false;

	public BelugaDefinitionJsonSettings specialConfigs = null;

	public abstract void setFileBody(String line);

	public abstract String tryNextRecord();

	public abstract int remainsLineCountNoRead();

	public abstract List<X12EnvelopV2> getX12EdiEnvelopInfo();

	public abstract List<EdifactEnvelopV2> getEdifactEdiEnvelopInfo();

	public abstract String ediEnvelopChecking();


	/**
	 * Segment tags known to the definition. checkValidationInfoOut uses this list to word a
	 * misplaced segment as "unexpected" when the tag is known and "invalid" when it is not.
	 */
	public List<String> allEdiValidTags = new ArrayList<String>();

	public boolean isPositionalFile = false;

	/**
	 * A transaction counts as successful as long as no problem has opened a TxnValidateInfo for
	 * it.
	 */
	public boolean isSuccessTxn() {
		if (this.currentTxnInfo == null) {
			return true;
		}

		return false;
	}

	/**
	 * Fatal means one of three things: no result has been set, a problem was filed while
	 * txnSequence was 0 (its starting value and its value after finishTxn), or every counted
	 * transaction failed, for example 3 failed out of 3. When no invalid infos are recorded at
	 * all, the answer is false whatever the counts are.
	 */
	public boolean hasFatalInvalidData() {
		if (this.ediResult == null) {
			return true;
		}

		if (this.ediResult.invalidateInfos != null
				&& this.ediResult.invalidateInfos.size() != 0) {
			for (TxnValidateInfo ii : this.ediResult.invalidateInfos) {
				if (ii.txnSequence == 0) {
					return true;
				}
			}

			if (this.ediResult.txnTotalCount > 0 &&
					this.ediResult.txnFailCount == this.ediResult.txnTotalCount) {
				return true;
			}

			return false;
		}

		return false;
	}

	public void setEDIProcessResult(EDIProcessResult data) {
		this.ediResult = data;
	}

	public EDIProcessResult getEDIProcessResult() {
		return this.ediResult;
	}

	private void addInvalidLineData(int lineNumber, DataValidateBase invalidData) {
		if (invalidData == null) {
			return;
		}

		if (DataUtil.isEmpty(invalidData.invalidateDesc)) {
			return;
		}

		if (this.currentInvalidLine != null && this.currentInvalidLine.lineNumberInFile == lineNumber) {
			if (!invalidData.isInvalidLineFound || !this.currentInvalidLine.isInvalidLineFound) {
				this.currentInvalidLine.addInvalidData(invalidData.invalidateDesc, invalidData);
				if (invalidData.isInvalidLineFound) {
					this.currentInvalidLine.isInvalidLineFound = true;
				}
			}
		}
		else {
			InvalidLine _invalidLine = new InvalidLine();
			_invalidLine.lineBody = invalidData.ediData;
			_invalidLine.lineNumberInFile = lineNumber;
			_invalidLine.lineNumberInCurrentTxn = lineNumber - this.txnStartFromFileLine;

			_invalidLine.addInvalidData(invalidData.invalidateDesc, invalidData);

			// The list must exist before openCurrentTxnInfo adds to it.
			if (this.ediResult.invalidateInfos == null) {
				this.ediResult.invalidateInfos = new ArrayList<TxnValidateInfo>();
			}

			// The first problem of a transaction creates its TxnValidateInfo; later problems reuse
			// it.
			if (this.currentTxnInfo == null) {
				openCurrentTxnInfo();
			}

			if (this.currentTxnInfo.invalidLines == null) {
				this.currentTxnInfo.invalidLines = new ArrayList<InvalidLine>();
			}

			this.currentTxnInfo.invalidLines.add(_invalidLine);

			this.currentInvalidLine = _invalidLine;
			if (invalidData.isInvalidLineFound) {
				this.currentInvalidLine.isInvalidLineFound = true;
			}
		}
	}

	/**
	 * Creates the TxnValidateInfo of the current transaction from the transaction fields set so
	 * far and adds it to the result's invalidateInfos, which must exist.
	 */
	protected void openCurrentTxnInfo() {
		this.currentTxnInfo = new TxnValidateInfo();
		this.currentTxnInfo.ediControlNumber = this.currentTxnControlNumber;
		this.currentTxnInfo.ediMessageType = this.currentTxnEDIMsgType;
		this.currentTxnInfo.txnSequence = this.txnSequence;
		this.currentTxnInfo.ediVersion = this.currentTxnVersion;
		this.currentTxnInfo.ediRelease = this.currentTxnRelease;
		this.currentTxnInfo.ediAgency = this.currentTxnAgency;
		this.currentTxnInfo.ediAssociationAssignedCode = this.currentTxnAssociationAssignedCode;
		this.ediResult.invalidateInfos.add(this.currentTxnInfo);
	}

	/**
	 * Starts a new transaction: clears the identity fields captured for the previous one, takes
	 * the given sequence, and marks the current read count as the start line for per-transaction
	 * line numbers.
	 */
	public void isNewTxnHandling(int txnSeq) {
		this.currentTxnControlNumber = null;
		this.currentTxnEDIMsgType = null;
		this.currentTxnInfo = null;
		this.currentInvalidLine = null;
		this.currentTxnVersion = null;
		this.currentTxnRelease = null;
		this.currentTxnAgency = null;
		this.currentTxnAssociationAssignedCode = null;

		this.txnSequence = txnSeq;
		this.txnStartFromFileLine = this.alreadyReadRecordCount;
		this.currentTxnFilterEmptyLines = 0;
	}

	/**
	 * Overrides the transaction start line that isNewTxnHandling took from the read count.
	 */
	public void resetTxnStartLineNumber4ForeSightXml(int sline) {
		this.txnStartFromFileLine = sline;
	}

	public void setCurrentTxnCtrlNum(String num) {
		this.currentTxnControlNumber = num;
	}

	public String getCurrentTxnCtrlNum() {
		return this.currentTxnControlNumber;
	}

	public int getCurrentTxnSequence() {
		return this.txnSequence;
	}

	public void setCurrentTxnEDIMsgType(String type) {
		this.currentTxnEDIMsgType = type;
	}

	public void setCurrentTxnVersion(String version) {
		this.currentTxnVersion = version;
	}

	public void setCurrentTxnRelease(String releaseVal) {
		this.currentTxnRelease = releaseVal;
	}

	public void setCurrentTxnAgency(String agency) {
		this.currentTxnAgency = agency;
	}
	
	public void setCurrentTxnAssociationAssignedCode(String assignedCode) {
		this.currentTxnAssociationAssignedCode = assignedCode;
	}

	/**
	 * Counts the transaction as a success or a failure and always increments the total. A success
	 * also records a TxnSuccessInfo built from the current identity fields, so those fields must
	 * be read before they are cleared below. A failed transaction's TxnValidateInfo stays in
	 * invalidateInfos; only the reference to it is dropped.
	 */
	public void finishTxn(boolean isSuccess) {
		if (isSuccess) {
			this.ediResult.txnSuccessCount++;
			if (this.ediResult.successInfos == null) {
				this.ediResult.successInfos = new ArrayList<TxnSuccessInfo>();
			}

			TxnSuccessInfo tsi = new TxnSuccessInfo();
			tsi.ediControlNumber = this.currentTxnControlNumber;
			tsi.ediMessageType = this.currentTxnEDIMsgType;
			tsi.txnSequence = this.txnSequence;
			tsi.ediVersion = this.currentTxnVersion;
			tsi.ediRelease = this.currentTxnRelease;
			tsi.ediAgency = this.currentTxnAgency;
			tsi.ediAssociationAssignedCode = this.currentTxnAssociationAssignedCode;
			this.ediResult.successInfos.add(tsi);
		}
		else {
			this.ediResult.txnFailCount++;
		}

		this.ediResult.txnTotalCount++;

		this.currentTxnControlNumber = null;
		this.txnSequence = 0;
		this.currentTxnEDIMsgType = null;
		this.currentInvalidLine = null;
		this.currentTxnVersion = null;
		this.currentTxnRelease = null;
		this.currentTxnAgency = null;
		this.currentTxnAssociationAssignedCode = null;

		this.currentTxnInfo = null;

		this.txnStartFromFileLine = 0;
	}

	public int readRecordCount() {
		return this.alreadyReadRecordCount;
	}

	/**
	 * Commits the record just tried: bumps the count, moves start to the next record and drops the
	 * working line. A dropped record that had problems stays queued in listAllInvalidateInfo for
	 * checkValidationInfoOut.
	 */
	public void passTryingRecord() {
		this.alreadyReadRecordCount++;
		this.start = this.currentRecordPosition;
		this.currentWorkingString = null;
		this.workingValidateInfo = null;
	}

	/**
	 * fileBody must be non-null here, because its length is read.
	 */
	public boolean isFileEnd() {
		if (this.start >= this.fileBody.length()) {
			return true;
		}

		return false;
	}

	/**
	 * Queues a segment definition with its parse and occurrence counts, so that
	 * checkValidationInfoOut can later report missing or repeated segments. The father tag is the
	 * parent's first tag plus "/", unless the parent is the transaction envelope or has no tag.
	 */
	public void addBypassSegment(ComponentUIF com) {
		DataValidateSegment seg = new DataValidateSegment();

		if (com.getTagList() != null) {
			seg.listTags.addAll(com.getTagList());
		}

		seg.minOccurs = com.minOccurs;
		seg.maxOccurs = com.maxOccurs;
		seg.parseCount = com.parseCount;


		seg.fatherTag = "";
		if (com.fatherInstance != null && DataUtil.isNotEmpty(com.fatherInstance.getFirstTag())
				&& !com.fatherInstance.isTransactionEnvelope) {
			seg.fatherTag = com.fatherInstance.getFirstTag() + "/";
		}

		seg.objID = com.ObjID;
		seg.objType = com.ObjType;

		seg.ediData = com.ediBody;
		seg.ediDataLineNumber = com.ediBodyLineNumber;

		seg.ediTxnCtrlNo = com.ediTxnCtrlNo;
		seg.ediTxnSequence = com.ediTxnSeq;

		// The first problem on a line creates its record from the current line text, numbered as
		// the read count plus one.
		if (this.workingValidateInfo == null) {
			DataValidateInfo dvi = new DataValidateInfo();
			dvi.lineContent = this.currentWorkingString;
			dvi.lineNumber = this.alreadyReadRecordCount + 1;
			dvi.addPossibleInvalidData(seg);

			this.workingValidateInfo = dvi;
			this.listAllInvalidateInfo.add(dvi);
		}
		else {
			// checkValidationInfoOut may have emptied the list while this record was still the
			// working one, so it is queued again; entries it already reported are skipped on the
			// next pass.
			if (!this.listAllInvalidateInfo.contains(this.workingValidateInfo)) {
				this.listAllInvalidateInfo.add(this.workingValidateInfo);
			}
			this.workingValidateInfo.addPossibleInvalidData(seg);
		}
	}

	/**
	 * Queues a segment whose elements all lacked values; checkValidationInfoOut words it and
	 * assigns the EmptySegment severity.
	 */
	public void addInvalidEmptySegment(ComponentUIF com, String lineData) {
		DataValidateItem item = new DataValidateItem();
		item.name = com.getFirstTag();
		item.objID = com.ObjID;
		item.objType = com.ObjType;
		item.isInvalidEmptySegment = true;
		item.ediData = lineData;

		if (this.workingValidateInfo == null) {
			DataValidateInfo dvi = new DataValidateInfo();
			dvi.lineContent = this.currentWorkingString;
			dvi.lineNumber = this.alreadyReadRecordCount + 1;
			dvi.addPossibleInvalidData(item);

			this.workingValidateInfo = dvi;
			this.listAllInvalidateInfo.add(dvi);
		}
		else {
			if (!this.listAllInvalidateInfo.contains(this.workingValidateInfo)) {
				this.listAllInvalidateInfo.add(this.workingValidateInfo);
			}
			this.workingValidateInfo.addPossibleInvalidData(item);
		}
	}

	/**
	 * Queues an excess trailing delimiter. The name comes from the first tag, or else from the
	 * element name. For an Element it is a trailing sub-element delimiter with its field position;
	 * otherwise it is a segment's trailing element delimiter.
	 */
	public void addInvalidTrailingDelimiter(DataBase data, String lineData) {
		DataValidateItem item = new DataValidateItem();
		if (DataUtil.isNotEmpty(data.getFirstTag())) {
			item.name = data.getFirstTag();
		}
		else if (data instanceof Element) {
			String name = ((Element)data).name;
			if (DataUtil.isNotEmpty(name)) {
				item.name = name;
			}
		}

		if (data instanceof Element) {
			item.dataType = "element";
		}
		else {
			item.dataType = "segment";
		}

		item.objID = data.ObjID;
		item.objType = data.ObjType;
		item.ediData = lineData;

		if (data instanceof Element) {
			item.isInvalidTrailingSubdelimiter = true;
			item.fieldPosition = data.iPositionSeqInGroup;
		}
		else {
			item.isInvalidTrailingDelimiter = true;
		}

		if (this.workingValidateInfo == null) {
			DataValidateInfo dvi = new DataValidateInfo();
			dvi.lineContent = this.currentWorkingString;
			dvi.lineNumber = this.alreadyReadRecordCount + 1;
			dvi.addPossibleInvalidData(item);

			this.workingValidateInfo = dvi;
			this.listAllInvalidateInfo.add(dvi);
		}
		else {
			if (!this.listAllInvalidateInfo.contains(this.workingValidateInfo)) {
				this.listAllInvalidateInfo.add(this.workingValidateInfo);
			}
			this.workingValidateInfo.addPossibleInvalidData(item);
		}
	}

	/**
	 * Runs every element check and returns true when all of them pass. On any failure it builds
	 * one DataValidateItem that carries only the first failing category in a fixed priority order,
	 * queues it on the working line and returns false. ST02 and UNH01 also capture the transaction
	 * control number and start line as a side effect.
	 */
	public boolean elementValidation(Element ele,String val, int fieldPosition, int subfieldPosition) {
		boolean isInvalidChar = false;
		boolean isInvalidBlankValue = false;
		String invalidInfoDescription = null;
		boolean isInvalidEnumValue = false;
		boolean isInvalidDataType = false;
		boolean isUnexpectedElementFound = false;
		boolean isContainsSubelementDelimiter = false;

		boolean isInvalidValue = false;

		boolean isLessMinLenReq = false;
		boolean isOverMaxLenReq = false;

		// The escape-decoded value drives the data type and length checks, while the raw val
		// drives the blank, code list, delimiter and character checks.
		String decodeEscapValue = DataUtil.decodeEscapeCharValue(val, ele.recordDelimiter, ele.elementDelimiter, ele.subElementDelimiter, ele.escapeChar);

		if (this.isCheckBlankInValues) {
			// Blank means non-empty and entirely whitespace, and the check covers only elements
			// with no special EDI field type.
			if (val != null && val.length() > 0 && val.trim().length() == 0
					&& ele.ediFieldType == ElementEDIFieldType.Nil) {
				isInvalidBlankValue = true;
			}
		}

		// Code-list check, applied only when the element asks for it, has an ObjID and a code list
		// is loaded under that ObjID.
		if (ele.isCheckCodeValues && val != null && val.length() > 0
				&& ele.ObjID != null && ele.ObjID.length() > 0
				&& this.edisimCodes != null && this.edisimCodes.containsKey(ele.ObjID)) {
			EdisimCode esc = this.edisimCodes.get(ele.ObjID);
			if (esc.values != null && !esc.values.contains(val)) {
				isInvalidEnumValue = true;
			}

			// A code with one leading zero is retried without it, so "07" passes when the list
			// holds "7". Only one zero is stripped, so "007" is retried as "07".
			if (isInvalidEnumValue && val.startsWith("0")) {
				if (esc.values.contains(val.substring(1))) {
					isInvalidEnumValue = false;
				}
			}
		}

		isInvalidDataType = !DataUtil.isValidElementDataType(decodeEscapValue, ele.valDataType);

		// Null becomes "" only after the data type check, so that the length checks below can call
		// length().
		decodeEscapValue = decodeEscapValue == null ? "" : decodeEscapValue;

		// The UNA segment and the X12 ISA segment carry delimiter characters as their own values,
		// so the separator check is skipped for them.
		if (val != null && !ele.isAcceptUnexpectedElement) {
			boolean isCheck = true;

			if (ele.fatherInstance != null) {
				// When the parent has no XML node name, a value that starts with "UNA" is taken as
				// the UNA marker.
				if (DataUtil.isEmpty(ele.fatherInstance.tagXMLNodeName)) {
					if (val.startsWith("UNA")) {
						isCheck = false;
					}
				}
				else {
					if (ele.fatherInstance.tagXMLNodeName.equals("UNA")) {
						isCheck = false;
					}
				}

				if (this.isX12 && ele.fatherInstance != null
						&& ele.fatherInstance.getFirstTag() != null
						&& ele.fatherInstance.getFirstTag().equals("ISA")) {
					isCheck = false;
				}
			}


			if (isCheck) {
				// In X12, a sub-element separator inside a plain element whose parent is not an
				// Element is tolerated. Inside a composite it is flagged, and in EDIFACT it is
				// always flagged. isContainsSubelementDelimiter only changes the message wording.
				if (DataUtil.isNotEmpty(ele.subElementDelimiter) && val.contains(ele.subElementDelimiter)) {
					isUnexpectedElementFound = true;

					if (this.isX12 && (ele.subElementList == null || ele.subElementList.size() == 0)) {
						if (ele.fatherInstance != null && ele.fatherInstance.lineType != DataType.Element) {
							isUnexpectedElementFound = false;
							isContainsSubelementDelimiter = false;
						}
						else {
							isContainsSubelementDelimiter = true;
						}
					}

					if (this.isEdifact) {
						isContainsSubelementDelimiter = true;
					}
				}

				// An element separator in the value is always flagged, even after the X12
				// tolerance above cleared the flag.
				if (DataUtil.isNotEmpty(ele.elementDelimiter) && val.contains(ele.elementDelimiter)) {
					isUnexpectedElementFound = true;
				}
			}
		}

		// The second argument to the invalid-character check is true for EDIFACT and X12 elements
		// and false otherwise.
		if (ele.isEdifact || ele.isX12) {
			isInvalidChar = XMLUtil.isInvalidXmlChar(val,true);
		}
		else {
			isInvalidChar = XMLUtil.isInvalidXmlChar(val,false);
		}

		// Envelope field rules apply only when a binding config is present and the field has a
		// special type. checkVal is the trimmed value, and dispVal is that value quoted for
		// messages, or left empty when it is empty.
		if (this.specialConfigs != null && this.specialConfigs.ediBinding != null
				&& ele.ediFieldType != ElementEDIFieldType.Nil) {
			String checkVal = val;
			if (checkVal == null) {
				checkVal = "";
			}
			else {
				checkVal = checkVal.trim();
			}

			String dispVal = checkVal;
			if (dispVal.length() > 0) {
				dispVal = "'" + dispVal + "'";
			}

			switch(ele.ediFieldType) {
			// ST01 must equal the bound message id.
			case ST01:
				if (DataUtil.isEmpty(checkVal) || !checkVal.equals(this.specialConfigs.ediBinding.messageId)) {
					isInvalidValue = true;

					if (DataUtil.isEmpty(checkVal)) {
						invalidInfoDescription = "Transaction set identifier code (ST01) is empty";
					}
					else {
						invalidInfoDescription = "Transaction set identifier code (ST01) is invalid: " + dispVal
								+ ", should be: '" + this.specialConfigs.ediBinding.messageId + "'";
					}
				}

				break;
			// An empty control number, or one made only of zeros such as "0000", is invalid.
			// Otherwise the first valid value becomes the transaction control number, and this
			// line becomes the start line that SE01 counts from.
			case ST02:
				if (DataUtil.isEmpty(checkVal) ||
						checkVal.trim().replace("0","").length() == 0) {
					isInvalidValue = true;

					invalidInfoDescription = "Transaction set control number (ST02) is ";
					if (dispVal != null && dispVal.length() > 0) {
						invalidInfoDescription = invalidInfoDescription + "invalid: " + dispVal;
					}
					else {
						invalidInfoDescription = invalidInfoDescription + "empty";
					}
				}
				else {
					if (DataUtil.isEmpty(this.currentTxnControlNumber)) {
						if (DataUtil.isNotEmpty(checkVal)) {
							this.currentTxnControlNumber = checkVal;
							this.currentEdiTxnStartLineInFile = this.alreadyReadRecordCount + 1;
							this.currentTxnFilterEmptyLines = 0;
						}
					}
				}

				break;
			case SE01:
				if (DataUtil.isEmpty(checkVal)) {
					isInvalidValue = true;

					invalidInfoDescription = "Segment total number (SE01) is empty";
				}
				else if (this.currentEdiTxnStartLineInFile > 0 && this.alreadyReadRecordCount > 0) {
					// segments counted from ST through the current SE line, minus filtered empty lines
					int segmentLineCount = this.alreadyReadRecordCount + 1
							- this.currentEdiTxnStartLineInFile
							+ 1 - this.currentTxnFilterEmptyLines;

					if (!checkVal.equals(String.valueOf(segmentLineCount))) {
						isInvalidValue = true;

						invalidInfoDescription = "Segment total number (SE01) is incorrect: " + dispVal
							+ ", should be: '" + segmentLineCount + "'";
					}
				}
				break;

			case SE02:
				// SE02 is compared only after an ST02 was captured.
				if (DataUtil.isNotEmpty(this.currentTxnControlNumber)) {
					if (DataUtil.isEmpty(checkVal)) {
						isInvalidValue = true;

						invalidInfoDescription = "Transaction set control number (SE02) is empty";
					}
					else if (DataUtil.isNotEmpty(this.currentTxnControlNumber)
							&& !checkVal.equals(this.currentTxnControlNumber)) {
						isInvalidValue = true;

						invalidInfoDescription = "Transaction set control number (SE02) is invalid, value " + dispVal
								+ " is not same as ST02 '" + this.currentTxnControlNumber + "'";
					}
				}
				break;

			case UNH01:
				// Same rule as ST02: an empty or all-zero reference is invalid, and the first
				// valid one becomes the control number and start line.
				if (DataUtil.isEmpty(checkVal) ||
						checkVal.trim().replace("0","").length() == 0) {
					isInvalidValue = true;

					if (DataUtil.isEmpty(checkVal)) {
						invalidInfoDescription = "Message reference number (UNH01) is empty";
					}
					else {
						invalidInfoDescription = "Message reference number (UNH01) is invalid: " + dispVal;
					}
				}
				else {
					if (DataUtil.isEmpty(this.currentTxnControlNumber)) {
						if (DataUtil.isNotEmpty(checkVal)) {
							this.currentTxnControlNumber = checkVal;
							this.currentEdiTxnStartLineInFile = this.alreadyReadRecordCount + 1;
							this.currentTxnFilterEmptyLines = 0;
						}
					}
				}
				break;

			case UNH02_01:
				// The message type is checked only when a message id is configured.
				if (DataUtil.isNotEmpty(this.specialConfigs.ediBinding.messageId)) {
					if (DataUtil.isEmpty(checkVal)) {
						isInvalidValue = true;

						invalidInfoDescription = "Message type (UNH02_01) is empty";
					}
					else if (!this.specialConfigs.ediBinding.messageId.equals(checkVal)) {
						isInvalidValue = true;

						invalidInfoDescription = "Message Type (UNH02_01) is invalid: " + dispVal
								+ ", should be: '" + this.specialConfigs.ediBinding.messageId + "'";
					}
				}
				break;

			case UNT01:
				if (DataUtil.isEmpty(checkVal)) {
					isInvalidValue = true;

					invalidInfoDescription = "Message segment total number (UNT01) is empty";
				}
				else if (this.currentEdiTxnStartLineInFile > 0 && this.alreadyReadRecordCount > 0) {
					// Same count as SE01, running from the UNH line through the UNT line.
					int segmentLineCount = this.alreadyReadRecordCount + 1
							- this.currentEdiTxnStartLineInFile
							+ 1 - this.currentTxnFilterEmptyLines;

					if (!checkVal.equals(String.valueOf(segmentLineCount))) {
						isInvalidValue = true;

						invalidInfoDescription = "Message segment total number (UNT01) is incorrect: " + dispVal
								+ ", should be: '" + segmentLineCount + "'";
					}
				}
				break;

			case UNT02:
				// An empty UNT02 is always invalid, but a mismatch is flagged only once UNH01 has
				// been captured.
				if (DataUtil.isEmpty(checkVal)) {
					isInvalidValue = true;

					invalidInfoDescription = "Message reference number (UNT02) is empty";
				}
				else {
					if (DataUtil.isNotEmpty(this.currentTxnControlNumber)
							&& !checkVal.equals(this.currentTxnControlNumber)) {
						isInvalidValue = true;

						invalidInfoDescription = "Message reference number (UNT02) is invalid, value " + dispVal
								+ " is not same as UNH01 '" + this.currentTxnControlNumber + "'";
					}
				}
				break;

			default:
				break;
			}
		}

		// Numeric types ignore a sign and the decimal point. Example: with maxLen 5, "-123.45" has
		// length 7, but "12345" has length 5, so it passes. Other types compare the XML-decoded
		// length.
		if (ele.maxLenValidate > 0 && decodeEscapValue.length() > ele.maxLenValidate) {
			if (ele.valDataType == ElementValueDataType.Decimal || ele.valDataType == ElementValueDataType.Numeric) {
				String _eleVal = decodeEscapValue;
				if (_eleVal.startsWith("+") || _eleVal.startsWith("-")) {
					_eleVal = _eleVal.substring(1);
				}

				_eleVal = _eleVal.replace(".", "");
				if (_eleVal.length() > ele.maxLenValidate) {
					isOverMaxLenReq = true;
				}
			}
			else if (XMLUtil.decodeAllXmlChar(decodeEscapValue).length() > ele.maxLenValidate) {
				isOverMaxLenReq = true;
			}
		}

		// Minimum length is measured only on non-empty values. An empty value fails the minimum
		// only when the element is not optional (minOccurs != 0).
		if (ele.minLenValidate > 0) {
			if (val != null && val.length() != 0) {
				if (ele.valDataType == ElementValueDataType.Decimal || ele.valDataType == ElementValueDataType.Numeric) {
					String _eleVal = decodeEscapValue;
					if (_eleVal.startsWith("+") || _eleVal.startsWith("-")) {
						_eleVal = _eleVal.substring(1);
					}

					_eleVal = _eleVal.replace(".", "");
					if (_eleVal.length() < ele.minLenValidate) {
						isLessMinLenReq = true;
					}
				}
				else if (XMLUtil.decodeAllXmlChar(decodeEscapValue).length() < ele.minLenValidate) {
					isLessMinLenReq = true;
				}
				else if (decodeEscapValue.length() < ele.minLenValidate) {
					isLessMinLenReq = true;
				}
			}
			else if (ele.minOccurs != 0) {
				isLessMinLenReq = true;
			}
		}

		// An empty composite that has sub-elements and minOccurs > 0 fails as too short, even
		// without a minimum length.
		if (!isLessMinLenReq && !isOverMaxLenReq && ele.subElementList != null && ele.subElementList.size() > 0) {
			if (val == null || val.length() == 0) {
				if (ele.minOccurs > 0) {
					isLessMinLenReq = true;
				}
			}
		}

		if (isInvalidChar || isInvalidDataType
				|| isLessMinLenReq || isOverMaxLenReq
				|| isUnexpectedElementFound
				|| isInvalidEnumValue
				|| isInvalidBlankValue
				|| isInvalidValue) {
			DataValidateItem item = new DataValidateItem();
			item.name = ele.name;
			item.minLen = ele.minLenValidate;
			item.maxLen = ele.maxLenValidate;
			item.dataType = ele.valDataType.toString();
			item.fieldPosition = fieldPosition;
			item.compositePosition = subfieldPosition;

			item.objID = ele.ObjID;
			item.objType = ele.ObjType;

			// Builds the parent path by climbing up to 8 ancestors. It prefixes element names and
			// segment tags, stops after a segment group's node name, and stops before any ancestor
			// that has no parent. Example: element in composite C1, in segment S1, under group G1,
			// gives "G1/S1/C1/".
			String fatherTag = "";
			if (ele.fatherInstance != null) {
				DataBase hierarchyIns = ele.fatherInstance;
				int ih = 0;
				while (hierarchyIns != null && ih < 8) {
					if (hierarchyIns instanceof Element) {
						String eleFatherName = ((Element)hierarchyIns).name;
						if (DataUtil.isNotEmpty(eleFatherName)) {
							fatherTag = eleFatherName + "/" + fatherTag;
						}
					}
					else {
						if (hierarchyIns.lineType == DataType.SegmentGroup) {
							if (DataUtil.isNotEmpty(hierarchyIns.tagXMLNodeName)) {
								fatherTag = hierarchyIns.tagXMLNodeName + "/" + fatherTag;
							}
							break;
						}
						else {
							if (DataUtil.isNotEmpty(hierarchyIns.getFirstTag())) {
								fatherTag = hierarchyIns.getFirstTag() + "/" + fatherTag;
							}
						}
					}

					hierarchyIns = hierarchyIns.fatherInstance;
					if (hierarchyIns == null || hierarchyIns.fatherInstance == null) {
						break;
					}
					ih++;
				}
			}
			item.fatherTag = fatherTag;

			// Only the first true flag, in this priority order, is set on the item, so each item
			// reports one category. A value-rule description set above still replaces the message
			// built later.
			if (isInvalidBlankValue) {
				item.isInvalidBlankInValues = isInvalidBlankValue;
			}
			else if (isInvalidEnumValue) {
				item.isInvalidEnumValue = isInvalidEnumValue;
			}
			else if (isInvalidDataType) {
				item.isInvalidDataType = isInvalidDataType;
			}
			else if (isInvalidChar) {
				item.isContainsInvalidChar = isInvalidChar;
			}

			else if (isInvalidValue) {
				item.isInvalidValue = isInvalidValue;
			}

			else if (isUnexpectedElementFound || isContainsSubelementDelimiter) {
				item.isUnexpectedMoreElementFound = isUnexpectedElementFound;
				item.isContainsSubelementDelimiter = isContainsSubelementDelimiter;
			}
			else if (isLessMinLenReq || isOverMaxLenReq) {
				item.isLessMinLengthReq = isLessMinLenReq;
				item.isOverMaxLengthReq = isOverMaxLenReq;
			}

			// The raw value is XML-decoded and then turned back into escaped EDI form for display.
			// valueLength comes from the escape-decoded value instead.
			item.ediData = val == null ? "" : val;
			item.ediData = XMLUtil.decodeAllXmlChar(item.ediData);

			if (DataUtil.isNotEmpty(invalidInfoDescription)) {
				item.invalidateDesc = invalidInfoDescription;
			}

			String _iv = item.ediData;

			item.ediData = DataUtil.escapeCharValueToOriginEDIValue(item.ediData, ele.recordDelimiter, ele.elementDelimiter, ele.subElementDelimiter, ele.escapeChar);
			_iv = DataUtil.decodeEscapeCharValue(_iv, ele.recordDelimiter, ele.elementDelimiter, ele.subElementDelimiter, ele.escapeChar);
			item.valueLength = _iv == null ? 0 : _iv.length();

			// For numbers, valueLength leaves out the sign and decimal point, matching the length
			// checks above.
			if (ele.valDataType == ElementValueDataType.Decimal || ele.valDataType == ElementValueDataType.Numeric) {
				String _numbericVal = _iv == null ? "" : _iv;
				if (_numbericVal.startsWith("-") || _numbericVal.startsWith("+")) {
					_numbericVal = _numbericVal.substring(1);
				}

				if (_numbericVal.contains(".")) {
					_numbericVal = _numbericVal.replace(".", "");
				}

				item.valueLength = _numbericVal.length();
			}

			if (this.workingValidateInfo == null) {
				DataValidateInfo dvi = new DataValidateInfo();
				dvi.lineContent = this.currentWorkingString;
				dvi.lineNumber = this.alreadyReadRecordCount + 1;
				dvi.addPossibleInvalidData(item);

				this.workingValidateInfo = dvi;
				this.listAllInvalidateInfo.add(dvi);
			}
			else {
				if (!this.listAllInvalidateInfo.contains(this.workingValidateInfo)) {
					this.listAllInvalidateInfo.add(this.workingValidateInfo);
				}
				this.workingValidateInfo.addPossibleInvalidData(item);
			}

			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Each missing element and each unexpected element of each syntax-note result becomes one
	 * queued item. The item carries the note and its details, so checkValidationInfoOut can print
	 * one message per note. The composite position is set only when it is above 0.
	 */
	public void addInvalidFieldFromConditionalChecking(List<EdisimSyntaxNoteInvalidInfo> invalidDatas, String currentEdiData) {
		if (invalidDatas == null || invalidDatas.size() <= 0) {
			return;
		}

		for (EdisimSyntaxNoteInvalidInfo esnii : invalidDatas) {
			for (int im = 0; esnii.missingElements != null && im < esnii.missingElements.size(); im++) {
				EdiData ed = esnii.missingElements.get(im);
				DataValidateItem item = new DataValidateItem();
				item.name = ed.name;
				item.fatherTag = ed.getFatherTag();
				item.fieldPosition = ed.sequence;
				if (ed.sequenceInComposite > 0) {
					item.compositePosition = ed.sequenceInComposite;
				}
				item.ediData = currentEdiData;

				item.isConditionalMissing = true;
				item.esn = esnii.esn;
				item.elements = esnii.elementDetails;
				item.dataPresents = esnii.presentDetails;

				if (this.workingValidateInfo == null) {
					DataValidateInfo dvi = new DataValidateInfo();
					dvi.lineContent = this.currentWorkingString;
					dvi.lineNumber = this.alreadyReadRecordCount + 1;
					dvi.addPossibleInvalidData(item);

					this.workingValidateInfo = dvi;
					this.listAllInvalidateInfo.add(dvi);
				}
				else {
					if (!this.listAllInvalidateInfo.contains(this.workingValidateInfo)) {
						this.listAllInvalidateInfo.add(this.workingValidateInfo);
					}
					this.workingValidateInfo.addPossibleInvalidData(item);
				}
			}

			for (int im = 0; esnii.unexpectedElements != null && im < esnii.unexpectedElements.size(); im++) {
				EdiData ed = esnii.unexpectedElements.get(im);
				DataValidateItem item = new DataValidateItem();
				item.name = ed.name;
				item.fatherTag = ed.getFatherTag();
				item.fieldPosition = ed.sequence;
				if (ed.sequenceInComposite > 0) {
					item.compositePosition = ed.sequenceInComposite;
				}
				item.ediData = currentEdiData;

				item.isConditionalExclusionViolated = true;
				item.esn = esnii.esn;
				item.elements = esnii.elementDetails;
				item.dataPresents = esnii.presentDetails;

				if (this.workingValidateInfo == null) {
					DataValidateInfo dvi = new DataValidateInfo();
					dvi.lineContent = this.currentWorkingString;
					dvi.lineNumber = this.alreadyReadRecordCount + 1;
					dvi.addPossibleInvalidData(item);

					this.workingValidateInfo = dvi;
					this.listAllInvalidateInfo.add(dvi);
				}
				else {
					if (!this.listAllInvalidateInfo.contains(this.workingValidateInfo)) {
						this.listAllInvalidateInfo.add(this.workingValidateInfo);
					}
					this.workingValidateInfo.addPossibleInvalidData(item);
				}
			}
		}
	}

	/**
	 * Turns every queued candidate into a message and files it. Items yield element or line
	 * messages, and segment candidates yield minimum or maximum occurrence messages. Anything
	 * already noted is skipped, and everything filed is marked noted. The list is emptied at the
	 * end, so each call covers what was queued since the last call.
	 */
	public void checkValidationInfoOut() {
		if (this.listAllInvalidateInfo.size() == 0) {
			return;
		}

		// Syntax notes already reported in this call, across all records, so that each note
		// produces one message.
		List<EdisimSyntaxNote> alreadyInformeds = new ArrayList<EdisimSyntaxNote>();

		for (DataValidateInfo di : this.listAllInvalidateInfo) {
			for (int i = 0; di.getBypassSeg() != null && i < di.getBypassSeg().size(); i++) {
				DataValidateBase invalidData = di.getBypassSeg().get(i);
				// Entries noted by an earlier call stay in a record that is registered again.
				if (invalidData.isNoted) {
					continue;
				}

				if (invalidData instanceof DataValidateItem) {
					DataValidateItem item = (DataValidateItem)invalidData;
					// Example: fatherTag "S1/", name "E01" and objID "98" give "S1/E01 (D.E. 98)".
					String _expectedTag = "";
					if (DataUtil.isNotEmpty(item.name)) {
						_expectedTag = (DataUtil.isNotEmpty(item.fatherTag) ? item.fatherTag : "") + item.name;
					}

					if (DataUtil.isNotEmpty(item.objID)) {
						_expectedTag = _expectedTag + " (D.E. " + item.objID + ")";
					}

					boolean isNotFoundInvalidData = true;
					boolean isNeedAddWarningValue = false;
					String displayWarningValue = item.ediData;

					StringBuilder validSb = new StringBuilder();

					if (item.isInvalidEmptySegment) {
						if (validSb.length() > 0) {
							validSb.append(", ");
						}

						validSb.append("Segment ");

						if (DataUtil.isNotEmpty(_expectedTag)) {
							validSb.append("'").append(_expectedTag).append("' ");
						}

						validSb.append("invalid, no data elements had values, empty element is invalid");
						item.severityLevel = DataValidationSeverity.EmptySegment;

						isNeedAddWarningValue = true;
					}

					if (item.isInvalidTrailingDelimiter) {
						if (validSb.length() > 0) {
							validSb.append(", ");
						}

						if (item.dataType != null && item.dataType.equals("segment")) {
							validSb.append("Segment ");
						}
						else {
							validSb.append("Element ");
						}

						if (DataUtil.isNotEmpty(_expectedTag)) {
							validSb.append("'").append(_expectedTag).append("' ");
						}
						validSb.append("invalid, excess trailing data element delimiter(s)");
						item.severityLevel = DataValidationSeverity.TrailingDelimiter;

						isNeedAddWarningValue = true;
					}

					if (item.isInvalidTrailingSubdelimiter) {
						if (validSb.length() > 0) {
							validSb.append(", ");
						}

						if (item.dataType != null && item.dataType.equals("segment")) {
							validSb.append("Segment ");
						}
						else {
							validSb.append("Element ");
						}

						if (DataUtil.isNotEmpty(_expectedTag)) {
							validSb.append("'").append(_expectedTag).append("' ");
						}
						validSb.append("invalid, excess trailing composite sub-element delimiter(s)");
						item.severityLevel = DataValidationSeverity.TrailingDelimiter;

						isNeedAddWarningValue = true;
					}

					if (item.isInvalidBlankInValues) {
						item.severityLevel = DataValidationSeverity.BlankInValues;

						if (validSb.length() > 0) {
							validSb.append(", ");
						}
						if (isNotFoundInvalidData && DataUtil.isNotEmpty(_expectedTag)) {
							validSb.append("Element '").append(_expectedTag).append("' ");
							isNotFoundInvalidData = false;
						}
						validSb.append("blank value supplied, should be omitted");
						isNeedAddWarningValue = true;
					}

					if (item.isOverMaxLengthReq || item.isLessMinLengthReq) {
						item.severityLevel = DataValidationSeverity.dataLengthIsNotMeetRequired;

						// Length items come from elementValidation with no other flag set, so the
						// builder is still empty here and needs no comma.
						if (isNotFoundInvalidData) {
							validSb.append("Element '").append(_expectedTag).append("' ");
							isNotFoundInvalidData = false;
						}

						// An empty value reads as missing data, and no edi data snippet is added.
						if (DataUtil.isEmpty(item.ediData)) {
							validSb.append("data is missing");
						}
						else {
							if (item.isOverMaxLengthReq) {
								validSb.append("exceeds max-len requies (").append(item.maxLen);
							}
							else {
								validSb.append("less than min-len requires (").append(item.minLen);
							}
							validSb.append("), data length (").append(item.valueLength).append(")");

							isNeedAddWarningValue = true;
						}
					}

					if (item.isContainsInvalidChar) {
						if (validSb.length() > 0) {
							validSb.append(", ");
						}
						if (isNotFoundInvalidData && DataUtil.isNotEmpty(_expectedTag)) {
							validSb.append("Element '").append(_expectedTag).append("' ");
							isNotFoundInvalidData = false;
						}
						isNeedAddWarningValue = true;

						// For display, the value is cut to 20 characters plus "..." and CR, LF and
						// tab are shown as \r, \n and \t, so the message stays on one line.
						String invalidChar = XMLUtil.getInValidXMLCharactersInfo(item.ediData);
						if (displayWarningValue != null) {
							if (displayWarningValue.length() > showLineBeginningLen) {
								displayWarningValue = displayWarningValue.substring(0, showLineBeginningLen) + "...";
							}

							if (displayWarningValue.contains("\n")) {
								displayWarningValue = displayWarningValue.replace("\n","\\n");
							}

							if (displayWarningValue.contains("\r")) {
								displayWarningValue = displayWarningValue.replace("\r","\\r");
							}

							if (displayWarningValue.contains("\t")) {
								displayWarningValue = displayWarningValue.replace("\t","\\t");
							}
						}
						else {
							displayWarningValue = "";
						}

						validSb.append("contains unexpected character ").append(invalidChar);
					}

					if (item.isInvalidDataType) {
						if (validSb.length() > 0) {
							validSb.append(", ");
						}
						if (isNotFoundInvalidData && DataUtil.isNotEmpty(_expectedTag)) {
							validSb.append("Element '").append(_expectedTag).append("' ");
							isNotFoundInvalidData = false;
						}
						isNeedAddWarningValue = true;

						validSb.append("is not a valid ").append(item.dataType).append(" type");
					}

					if (item.isUnexpectedMoreElementFound) {
						if (validSb.length() > 0) {
							validSb.append(", ");
						}
						if (isNotFoundInvalidData && DataUtil.isNotEmpty(_expectedTag)) {
							validSb.append("Element '").append(_expectedTag).append("' ");
							isNotFoundInvalidData = false;
						}
						if (item.isContainsSubelementDelimiter) {
							validSb.append("found unexpected sub-element separator in value");
						}
						else {
							validSb.append("found unexpected element separator in value");
						}

						isNeedAddWarningValue = true;
					}

					if (item.isInvalidEnumValue) {
						if (validSb.length() > 0) {
							validSb.append(", ");
						}
						if (isNotFoundInvalidData && DataUtil.isNotEmpty(_expectedTag)) {
							validSb.append("Element '").append(_expectedTag).append("' ");
							isNotFoundInvalidData = false;
						}
						isNeedAddWarningValue = true;

						validSb.append("value is violate the dictionary code list");
					}

					if (item.isConditionalMissing) {
						// Only the first item of a syntax note writes text. Later items for the
						// same note get no text, so they are not filed and stay un-noted.
						if (!alreadyInformeds.contains(item.esn)) {
							alreadyInformeds.add(item.esn);
							if (validSb.length() > 0) {
								validSb.append(", ");
							}
							validSb.append(item.getConditionalCheckingInternalDesc());

							isNeedAddWarningValue = true;
						}
					}

					if (item.isConditionalExclusionViolated) {
						if (!alreadyInformeds.contains(item.esn)) {
							alreadyInformeds.add(item.esn);
							if (validSb.length() > 0) {
								validSb.append(", ");
							}
							validSb.append(item.getConditionalCheckingInternalDesc());

							isNeedAddWarningValue = true;
						}
					}

					if (isNeedAddWarningValue && DataUtil.isNotEmpty(displayWarningValue)) {
						validSb.append(", edi data (")
							.append(displayWarningValue.length() > showLineBeginningLen
									? displayWarningValue.substring(0, showLineBeginningLen) + "..." : displayWarningValue)
							.append(")");
					}

					// An item is filed when it has built text or a preset description, and a
					// preset description wins over the built text.
					if (validSb.length() > 0 || DataUtil.isNotEmpty(item.invalidateDesc)) {
						if (DataUtil.isEmpty(item.invalidateDesc)) {
							item.invalidateDesc = validSb.toString();
						}

						addInvalidLineData(di.lineNumber, item);
						item.isNoted = true;
					}
				}
				else {
					DataValidateSegment seg = (DataValidateSegment)invalidData;
					// The expected tag is the first listed tag, or "N/A". The father tag is
					// prefixed unless it is exactly that tag plus "/".
					String _expectedTag = seg.listTags != null && seg.listTags.size() > 0
							? seg.listTags.get(0) : "N/A";

					if (!(_expectedTag + "/").equals(seg.fatherTag)) {
						_expectedTag = seg.fatherTag + _expectedTag;
					}

					StringBuilder validSb = new StringBuilder();
					if (seg.parseCount < seg.minOccurs) {
						// For an absent segment, from the third candidate on (i > 1), every
						// earlier un-noted segment candidate on the line is folded into the
						// message in list order, for example "A, B, C", whatever its counts. Each
						// one is marked noted so it is not reported on its own.
						if (seg.parseCount == 0 && i > 1) {
							for (int j = i - 1; j >= 0; j--) {
								DataValidateBase _dataInvObj = di.getBypassSeg().get(j);
								if (!_dataInvObj.isNoted && (_dataInvObj instanceof DataValidateSegment)) {
									DataValidateSegment _preSeg = (DataValidateSegment)_dataInvObj;
									String _previousTag = _preSeg.listTags != null && _preSeg.listTags.size() > 0
											? _preSeg.listTags.get(0) : "N/A";

									if (!(_previousTag + "/").equals(_preSeg.fatherTag)) {
										_previousTag = _preSeg.fatherTag + _previousTag;
									}

									_expectedTag = _previousTag + ", " + _expectedTag;

									_preSeg.isNoted = true;
								}
							}
						}

						if (seg.parseCount == 0) {
							String unexpectedTag = "";
							String validInfo = "invalid";

							// Positional files take the first known tag that prefixes the line,
							// worded "unexpected".
							if (this.isPositionalFile) {
								if (this.allEdiValidTags != null && this.allEdiValidTags.size() > 0
										&& DataUtil.isNotEmpty(di.lineContent)) {
									for (String tag : this.allEdiValidTags) {
										if (di.lineContent.startsWith(tag)) {
											unexpectedTag = tag;
											validInfo = "unexpected";
											break;
										}
									}
								}
							}
							else {
								// Delimited files take the text before the first element
								// delimiter, but only when that delimiter sits at offset 6 or
								// less. The tag is worded "unexpected" when known and "invalid"
								// when not.
								if (DataUtil.isNotEmpty(di.lineContent) && DataUtil.isNotEmpty(this.elementDelimiter)
										&& di.lineContent.contains(this.elementDelimiter)) {
									int tagPos = di.lineContent.indexOf(this.elementDelimiter);

									if (tagPos <= 6) {
										unexpectedTag = di.lineContent.substring(0, di.lineContent.indexOf(this.elementDelimiter));
										if (this.allEdiValidTags.contains(unexpectedTag)) {
											validInfo = "unexpected";
										}
									}
								}
							}

							validSb.append("Segment ");
							if (unexpectedTag.length() > 0) {
								validSb.append("'").append(unexpectedTag).append("' ").append(validInfo).append(", ");
							}
							else {
								validSb.append("invalid, ");
							}

							// The problem is moved to the record where the absence was seen, so it
							// files under that line.
							seg.ediData = di.lineContent;
							seg.ediDataLineNumber = di.lineNumber;

							validSb.append("missing '")
								.append(_expectedTag != null && _expectedTag.length() > showTagInfoMaxLen
										? _expectedTag.substring(0, showTagInfoMaxLen) + "..." : _expectedTag)
								.append("'");
						}
						else {
							// The segment is present but occurs fewer times than the minimum;
							// "occurrence" is singular for counts below 2.
							validSb.append("Segment '")
								.append(_expectedTag != null && _expectedTag.length() > showTagInfoMaxLen
										? _expectedTag.substring(0, showTagInfoMaxLen) + "..." : _expectedTag)
								.append("'");

							validSb.append(" occurrences less than minimum requires (").append(seg.minOccurs).append("), ");

							if (seg.parseCount < 2) {
								validSb.append("data occurrence ");
							}
							else {
								validSb.append("data occurrences ");
							}

							validSb.append("(").append(seg.parseCount).append(")");
						}

						// The data snippet is 20 characters. It is appended only when the last
						// filed InvalidLine belongs to another line, so data already shown for
						// this line is not repeated.
						String printStr = seg.ediData == null ? "" :
							seg.ediData.length() > showLineBeginningLen
									? seg.ediData.substring(0, showLineBeginningLen) + "..." : seg.ediData;

						if (printStr.length() > 0
								&& (this.currentInvalidLine == null
										|| this.currentInvalidLine.lineNumberInFile != di.lineNumber)) {
							validSb.append(", edi data (").append(printStr).append(")");
						}

						// When the line has several candidates, the absent segment's tags are
						// replaced by the tag actually found there. That is the text before the
						// element delimiter, or the first two characters when there is none. The
						// segment is flagged isInvalidLineFound, which addInvalidLineData limits
						// to one per line.
						if (seg.parseCount == 0 && di.getBypassSeg().size() > 1) {
							seg.listTags.clear();

							String unexpectedTagName = "";
							if (di.lineContent != null) {
								if (this.elementDelimiter != null && this.elementDelimiter.length() > 0 && di.lineContent.contains(this.elementDelimiter)) {
									unexpectedTagName = di.lineContent.substring(0, di.lineContent.indexOf(this.elementDelimiter));
								}
								else {
									unexpectedTagName = di.lineContent;
									if (unexpectedTagName.length() > 2) {
										unexpectedTagName = unexpectedTagName.substring(0,2);
									}
								}
							}

							seg.listTags.add(unexpectedTagName);
							seg.isInvalidLineFound = true;
						}

						seg.invalidateDesc = validSb.toString();
						// ediData is cleared before filing, so a new InvalidLine opened from this
						// segment gets a null line body.
						seg.ediData = null;
						seg.isNoted = true;

						addInvalidLineData(seg.ediDataLineNumber, seg);
					}
					else if (seg.parseCount > seg.maxOccurs) {
						validSb.append("Segment '").append(_expectedTag).append("' occurrences exceeds maximum requires (").append(seg.maxOccurs).append("), ");

						if (seg.parseCount < 2) {
							validSb.append("data occurrence ");
						}
						else {
							validSb.append("data occurrences ");
						}

						validSb.append("(").append(seg.parseCount).append(")");

						String printStr = seg.ediData == null ? "" :
							seg.ediData.length() > showLineBeginningLen
									? seg.ediData.substring(0, showLineBeginningLen) + "..." : seg.ediData;

						if (printStr.length() > 0
								&& (this.currentInvalidLine == null
										|| this.currentInvalidLine.lineNumberInFile != di.lineNumber)) {
							validSb.append(", edi data (").append(printStr).append(")");
						}

						seg.invalidateDesc = validSb.toString();
						seg.ediData = null;
						seg.isNoted = true;

						addInvalidLineData(seg.ediDataLineNumber, seg);
					}
				}
			}
		}

		// A record still held as workingValidateInfo is queued again by the next add call.
		alreadyInformeds.clear();
		this.listAllInvalidateInfo.clear();
	}

	/**
	 * Returns the expected tags of absent segments (parseCount 0) on the working line, joined with
	 * ", ". It returns null when the line has no candidates and an empty string when none of them
	 * are absent.
	 */
	public String getPossibleTagsInCurrentLine() {
		if(this.workingValidateInfo == null || this.workingValidateInfo.getBypassSeg() == null
				|| this.workingValidateInfo.getBypassSeg().size() == 0) {
			return null;
		}

		StringBuilder currentLineIgnoreTag = new StringBuilder();
		for (int i = 0; this.workingValidateInfo.getBypassSeg() != null
				&& i < this.workingValidateInfo.getBypassSeg().size(); i++) {
			DataValidateBase data = this.workingValidateInfo.getBypassSeg().get(i);
			if (!(data instanceof DataValidateSegment)) continue;
			DataValidateSegment seg = (DataValidateSegment)data;
			String _expectedTag = seg.listTags != null && seg.listTags.size() > 0
					? seg.listTags.get(0) : "N/A";

			if (!(_expectedTag + "/").equals(seg.fatherTag)) {
				_expectedTag = seg.fatherTag + _expectedTag;
			}

			if (seg.parseCount == 0) {
				if (currentLineIgnoreTag.length() > 0) {
					currentLineIgnoreTag.append(", ");
				}
				currentLineIgnoreTag.append(_expectedTag);
			}
		}

		return currentLineIgnoreTag.toString();
	}

	/**
	 * Messages show at most 20 characters of EDI data and 80 characters of tag list, each followed
	 * by "..." when cut.
	 */
	static final int showLineBeginningLen = 20;
	static final int showTagInfoMaxLen = 80;

	public void setIsCheckEmptySegment(boolean b) {
		this.isCheckEmptySegment = b;
	}

	public void setIsCheckTrailingDelimiter(boolean b) {
		this.isCheckTrailingDelimiter = b;
	}

	public void setIsCheckBlankInValues(boolean b) {
		this.isCheckBlankInValues = b;
	}
}
