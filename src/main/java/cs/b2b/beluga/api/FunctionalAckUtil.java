/*
 * Builds a functional acknowledgment XML document from an EDIProcessResult. Interchange and group
 * envelope data are copied into the Information block with sender and receiver swapped, and an
 * overall action code is chosen from the result's transaction counters. One Transactions entry is
 * then made per rejected transaction, with segment and field errors taken from each InvalidLine's
 * validation objects, and one per accepted transaction. The entries are collected in a map keyed
 * by transaction sequence, emitted in ascending key order, and the tree is marshalled with JAXB
 * into formatted UTF-8 text.
 */
package cs.b2b.beluga.api;

import cs.b2b.beluga.ack.functionalack.javabean.FAxmlFactory;
import cs.b2b.beluga.ack.functionalack.javabean.FunctionalAcknowlegment;
import cs.b2b.beluga.ack.functionalack.javabean.FunctionalAcknowlegment.Transactions;
import cs.b2b.beluga.ack.functionalack.javabean.FunctionalAcknowlegment.Transactions.Errors;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.filereader.DataValidateBase;
import cs.b2b.beluga.common.filereader.DataValidateItem;
import cs.b2b.beluga.common.filereader.DataValidateSegment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

public class FunctionalAckUtil {
	
	/**
	 * Action codes written at document level and per transaction; the partial value is only used
	 * at document level.
	 */
	final static String ACTION_ACCEPTED = "ACCEPTED";
	final static String ACTION_REJECTED = "REJECTED";
	final static String ACTION_PARITIALLY_ACCEPTED = "PARITIALLY ACCEPTED";
	
	/**
	 * Field error codes; at most one is chosen per invalid item, by the priority order of the
	 * checks in the item branch below.
	 */
	final static String FIELD_ERROR_UNEXPECTED_ELEMENT = "unexpected element found";
	final static String FIELD_ERROR_INVALID_CHAR = "invalid character";
	final static String FIELD_ERROR_INVALID_DATATYPE = "invalid datatype";
	final static String FIELD_ERROR_TOO_SHORT = "too short";
	final static String FIELD_ERROR_TOO_LONG = "too long";
	final static String FIELD_MISSING = "missing";
	final static String FIELD_ERROR_INVALID_ENUM_VALUE = "invalid code";
	final static String FIELD_ERROR_INVALID_VALUE = "invalid value";
	final static String FIELD_CONDITIONAL_MISSING = "conditional missing";
	final static String FIELD_CONDITIONAL_EXCLUSION = "exclusion condition violated";

	
	/**
	 * Segment error codes chosen from a DataValidateSegment's line flag and its occurrence counts.
	 */
	final static String SEGMENT_ERROR_MISSING = "missing";
	final static String SEGMENT_ERROR_LOOP_LESS_MIN = "loop less then minimum";
	final static String SEGMENT_ERROR_LOOP_OVER_MAX = "loop over maximum";
	final static String SEGMENT_ERROR_UNEXPECTED = "unexpected";
	
	/**
	 * Returns the empty string for a null result instead of an XML document; msgReqId is optional
	 * and is set on the origin only when non-empty. Exceptions from JAXB marshalling propagate to
	 * the caller.
	 */
	public String generateFAXmlWithMsgReqId(EDIProcessResult result, String msgReqId) throws Exception {
		if(result == null)
			return "";
		String ret = "";
		FAxmlFactory factory = new FAxmlFactory();
		FunctionalAcknowlegment faRoot = factory.createFunctionalAcknowlegment();
		faRoot.setInformation(factory.createFunctionalAcknowlegmentInformation());
		// The acknowledgment goes back to whoever sent the interchange, so the result's receiver
		// becomes the sender here and the sender becomes the receiver.
		faRoot.getInformation().setSenderQualifier(result.ediReceiverQualifier);
		faRoot.getInformation().setSenderId(result.ediReceiver);
		faRoot.getInformation().setReceiverQualifier(result.ediSenderQualifier);
		faRoot.getInformation().setReceiverId(result.ediSender);
		faRoot.getInformation().setOrigin(factory.createFunctionalAcknowlegmentInformationOrigin());
		faRoot.getInformation().getOrigin().setInterchangeControlNumber(result.ediInterchangeControlNumber);
		// Optional origin fields are set only when non-empty, so absent values leave the element
		// unset rather than writing empty strings.
		if(DataUtil.isNotEmpty(msgReqId))
			faRoot.getInformation().getOrigin().setB2BMessageRequestId(msgReqId);
		if(DataUtil.isNotEmpty(result.ediGroupControlNumber)) {
			faRoot.getInformation().getOrigin().setGroupControlNumber(result.ediGroupControlNumber);
		}
		if(DataUtil.isNotEmpty(result.ediGroupFunctionalCode)) {
			faRoot.getInformation().getOrigin().setFunctionalIdentifierCode(result.ediGroupFunctionalCode);
		}
		
		
		if(DataUtil.isNotEmpty(result.ediInterchangeDate)) {
			faRoot.getInformation().getOrigin().setInterchangeDate(result.ediInterchangeDate);
		}
		if(DataUtil.isNotEmpty(result.ediInterchangeTime)) {
			faRoot.getInformation().getOrigin().setInterchangeTime(result.ediInterchangeTime);
		}
		
		if(DataUtil.isNotEmpty(result.ediUsageIndicator)) {
			faRoot.getInformation().getOrigin().setUsageIndicator(result.ediUsageIndicator);
		}
		if(DataUtil.isNotEmpty(result.ediAckRequired)) {
			faRoot.getInformation().getOrigin().setAckRequested(result.ediAckRequired);
		}
		if(DataUtil.isNotEmpty(result.ediVersion)) {
			faRoot.getInformation().getOrigin().setInterchangeControlVersionNumber(result.ediVersion);
		}
		if(DataUtil.isNotEmpty(result.ediAgency)) {
			faRoot.getInformation().getOrigin().setResponsibleAgencyCode(result.ediAgency);
		}
		if(DataUtil.isNotEmpty(result.ediRelease)) {
			faRoot.getInformation().getOrigin().setIndustryIdentifierCode(result.ediRelease);
		}
		if(DataUtil.isNotEmpty(result.syntaxIdentifier)) {
			faRoot.getInformation().getOrigin().setSyntaxIdentifier(result.syntaxIdentifier);
		}
		if(DataUtil.isNotEmpty(result.syntaxVersionNumber)) {
			faRoot.getInformation().getOrigin().setSyntaxVersionNumber(result.syntaxVersionNumber);
		}
		
    	if(DataUtil.isNotEmpty(result.addressForReverseRouting)) {
    		faRoot.getInformation().getOrigin().setAddressForReverseRouting(result.addressForReverseRouting);
    	}
    	if(DataUtil.isNotEmpty(result.routingAddress)) {
    		faRoot.getInformation().getOrigin().setRoutingAddress(result.routingAddress);
    	}
    	
    	// These list sizes only feed the received count below; the action code uses the result's
    	// own counters.
    	int txnSuccessCount = result.successInfos==null?0:result.successInfos.size();
    	int txnFailCount = result.invalidateInfos==null?0:result.invalidateInfos.size();
    	// A fatal error or zero successful transactions rejects the whole interchange with zero
    	// accepted. Example: total 5 and success 3 gives partially accepted with 3; total 5 and
    	// success 5 gives accepted with 5; total 0 and success 2 falls to the last branch and is
    	// accepted with 2.
    	if(result.txnSuccessCount == 0 || result.hasFatalError) {
    		faRoot.getInformation().setAcitonCode(ACTION_REJECTED);
    		faRoot.getInformation().setNumberOfAcceptedTxn(0L);
    	} else {
    		if(result.txnTotalCount > 0 && result.txnTotalCount != result.txnSuccessCount) {
    			faRoot.getInformation().setAcitonCode(ACTION_PARITIALLY_ACCEPTED);
    			faRoot.getInformation().setNumberOfAcceptedTxn(result.txnSuccessCount);
        	} else if(result.txnFailCount == 0 && result.txnTotalCount > 0 && result.txnSuccessCount == result.txnTotalCount) {
        		faRoot.getInformation().setAcitonCode(ACTION_ACCEPTED);
        		faRoot.getInformation().setNumberOfAcceptedTxn(result.txnSuccessCount);
        	} else {
        		faRoot.getInformation().setAcitonCode(ACTION_ACCEPTED);
        		faRoot.getInformation().setNumberOfAcceptedTxn(result.txnSuccessCount);
        	}
    	}  
		// Received count is the number of success plus invalid info entries, which can differ from
		// the total transaction count set next.
		faRoot.getInformation().setNumberOfReceivedTxn(txnSuccessCount + txnFailCount);
		faRoot.getInformation().setTotalNumberOfTxn(result.txnTotalCount);
		// Keyed by transaction sequence so that accepted and rejected entries come out interleaved
		// in sequence order after sorting.
		HashMap<Long, Transactions> allFATxns = new HashMap<Long, Transactions>();
		
		List<TxnValidateInfo> invalids = result.invalidateInfos;
		for(int i=0;invalids!=null&&i<invalids.size();i++) {
			TxnValidateInfo info = invalids.get(i);
			// Null entries in the invalid list are skipped.
			if(info != null) {
				Transactions txn = factory.createFunctionalAcknowlegmentTransactions();
				txn.setOrigin(factory.createFunctionalAcknowlegmentTransactionsOrigin());
				txn.getOrigin().setSequence(info.txnSequence);
				// Control number and message type are always set, with null turned into an empty
				// string; version, release, agency and association code fall back to the
				// interchange-level values when the transaction has none.
				txn.getOrigin().setControlNumber(info.ediControlNumber==null?"":info.ediControlNumber);
				txn.getOrigin().setMessageType(info.ediMessageType==null?"":info.ediMessageType);
				if(DataUtil.isNotEmpty(info.ediVersion)) {
					txn.getOrigin().setVersion(info.ediVersion);
				} else if(DataUtil.isNotEmpty(result.ediVersion)) {
					txn.getOrigin().setVersion(result.ediVersion);
				}
				if(DataUtil.isNotEmpty(info.ediRelease)) {
					txn.getOrigin().setRelease(info.ediRelease);
				} else if(DataUtil.isNotEmpty(result.ediRelease)) {
					txn.getOrigin().setRelease(result.ediRelease);
				}				
				if(DataUtil.isNotEmpty(info.ediAgency)) {
					txn.getOrigin().setAgency(info.ediAgency);
				} else if(DataUtil.isNotEmpty(result.ediAgency)) {
					txn.getOrigin().setAgency(result.ediAgency);
				}				
				if(DataUtil.isNotEmpty(info.ediAssociationAssignedCode)) {
					txn.getOrigin().setAssociationAssignedCode(info.ediAssociationAssignedCode);
				} else if(DataUtil.isNotEmpty(result.ediAssociationAssignedCode)) {
					txn.getOrigin().setAssociationAssignedCode(result.ediAssociationAssignedCode);
				}	
				txn.setActionCode(ACTION_REJECTED);
				List<InvalidLine> lines = info.invalidLines;
				// Each invalid line becomes one Errors entry whose segment position is the line
				// number within its transaction; the segment ID and error code come from the
				// line's validation objects.
				for(int j=0;lines!=null&&j<lines.size();j++) {
					InvalidLine line = lines.get(j);
					List<DataValidateBase> invalidDatas = line.getInvalidOriginObjects();
					Errors er = factory.createFunctionalAcknowlegmentTransactionsErrors();
					er.setSegment(factory.createFunctionalAcknowlegmentTransactionsErrorsSegment());
					er.getSegment().setPosition(line.lineNumberInCurrentTxn);
					txn.getErrors().add(er);
					for(int k=0;invalidDatas!=null&&k<invalidDatas.size();k++) {
						DataValidateBase data = invalidDatas.get(k);
						if(data instanceof DataValidateSegment){
							DataValidateSegment seg = (DataValidateSegment)data;
							// The first tag names the segment; with no tags the ID is the empty
							// string.
							er.getSegment().setID(seg.listTags==null||seg.listTags.isEmpty()?"":seg.listTags.get(0));
							// Checks run in order, so an unexpected line outranks missing, and
							// missing (minimum above zero, nothing parsed) outranks below-minimum;
							// if none matches, the error code stays unset.
							if(seg.isInvalidLineFound){
								er.getSegment().setErrorCode(SEGMENT_ERROR_UNEXPECTED);
							} else if(seg.minOccurs>0&&seg.parseCount==0) {
								er.getSegment().setErrorCode(SEGMENT_ERROR_MISSING);
							} else if(seg.parseCount<seg.minOccurs) {
								er.getSegment().setErrorCode(SEGMENT_ERROR_LOOP_LESS_MIN);
							} else if(seg.parseCount>seg.maxOccurs) {
								er.getSegment().setErrorCode(SEGMENT_ERROR_LOOP_OVER_MAX);
							}
						}else if(data instanceof DataValidateItem){
							DataValidateItem item = (DataValidateItem)data;
							// An item supplies the segment ID only when no segment object has set
							// a non-blank one; its parent tag is used with one trailing slash
							// removed, so "N1/" becomes "N1".
							if(er.getSegment().getID() == null || er.getSegment().getID().trim().length()==0) {
								String ftag = item.fatherTag;
								if(ftag != null && ftag.endsWith("/")) {
									ftag = ftag.substring(0, ftag.length()-1);
								}
								er.getSegment().setID(ftag);
							}
							
							Errors.Segment.Field field = factory.createFunctionalAcknowlegmentTransactionsErrorsSegmentField(); 
							field.setPosition(item.fieldPosition);
							field.setFieldName(item.name);
							// Composite position is written only when positive; zero means the
							// field is not inside a composite.
							if(item.compositePosition > 0) {
								long lcomp = item.compositePosition;
								field.setCompositePosition(lcomp);
							}
							if(item.isContainsInvalidChar) {
								field.setErrorCode(FIELD_ERROR_INVALID_CHAR);
							}else if(item.isInvalidDataType){
								field.setErrorCode(FIELD_ERROR_INVALID_DATATYPE);
							}else if(item.isLessMinLengthReq){
								// A too-short item of zero length is reported as missing rather
								// than too short.
								if(item.valueLength==0) {
									field.setErrorCode(FIELD_MISSING);
								}else
									field.setErrorCode(FIELD_ERROR_TOO_SHORT);
							}else if(item.isOverMaxLengthReq){
								field.setErrorCode(FIELD_ERROR_TOO_LONG);
							}else if(item.isUnexpectedMoreElementFound){
								field.setErrorCode(FIELD_ERROR_UNEXPECTED_ELEMENT);
							}else if(item.isInvalidEnumValue){
								field.setErrorCode(FIELD_ERROR_INVALID_ENUM_VALUE);
							}else if(item.isInvalidValue){
								field.setErrorCode(FIELD_ERROR_INVALID_VALUE);
							}else if(item.isConditionalMissing){
								field.setErrorCode(FIELD_CONDITIONAL_MISSING);
							}else if(item.isConditionalExclusionViolated){
								field.setErrorCode(FIELD_CONDITIONAL_EXCLUSION);
							}
							field.setOrigData(item.ediData);
							// The remark prefers the name of esn when present, otherwise the
							// trimmed invalid description, otherwise the empty string.
							if(item.esn != null && item.esn.name != null) {
								field.setRemark(item.esn.name);
							} else {
								field.setRemark(item.invalidateDesc==null?"":item.invalidateDesc.trim());
							}
							er.getSegment().getField().add(field);
						}
					}
				}
				// on a sequence clash, move the transaction to a free key above 50000
				long key = info.txnSequence;
				int seq = 2;
				// Example: two transactions with sequence 3; the first takes key 3, the second
				// finds 3 taken and gets 50002, and a third would get 50003. Relocated keys sort
				// after the original sequences.
				while(allFATxns.containsKey(key) && seq < 100000) {
					key = 50000+seq;
					seq++;
				}
				allFATxns.put(key, txn);
			}
		}
		List<TxnSuccessInfo> successes = result.successInfos;
		// Accepted transactions are added only when there is no fatal error, so a fatal result
		// lists just its rejected transactions.
		for(int i=0;!result.hasFatalError&&successes!=null&&i<successes.size();i++) {
			TxnSuccessInfo info = successes.get(i);
			Transactions txn = factory.createFunctionalAcknowlegmentTransactions();
			txn.setOrigin(factory.createFunctionalAcknowlegmentTransactionsOrigin());
			txn.getOrigin().setSequence(info.txnSequence);
			txn.getOrigin().setControlNumber(info.ediControlNumber==null?"":info.ediControlNumber);
			txn.getOrigin().setMessageType(info.ediMessageType==null?"":info.ediMessageType);
			if(DataUtil.isNotEmpty(info.ediVersion)) {
				txn.getOrigin().setVersion(info.ediVersion);
			} else if(DataUtil.isNotEmpty(result.ediVersion)) {
				txn.getOrigin().setVersion(result.ediVersion);
			}
			if(DataUtil.isNotEmpty(info.ediRelease)) {
				txn.getOrigin().setRelease(info.ediRelease);
			} else if(DataUtil.isNotEmpty(result.ediRelease)) {
				txn.getOrigin().setRelease(result.ediRelease);
			}				
			if(DataUtil.isNotEmpty(info.ediAgency)) {
				txn.getOrigin().setAgency(info.ediAgency);
			} else if(DataUtil.isNotEmpty(result.ediAgency)) {
				txn.getOrigin().setAgency(result.ediAgency);
			}				
			if(DataUtil.isNotEmpty(info.ediAssociationAssignedCode)) {
				txn.getOrigin().setAssociationAssignedCode(info.ediAssociationAssignedCode);
			} else if(DataUtil.isNotEmpty(result.ediAssociationAssignedCode)) {
				txn.getOrigin().setAssociationAssignedCode(result.ediAssociationAssignedCode);
			}
			
			txn.setActionCode(ACTION_ACCEPTED);	
			// Rejected transactions are inserted first, so on a clash it is the accepted one that
			// moves to a key above 50000.
			long key = info.txnSequence;
			int seq = 2;
			while(allFATxns.containsKey(key) && seq < 100000) {
				key = 50000+seq;
				seq++;
			}
			allFATxns.put(key, txn);
		}		
		// Sorting the Long keys fixes the output order: original sequences ascending, then any
		// relocated keys.
		if(allFATxns.size() > 0) {
			ArrayList<Long> keys = new ArrayList<Long>();
			keys.addAll(allFATxns.keySet());
			Collections.sort(keys);
			for(long key : keys) {
				faRoot.getTransactions().add(allFATxns.get(key));
			}
		}
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A new JAXBContext is built on each call; formatted output adds line breaks and
		// indentation, and the bytes are decoded as UTF-8, the marshaller's default encoding.
		JAXBContext context = JAXBContext.newInstance(FunctionalAcknowlegment.class);
		Marshaller m = context.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		m.marshal(faRoot, out);
		ret = out.toString("UTF-8");
		out.close();
		return ret;
	}
	/**
	 * Same as generateFAXmlWithMsgReqId with no message request id, so the origin carries none.
	 */
	public String generateFAXml(EDIProcessResult result) throws Exception {
		return this.generateFAXmlWithMsgReqId(result, null);
	}
	
}
