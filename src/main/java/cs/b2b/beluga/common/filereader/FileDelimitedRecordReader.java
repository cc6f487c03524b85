/*
 * Splits an in-memory file body into records at a configurable record delimiter and hands them out
 * one at a time through a try-then-pass cursor kept in the base class, optionally skipping EDI
 * trailer segments and blank lines. A second, separate cursor scans the same body only for EDI
 * envelope segments, turns them into X12 (ISA/GS/GE/IEA) or EDIFACT (UNB/UNZ) envelope objects,
 * and ediEnvelopChecking validates those headers against the configured EDI binding. Both cursors
 * read fileBody, recordDelimiter and the isX12/isEdifact flags, so the format flag must be set
 * before setFieldDelimiter, which branches on it. The scan cursor is never rewound here, so a
 * second envelope scan on the same reader finds no further lines and returns an empty list.
 */
package cs.b2b.beluga.common.filereader;

import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.datahandle.EDIUtil;
import cs.b2b.beluga.common.edi.v2.EdifactEnvelopV2;
import cs.b2b.beluga.common.edi.v2.GE_V2;
import cs.b2b.beluga.common.edi.v2.GS_V2;
import cs.b2b.beluga.common.edi.v2.IEA_V2;
import cs.b2b.beluga.common.edi.v2.ISA_V2;
import cs.b2b.beluga.common.edi.v2.UNBS01;
import cs.b2b.beluga.common.edi.v2.UNBS02;
import cs.b2b.beluga.common.edi.v2.UNBS03;
import cs.b2b.beluga.common.edi.v2.UNBS04;
import cs.b2b.beluga.common.edi.v2.UNBS05;
import cs.b2b.beluga.common.edi.v2.UNB_V2;
import cs.b2b.beluga.common.edi.v2.UNZ_V2;
import cs.b2b.beluga.common.edi.v2.X12EnvelopV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Read text strings with record delimiter, like CR, LF
 * 
 * 
 */
public class FileDelimitedRecordReader extends FileReaderBase {

	/**
	 * Prefixes of trailer segments that tryNextRecord drops when Foresight XML output is on;
	 * setFieldDelimiter appends the field delimiter so that only the exact segment tag matches.
	 */
	private String foreSightEdifactUNETag = "UNE";
	private String foreSightEdifactUNZTag = "UNZ";
	private String foreSightX12GETag = "GE";
	private String foreSightX12IEATag = "IEA";

	/**
	 * When true, tryNextRecord keeps reading past records that are blank after trimming and counts
	 * each one in currentTxnFilterEmptyLines.
	 */
	private boolean ediReadingIgnoreEmptyLine = false;

	public void setEdiReadingIgnoreEmptyLine(boolean ignoreEmptyLine) {
		this.ediReadingIgnoreEmptyLine = ignoreEmptyLine;
	}

	/**
	 * Takes effect on the next uncached read; a record already held in currentWorkingString was
	 * split with the previous delimiter.
	 */
	public void setRecordDelimiter(String delimiter) {
		this.recordDelimiter = delimiter;
	}

	/**
	 * Passed to EDIUtil.filterNoMeaningChar for normal record reads; the envelope scan always
	 * passes true, whatever this is set to.
	 */
	private boolean isFilterLineBeginningSpace = false;

	public void setFilterLineBeginningSpace(boolean filter) {
		this.isFilterLineBeginningSpace = filter;
	}

	/**
	 * Rebuilds every tag prefix as tag plus delimiter, e.g. with "*" the X12 end tag becomes
	 * "IEA*", so a prefix test no longer matches a longer tag that merely starts with those
	 * letters. A null or empty delimiter, or a reader with neither format flag set, leaves all
	 * tags as they were, and the scan tags then keep their X12 defaults even for EDIFACT input.
	 */
	public void setFieldDelimiter(String delimiter) {
		if (delimiter != null && delimiter.length() > 0) {
			if (this.isEdifact) {
				this.foreSightEdifactUNETag = "UNE" + delimiter;
				this.foreSightEdifactUNZTag = "UNZ" + delimiter;
				this.ediScanEnvelopStartTag = "UNB" + delimiter;
				this.ediScanEnvelopEndTag = "UNZ" + delimiter;
				this.ediScanEnvelopGroupStartTag = "UNG" + delimiter;
				this.ediScanEnvelopGroupEndTag = "UNE" + delimiter;
			} else if (this.isX12) {
				this.foreSightX12GETag = "GE" + delimiter;
				this.foreSightX12IEATag = "IEA" + delimiter;
				this.ediScanEnvelopStartTag = "ISA" + delimiter;
				this.ediScanEnvelopEndTag = "IEA" + delimiter;
				this.ediScanEnvelopGroupStartTag = "GS" + delimiter;
				this.ediScanEnvelopGroupEndTag = "GE" + delimiter;
			}
		}
	}

	@Override
	public void setFileBody(String body) {
		super.fileBody = body;
	}

	@Override
	public String tryNextRecord() {
		// Reads the pending record without consuming it; the loops below consume records only by
		// calling passTryingRecord before each retry, since tryNextRecordImpl keeps returning the
		// cached currentWorkingString while it is set.
		String returnStr = this.tryNextRecordImpl();

		if (this.isOutputForesightXML && returnStr != null) {
			// ignore some special node in EDI
			int ignoreCount = 0;
			// At most 20 consecutive trailer records are skipped in one call; a 21st is returned
			// to the caller as an ordinary record.
			while (ignoreCount < 20 && returnStr != null && this.isForesightIgnoreTags(returnStr)) {
				this.passTryingRecord();
				returnStr = this.tryNextRecordImpl();
				ignoreCount++;
			}
		}
		if (this.ediReadingIgnoreEmptyLine) {
			// Unlike the trailer loop this one has no cap and stops only at a non-blank record or
			// at end of file (null).
			while (returnStr != null && returnStr.trim().length() == 0) {
				this.currentTxnFilterEmptyLines++;
				this.passTryingRecord();
				returnStr = this.tryNextRecordImpl();
			}
		}
		return returnStr;
	}

	private String tryNextRecordImpl() {
		// Returns null at end of file, which the callers treat as the signal to stop reading.
		if (this.isFileEnd()) {
			return null;
		}
		// A record already split out but not yet passed is handed back unchanged, so repeated
		// calls without passTryingRecord never move the cursor.
		if (this.currentWorkingString != null) {
			return this.currentWorkingString;
		}

		// Finds the next delimiter from the current start; end and currentRecordPosition are
		// base-class state, and currentRecordPosition marks where the following record begins once
		// this one is passed.
		end = this.fileBody.indexOf(this.recordDelimiter, start);
		String line = null;

		if (end >= 0) {
			line = this.fileBody.substring(start, end);
			// Skipping the whole delimiter length matters for multi-character delimiters, e.g.
			// with CRLF a record ending at index 10 puts the next start at 12.
			currentRecordPosition = end + this.recordDelimiter.length();
		} else {
			// No further delimiter: the rest of the body is the last record and the position jumps
			// to the body length.
			line = this.fileBody.substring(start);
			currentRecordPosition = this.fileBody.length();
		}

		// This is for removing EDI meaningless Char
		line = EDIUtil.filterNoMeaningChar(line, this.isFilterLineBeginningSpace);

		// Cached so the same line is returned until passTryingRecord is called, which lets callers
		// peek at a record before deciding to consume it.
		currentWorkingString = line;
		return line;
	}

	/**
	 * Returns true only for the format whose flag is set; with neither flag set no line is ever
	 * treated as a trailer.
	 */
	public boolean isForesightIgnoreTags(String line) {
		if (this.isEdifact) {
			// ignore some special node in EDI
			if (line.startsWith(this.foreSightEdifactUNETag) || line.startsWith(this.foreSightEdifactUNZTag)) {
				return true;
			}
		} else if (this.isX12) {
			// ignore some special node in EDI
			if (line.startsWith(this.foreSightX12GETag) || line.startsWith(this.foreSightX12IEATag)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int remainsLineCountNoRead() {
		// Counts from the normal reading cursor start, not from the envelope scan cursor, so
		// envelope scanning does not change this count.
		return DataUtil.recordCount(this.fileBody, this.start, this.recordDelimiter);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// / EDI Scanning: Checking EDI header and envelops information /
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////

	private int ediScanLastRecordDelimiterPosition = 0;
	/**
	 * Scan cursor for envelope segments, kept apart from start/end so scanning does not disturb
	 * normal reading; together with ediScanLastRecordDelimiterPosition it tracks the next record
	 * start, and ediScanRecordCount gives the 1-based record number stored in each segment's
	 * lineNumber.
	 */
	private int ediScanFileReadingPosition = 0;
	private int ediScanRecordCount = 0;
	/**
	 * X12 defaults; setFieldDelimiter switches these to UNB/UNZ/UNG/UNE plus the delimiter for
	 * EDIFACT or adds the delimiter for X12.
	 */
	private String ediScanEnvelopStartTag = "ISA";
	private String ediScanEnvelopEndTag = "IEA";
	private String ediScanEnvelopGroupStartTag = "GS";
	private String ediScanEnvelopGroupEndTag = "GE";

	/**
	 * Advances the scan cursor record by record, counting every record including non-envelope
	 * ones, and returns the first record that begins with one of the four scan tags, or null when
	 * the body is exhausted. For example, with body "UNA\nUNB+x\nUNH\nUNZ+1" and EDIFACT tags set,
	 * the first call returns "UNB+x" with the count at 2, and the next returns "UNZ+1" with the
	 * count at 4.
	 */
	public String getEDIHeaderNextLine() {

		String retStr = null;

		// The loop ends once the reading position reaches the body length, which the else branch
		// forces when no further delimiter exists.
		while (retStr == null && this.ediScanFileReadingPosition < this.fileBody.length()) {
			this.ediScanFileReadingPosition = this.fileBody.indexOf(this.recordDelimiter,
					this.ediScanLastRecordDelimiterPosition);
			String line = null;

			if (this.ediScanFileReadingPosition >= 0) {
				line = this.fileBody.substring(this.ediScanLastRecordDelimiterPosition,
						this.ediScanFileReadingPosition);
				// The next search starts just past this delimiter; for a body ending in a
				// delimiter, one more pass yields an empty trailing record that is still counted.
				this.ediScanLastRecordDelimiterPosition = this.ediScanFileReadingPosition
						+ this.recordDelimiter.length();
			} else {
				line = this.fileBody.substring(this.ediScanLastRecordDelimiterPosition);
				this.ediScanFileReadingPosition = this.fileBody.length();
			}

			// This is for removing EDI meaningless Char
			line = EDIUtil.filterNoMeaningChar(line, true);
			// Incremented before the tag test, so line numbers stay correct even though most
			// records are skipped.
			this.ediScanRecordCount++;

			// In EDIFACT mode UNG and UNE records are also returned, and the envelope parser
			// simply ignores them.
			if (line != null)
				if (line.startsWith(this.ediScanEnvelopStartTag) || line.startsWith(this.ediScanEnvelopEndTag)
						|| line.startsWith(this.ediScanEnvelopGroupStartTag)
						|| line.startsWith(this.ediScanEnvelopGroupEndTag))
					retStr = line;
		}

		return retStr;
	}

	/**
	 * 
	 * return null if no EDI binding is configured, otherwise the collected
	 * check messages (empty if all checked items are valid)
	 * 
	 */
	@Override
	public String ediEnvelopChecking() {
		// check ISA05 Sender ID Qualifier
		// check ISA06 Sender ID
		// check ISA07 Receiver ID Qualifier
		// check ISA08 Receiver ID
		// check ISA09 date
		// check ISA10 time
		// binding.messageVersion + ISA12
		// check ISA13 = IEA02
		// binding.messageVersionCode + GS08

		// check UNB01_01 Syntax Identifier
		// check UNB01_02 Syntax Versio number
		// check UNB02_01 Sender ID
		// check UNB02_02 Sender ID Qualifier
		// check UNB03_01 Receiver ID
		// check UNB03_02 Receiver ID Qualifier
		// check UNB04_01 date
		// check UNB04_02 time
		// check UNB05 Control Reference
		// check UNZ02 same as UNB05

		if (this.specialConfigs == null) {
			// Without a binding nothing is checked and null is returned, which callers can tell
			// apart from an empty string meaning every check passed.
			return null;
		}
		if (this.specialConfigs.ediBinding == null) {
			return null;
		}
		// Collects every field error of every envelope; only a missing segment partner ends the
		// scan early with a single message.
		StringBuilder sbCheckInfo = new StringBuilder();

		if (this.isX12) {
			List<X12EnvelopV2> x12Envelops = this.getX12EdiEnvelopInfo();
			if (x12Envelops == null || x12Envelops.size() == 0) {
				return "No EDI envelop ISA / IEA found";
			}
			int currentErrorLineNumber = 0;

			for (X12EnvelopV2 x12env : x12Envelops) {
				// An ISA without an IEA, or an IEA with no open ISA, stops the check at that
				// envelope and returns just that message, discarding errors collected for earlier
				// envelopes.
				if (x12env.isa != null && x12env.iea == null) {
					return "Line " + x12env.isa.lineNumber + " ISA cannot found relative IEA segment";
				}
				if (x12env.isa == null && x12env.iea != null) {
					return "Line " + x12env.iea.lineNumber + " IEA cannot found relative ISA segment found";
				}
				if (x12env.isa == null && x12env.iea == null) {
					return "Both ISA and IEA are not found";
				}

				// check ISA05 Sender ID Qualifier
				if (this.specialConfigs.ediBinding.ediSenderQualifierIds != null
						&& this.specialConfigs.ediBinding.ediSenderQualifierIds.size() > 0) {
					// An empty qualifier is accepted only when the binding lists "" as a valid
					// qualifier; then the else branch runs and decides by list membership instead.
					if (DataUtil.isEmpty(x12env.isa.e05)
							&& !this.specialConfigs.ediBinding.ediSenderQualifierIds.contains("")) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.isa.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
							currentErrorLineNumber = x12env.isa.lineNumber;
						}
						sbCheckInfo.append("ISA05 Sender ID Qualifier is empty");
					} else if (!this.specialConfigs.ediBinding.ediSenderQualifierIds.contains(x12env.isa.e05)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.isa.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
							currentErrorLineNumber = x12env.isa.lineNumber;
						}
						sbCheckInfo.append("ISA05 Sender Qualifier is invalid: '").append(x12env.isa.e05)
								.append("', valid list: ").append(this.specialConfigs.ediBinding.getAllSenderQualifier());
					}
				}

				// check ISA06 Sender ID
				if (this.specialConfigs.ediBinding.ediSenderIds != null
						&& this.specialConfigs.ediBinding.ediSenderIds.size() > 0) {
					if (DataUtil.isEmpty(x12env.isa.e06)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.isa.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
							currentErrorLineNumber = x12env.isa.lineNumber;
						}
						sbCheckInfo.append("ISA06 Sender ID is empty");
					} else if (!this.specialConfigs.ediBinding.ediSenderIds.contains(x12env.isa.e06.trim())) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.isa.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
							currentErrorLineNumber = x12env.isa.lineNumber;
						}
						sbCheckInfo.append("ISA06 Sender ID is invalid: '").append(x12env.isa.e06.trim())
								.append("', valid list: ").append(this.specialConfigs.ediBinding.getAllSenderId());
					}
				}

				// check ISA07 Receiver ID Qualifier
				if (this.specialConfigs.ediBinding.ediReceiverQualifierIds != null
						&& this.specialConfigs.ediBinding.ediReceiverQualifierIds.size() > 0) {
					if (DataUtil.isEmpty(x12env.isa.e07)
							&& !this.specialConfigs.ediBinding.ediReceiverQualifierIds.contains("")) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.isa.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
							currentErrorLineNumber = x12env.isa.lineNumber;
						}
						sbCheckInfo.append("ISA07 Receiver Qualifier is empty");
					} else if (!this.specialConfigs.ediBinding.ediReceiverQualifierIds.contains(x12env.isa.e07)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.isa.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
							currentErrorLineNumber = x12env.isa.lineNumber;
						}
						sbCheckInfo.append("ISA07 Receiver Qualifier is invalid: '").append(x12env.isa.e07)
								.append("', should be ").append(this.specialConfigs.ediBinding.getAllReceiverQualifier());
					}
				}

				// check ISA08 Receiver ID
				if (this.specialConfigs.ediBinding.ediReceiverIds != null
						&& this.specialConfigs.ediBinding.ediReceiverIds.size() > 0) {
					if (DataUtil.isEmpty(x12env.isa.e08)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.isa.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
							currentErrorLineNumber = x12env.isa.lineNumber;
						}
						sbCheckInfo.append("ISA08 Receiver ID is empty");
					} else if (!this.specialConfigs.ediBinding.ediReceiverIds.contains(x12env.isa.e08.trim())) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.isa.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
							currentErrorLineNumber = x12env.isa.lineNumber;
						}
						sbCheckInfo.append("ISA08 Receiver ID is invalid: '").append(x12env.isa.e08.trim())
								.append("', should be ").append(this.specialConfigs.ediBinding.getAllReceiverId());
					}
				}

				// check ISA09 date
				if (!EDIUtil.isValidDate(x12env.isa.e09)) {
					if (sbCheckInfo.length() > 0) {
						sbCheckInfo.append("; ");
					}
					if (currentErrorLineNumber != x12env.isa.lineNumber) {
						sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
						currentErrorLineNumber = x12env.isa.lineNumber;
					}
					if (DataUtil.isEmpty(x12env.isa.e09)) {
						sbCheckInfo.append("ISA09 date is empty");
					} else {
						sbCheckInfo.append("ISA09 is invalid date format: '").append(x12env.isa.e09).append("'");
					}
				}

				// check ISA10 time
				if (!EDIUtil.isValidHourMin(x12env.isa.e10)) {
					if (sbCheckInfo.length() > 0) {
						sbCheckInfo.append("; ");
					}
					if (currentErrorLineNumber != x12env.isa.lineNumber) {
						sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
						currentErrorLineNumber = x12env.isa.lineNumber;
					}
					if (DataUtil.isEmpty(x12env.isa.e10)) {
						sbCheckInfo.append("ISA10 time is empty");
					} else {
						sbCheckInfo.append("ISA10 is invalid time format: '").append(x12env.isa.e10).append("'");
					}
				}

				// check ISA12
				if (this.specialConfigs.ediBinding.messageVersion != null) {
					if (DataUtil.isEmpty(x12env.isa.e12)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.isa.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
							currentErrorLineNumber = x12env.isa.lineNumber;
						}
						sbCheckInfo.append("ISA12 Message Version is empty");
					} else if (!EDIUtil.isValidX12MessageVersion(this.specialConfigs.ediBinding.messageVersion,
							x12env.isa.e12)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.isa.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
							currentErrorLineNumber = x12env.isa.lineNumber;
						}
						sbCheckInfo.append("ISA12 Message Version is invalid: '").append(x12env.isa.e12)
								.append("', refer value is: '").append(this.specialConfigs.ediBinding.messageVersion)
								.append("'");
					}
				}

				// check ISA13
				boolean validISA13 = false;
				// A control number made only of zeros counts as invalid, e.g. "000000000" becomes
				// "" after removing zeros, while "000000123" leaves "123" and passes.
				if (DataUtil.isEmpty(x12env.isa.e13) || x12env.isa.e13.trim().replace("0", "").length() == 0) {
					if (sbCheckInfo.length() > 0) {
						sbCheckInfo.append("; ");
					}
					if (currentErrorLineNumber != x12env.isa.lineNumber) {
						sbCheckInfo.append("Line ").append(x12env.isa.lineNumber).append(", ");
						currentErrorLineNumber = x12env.isa.lineNumber;
					}
					if (DataUtil.isEmpty(x12env.isa.e13)) {
						sbCheckInfo.append("ISA13 edi control number is empty");
					} else {
						sbCheckInfo.append("ISA13 edi control number is invalid: '").append(x12env.isa.e13)
								.append("'");
					}
				} else {
					validISA13 = true;
				}

				// check ISA13 = IEA02
				if (validISA13) {
					if (DataUtil.isEmpty(x12env.iea.e02)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.iea.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.iea.lineNumber).append(", ");
							currentErrorLineNumber = x12env.iea.lineNumber;
						}
						sbCheckInfo.append("IEA02 is empty");
					} else if (!x12env.isa.e13.equals(x12env.iea.e02)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.iea.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.iea.lineNumber).append(", ");
							currentErrorLineNumber = x12env.iea.lineNumber;
						}
						sbCheckInfo.append("IEA02 is not same as ISA13, IEA02: '").append(x12env.iea.e02)
								.append("', ISA13: '").append(x12env.isa.e13).append("'");
					}
				}

				// check GS08
				if (this.specialConfigs.ediBinding.messageVersionCode != null) {
					// A missing GS segment is reported as an empty GS08; with no GS there is no
					// line number, so the message gets no "Line n, " prefix.
					if (x12env.gs == null || DataUtil.isEmpty(x12env.gs.e08)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (x12env.gs != null && currentErrorLineNumber != x12env.gs.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.gs.lineNumber).append(", ");
							currentErrorLineNumber = x12env.gs.lineNumber;
						}
						sbCheckInfo.append("GS08 Message Version is empty");
					} else if (!EDIUtil.isValidX12MessageVersion(this.specialConfigs.ediBinding.messageVersionCode,
							x12env.gs.e08)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != x12env.gs.lineNumber) {
							sbCheckInfo.append("Line ").append(x12env.gs.lineNumber).append(", ");
							currentErrorLineNumber = x12env.gs.lineNumber;
						}
						sbCheckInfo.append("GS08 Version Code is invalid: '").append(x12env.gs.e08)
								.append("', refer value is: '")
								.append(this.specialConfigs.ediBinding.messageVersionCode).append("'");
					}
				}

			}// end of for loop
		} // end of x12
		else if (this.isEdifact) {

			// Same flow as the X12 branch, with UNB taking the role of ISA and UNZ that of IEA.
			List<EdifactEnvelopV2> edifactEnvelops = this.getEdifactEdiEnvelopInfo();
			if (edifactEnvelops == null || edifactEnvelops.size() == 0) {
				return "No EDI envelop UNB / UNZ found";
			}
			int currentErrorLineNumber = 0;
			for (EdifactEnvelopV2 edifacctenv : edifactEnvelops) {
				if (edifacctenv.unb != null && edifacctenv.unz == null) {
					return "Line " + edifacctenv.unb.lineNumber + " UNB cannot found relative UNZ segment";
				}
				if (edifacctenv.unb == null && edifacctenv.unz != null) {
					return "Line " + edifacctenv.unz.lineNumber + " UNZ cannot found relative UNB segment";
				}
				if (edifacctenv.unb == null && edifacctenv.unz == null) {
					return "Both UNB and UNZ are not found";
				}

				// check UNB01_01 Syntax Identifier
				// check UNB01_02 Syntax Version Number
				if (DataUtil.isNotEmpty(this.specialConfigs.ediBinding.edifactSyntaxIdentifier)) {
					// A missing UNB01 composite counts as an empty identifier; both syntax checks
					// run only when the binding sets the expected value, and both use exact,
					// case-sensitive comparison.
					if (edifacctenv.unb.s01 == null || DataUtil.isEmpty(edifacctenv.unb.s01.e01)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unb.lineNumber;
						}
						sbCheckInfo.append("UNB01_01 Syntax Identifier is empty");
					} else if (!this.specialConfigs.ediBinding.edifactSyntaxIdentifier.equals(edifacctenv.unb.s01.e01)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unb.lineNumber;
						}
						sbCheckInfo.append("UNB01_01 Syntax Identifier is invalid: '").append(edifacctenv.unb.s01.e01)
								.append("', should be: ").append(this.specialConfigs.ediBinding.edifactSyntaxIdentifier);
					}
				}
				if (DataUtil.isNotEmpty(this.specialConfigs.ediBinding.edifactSyntaxVersion)) {
					if (edifacctenv.unb.s01 == null || DataUtil.isEmpty(edifacctenv.unb.s01.e02)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unb.lineNumber;
						}
						sbCheckInfo.append("UNB01_02 Syntax Version is empty");
					} else if (!this.specialConfigs.ediBinding.edifactSyntaxVersion.equals(edifacctenv.unb.s01.e02)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unb.lineNumber;
						}
						sbCheckInfo.append("UNB01_02 Syntax Version is invalid: '").append(edifacctenv.unb.s01.e02)
								.append("', should be: ").append(this.specialConfigs.ediBinding.edifactSyntaxVersion);
					}
				}

				// check UNB02_01 Sender ID
				if (this.specialConfigs.ediBinding.ediSenderIds != null
						&& this.specialConfigs.ediBinding.ediSenderIds.size() > 0) {
					if (edifacctenv.unb.s02 == null || DataUtil.isEmpty(edifacctenv.unb.s02.e01)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unb.lineNumber;
						}
						sbCheckInfo.append("UNB02_01 Sender ID is empty");
					} else if (!this.specialConfigs.ediBinding.ediSenderIds.contains(edifacctenv.unb.s02.e01.trim())) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unb.lineNumber;
						}
						sbCheckInfo.append("UNB02_01 Sender ID is invalid: '").append(edifacctenv.unb.s02.e01.trim())
								.append("', valid list: ").append(this.specialConfigs.ediBinding.getAllSenderId());
					}
				}

				// check UNB02_02 Sender ID Qualifier
				if (this.specialConfigs.ediBinding.ediSenderQualifierIds != null
						&& this.specialConfigs.ediBinding.ediSenderQualifierIds.size() > 0) {
					// With "" in the allowed list the first branch is skipped even when s02 is
					// null, so the else branch needs its own null guard before reading s02.e02.
					if ((edifacctenv.unb.s02 == null || DataUtil.isEmpty(edifacctenv.unb.s02.e02))
							&& !this.specialConfigs.ediBinding.ediSenderQualifierIds.contains("")) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unb.lineNumber;
						}
						sbCheckInfo.append("UNB02_02 Sender ID Qualifier is empty");
					} else if (edifacctenv.unb.s02 != null && !this.specialConfigs.ediBinding.ediSenderQualifierIds.contains(edifacctenv.unb.s02.e02)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unb.lineNumber;
						}
						sbCheckInfo.append("UNB02_02 Sender Qualifier is invalid: '").append(edifacctenv.unb.s02.e02)
								.append("', valid list: ")
								.append(this.specialConfigs.ediBinding.getAllSenderQualifier());
					}
				}

				// check UNB03_01 Receiver ID
				if (this.specialConfigs.ediBinding.ediReceiverIds != null
						&& this.specialConfigs.ediBinding.ediReceiverIds.size() > 0) {
					if (edifacctenv.unb.s03 == null || DataUtil.isEmpty(edifacctenv.unb.s03.e01)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unb.lineNumber;
						}
						sbCheckInfo.append("UNB03_01 Receiver ID is empty");
					} else if (!this.specialConfigs.ediBinding.ediReceiverIds.contains(edifacctenv.unb.s03.e01.trim())) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unb.lineNumber;
						}
						sbCheckInfo.append("UNB03_01 Receiver ID is invalid: '").append(edifacctenv.unb.s03.e01)
								.append("', valid list: ")
								.append(this.specialConfigs.ediBinding.getAllReceiverId());
					}
				}

				// check UNB03_02 Receiver ID Qualifier
				if (this.specialConfigs.ediBinding.ediReceiverQualifierIds != null
						&& this.specialConfigs.ediBinding.ediReceiverQualifierIds.size() > 0) {
					// Same rule as the sender qualifier: an empty receiver qualifier passes only
					// when "" is an allowed value, and the s03 null guard in the else branch
					// covers that case.
					if ((edifacctenv.unb.s03 == null || DataUtil.isEmpty(edifacctenv.unb.s03.e02))
							&& !this.specialConfigs.ediBinding.ediReceiverQualifierIds.contains("")) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unb.lineNumber;
						}
						sbCheckInfo.append("UNB03_02 Receiver Qualifier is empty");
					} else if (edifacctenv.unb.s03 != null && !this.specialConfigs.ediBinding.ediReceiverQualifierIds
							.contains(edifacctenv.unb.s03.e02)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unb.lineNumber;
						}
						sbCheckInfo.append("UNB03_02 Receiver Qualifier is invalid: '")
								.append(edifacctenv.unb.s03.e02).append("', valid list: ")
								.append(this.specialConfigs.ediBinding.getAllReceiverQualifier());
					}
				}

				// check UNB04_01 date
				if (edifacctenv.unb.s04 == null || !EDIUtil.isValidDate(edifacctenv.unb.s04.e01)) {
					if (sbCheckInfo.length() > 0) {
						sbCheckInfo.append("; ");
					}
					if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
						sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
						currentErrorLineNumber = edifacctenv.unb.lineNumber;
					}
					if (edifacctenv.unb.s04 == null || DataUtil.isEmpty(edifacctenv.unb.s04.e01)) {
						sbCheckInfo.append("UNB04_01 date is empty");
					} else {
						sbCheckInfo.append("UNB04_01 is invalid date format: '").append(edifacctenv.unb.s04.e01)
								.append("'");
					}
				}
				// check UNB04_02 time
				if (edifacctenv.unb.s04 == null || !EDIUtil.isValidHourMin(edifacctenv.unb.s04.e02)) {
					if (sbCheckInfo.length() > 0) {
						sbCheckInfo.append("; ");
					}
					if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
						sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
						currentErrorLineNumber = edifacctenv.unb.lineNumber;
					}
					if (edifacctenv.unb.s04 == null || DataUtil.isEmpty(edifacctenv.unb.s04.e02)) {
						sbCheckInfo.append("UNB04_02 time is empty");
					} else {
						sbCheckInfo.append("UNB04_02 is invalid time format: '").append(edifacctenv.unb.s04.e02)
								.append("'");
					}
				}

				// check UNB05 Control Reference
				boolean validUNB05 = false;
				// Same all-zero rule as ISA13: "0000" is rejected, "0001" is accepted.
				if (DataUtil.isEmpty(edifacctenv.unb.e05)
						|| edifacctenv.unb.e05.trim().replace("0", "").length() == 0) {
					if (sbCheckInfo.length() > 0) {
						sbCheckInfo.append("; ");
					}
					if (currentErrorLineNumber != edifacctenv.unb.lineNumber) {
						sbCheckInfo.append("Line ").append(edifacctenv.unb.lineNumber).append(", ");
						currentErrorLineNumber = edifacctenv.unb.lineNumber;
					}
					if (DataUtil.isEmpty(edifacctenv.unb.e05)) {
						sbCheckInfo.append("UNB05 edi control number is empty");
					} else {
						sbCheckInfo.append("UNB05 edi control number is invalid: '").append(edifacctenv.unb.e05)
								.append("'");
					}
				} else {
					validUNB05 = true;
				}

				// check UNZ02 same as UNB05
				if (validUNB05) {
					// The UNZ02 check runs only for a usable UNB05 and, like IEA02, compares the
					// raw strings exactly.
					if (DataUtil.isEmpty(edifacctenv.unz.e02)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						if (currentErrorLineNumber != edifacctenv.unz.lineNumber) {
							sbCheckInfo.append("Line ").append(edifacctenv.unz.lineNumber).append(", ");
							currentErrorLineNumber = edifacctenv.unz.lineNumber;
						}
						sbCheckInfo.append("UNZ02 is empty");
					} else if (!edifacctenv.unb.e05.equals(edifacctenv.unz.e02)) {
						if (sbCheckInfo.length() > 0) {
							sbCheckInfo.append("; ");
						}
						sbCheckInfo.append("UNZ02 is not same as UNB05, UNZ02: '").append(edifacctenv.unz.e02)
								.append("', UNB05: '").append(edifacctenv.unb.e05).append("'");
					}
				}

			}// end of for loop

		} // end of edifact

		return sbCheckInfo.toString();
	}

	@Override
	public List<X12EnvelopV2> getX12EdiEnvelopInfo() {

		// Groups envelope segments into X12 interchanges in scan order; each ISA opens a new
		// envelope, and the following GS, GE and IEA records attach to the most recently opened
		// one.
		List<X12EnvelopV2> retList = new ArrayList<X12EnvelopV2>();
		X12EnvelopV2 currentX12Env = null;

		String line = this.getEDIHeaderNextLine();
		int iloop = 0;
		// The iteration cap bounds the loop even if getEDIHeaderNextLine kept returning lines.
		while (line != null && iloop < 100000000) {
			if (line.startsWith("ISA")) {
				X12EnvelopV2 x12Env = new X12EnvelopV2();
				retList.add(x12Env);
				currentX12Env = x12Env;

				x12Env.isa = new ISA_V2();
				x12Env.isa.lineNumber = this.ediScanRecordCount;
				// If the line has no element delimiter, e01 keeps the whole line and ISA02 to
				// ISA16 stay null, so the later checks report those values as empty.
				x12Env.isa.e01 = line;

				if (line.indexOf(this.elementDelimiter) > 0) {
					// Index 0 is the segment tag, so element n of the segment sits at index n;
					// e.g. "ISA*00*..." gives e01 "00". String.split also drops trailing empty
					// strings, so trailing empty elements stay null.
					String[] isaElements = line.split(DataUtil.splitCharEncode(this.elementDelimiter));
					if (isaElements != null && isaElements.length > 1) {
						x12Env.isa.e01 = isaElements[1];
						if (isaElements.length > 2) {
							x12Env.isa.e02 = isaElements[2];
						}
						if (isaElements.length > 3) {
							x12Env.isa.e03 = isaElements[3];
						}
						if (isaElements.length > 4) {
							x12Env.isa.e04 = isaElements[4];
						}
						if (isaElements.length > 5) {
							x12Env.isa.e05 = isaElements[5];
						}
						if (isaElements.length > 6) {
							x12Env.isa.e06 = isaElements[6];
						}
						if (isaElements.length > 7) {
							x12Env.isa.e07 = isaElements[7];
						}
						if (isaElements.length > 8) {
							x12Env.isa.e08 = isaElements[8];
						}
						if (isaElements.length > 9) {
							x12Env.isa.e09 = isaElements[9];
						}
						if (isaElements.length > 10) {
							x12Env.isa.e10 = isaElements[10];
						}
						if (isaElements.length > 11) {
							x12Env.isa.e11 = isaElements[11];
						}
						if (isaElements.length > 12) {
							x12Env.isa.e12 = isaElements[12];
						}
						if (isaElements.length > 13) {
							x12Env.isa.e13 = isaElements[13];
						}
						if (isaElements.length > 14) {
							x12Env.isa.e14 = isaElements[14];
						}
						if (isaElements.length > 15) {
							x12Env.isa.e15 = isaElements[15];
						}
						if (isaElements.length > 16) {
							x12Env.isa.e16 = isaElements[16];
						}
					}
				} else {
					x12Env.isa.e01 = line;
				}
			} else if (line.startsWith("IEA")) {
				// An IEA with no open envelope, or arriving after the current one is already
				// closed, becomes an envelope of its own with only iea set, which
				// ediEnvelopChecking reports as an IEA without its ISA.
				if (currentX12Env == null || currentX12Env.iea != null) {
					X12EnvelopV2 x12Env = new X12EnvelopV2();
					retList.add(x12Env);
					currentX12Env = x12Env;
				}

				currentX12Env.iea = new IEA_V2();
				currentX12Env.iea.lineNumber = this.ediScanRecordCount;

				if (line.indexOf(this.elementDelimiter) > 0) {
					String[] ieaElements = line.split(DataUtil.splitCharEncode(this.elementDelimiter));
					if (ieaElements != null && ieaElements.length > 1) {
						currentX12Env.iea.e01 = ieaElements[1];
						if (ieaElements.length > 2) {
							currentX12Env.iea.e02 = ieaElements[2];
						}
					}
				} else {
					currentX12Env.iea.e01 = line;
				}
			} else if (line.startsWith("GS")) {
				// GS and GE records seen before any ISA are dropped; within one interchange each
				// later GS or GE replaces the earlier one, so only the last group's values are
				// kept and checked.
				if (currentX12Env != null) {
					currentX12Env.gs = new GS_V2();
					currentX12Env.gs.lineNumber = this.ediScanRecordCount;

					if (line.indexOf(this.elementDelimiter) > 0) {
						String[] gsElements = line.split(DataUtil.splitCharEncode(this.elementDelimiter));
						if (gsElements != null && gsElements.length > 1) {
							currentX12Env.gs.e01 = gsElements[1];
							if (gsElements.length > 2) {
								currentX12Env.gs.e02 = gsElements[2];
							}
							if (gsElements.length > 3) {
								currentX12Env.gs.e03 = gsElements[3];
							}
							if (gsElements.length > 4) {
								currentX12Env.gs.e04 = gsElements[4];
							}
							if (gsElements.length > 5) {
								currentX12Env.gs.e05 = gsElements[5];
							}
							if (gsElements.length > 6) {
								currentX12Env.gs.e06 = gsElements[6];
							}
							if (gsElements.length > 7) {
								currentX12Env.gs.e07 = gsElements[7];
							}
							if (gsElements.length > 8) {
								currentX12Env.gs.e08 = gsElements[8];
							}
						}
					} else {
						currentX12Env.gs.e01 = line;
					}
				}
			} else if (line.startsWith("GE")) {
				if (currentX12Env != null) {
					currentX12Env.ge = new GE_V2();
					currentX12Env.ge.lineNumber = this.ediScanRecordCount;

					if (line.indexOf(this.elementDelimiter) > 0) {
						String[] geElements = line.split(DataUtil.splitCharEncode(this.elementDelimiter));
						if (geElements != null && geElements.length > 1) {
							currentX12Env.ge.e01 = geElements[1];
							if (geElements.length > 2) {
								currentX12Env.ge.e02 = geElements[2];
							}
						}

					} else {
						currentX12Env.ge.e01 = line;
					}
				}
			}

			line = this.getEDIHeaderNextLine();

			iloop++;
		}
		return retList;
	}

	@Override
	public List<EdifactEnvelopV2> getEdifactEdiEnvelopInfo() {

		// Groups UNB/UNZ pairs into EDIFACT envelopes the same way as the X12 scan; UNG and UNE
		// records returned by the scanner match no branch and are skipped.
		List<EdifactEnvelopV2> retList = new ArrayList<EdifactEnvelopV2>();
		EdifactEnvelopV2 currentEdifactEnv = null;
		String line = this.getEDIHeaderNextLine();
		int iloop = 0;
		while (line != null && iloop < 100000000) {
			if (line.startsWith("UNB")) {
				EdifactEnvelopV2 edifactEnv = new EdifactEnvelopV2();
				retList.add(edifactEnv);
				currentEdifactEnv = edifactEnv;

				edifactEnv.unb = new UNB_V2();
				edifactEnv.unb.lineNumber = this.ediScanRecordCount;

				// Without an element delimiter the UNB is kept with every field null, so each
				// configured check on it reports an empty value.
				if (line.indexOf(this.elementDelimiter) > 0) {
					String[] unbElements = line.split(DataUtil.splitCharEncode(this.elementDelimiter));
					if (unbElements != null && unbElements.length > 1) {
						String unb01str = unbElements[1];
						edifactEnv.unb.s01 = new UNBS01();
						edifactEnv.unb.s01.e01 = unb01str;
						// Composites are split on the sub-element delimiter; if none is present,
						// or fewer than two parts result, the whole element stays in e01, e.g.
						// "UNOA:2" gives e01 "UNOA" and e02 "2", while "UNOA" alone leaves e02
						// null.
						if (unb01str.contains(this.subElementDelimiter)) {
							String[] unb01Ele = unb01str.split(DataUtil.splitCharEncode(this.subElementDelimiter));
							if (unb01Ele != null && unb01Ele.length > 1) {
								edifactEnv.unb.s01.e01 = unb01Ele[0];
								edifactEnv.unb.s01.e02 = unb01Ele[1];
							}
						}
						if (unbElements.length > 2) {
							String unb02str = unbElements[2];
							edifactEnv.unb.s02 = new UNBS02();
							edifactEnv.unb.s02.e01 = unb02str;
							if (unb02str.contains(this.subElementDelimiter)) {
								String[] unb02Ele = unb02str.split(DataUtil.splitCharEncode(this.subElementDelimiter));
								if (unb02Ele != null && unb02Ele.length > 1) {
									edifactEnv.unb.s02.e01 = unb02Ele[0];
									edifactEnv.unb.s02.e02 = unb02Ele[1];
									if (unb02Ele.length > 2) {
										edifactEnv.unb.s02.e03 = unb02Ele[2];
									}
								}
							}
						}
						if (unbElements.length > 3) {
							String unb03str = unbElements[3];
							edifactEnv.unb.s03 = new UNBS03();
							edifactEnv.unb.s03.e01 = unb03str;
							if (unb03str.contains(this.subElementDelimiter)) {
								String[] unb03Ele = unb03str.split(DataUtil.splitCharEncode(this.subElementDelimiter));
								if (unb03Ele != null && unb03Ele.length > 1) {
									edifactEnv.unb.s03.e01 = unb03Ele[0];
									edifactEnv.unb.s03.e02 = unb03Ele[1];
									if (unb03Ele.length > 2) {
										edifactEnv.unb.s03.e03 = unb03Ele[2];
									}
								}
							}
						}
						if (unbElements.length > 4) {
							String unb04str = unbElements[4];
							edifactEnv.unb.s04 = new UNBS04();
							edifactEnv.unb.s04.e01 = unb04str;
							if (unb04str.contains(this.subElementDelimiter)) {
								String[] unb04Ele = unb04str.split(DataUtil.splitCharEncode(this.subElementDelimiter));
								if (unb04Ele != null && unb04Ele.length > 1) {
									edifactEnv.unb.s04.e01 = unb04Ele[0];
									edifactEnv.unb.s04.e02 = unb04Ele[1];
								}
							}
						}
						// The sixth element is kept whole in e05 and is the control reference that
						// ediEnvelopChecking compares with UNZ02.
						if (unbElements.length > 5) {
							edifactEnv.unb.e05 = unbElements[5];
						}
						if (unbElements.length > 6) {
							String unb06str = unbElements[6];
							edifactEnv.unb.s06 = new UNBS05();
							edifactEnv.unb.s06.e01 = unb06str;
							if (unb06str.contains(this.subElementDelimiter)) {
								String[] unb06Ele = unb06str.split(DataUtil.splitCharEncode(this.subElementDelimiter));
								if (unb06Ele != null && unb06Ele.length > 1) {
									edifactEnv.unb.s06.e01 = unb06Ele[0];
									edifactEnv.unb.s06.e02 = unb06Ele[1];
								}
							}
						}
						if (unbElements.length > 7) {
							edifactEnv.unb.e07 = unbElements[7];
						}
						if (unbElements.length > 8) {
							edifactEnv.unb.e08 = unbElements[8];
						}
						if (unbElements.length > 9) {
							edifactEnv.unb.e09 = unbElements[9];
						}
						if (unbElements.length > 10) {
							edifactEnv.unb.e10 = unbElements[10];
						}
						if (unbElements.length > 11) {
							edifactEnv.unb.e11 = unbElements[11];
						}
					}
				}
			} else if (line.startsWith("UNZ")) {
				// A UNZ with no open envelope, or after the current one already has a UNZ, starts
				// a new envelope holding only unz, which the check reports as a UNZ without its
				// UNB.
				if (currentEdifactEnv == null || currentEdifactEnv.unz != null) {
					EdifactEnvelopV2 edifactEnv = new EdifactEnvelopV2();
					retList.add(edifactEnv);
					currentEdifactEnv = edifactEnv;
				}

				currentEdifactEnv.unz = new UNZ_V2();
				currentEdifactEnv.unz.lineNumber = this.ediScanRecordCount;

				// Falls back to the whole line as e01 when no element delimiter is found, leaving
				// e02 null so the check reports UNZ02 as empty.
				currentEdifactEnv.unz.e01 = line;

				if (line.indexOf(this.elementDelimiter) > 0) {
					String[] unzElements = line.split(DataUtil.splitCharEncode(this.elementDelimiter));
					if (unzElements != null && unzElements.length > 1) {
						currentEdifactEnv.unz.e01 = unzElements[1];
						if (unzElements.length > 2) {
							currentEdifactEnv.unz.e02 = unzElements[2];
						}
					}
				}
			}

			line = this.getEDIHeaderNextLine();

			iloop++;
		}

		return retList;
	}

}
