/*
 * Fills control-number macros in an outgoing EDI body and turns the validation data in an
 * EDIProcessResult into message text. The update method loads optional JSON settings and derives a
 * first transaction control number from the X12 ST or EDIFACT UNH template. It then replaces each
 * macro in a fixed order and numbers paired preset-sequence macros. It fails if any macro from the
 * parser's list is still in the output. The three reporting methods each walk invalidateInfos and
 * their invalid lines to build per-transaction warnings, a fatal summary, or one combined text.
 * getEDIProcessingToSingleString either puts that combined text ahead of the output or throws it.
 * No state is kept between calls.
 */
package cs.b2b.beluga.api;

import cs.b2b.beluga.ValidationException;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.datahandle.JsonUtil;
import cs.b2b.beluga.common.edi.BelugaDefinitionJsonSettings;
import cs.b2b.beluga.common.fileparser.UIFFileParser;
import cs.b2b.beluga.common.filereader.DataValidateSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BelugaApiUtil {
	//get definition file json settings
	public BelugaDefinitionJsonSettings getDefinitionJsonSettings(String jsonConfigStr) {
		return JsonUtil.loadDefinitionConfigs(jsonConfigStr);
	}
	
	public EdiControlNumberReplaceResult updateOutgoingEDIControlNumber(String ediBody, String ediTransformSettingJsonString, 
			long ediControlNumber, long ediGroupNumber) throws ValidationException {
		// Passes a null sequence number, so the preset-sequence step below is skipped entirely.
		return updateOutgoingEDIControlNumberWithPresetTxnSeqNum(ediBody, ediTransformSettingJsonString, ediControlNumber, ediGroupNumber, null);
	}
	
	public EdiControlNumberReplaceResult updateOutgoingEDIControlNumberWithPresetTxnSeqNum(String ediBody, String ediTransformSettingJsonString, 
			long ediControlNumber, long ediGroupNumber, String ediTransactionSequenceNumber) throws ValidationException {
		EdiControlNumberReplaceResult result = new EdiControlNumberReplaceResult();
		BelugaDefinitionJsonSettings specialConfigs = null;
		// The settings are optional: with an empty string, specialConfigs stays null, and every
		// format pattern and max-length option below falls back to the plain number.
		if (DataUtil.isNotEmpty(ediTransformSettingJsonString)) {
			specialConfigs = JsonUtil.loadDefinitionConfigs(ediTransformSettingJsonString);			
		}
		String outputEdiBody = ediBody;
		// This value is returned as the first transaction control number. It stays empty when
		// there are no settings or no template, and the later macro replacements on it then do
		// nothing.
		String strFirstTxnCtrlNum = "";
		if (specialConfigs != null) {
			if (specialConfigs.isX12 != null && specialConfigs.isX12.equals("true")  && specialConfigs.x12Envelop != null
					&& specialConfigs.x12Envelop.st != null && DataUtil.isNotEmpty(specialConfigs.x12Envelop.st.E329_02)) {
				strFirstTxnCtrlNum = specialConfigs.x12Envelop.st.E329_02;
			}
			// This check runs after the X12 one, so when both flags are "true" and both templates
			// are set, the UNH template wins.
			if (specialConfigs.isEdifact != null && specialConfigs.isEdifact.equals("true") && specialConfigs.edifactEnvelop != null
			    	&& specialConfigs.edifactEnvelop.unh != null && DataUtil.isNotEmpty(specialConfigs.edifactEnvelop.unh.E0062_01)) {
				strFirstTxnCtrlNum = specialConfigs.edifactEnvelop.unh.E0062_01;
			}
			if (DataUtil.isNotEmpty(strFirstTxnCtrlNum)) {
			    	// A template that starts with the start marker is replaced whole by the
			    	// group-in-transaction macro plus "0001" (%04d of 1). That macro is resolved
			    	// further down only when the body also contains it.
			    	if (strFirstTxnCtrlNum.startsWith("%TXN_CTRL_NUM_START%")) {
			    		//%TXN_CTRL_NUM_START%54%GROUP_CTRL_NUM_IN_TXN%0001
						strFirstTxnCtrlNum = "%GROUP_CTRL_NUM_IN_TXN%" + String.format("%04d", 1);
			    	}
			    	else if (strFirstTxnCtrlNum.indexOf("%TXN_COUNT%") >= 0) {
			    		// The count is 1 because this value stands for the first transaction, e.g.
			    		// "TX%TXN_COUNT%" becomes "TX1".
			    		strFirstTxnCtrlNum = strFirstTxnCtrlNum.replace("%TXN_COUNT%", "1");
			    	}
			    	else if (strFirstTxnCtrlNum.indexOf("%TXN_COUNT_FORMAT%") >= 0) {
			    		String outputVal = "1";
			    		if (DataUtil.isNotEmpty(specialConfigs.formatStringTxnCount)) {
			    			// formatStringTxnCount is a String.format pattern applied to the count
			    			// 1, e.g. "%05d" gives "00001".
			    			outputVal = String.format(specialConfigs.formatStringTxnCount, 1);
			    		}
			    		if (DataUtil.isNotEmpty(specialConfigs.formatStringTxnCountMaxLength)) {
			    			int maxLen = 0;
			    			try {
			    				// An unparsable max length leaves maxLen at 0, and the maxLen > 0
			    				// test then disables trimming.
			    				maxLen = Integer.parseInt(specialConfigs.formatStringTxnCountMaxLength);
			    			} catch (Exception e) {
			    				//do not care
			    			}
			    			// Trimming keeps the rightmost maxLen characters, e.g. "00001" with a
			    			// max length of 3 becomes "001".
			    			if (outputVal.length() > maxLen && maxLen > 0) {
			    				//cut right
			    				outputVal = outputVal.substring(outputVal.length() - maxLen);
			    			}
			    		}
			    		strFirstTxnCtrlNum = strFirstTxnCtrlNum.replace("%TXN_COUNT_FORMAT%", outputVal);
			    	}
			}
		}
		//%EDI_CTRL_NUM_IN_TXN_FORMAT%
		if (outputEdiBody.indexOf("%EDI_CTRL_NUM_IN_TXN_FORMAT%") >= 0) {				
			// Without a pattern this is the plain decimal text of the long, which has no leading
			// zeros of its own.
			String ediCtrlInTxn = ediControlNumber + ""; 
			boolean isNotFormatting = true;
			if (specialConfigs != null) {
			    	if (DataUtil.isNotEmpty(specialConfigs.formatStringEdiControlNumberInTransaction)) {
			    		ediCtrlInTxn = String.format(specialConfigs.formatStringEdiControlNumberInTransaction, ediControlNumber);
			    		isNotFormatting = false;
			    	}
			    	if (DataUtil.isNotEmpty(specialConfigs.formatStringEdiControlNumberInTransactionMaxLength)) {
		    			int maxLen = 0;
		    			try {
		    				maxLen = Integer.parseInt(specialConfigs.formatStringEdiControlNumberInTransactionMaxLength);
		    			} catch (Exception e) {
		    				//do not care
		    			}
		    			if (maxLen > 0 && ediCtrlInTxn.length() > maxLen) {
		    				//cut right
		    				ediCtrlInTxn = ediCtrlInTxn.substring(ediCtrlInTxn.length() - maxLen);
		    			}
			    	}
			}
			// Zeros are stripped only when no pattern was applied, which matters after a right
			// trim: 1000012 with a max length of 5 becomes "00012" and then "12". At most 20 zeros
			// go, and one character always remains, so 0 stays "0".
			if (isNotFormatting) {
				//need remove zero
				int iRemoveZero = 0;
				while (iRemoveZero < 20 && ediCtrlInTxn.length() > 1 && ediCtrlInTxn.startsWith("0")) {
					ediCtrlInTxn = ediCtrlInTxn.substring(1);
					iRemoveZero++;
				}
			}
			outputEdiBody = outputEdiBody.replace("%EDI_CTRL_NUM_IN_TXN_FORMAT%", ediCtrlInTxn);
			// The same value goes into the first transaction control number, so it matches what
			// the body carries.
			strFirstTxnCtrlNum = strFirstTxnCtrlNum.replace("%EDI_CTRL_NUM_IN_TXN_FORMAT%", ediCtrlInTxn);
		}
		//%EDI_CTRL_NUM_FORMAT%
		String outEDICtrlNum = "";
		if (outputEdiBody.indexOf("%EDI_CTRL_NUM_FORMAT%") >= 0) {					
			outEDICtrlNum = ediControlNumber + ""; 
			boolean isNotFormatting = true;
			if (specialConfigs != null) {
		    	if (DataUtil.isNotEmpty(specialConfigs.formatStringEdiControlNumber)) {
		    		outEDICtrlNum = String.format(specialConfigs.formatStringEdiControlNumber, ediControlNumber);
		    		isNotFormatting = false;
		    	}
		    	if (DataUtil.isNotEmpty(specialConfigs.formatStringEdiControlNumberMaxLength)) {
	    			int maxLen = 0;
	    			try {
	    				maxLen = Integer.parseInt(specialConfigs.formatStringEdiControlNumberMaxLength);
	    			} catch (Exception e) {
	    				//do not care
	    			}
	    			if (maxLen > 0 && outEDICtrlNum.length() > maxLen) {
	    				//cut right
	    				outEDICtrlNum = outEDICtrlNum.substring(outEDICtrlNum.length() - maxLen);
	    			}
		    	}
			}
			if (isNotFormatting) {
				//need remove zero
				int iRemoveZero = 0;
				while (iRemoveZero < 20 && outEDICtrlNum.length() > 1 && outEDICtrlNum.startsWith("0")) {
					outEDICtrlNum = outEDICtrlNum.substring(1);
					iRemoveZero++;
				}
			}
			outputEdiBody = outputEdiBody.replace("%EDI_CTRL_NUM_FORMAT%", outEDICtrlNum);			
		}
		//%EDI_CTRL_NUM%
		if (outputEdiBody.indexOf("%EDI_CTRL_NUM%") >= 0) {
			long _ctrNum = ediControlNumber;
			// This gives a fixed nine-digit form: values above 999999999 keep only their last nine
			// digits, and %09d pads short ones. For example, 1234567890 becomes 234567890 and 42
			// becomes 000000042.
			if (_ctrNum > 999999999L) {
				_ctrNum = _ctrNum % 1000000000L;				
			}
			outEDICtrlNum = String.format("%09d", _ctrNum);
			outputEdiBody = outputEdiBody.replace("%EDI_CTRL_NUM%", outEDICtrlNum);
		}
		//%GROUP_CTRL_NUM%
		if (outputEdiBody.indexOf("%GROUP_CTRL_NUM%") >= 0) {
			// The group number is inserted as plain decimal text with no padding or length limit.
			outputEdiBody = outputEdiBody.replace("%GROUP_CTRL_NUM%", ediGroupNumber + "");
			strFirstTxnCtrlNum = strFirstTxnCtrlNum.replace("%GROUP_CTRL_NUM%", ediGroupNumber + "");
		}
		//%GROUP_CTRL_NUM_IN_TXN%
		if (outputEdiBody.indexOf("%GROUP_CTRL_NUM_IN_TXN%") >= 0) {
			long txnGroupNum = ediGroupNumber;
			// Inside transactions the group number is cut to its last five digits with no padding,
			// e.g. 123456 becomes 23456 and 7 stays 7.
			if (txnGroupNum > 99999L) {
				txnGroupNum = txnGroupNum % 100000L;			
			}
			outputEdiBody = outputEdiBody.replace("%GROUP_CTRL_NUM_IN_TXN%", txnGroupNum + "");
			strFirstTxnCtrlNum = strFirstTxnCtrlNum.replace("%GROUP_CTRL_NUM_IN_TXN%", txnGroupNum + "");
		}
		//%TXN-PRESET-SEQ-NO%
		//each transaction has the macro in its header and in its tail, both get the same sequence number
		if (ediTransactionSequenceNumber != null && ediTransactionSequenceNumber.length() > 0) {
			long longTxnSeq = 0;
			try {
				// Non-numeric input is reported as a ValidationException carrying the bad value,
				// not as a NumberFormatException.
				longTxnSeq = Long.parseLong(ediTransactionSequenceNumber);
			} catch (Exception e) {
				throw new ValidationException("Outgoing EDI Control Number Update Exception, transaction sequence number is not numeric data type: " + ediTransactionSequenceNumber + ". ");				
			}
			//Sequence all start from 1
			int txnCount = 1;
			// Each pass consumes two occurrences, header then tail, both given the same number,
			// and then the number goes up by one. With an odd count of macros the last header has
			// no tail and the method throws. The loop stops after 999999 transactions.
			while (txnCount < 1000000 && outputEdiBody.contains("%TXN-PRESET-SEQ-NO%")) {
				String updateSeqNo = longTxnSeq + "";
				// The input's width is kept by prefixing the input's leading characters. For
				// example, input "0009" gives "0009" for the first transaction and "0010" for the
				// second (10 plus the prefix "00").
				if (updateSeqNo.length() < ediTransactionSequenceNumber.length()) {
					//keep the input length, fill with the leading characters of the input sequence number
					int addLength = ediTransactionSequenceNumber.length() - updateSeqNo.length();
					updateSeqNo = ediTransactionSequenceNumber.substring(0, addLength) + updateSeqNo; 
				}
				// The first transaction's number replaces any first control number derived from
				// the settings above.
				if (txnCount == 1) {
					//set as first transaction control number
					strFirstTxnCtrlNum = updateSeqNo;
				}
				// replaceFirst reads its first argument as a regex; the macro text has no regex
				// metacharacters, so it matches literally.
				outputEdiBody = outputEdiBody.replaceFirst("%TXN-PRESET-SEQ-NO%", updateSeqNo);
				if (!outputEdiBody.contains("%TXN-PRESET-SEQ-NO%")) {
					throw new ValidationException("Cannot find pair transaction header and tail, the sequence of transaction is: " + txnCount + ". ");
				}
				outputEdiBody = outputEdiBody.replaceFirst("%TXN-PRESET-SEQ-NO%", updateSeqNo);
				longTxnSeq = longTxnSeq + 1;
				txnCount++;			
			}
		}
		result.outputEdiControlNumber = outEDICtrlNum;
		result.outputEdiBody = outputEdiBody;
		result.outputEdiFirstTxnCtrlNum = strFirstTxnCtrlNum;
		result.originInputCtrlNum = ediControlNumber;
		result.originInputGroupCtrlNum = ediGroupNumber;
		//check input macro to check invalid macro
		UIFFileParser parser = new UIFFileParser();
		// This is the final guard: any listed macro still present means a placeholder was left
		// unresolved, and the whole update fails instead of returning that body. A null list skips
		// the check.
		List<String> macros = parser.getMacroList();
		for (int i = 0; macros != null && i < macros.size(); i++) {
			String macro = macros.get(i);
			if (outputEdiBody.contains(macro)) {
				throw new ValidationException("BelugaOcean output edi contains edi control macro " + macro + ". ");
			}
		}
		return result;
	}
	
	//transfer edi result object validate results to a single string
	public String getEDIProcessingToSingleString(EDIProcessResult ediResult) throws ValidationException {
		// This is the result's own builder, changed in place, so the warning block inserted below
		// stays in ediResult.outputString after the return.
		StringBuilder sbOutputStr = ediResult.outputString;
		//check validation first, if has not invalid return this
		String invalidStr = getInvalidInfoToSingleString(ediResult);
		if (invalidStr != null && invalidStr.length() > 0) {
			// The method throws instead of returning output when the error is fatal or there is no
			// output at all. Because each insert goes to position 0, the final order is the info
			// marker, the invalid text, the end marker, then the output.
			if (ediResult.hasFatalError || sbOutputStr == null || sbOutputStr.length() == 0) {
				throw new ValidationException(invalidStr.toString());
			}
			//No fatal error
			sbOutputStr.insert(0, "*******Parser Warning End*******");
			sbOutputStr.insert(0, invalidStr);
			sbOutputStr.insert(0, "*******Parser Warning Info********");
		}
		return sbOutputStr.toString();
	}
	
	/**
	 * Returns null for a null result. Each entry starts with "sequence/#/control number/#/". For
	 * edi2xml there is one entry per description of every invalid line, and for any other action
	 * there is one entry per failing transaction.
	 */
	public List<String> getTxnWarning(EDIProcessResult ediResult) {
		if (ediResult == null) {
			return null;
		}
		String action = "EDI reading failed, ";
		if (ediResult.action != null && ediResult.action.equalsIgnoreCase("xml2edi")) {
			action = "EDI building failed, ";
		}
		
		List<String> retList = new ArrayList<String>();
		if (ediResult.invalidateInfos != null && ediResult.invalidateInfos.size() > 0) {
			for (TxnValidateInfo info: ediResult.invalidateInfos) {	
				if (info.invalidLines != null && info.invalidLines.size() > 0) {
					// The sort reorders the result's own invalidLines list in place, and
					// getInvalidInfoToSingleString later sees the same order.
					Collections.sort(info.invalidLines, new InvalidLineComparator());	
					if (ediResult.action != null && ediResult.action.equalsIgnoreCase("edi2xml")) {
						int txnSeq = info.txnSequence;						
						StringBuilder sb = new StringBuilder();
						String _ctrlNum = info.ediControlNumber;
						if (_ctrlNum == null || _ctrlNum.trim().length() == 0) {
							_ctrlNum = "Unknow";
						}
						// With no control number, the label becomes "TXN[sequence]". Then the
						// first origin object of the first sorted invalid line is checked: if it
						// is a DataValidateSegment with a transaction control number, that number
						// and its sequence replace the label and the sequence.
						if (_ctrlNum.equals("Unknow")) {
							_ctrlNum = "TXN[" + txnSeq + "]";
							InvalidLine invalidLine = info.invalidLines.get(0);
							if (invalidLine.getInvalidOriginObjects() != null && invalidLine.getInvalidOriginObjects().size() > 0) {
								Object obj = invalidLine.getInvalidOriginObjects().get(0);
								if (obj != null && obj instanceof DataValidateSegment) {
									DataValidateSegment ds = (DataValidateSegment) obj;
									if (DataUtil.isNotEmpty(ds.ediTxnCtrlNo)) {
										_ctrlNum = ds.ediTxnCtrlNo;
										txnSeq = ds.ediTxnSequence;
									}
								}
							}
						}
						sb.append(txnSeq).append("/#/").append(_ctrlNum).append("/#/");
						for (InvalidLine line: info.invalidLines) {
							List<String> invalidDescs = line.getInvalidDescriptions();
							for (int i = 0; invalidDescs != null && i < invalidDescs.size(); i++) {
								//Line 91, SE, invalid total count in Segment SE: actual total segment line count is 29, total segment count in SE01 segment is 52, 
								StringBuilder sbLine = new StringBuilder(sb.toString());
								sbLine.append("Line ").append(line.lineNumberInFile).append(", ");								
								String _str = invalidDescs.get(i);
								if (DataUtil.isNotEmpty(_str)) {
									sbLine.append(_str);
								}
								sbLine.append("; ");
								retList.add(sbLine.toString());
							}
						}
					}
					else {
						// This branch builds one entry per transaction that joins the descriptions
						// of all its lines. The "Unknow" label is replaced by TXN[sequence] only
						// for xml2edi, so other non-edi2xml actions keep "Unknow".
						StringBuilder sb = new StringBuilder();
						String _ctrlNum = info.ediControlNumber;
						if (_ctrlNum == null || _ctrlNum.trim().length() == 0) {
							_ctrlNum = "Unknow";
						}
						if ((ediResult.action != null && ediResult.action.equalsIgnoreCase("xml2edi")) && _ctrlNum.equals("Unknow")) {
							_ctrlNum = "TXN[" + info.txnSequence + "]";
						}
						sb.append(info.txnSequence).append("/#/").append(_ctrlNum).append("/#/");
						sb.append(action);
						sb.append("Transaction[").append(info.txnSequence).append("]");
						if (DataUtil.isNotEmpty(info.ediControlNumber)) {
							sb.append(" ").append(info.ediControlNumber);
						}
						sb.append(", ");
						for (InvalidLine line: info.invalidLines) {
							List<String> invalidDescs = line.getInvalidDescriptions();
							for (int i = 0; invalidDescs != null && i < invalidDescs.size(); i++) {
								//Line 91, SE, invalid total count in Segment SE: actual total segment line count is 29, total segment count in SE01 segment is 52, 
								String _str = invalidDescs.get(i);
								if (DataUtil.isNotEmpty(_str)) {
									// The comma depends on the index and not on earlier output, so
									// it is written before every description after the first, even
									// when the first was empty.
									if (i > 0) {
										sb.append(", ");
									}
									sb.append(_str);
								}
							}							
							sb.append("; ");
						}
						retList.add(sb.toString());
					}
				}
			}
		}
		return retList;
	}
	
	/**
	 * Returns null for a null result. Detail comes only from entries not tied to a positive
	 * transaction sequence, and they are reported as fatal. Without such detail the text comes
	 * from the counts, and when the counts agree an empty string is returned.
	 */
	public String getErrorSummary(EDIProcessResult ediResult) {
		if (ediResult == null) {
			return null;
		}
		String action = "EDI reading summary, ";
		if (ediResult.action != null && ediResult.action.equalsIgnoreCase("xml2edi")) {
			action = "EDI building summary, ";
		}
		StringBuilder detailSb = new StringBuilder();
		if (ediResult.invalidateInfos != null && ediResult.invalidateInfos.size() > 0) {
			for (TxnValidateInfo txnInfo: ediResult.invalidateInfos) {	
				if (txnInfo.invalidLines != null && txnInfo.invalidLines.size() > 0) {
					//fatal error
					if (txnInfo.txnSequence > 0) {
						continue;
					}
					for (InvalidLine line: txnInfo.invalidLines) {
						if (ediResult.action != null && ediResult.action.equalsIgnoreCase("edi2xml")) {
							detailSb.append("Line ").append(line.lineNumberInFile).append(" ");
						}
						List<String> invalidDescs = line.getInvalidDescriptions();
						for (int i = 0; invalidDescs != null && i < invalidDescs.size(); i++) {
							String _str = invalidDescs.get(i);
							if (DataUtil.isNotEmpty(_str)) {
								if (i > 0) {
									detailSb.append(", ");
								}
								detailSb.append(_str);
							}
						}
						detailSb.append("; ");
					}
				}
			}
		}

		StringBuilder retSb = new StringBuilder();
		if (detailSb.length() > 0) {
			retSb.append(action).append("[Fatal Error] ").append(detailSb);
		}
		else {
			// Without fatal detail, a summary appears only when the counts disagree. For example,
			// total 3, success 2 and fail 1 gives "EDI reading summary, total 3 transactions
			// found, 1 transaction is failed on validation. ".
			if (ediResult.txnTotalCount != ediResult.txnSuccessCount || ediResult.txnFailCount != 0) {
				String str = "";
				if (ediResult.txnSuccessCount > 0) {
					str = "total " + ediResult.txnTotalCount + " transaction" + (ediResult.txnTotalCount > 1?"s found, ":" found, ") + ediResult.txnFailCount + (ediResult.txnFailCount > 1?" transactions are" : " transaction is") + " failed on validation. ";
				}
				else if (ediResult.txnSuccessCount == 0) {
					str = "[Fatal Error] No success transaction, total " + ediResult.txnTotalCount + " transaction" +  (ediResult.txnTotalCount > 1?"s":"") + " found. ";					
				}
				retSb.append(action).append(str).append(detailSb);
			}
		}
		return retSb.toString();
	}
	
	/**
	 * Entries with sequence 0 go into fatalSb and all others into txnSb, each non-zero entry
	 * headed "Transaction[n] control, ". For edi2xml each line is prefixed with its line number.
	 * Returns null when the result is null or nothing is invalid.
	 */
	public String getInvalidInfoToSingleString(EDIProcessResult ediResult) {
		if (ediResult == null) {
			return null;
		}
		StringBuilder fatalSb = new StringBuilder();
		StringBuilder txnSb = new StringBuilder();
		if (ediResult.invalidateInfos != null && ediResult.invalidateInfos.size() > 0) {
			for (TxnValidateInfo info: ediResult.invalidateInfos) {	
				if (info.invalidLines != null && info.invalidLines.size() > 0) {
					StringBuilder workingSb = null;
					if (info.txnSequence == 0) {
						workingSb = fatalSb;
					}
					else {
						workingSb = txnSb;
						workingSb.append("Transaction[").append(info.txnSequence).append("]");
						if (DataUtil.isNotEmpty(info.ediControlNumber)) {
							workingSb.append(" ").append(info.ediControlNumber);
						}
						workingSb.append(", ");
					}
					for (InvalidLine line: info.invalidLines) {
						if (ediResult.action != null && ediResult.action.equalsIgnoreCase("edi2xml")) {
							workingSb.append("Line ").append(line.lineNumberInFile).append(" ");
						}
						List<String> invalidDescs = line.getInvalidDescriptions();
						for (int i = 0; invalidDescs != null && i < invalidDescs.size(); i++) {
							String _str = invalidDescs.get(i);
							if (DataUtil.isNotEmpty(_str)) {
								if (i > 0) {
									workingSb.append(", ");
								}
								workingSb.append(_str);
							}
						}		
						workingSb.append("; ");
					}		
				}
			}
			// The transaction text gets a headline. With some successes it reads e.g. "Transaction
			// (1 of 3) validation failed. ", preceded by "[Warning] " if fatal text also exists.
			// With none it reports the total found.
			if (txnSb.length() > 0) {
				String str = "";
				if (ediResult.txnSuccessCount > 0) {
					if (fatalSb.length() > 0) {
						//both fatal and txn error					
						str = "[Warning] ";
					}
					str += (ediResult.txnFailCount > 1?"Transactions (":"Transaction (") + ediResult.txnFailCount + " of " + ediResult.txnTotalCount + ") validation failed. ";
				}
				else if (ediResult.txnTotalCount > 0 && ediResult.txnSuccessCount == 0) {
					str = "No success transaction, total " + ediResult.txnTotalCount + " txn" +  (ediResult.txnTotalCount > 1?"s":"") + " found. ";
				}
				txnSb.insert(0, str);
			}
		}
		// Fatal text always comes first, tagged "[Fatal Error] ", with the transaction text
		// appended to it. Transaction-only text gets that tag only when hasFatalError is set.
		if (fatalSb.length() > 0) {
			if (txnSb.length() > 0) {
				fatalSb.append(txnSb);
			}
			fatalSb.insert(0, "[Fatal Error] ");
			return fatalSb.toString();
		}
		else if (txnSb.length() > 0) {
			if (ediResult.hasFatalError) {
				txnSb.insert(0, "[Fatal Error] ");
			}
			return txnSb.toString();
		}
		return null;
	}
}
