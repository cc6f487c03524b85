/*
 * Parses the lines of an EDI, delimited or positional file into XML, following a tree of component
 * and element definitions. setDefinitionFile builds the tree from an XmlElement definition, and
 * each child inherits the parent's delimiters and flags before it is parsed. readFileContent
 * starts at a SegmentGroup root and calls setFileBodyIntoGroup. That method recurses into child
 * groups; for each segment it loops while isMyData accepts the peeked line, and
 * generateSegmentXMLBody splits that line and writes the element XML. Per-node counters
 * (parseCount, ediBody) are shared state: the parent checks them against minOccurs/maxOccurs after
 * each child and then resets them with cleanRuntimeData. Transaction envelopes set to
 * IgnoreProblematicTransactions buffer their XML, so a failed transaction can be dropped.
 */
package cs.b2b.beluga.common.datahandle;

import cs.b2b.beluga.ValidationException;
import cs.b2b.beluga.common.edidata.EdiData;
import cs.b2b.beluga.common.edidata.EdiDataComposite;
import cs.b2b.beluga.common.edidata.EdiDataElement;
import cs.b2b.beluga.common.edidata.EdiDataSegment;
import cs.b2b.beluga.common.edisim.EdisimSyntaxNoteInvalidInfo;
import cs.b2b.beluga.common.filereader.FileReaderBase;
import cs.b2b.beluga.common.filereader.XmlElement;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A node of the definition tree: it becomes a SegmentGroup when at least one child is itself a
 * component, otherwise a Segment; children are kept in subLineElements in definition order.
 */
public class ComponentUIF extends DataBase {
	/**
	 * When false, generateSegmentXMLBody drops one character after the stripped tag if the rest
	 * starts with the element delimiter; when true, that leading delimiter stays in the text that
	 * gets split.
	 */
	boolean isTagFieldIn1stElement = false;
	/**
	 * Mixed list of Element and ComponentUIF children; parsing walks it in this order and each
	 * child consumes the lines it matches before the next child is tried.
	 */
	public List<DataBase> subLineElements = new ArrayList<DataBase>();
	/**
	 * Occurrences matched during the current pass of the parent; compared with minOccurs/maxOccurs
	 * by checkSegmentMinMaxOccurs and by isMyData, and reset to 0 by cleanRuntimeData.
	 */
	public int parseCount =0;
	/**
	 * Incremented for each transaction that passes in IgnoreProblematicTransactions mode; nothing
	 * in this class reads it.
	 */
	int txnEnvelopeParsSuccess = 0;
	public boolean isEdifact = false;
	public boolean isX12 = false;
	/**
	 * Switches on ObjType/ObjID/ObjOrd attributes, copying of cached ISA/GS or UNB/UNG XML into
	 * transactions, the xsi namespace, and the silent skipping of a UNA line.
	 */
	public boolean isOutputForesightXML = false;
	
	/**
	 * Raw text of the line most recently matched by this node; it is passed to
	 * addInvalidFieldFromConditionalChecking so errors can quote the line.
	 */
	public String ediBody = null;
	/**
	 * One-based line number of ediBody, computed as readRecordCount()+1 while the line is only
	 * peeked, not yet consumed.
	 */
	public int ediBodyLineNumber = 0;
	/**
	 * Control number and sequence read from the reader after each transaction envelope ends; both
	 * are cleared by cleanRuntimeData.
	 */
	public String ediTxnCtrlNo = null;
	public int ediTxnSeq = 0;
	
	public String getTagXMLNodeName() {
		return tagXMLNodeName;
	}
	public void setTagXMLNodeName(String tagXMLNodeName) {
		this.tagXMLNodeName = tagXMLNodeName;
	}
	/**
	 * Entry point on the root node. A Segment root throws, a SegmentGroup root parses the whole
	 * input into the reader's outputString, and any other lineType does nothing.
	 */
	public void readFileContent(FileReaderBase uifFileReader) throws Exception {
		if(this.lineType == DataType.Segment) {
			// A bare Segment root would have no group loop to drive line reading, so the
			// definition must wrap it in a parent Component.
			throw new ValidationException("[Fatal Error] No allow only 1 layer Component structure in definition, please use a mother Component to embraces it. ");
		}else if(this.lineType == DataType.SegmentGroup) {
			// The XML is appended to this StringBuilder, so it must exist before parsing starts.
			if(uifFileReader.getEDIProcessResult() == null || uifFileReader.getEDIProcessResult().outputString == null) {
				throw new ValidationException("Invalid EDI ProcessResult setting, please check. ");
			}
			setFileBodyIntoGroup(uifFileReader, uifFileReader.getEDIProcessResult().outputString);
			
			// Once the tree is walked, any input left unread means no definition node accepted it;
			// the first such line is described in a fatal error.
			int remainLineCount = uifFileReader.remainsLineCountNoRead();
			String remainsInvalidInfo = null;
			
			if(remainLineCount>0) {
				// The line is trimmed, so a last line holding only spaces counts as empty.
				String curLine = uifFileReader.tryNextRecord();
				curLine = (curLine==null?"":curLine.trim());
				// Fails when more than one line remains, or exactly one non-blank line remains; a
				// single trailing blank line is accepted.
				if(remainLineCount>1 || (remainLineCount==1&&curLine.length()>0)) {

					//there are still unread lines (a single trailing empty line is ignored)
					String _possibleTags = null;
					StringBuilder invalidRemainsDataSb = new StringBuilder();
					
					_possibleTags = uifFileReader.getPossibleTagsInCurrentLine();
					
					// Caps the hint at 50 characters plus "..." so the message stays short; a null
					// hint stays null and is left out of the message later.
					_possibleTags = (_possibleTags!=null && _possibleTags.length()>50? (_possibleTags.substring(0, 50)+"..."):_possibleTags);
					
					// Shows at most 20 characters of the line, e.g. a 30-character line becomes
					// its first 20 characters followed by "...".
					curLine = (curLine.length()>20?(curLine.substring(0, 20)+"..."):curLine);
					
					String wrongTag = "";
					String promptInfo = "invalid";
					
					
					// For positional files the tag is the first known valid tag the line starts
					// with; a known tag is reported as "unexpected" (allowed tag, wrong place),
					// otherwise the segment is "invalid".
					if(uifFileReader.isPositionalFile) {
						
						if((uifFileReader.allEdiValidTags!=null && uifFileReader.allEdiValidTags.size()>0) && DataUtil.isNotEmpty(curLine)) {
							for(String tag : uifFileReader.allEdiValidTags) {
								if(curLine.startsWith(tag)) {
									wrongTag = tag;
									promptInfo = "unexpected";
									break;
								}
							}
						}
						
					}else {
						// For delimited files the tag is the text before the first delimiter, but
						// only when that delimiter sits within the first 7 characters (index ≤ 6);
						// e.g. "XYZ*1*2" with "*" gives index 3 and tag "XYZ".
						if(DataUtil.isNotEmpty(curLine) && DataUtil.isNotEmpty(this.elementDelimiter) && curLine.contains(this.elementDelimiter)) {
							int tagPos = curLine.indexOf(this.elementDelimiter);
							if(tagPos<=6) {
								wrongTag = curLine.substring(0, curLine.indexOf(this.elementDelimiter));
								
								if(uifFileReader.allEdiValidTags!=null && uifFileReader.allEdiValidTags.contains(wrongTag)) {
									promptInfo = "unexpected";
								}
							}
							
						}
					}
					
					invalidRemainsDataSb.append("Line ").append((uifFileReader.readRecordCount()+1)).append(", Segment ").append((wrongTag.length()>0?("'"+wrongTag+"' "):"")).append(promptInfo).append(DataUtil.isNotEmpty(_possibleTags)?(", missing: '"+_possibleTags+"'"):"").append(", edi data (").append(curLine).append(")");
					
					remainsInvalidInfo = invalidRemainsDataSb.toString();
					
				}
			}
			
			if(DataUtil.isNotEmpty(remainsInvalidInfo)) {
				String msg = "[Fatal Error] "+remainsInvalidInfo;
				throw new ValidationException(msg);
			}
			
			
			// Reached only when no leftover line was found, because the fatal error above throws
			// first.
			uifFileReader.checkValidationInfoOut();
			
		}
	}
	/**
	 * Writes nothing when the node has no XML name, so nameless groups add no wrapper element.
	 * With prefix "ns", name "Order" and namespace "urn:x" it writes <ns:Order xmlns:ns="urn:x">,
	 * or xmlns="urn:x" when there is no prefix.
	 */
	public void addSegmentStartTag(StringBuilder sb) {
		if(DataUtil.isEmpty(this.tagXMLNodeName)) {
			return;
		}
		sb.append("<");
		
		if(isNotEmpty(this.targetNameSpacePrefix)) {
			sb.append(this.targetNameSpacePrefix).append(":");
		}
		
		sb.append(this.tagXMLNodeName);
		
		if(isNotEmpty(this.targetNameSpace)) {
			sb.append(" xmlns");
			if(isNotEmpty(this.targetNameSpacePrefix)) {
				sb.append(":").append(this.targetNameSpacePrefix);
			}
			sb.append("=\"").append(this.targetNameSpace).append("\"");
		}
		
		// The xsi namespace is added only when a target namespace is set; ObjType/ObjID are
		// written only when both are non-blank, and ObjOrd only together with them.
		if(isOutputForesightXML) {
			if(isNotEmpty(this.targetNameSpace)) {
				sb.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
			}
			
			if(this.isOutputFoesightFieldObjAttribute) {
				if(this.ObjType!=null && this.ObjType.trim().length()>0 && this.ObjID!=null && this.ObjID.trim().length()>0) {
					sb.append(" ObjType=\"").append(this.ObjType.trim()).append("\" ObjID=\"").append(this.ObjID.trim()).append("\"");
					if(this.ObjOrd!=null && this.ObjOrd.trim().length()>0) {
						sb.append(" ObjOrd=\"").append(this.ObjOrd.trim()).append("\"");
					}
				}
				
			}
	
		}
		sb.append(">");
	}
	
	/**
	 * Must use the same empty-name check and prefix as addSegmentStartTag, or the tags in the
	 * output would not match.
	 */
	public void addSegmentEndTag(StringBuilder sb) {
		if(DataUtil.isEmpty(this.tagXMLNodeName)) {
			return;
		}
		sb.append("</");
		if(isNotEmpty(this.targetNameSpacePrefix)) {
			sb.append(this.targetNameSpacePrefix).append(":");
		}
		sb.append(this.tagXMLNodeName).append(">");
	}
	
	/**
	 * Resets the per-pass counters and last-line data so the next occurrence of the parent starts
	 * counting from zero; Element values are not touched here.
	 */
	public void cleanRuntimeData() {
		this.parseCount = 0;
		this.ediBody = null;
		this.ediBodyLineNumber = 0;
		this.ediTxnCtrlNo = null;
		this.ediTxnSeq = 0;
		
		// Recurses through every nested Segment or SegmentGroup child; Element children have no
		// counters to reset.
		for(int i = 0; this.subLineElements!=null && i< this.subLineElements.size(); i++) {
			DataBase _db = this.subLineElements.get(i);
			if(_db.lineType == DataType.Segment || _db.lineType == DataType.SegmentGroup) {
				ComponentUIF _com = (ComponentUIF)_db;
				_com.cleanRuntimeData();
			}
		}
	}
	
	/**
	 * Passes the component to addBypassSegment when it occurred too rarely (only if minOccurs >
	 * 0), too often, or not at all.
	 */
	public void checkSegmentMinMaxOccurs(ComponentUIF _workingComponent, FileReaderBase uifFileReader) {

		if(_workingComponent.minOccurs>0 && _workingComponent.parseCount<_workingComponent.minOccurs) {
			uifFileReader.addBypassSegment(_workingComponent);
		}else if(_workingComponent.parseCount>_workingComponent.maxOccurs) {
			uifFileReader.addBypassSegment(_workingComponent);
		}else if(_workingComponent.parseCount == 0) {
			uifFileReader.addBypassSegment(_workingComponent);
		}
	
	}
	/**
	 * Returns the first definition tag, or the XML node name when the component has no tag.
	 */
	public String getMyTag(ComponentUIF _workingComponent) {
		return (_workingComponent.hasTag()?_workingComponent.getFirstTag():_workingComponent.tagXMLNodeName);
	}
	//recursive function
	private void setFileBodyIntoGroup(FileReaderBase uifFileReader, StringBuilder callerXmlBody)throws Exception {
		
		//first check are there line wanted.
		String nline = uifFileReader.tryNextRecord();
		// tryNextRecord is used as a look-ahead here; a line is consumed only by passTryingRecord.
		// A null or empty peek means nothing is left for this group.
		if(DataUtil.isEmpty(nline)) {
			//finish reading file.
			return;
		}
		// Each pass of this loop is one occurrence of the group; isMyData decides whether the
		// peeked line starts another.
		while(isMyData(nline)) {
			if(DataUtil.isEmpty(nline)) {
				//finish reading file.
				break;
			}
			
			
			this.ediBody = nline;

			// The line is still unconsumed, so its one-based number is the count read so far plus
			// one.
			this.ediBodyLineNumber = uifFileReader.readRecordCount()+1;
			
			StringBuilder xmlBody = null;
			//prepare the xml body.
			if(this.isTransactionEnvelope && this.onValidationFailBehaviour == DataEnvelopeBehavior.IgnoreProblematicTransactions) {
				// A buffered transaction gets its own builder, so its XML reaches the caller only
				// if validation passes; otherwise output goes straight into the caller's builder.
				// isNewTxnHandling gets the one-based number of the occurrence about to be parsed.
				xmlBody = new StringBuilder();
				
				uifFileReader.checkValidationInfoOut();
				uifFileReader.isNewTxnHandling(this.parseCount+1);
				
			}else {
				xmlBody = callerXmlBody;
			}
			
			//check if beyond maxOccurs
			if(!this.hasTag() && this.parseCount>=this.maxOccurs) {
				// Only tagless groups stop at maxOccurs here; a tagged group keeps looping while
				// its tag matches, and the excess is reported by the parent's
				// checkSegmentMinMaxOccurs.
				break;
			}
			
			
			//append myself start tag
			this.addSegmentStartTag(xmlBody);
			
			//insert the edi standard envelope into the xml
			if(this.isOutputForesightXML && this.isTransactionEnvelope) {
				// In Foresight output each transaction envelope repeats the interchange and group
				// header XML cached below, so every transaction is self-contained.
				if(uifFileReader.isX12 && uifFileReader.x12ISA!=null && uifFileReader.x12Gs!=null) {
					xmlBody.append(uifFileReader.x12ISA).append(uifFileReader.x12Gs);
				}else if(uifFileReader.isEdifact && uifFileReader.edifactUNB!=null) {
					xmlBody.append(uifFileReader.edifactUNB);
					if(uifFileReader.edifactUNG!=null) {
						xmlBody.append(uifFileReader.edifactUNG);
					}
				}
			}
			
			// Children are tried in definition order; a child that does not match the peeked line
			// consumes nothing, and control moves to the next child.
			for(DataBase _lineBs : this.subLineElements) {
				
				if(_lineBs.lineType == DataType.SegmentGroup) {
					ComponentUIF comGroup = (ComponentUIF)_lineBs;
					
					boolean isEdiHeader = false;
					String comTag = comGroup.getFirstTag();
					comTag = (comTag==null?"":comTag);
					
					StringBuilder comSbBody = null;
						
					// Envelope header groups are rendered into a separate builder so their XML can
					// both be appended and cached on the reader for later transactions.
					if(comTag.equals("ISA") || comTag.equals("GS") || comTag.equals("UNA") || comTag.equals("UNG") || comTag.equals("UNB")) {
						isEdiHeader = true;
						comSbBody = new StringBuilder();
					}else {
						comSbBody = xmlBody;
					}
					
					// Recursion: the child group consumes its own lines and may nest further.
					comGroup.setFileBodyIntoGroup(uifFileReader, comSbBody);
						
					if(isEdiHeader && comSbBody!=null && comSbBody.length()>0) {
						//append the envelope's information into this xml body.
						xmlBody.append(comSbBody);
						
						// Each cache is set only while still null, so the first header of each
						// kind seen is the one repeated into transactions.
						if(comTag.equals("ISA") && uifFileReader.x12ISA == null) {
							uifFileReader.x12ISA = comSbBody.toString();
						}
						if(comTag.equals("GS") && uifFileReader.x12Gs == null) {
							uifFileReader.x12Gs = comSbBody.toString();
						}
						
						if(comTag.equals("UNA") && uifFileReader.edifactUNA == null) {
							uifFileReader.edifactUNA = comSbBody.toString();
						}
						if(comTag.equals("UNB") && uifFileReader.edifactUNB == null) {
							uifFileReader.edifactUNB = comSbBody.toString();
						}
						if(comTag.equals("UNG") && uifFileReader.edifactUNG == null) {
							uifFileReader.edifactUNG = comSbBody.toString();
						}
					}
					// Re-peeks because the child consumed lines; then the child's counts are
					// checked and reset so a later occurrence of this group starts fresh.
					nline = uifFileReader.tryNextRecord();
					this.checkSegmentMinMaxOccurs(comGroup, uifFileReader);
					comGroup.cleanRuntimeData();
					continue;
				}else if(_lineBs.lineType == DataType.Segment) {
					ComponentUIF workingComponent = (ComponentUIF)_lineBs;

					// The segment loop repeats while the peeked line belongs to this segment, one
					// occurrence per line.
					nline = uifFileReader.tryNextRecord();
					
					//if has tag and tag is not myData, break
					while(workingComponent.isMyData(nline)) {
						
						workingComponent.ediBody = nline;
						workingComponent.ediBodyLineNumber = uifFileReader.readRecordCount()+1;
						
						//check empty segment
						if(this.isCheckEmptySegment && DataUtil.isNotEmpty(uifFileReader.elementDelimiter)) {
							// Empty-segment check: the text after the first element delimiter has
							// all element and sub-element delimiters removed; e.g. "N1*:*" with
							// "*" and ":" leaves "", so it is reported. A line with no element
							// delimiter also ends up empty.
							String bodyPart = "";
							if(nline.contains(uifFileReader.elementDelimiter)) {
								bodyPart = nline.substring(nline.indexOf(uifFileReader.elementDelimiter)+uifFileReader.elementDelimiter.length());
								bodyPart = bodyPart.replace(uifFileReader.elementDelimiter, "");
							}
							if(DataUtil.isNotEmpty(uifFileReader.subElementDelimiter) && bodyPart.contains(uifFileReader.subElementDelimiter)) {
								bodyPart = bodyPart.replace(uifFileReader.subElementDelimiter, "");
							}
							if(DataUtil.isEmpty(bodyPart)) {
								//add invalid segment
								uifFileReader.addInvalidEmptySegment(workingComponent, nline);
							}
						}
						
						// for conditional checking
						EdiDataSegment ediDataSegment = workingComponent.isNeedConditionOrCodeValidation(uifFileReader);
						
						// The validation model (null when no ObjID rule applies) goes into XML
						// generation so elements can be tied to it while their values are
						// assigned.
						workingComponent.generateSegmentXMLBody(uifFileReader, xmlBody, ediDataSegment);
						
						if(ediDataSegment!=null) {
							// Validation runs only after generateSegmentXMLBody, because that call
							// fills the element values the rules read.
							List<EdisimSyntaxNoteInvalidInfo> invalidDatas = ediDataSegment.validation();
							
							uifFileReader.addInvalidFieldFromConditionalChecking(invalidDatas, workingComponent.ediBody);
						}
						
						//after generate XML body, should pass it
						uifFileReader.passTryingRecord();
						
						// Counts the occurrence before peeking the next line, so the maxOccurs
						// test below sees the updated count.
						workingComponent.parseCount++;
						nline = uifFileReader.tryNextRecord();
						
						// A null peek means end of input; the loop ends and the counts are checked
						// below.
						if(nline == null) {
							break;
						}
						
						//after add 1, check if beyond.
						if(workingComponent.parseCount>=workingComponent.maxOccurs) {
							
							//without a tag, stop at maxOccurs
							if(!workingComponent.hasTag()) {
								// A tagless segment cannot tell its own lines from others, so it
								// stops strictly at maxOccurs.
								break;
							}
							
							//check if isMyData again.
							if(!workingComponent.isMyData(nline)) {
								break;
							}
							
							//if both tag (beyond maxOccurs) and same tag, check below condition
							if(workingComponent.fatherInstance!=null&&workingComponent.fatherInstance.lineType == DataType.SegmentGroup) {
								// A tagged segment at maxOccurs that sees its own tag again stops
								// if the line starts with the parent group's first tag, so the
								// parent's loop begins a new occurrence; otherwise it keeps
								// reading past maxOccurs, and the excess is reported afterwards.
								ComponentUIF _father = (ComponentUIF)workingComponent.fatherInstance;
								if(_father.hasTag() && _father.isMyData(nline)) {
									if(nline.startsWith(_father.getFirstTag())) {
										break;
									}
								}
								
								
								
							}
							
						}
						
						
						//seek next line if is myData, and loop again
						
					}//loop while isMyData
					
					// After the occurrence loop, the segment's counts are checked against its
					// bounds and then reset for the next group occurrence.
					this.checkSegmentMinMaxOccurs(workingComponent, uifFileReader);
					workingComponent.cleanRuntimeData();
					continue;
				}else if(_lineBs.lineType == DataType.Element) {
					
					Element workingEle = (Element)_lineBs;
					// An Element directly under a group takes exactly one whole line, consumed
					// without any tag matching; at end of input its value is null.
					nline = uifFileReader.tryNextRecord();
					uifFileReader.passTryingRecord();
					workingEle.value = nline;
					workingEle.toXMLString(uifFileReader, xmlBody, false, false, null);
					
				}
			}
			
			// The group occurrence is closed and counted; isMyData of tagless children and the
			// maxOccurs test above read this count.
			this.addSegmentEndTag(xmlBody);
			parseCount++;
			
			if(this.isTransactionEnvelope && this.onValidationFailBehaviour == DataEnvelopeBehavior.IgnoreProblematicTransactions) {
				
				// The transaction's control number and message info are pushed to the reader
				// first, then read back into this node.
				getEDICtrlNum(uifFileReader);
				ediTxnCtrlNo = uifFileReader.getCurrentTxnCtrlNum();
				ediTxnSeq = uifFileReader.getCurrentTxnSequence();
				
				uifFileReader.checkValidationInfoOut();
				
				// A passing transaction's buffered XML is moved to the caller. A failing one is
				// discarded, and lines are skipped until one starts this group again or matches a
				// following sibling or parent tag.
				if(uifFileReader.isSuccessTxn()) {
					//move all the content in xmlBody into callerXmlBody
					callerXmlBody.append(xmlBody);
					txnEnvelopeParsSuccess++;
					
					uifFileReader.finishTxn(true);
				}else {
					//move all lines until another group-envelope-same-tag found
					nline = uifFileReader.tryNextRecord();
					while(nline!=null) {
						if(isMyData(nline)) {
							break;
						}else if(isMyBrotherData(nline)) {
							break;
						}
						uifFileReader.passTryingRecord();
						nline = uifFileReader.tryNextRecord();
					}
					
					uifFileReader.finishTxn(false);
				}
				
			}
			
			// Peeks the line that decides whether another occurrence of this group follows.
			nline = uifFileReader.tryNextRecord();
		}
	}
	
	/**
	 * Builds the validation model for one segment, or returns null when the segment has no ObjID
	 * or the reader has no edisimSegments map.
	 */
	private EdiDataSegment isNeedConditionOrCodeValidation(FileReaderBase uifFileReader) {
		if(this.ObjID!=null && this.ObjID.trim().length()!=0) {
			if(uifFileReader.edisimSegments==null) {
				return null;
			}
		}else {
			return null;
		}

		boolean isNeedCheck = false;
		EdiDataSegment ediDataSegment = null;
		// A rule keyed by the segment's own ObjID makes a model even if no child has a rule; with
		// no children it is returned without elements.
		if(uifFileReader.edisimSegments.containsKey(this.ObjID)) {
			if(ediDataSegment==null) {
				ediDataSegment = new EdiDataSegment(this.ObjID);
			}
			ediDataSegment.validateSegment = uifFileReader.edisimSegments.get(this.ObjID);
			
			isNeedCheck = true;
		}
		
		if(this.subLineElements == null || this.subLineElements.size()<=0) {
			return ediDataSegment;
		}
		// Without a segment rule, a model is built only if at least one child's ObjID has a rule;
		// otherwise null is returned.
		if(!isNeedCheck) {
			for(DataBase db : this.subLineElements) {
				if(uifFileReader.edisimSegments.containsKey(db.ObjID)) {
					isNeedCheck = true;
					break;
				}
			}
		}
		
		if(!isNeedCheck) {
			return ediDataSegment;
		}
		
		//has value need to check
		for(DataBase db : this.subLineElements) {
			EdiData ed = null;
			Element ele = null;
			if(db instanceof Element) {
				ele = (Element)db;
			}
			
			// ObjType "c" marks a composite; its sub-fields become EdiDataElement entries inside
			// one EdiDataComposite.
			if(db.ObjType.equals("c")) {
				//for composite
				EdiDataComposite ecc = new EdiDataComposite(db.ObjID);
				ecc.elements = new ArrayList<EdiData>();
				ecc.name = ele.name;
				// Sub-fields share the composite's sequence in the segment and keep their own
				// position in sequenceInComposite.
				ecc.sequence = ele.sequenceInSegment;
				
				for(int isube=0;ele.subElementList!=null&&isube<ele.subElementList.size();isube++) {
					Element subEle = ele.subElementList.get(isube);
					EdiData subedidata = new EdiDataElement(subEle.ObjID);
					// Sub-field names are qualified by the parent, e.g. element "Ref" with
					// sub-field "Qual" gives "Ref/Qual".
					subedidata.name = ele.name+"/"+subEle.name;
					subedidata.sequence = ecc.sequence;
					subedidata.sequenceInComposite = subEle.sequenceInSegment;

					subedidata.ediElement = subEle;

					ecc.elements.add(subedidata);
				}
				ed = ecc;
			}else {
				ed = new EdiDataElement(db.ObjID);
				ed.name = ele.name;
				ed.sequence = ele.sequenceInSegment;
				
				ed.ediElement = ele;
			}
			
			// Each data item gets its own rule when one is keyed by its ObjID; items without a
			// rule are still added.
			if(uifFileReader.edisimSegments.containsKey(db.ObjID)) {
				ed.validateSegment = uifFileReader.edisimSegments.get(db.ObjID);
			}
			
			if(ediDataSegment==null) {
				ediDataSegment = new EdiDataSegment(this.ObjID);
			}
			ediDataSegment.elements.add(ed);
		}
		
		return ediDataSegment;
	}
	
	/**
	 * Finds the first child component tagged UNH or ST and copies its control number and message
	 * info to the reader; it stops after that child or when the child has no elements.
	 */
	private void getEDICtrlNum(FileReaderBase fileIns) {
		if(this.subLineElements == null || this.subLineElements.size()== 0) 
			return;
		
		for(DataBase db : this.subLineElements) {
			if(db == null) {
				continue;
			}
			
			if(!(db instanceof ComponentUIF))
				continue;
			
			// Only components whose first tag is exactly "UNH" or "ST" are used; Elements and
			// other components are skipped.
			String tagName = db.getFirstTag();
			
			if(tagName == null || !(tagName.equals("UNH")||tagName.equals("ST"))) {
				continue;
			}
			
			ComponentUIF _cuif = (ComponentUIF)db;
			
			if(_cuif.subLineElements == null || _cuif.subLineElements.size()<=0) {
				
				break;
			}
			
			// UNH: the first element is the control number, and the second is split by the
			// sub-element delimiter into message type, version, release, agency and association
			// code; e.g. "ORDERS:D:96A:UN" with ":" sets the first four.
			if(tagName.equals("UNH")) {
				String ctrlNum = _cuif.subLineElements.get(0)==null?"":_cuif.subLineElements.get(0).getAllVals();
				
				fileIns.setCurrentTxnCtrlNum(ctrlNum);
				
				if(_cuif.subLineElements.size()>1) {
					DataBase _db = _cuif.subLineElements.get(1);
					
					if(_db instanceof Element) {
						Element _ele = (Element)_db;
					
						String eleValue = _ele.value;
						
						if( eleValue!=null && eleValue.contains(_ele.subElementDelimiter)) {
							// String.split treats its argument as a regular expression; the
							// delimiter goes through DataUtil.splitCharEncode before use.
							String[] subVals = eleValue.split(DataUtil.splitCharEncode(_ele.subElementDelimiter));
							if(subVals!=null&& subVals.length>0) {
								fileIns.setCurrentTxnEDIMsgType(subVals[0]);
								
								if(subVals.length>1) {
									fileIns.setCurrentTxnVersion(subVals[1]);
								}
								
								if(subVals.length>2) {
									fileIns.setCurrentTxnRelease(subVals[2]);
								}
								
								if(subVals.length>3) {
									fileIns.setCurrentTxnAgency(subVals[3]);
								}
								
								if(subVals.length>4) {
									fileIns.setCurrentTxnAssociationAssignedCode(subVals[4]);
								}
								
							}
							
						}
					}
				}
				
				
			}else if(tagName.equals("ST")) {
				// ST: the control number is the second element and the message type the first; a
				// missing element gives "".
				String ctrlNum = (_cuif.subLineElements.size()>1 && _cuif.subLineElements.get(1)!=null?_cuif.subLineElements.get(1).getAllVals():"");
				fileIns.setCurrentTxnCtrlNum(ctrlNum);
				
				String ediMsgType = (_cuif.subLineElements.size()>0 && _cuif.subLineElements.get(0)!=null?_cuif.subLineElements.get(0).getAllVals():"");
				fileIns.setCurrentTxnEDIMsgType(ediMsgType);
			}	
			
			// Only the first UNH/ST child is used.
			break;
		}
	}
	
	/**
	 *	check if is brother data 
	 * 
	 * @param lineData
	 * @return
	 */
	public boolean isMyBrotherData(String lineData) {
		// True when the line starts with any tag from nextBrotherComponentTag, i.e. a following
		// sibling up to the first mandatory one, or the parent; a null line is false.
		List<String> broTags = nextBrotherComponentTag();
		if(broTags!=null && broTags.size()>0) {
			for(String str : broTags) {
				if(str!=null&&lineData!=null && lineData.startsWith(str)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Tagged components match by their tags through isMyTagData. Tagless components accept any
	 * non-null line, unless their minimum is met and the line starts with a following sibling's or
	 * the parent's tag.
	 */
	public boolean isMyData(String lineData) {
		if(lineData == null) {
			return false;
		}
		
		if(this.hasTag()) {
			return isMyTagData(lineData);
		}else {
			//check if next segment want to check lineData
			List<String> allContinueComponentTag = nextBrotherComponentTag();
			// With minOccurs 1 and parseCount 0 a tagless node claims even a sibling-tagged line;
			// with minOccurs 2 and parseCount 2 it yields that line.
			if(allContinueComponentTag!=null && allContinueComponentTag.size()!=0 && (this.minOccurs<=0||this.parseCount>=this.minOccurs)) {

				for(String _tag:allContinueComponentTag) {
					if(lineData.startsWith(_tag)) {
						return false;
					}
				}
				
			}
			return true;
		}
		
	}
	

	/**
	 * Recursive debug dump: one summary line per component followed by its children's dumps.
	 */
	public String toString() {
		String ret = "Line ("+this.lineType+") - xmlNode="+this.tagXMLNodeName + ", minOccurs="+this.minOccurs + ", maxOccurs="+this.maxOccurs+", tagIdentifier="+getPrintPossibleTagName()+"\r\n";
		for(DataBase e : this.subLineElements) {
			if(e.lineType == DataType.Segment || e.lineType == DataType.SegmentGroup) {
				ComponentUIF _we = (ComponentUIF)e;
				ret += _we.toString();
			}else if (e.lineType == DataType.Element) {
				ret+= ((Element)e).toString();
			}
		}
		return ret;
	}
	/**
	 * For a component the "values" are the debug dump from toString.
	 */
	public String getAllVals() {
		return toString();
	}
	/**
	 * With toString as defined here the dump is never empty, so this returns true.
	 */
	public boolean hasValAndSubVals() {
		String str = toString();
		if(str==null || str.length()<=0) {
			return false;
		}
		return true;
	}
	/**
	 * Clears element values throughout the subtree; sub-field lists inside Elements are not
	 * visited.
	 */
	public void cleanData() {
		for(DataBase e : this.subLineElements) {
			if(e.lineType == DataType.Segment || e.lineType == DataType.SegmentGroup) {
				ComponentUIF _we = (ComponentUIF)e;
				_we.cleanData();
			}else if (e.lineType == DataType.Element) {
				Element ex = (Element)e;
				ex.value = null;
			}
		}
	}
	public DataBase clone() {
		return null;
	}
	/**
	 * Linear scan of the DOM attributes; returns the trimmed value of the first attribute with
	 * that exact name, or "" when it is absent, has no value, or the node has no attributes.
	 */
	public String getNodeAttribute(Node node, String attributeName) {
		NamedNodeMap atts = node.getAttributes();
		for(int k=0;atts!=null && k<atts.getLength();k++) {
			Node _an = atts.item(k);
			if(_an!=null && _an.getNodeName()!=null && _an.getNodeName().equals(attributeName)) {
				if(_an.getNodeValue()!=null) {
					return _an.getNodeValue().trim();
				}
			}
		}
		return "";
	}
	

	/**
	 * Renders the line this segment just matched and returns whether any XML was written. The open
	 * tag is written lazily before the first kept element, so a segment whose elements are all
	 * dropped writes nothing and returns false.
	 */
	public boolean generateSegmentXMLBody(FileReaderBase frb, StringBuilder fatherOutputXml, EdiDataSegment ediDataSegment)throws Exception {
		boolean isPositional = true; //it is a positional file only when the element's delimiter is empty.
		
		boolean addCurrentSegmentTagField = false;
		
		// Peeks the same line the caller matched; ediLineData keeps the untouched text for the
		// trailing-delimiter report.
		String uifStrLine = frb.tryNextRecord();
		
		String ediLineData = uifStrLine;
		
		if(this.elementDelimiter!=null && this.elementDelimiter.length()>0) {
			isPositional = false;
		}
		
		String[] subDelimitedElements = null;
		
		int positionalLineWorkingPos = 0;
		
		// Index into the split pieces; it advances once per child, so child n reads piece n.
		int subElePosition = 0; //elementDelimiter sub element position pointer.
		
		boolean edifactUna = false;
		boolean keepASpace = false;
		// On the first EDIFACT occurrence a UNA line is handled per character; in Foresight output
		// it writes nothing and returns true.
		if(this.isEdifact && this.parseCount == 0) {
			if(uifStrLine.startsWith("UNA")) {
				edifactUna = true;
				keepASpace = true;
				
				if(this.isOutputForesightXML) {
					return true;
				}
			}
		}
		
		// The main path runs when the tag matches or there are several children; a single-child
		// segment without a tag match takes the whole raw line instead.
		if((this.hasTag()&&this.isMyTagData(uifStrLine)) || this.subLineElements!=null&&this.subLineElements.size()>1) {
			
			//reset the transaction start line on ST / UNH
			if(this.isOutputForesightXML) {
				// In Foresight output a UNH or ST segment marks the start line of a new
				// transaction.
				String firstTag = this.getFirstTag();
				if(firstTag!=null &&(firstTag.equals("UNH") || firstTag.equals("ST"))){
					
					frb.resetTxnStartLineNumber4ForeSightXml(frb.readRecordCount());
				}
			}
			
			
			if(!isPositional) {
				
				//trim the tag field.
				if(this.hasTag()) {
					// Strips the first matching tag, e.g. "NAD+BY+123" with tag "NAD" and "+"
					// becomes "+BY+123" and then "BY+123"; the removal below drops exactly one
					// character.
					for(int it=0;it<this.getTagList().size();it++) {
						String _tag = this.getTagList().get(it);
						if(uifStrLine.startsWith(_tag)) {
							uifStrLine = uifStrLine.substring(_tag.length());
							break;
						}
					}	
					if(!this.isTagFieldIn1stElement && uifStrLine.startsWith(this.elementDelimiter)) {
						uifStrLine = uifStrLine.substring(1);
					}
					
				}

				//split and assign them to each element
				if(edifactUna) {
					// A UNA body of n characters gives n+1 pieces: one per character, and a last
					// piece holding recordDelimiter.
					subDelimitedElements = new String[uifStrLine.length()+1];
					for(int iuna=0;iuna<uifStrLine.length();iuna++) {
						subDelimitedElements[iuna] = String.valueOf(uifStrLine.charAt(iuna));
					}
					subDelimitedElements[subDelimitedElements.length-1] = this.recordDelimiter;
				}else {
					// Other lines split on the element delimiter; elementWrapChar is passed so the
					// split can respect wrapped values.
					subDelimitedElements = DataUtil.splitByKeyAndWrapChar(uifStrLine, this.elementDelimiter, this.elementWrapChar);
				}
			}
			int iElementPosition = 0;
			Element theLastEle = null;
			// theLastEle is set only when the last child is an Element; it is used by the
			// trailing-delimiter check.
			for(DataBase cfd : this.subLineElements) {
				
				boolean followingBrotherHasValue = false;
				
				if(cfd.lineType == DataType.Element) {
					Element _e = (Element)cfd;
					
					_e.value = null;
					_e.outputXmlValue = null;
					
					iElementPosition++; //start from 1
					// iElementPosition counts Elements from 1 and becomes the element's
					// iPositionSeqInGroup.
					if(iElementPosition == this.subLineElements.size()) {
						theLastEle = _e;
					}
					
					
					_e.iPositionSeqInGroup = iElementPosition;
					
					// Positional: the offset is added before reading, so it acts as a gap after
					// the previous field; a start at or past the line end gives null, which
					// becomes "" below.
					if(isPositional) {
						//positional languages.
						positionalLineWorkingPos += _e.positionOffset;
						
						if(positionalLineWorkingPos >= (uifStrLine.length())) {
							_e.value = null;
						}else {
							// Takes positionLength characters, or the rest of the line when the
							// length is 0 or the line is too short; e.g. "ABCDEFGH" with lengths 3
							// then 0 gives "ABC" and "DEFGH".
							if(_e.positionLength!=0 && uifStrLine.length()>=(positionalLineWorkingPos+_e.positionLength)) {
								_e.value = uifStrLine.substring(positionalLineWorkingPos, positionalLineWorkingPos+_e.positionLength);
								positionalLineWorkingPos += _e.positionLength;
							}else {
								//get all remain data.
								_e.value = uifStrLine.substring(positionalLineWorkingPos);
								positionalLineWorkingPos += _e.value.length();
							}
							
							if(_e.value!=null ) {
								// Trimming uses the element's own flags: both sides, right only,
								// or left only.
								if(cfd.isTrimLeadingSpace && cfd.isTrimRightSpace) {
									_e.value = _e.value.trim();
								}else if(cfd.isTrimRightSpace){
									while(_e.value.endsWith(" ")) {
										_e.value = _e.value.substring(0, _e.value.length()-1);
									}
								}else if(cfd.isTrimLeadingSpace){
									while(_e.value.startsWith(" ")) {
										_e.value = _e.value.substring(1);
									}
								}
							}
						
						}
						
					}else {
						//delimited languages.
						if(subDelimitedElements!=null&&subDelimitedElements.length>subElePosition) {
							// A piece is unwrapped by DataUtil.getData using elementWrapChar.
							_e.value = DataUtil.getData(subDelimitedElements[subElePosition], this.elementWrapChar);
							
							// The last child absorbs every extra piece, rejoined with the
							// delimiter; e.g. 3 children and pieces a,b,c,d give the third child
							// "c*d" with "*".
							if(this.subLineElements.size() == subElePosition+1) {
								//incase it is the last one, add all remains message to it.
								StringBuilder _tmpSb = new StringBuilder();
								_tmpSb.append(_e.value);
								for(int xx=subElePosition+1;xx<subDelimitedElements.length;xx++) {
									_tmpSb.append(this.elementDelimiter).append(subDelimitedElements[xx]);
								}
								_e.value = _tmpSb.toString();
							}else {
								
								//check whether any following element has a value
								for(int xx=subElePosition+1;xx<subDelimitedElements.length;xx++) {
									// Marks whether any later piece has content; an empty element
									// with a following value is then still written, so the
									// positions of later values are kept.
									String _nxtVal = subDelimitedElements[xx];
									if(DataUtil.isNotEmpty(_nxtVal) || (!this.isTrimRightSpace&&_nxtVal!=null&&_nxtVal.length()>0)) {
										followingBrotherHasValue = true;
										break;
									}
								}
							}
							
						}else {
							// Missing trailing pieces give "", not null.
							_e.value = "";
						}
					}
					
					// Null becomes "" so the length tests below cannot fail on null.
					_e.value = (_e.value==null?"":_e.value);
					
					// For X12 and EDIFACT, CR/LF and LF inside values are removed.
					if(_e.isX12||_e.isEdifact) {
						//when is x12 or edifact, remove line breaks
						
						if(_e.value.contains("\r\n")) {
							_e.value = _e.value.replace("\r\n", "");
						}
						if(_e.value.contains("\n")) {
							_e.value = _e.value.replace("\n", "");
						}
						
						// Every occurrence of escapeChar is removed from EDIFACT values, except in
						// elements whose parent's first tag is UNA.
						if(_e.isEdifact && _e.value.contains(_e.escapeChar)) {
							if(_e.fatherInstance==null||!_e.fatherInstance.getFirstTag().equals("UNA")) //not for UNA segment
							_e.value = _e.value.replace(_e.escapeChar, "");
						}
					}
					
					//check if suppressEmptyNodes
					if(!(_e.isSuppressEmptyNodes&&_e.minOccurs == 0 && _e.minLenValidate<=0&&!edifactUna && (_e.value.length()==0 || ((_e.isTrimRightSpace||_e.isTrimLeadingSpace) && _e.value.trim().length()==0)) ) && !(_e.minOccurs == 0 && _e.minLenValidate<=0&&_e.value.length()==0&& !followingBrotherHasValue )
							&& !(_e.subElementIsAttribute()&&_e.value.length()==0&&!followingBrotherHasValue)) {
						
						// Reached only when the element is kept. It is dropped when it is optional
						// with no minimum length and empty (or blank under suppress-empty with
						// trimming, except UNA), or when it is an empty optional element or empty
						// attribute sub-element with no later value.
						if(!addCurrentSegmentTagField && DataUtil.isNotEmpty(this.tagXMLNodeName)) {
							fatherOutputXml.append("<");
							
							if(isNotEmpty(this.targetNameSpacePrefix)) {
								fatherOutputXml.append(this.targetNameSpacePrefix).append(":");
							}
							
							fatherOutputXml.append(this.tagXMLNodeName);
							
							//if foresightxml, suppport attribute Objtype Objid
							if(this.isOutputForesightXML && this.isOutputFoesightFieldObjAttribute) {
								if(this.ObjType!=null && this.ObjType.trim().length()>0 && this.ObjID!=null && this.ObjID.trim().length()>0) {
									fatherOutputXml.append(" ObjType=\"").append(this.ObjType.trim()).append("\" ObjID=\"").append(this.ObjID.trim()).append("\"");
									if(this.ObjOrd!=null && this.ObjOrd.trim().length()>0) {
										fatherOutputXml.append(" ObjOrd=\"").append(this.ObjOrd.trim()).append("\"");
									}
								}

							}
							
							fatherOutputXml.append(">");
							addCurrentSegmentTagField = true;
						}
						// followingBrotherHasValue and keepASpace let Element.toXMLString decide
						// how to write an empty or space-only value.
						_e.toXMLString(frb, fatherOutputXml, followingBrotherHasValue, keepASpace, ediDataSegment);
						
					}
				}
				// Incremented for every child, kept or not, so piece positions stay aligned.
				subElePosition++;
			}
			
			//check trailing delimiter
			if(this.isCheckTrailingDelimiter && DataUtil.isNotEmpty(frb.elementDelimiter) && uifStrLine.endsWith(frb.elementDelimiter)) {
				//trailing element delimiter
				boolean isIgnoreResult = false;
				// A trailing element delimiter (e.g. "REF*ZZ*") is reported, unless the last
				// Element is empty yet mandatory with a minimum length.
				if(theLastEle!=null) {
					
					if(DataUtil.isEmpty(theLastEle.value) && theLastEle.minOccurs>0 && theLastEle.minLenValidate>0) {
						isIgnoreResult = true;
					}
				}
				if(!isIgnoreResult) {
					frb.addInvalidTrailingDelimiter(this, ediLineData);
				}
			}
			
		}else if(this.subLineElements!=null && this.subLineElements.size() == 1) {
			
			//the components should only has one element. 
			
			DataBase cfd = this.subLineElements.get(0);
			// Single-child segment: the only child must be an Element, which gets the whole line
			// including any tag, always wrapped in the segment tag when one is named.
			if(cfd.lineType == DataType.Element) {
				Element _e = (Element)cfd;
				_e.iPositionSeqInGroup = 1;
				
				if(!addCurrentSegmentTagField && DataUtil.isNotEmpty(this.tagXMLNodeName)) {
					fatherOutputXml.append("<");

					if(isNotEmpty(this.targetNameSpacePrefix)) {
						fatherOutputXml.append(this.targetNameSpacePrefix).append(":");
					}
					fatherOutputXml.append(this.tagXMLNodeName).append(">");
					addCurrentSegmentTagField = true;
				}
				// The element's value is the raw peeked line, with no splitting or trimming here.
				_e.value = uifStrLine;
				_e.toXMLString(frb, fatherOutputXml, false, false, null);
			}
		}
		
		// Closes the segment tag only if an element caused it to be opened.
		if(addCurrentSegmentTagField) {
			//close the tag. 
			fatherOutputXml.append("<").append("/");
			if(isNotEmpty(this.targetNameSpacePrefix)) {
				fatherOutputXml.append(this.targetNameSpacePrefix).append(":");
			}
			fatherOutputXml.append(this.tagXMLNodeName).append(">");
		}
		
		// The caller in setFileBodyIntoGroup ignores this result.
		return addCurrentSegmentTagField;
	}
	
	//a component with sub components becomes a SegmentGroup, otherwise a Segment.
	public void setDefinitionFile(XmlElement node, List<String> allTags)throws Exception {
		// Only "Component" definitions (any case) are accepted; "Field" and any other tag throw.
		String type = node.tag ;
		if(type.equalsIgnoreCase("Component")) {
			//value & attribute info
			this.tagXMLNodeName = node.getAttributeVal("Name");
			
			
			// A TagIdentifier is added once to the shared allTags list and to this node; for
			// X12/EDIFACT, envelope tags also mark the node as an envelope and set its field type.
			String _tagName = node.getAttributeVal("TagIdentifier");
			if(DataUtil.isNotEmpty(_tagName)) {
				if(!allTags.contains(_tagName)) {
					allTags.add(_tagName);
				}
				this.addMyTag(_tagName);
				if((this.isEdifact||this.isX12)&&EDIUtil.ediEnvelopTags.contains(_tagName)) {
					isEdiEnveopElement = true;
				}
				if(_tagName!=null&&(this.isX12||this.isEdifact)&&EDIUtil.ediEnvelopTags.contains(_tagName)) {
					this.ediFieldType = EDIUtil.getEDIFieldType(_tagName, -1, -1);
				}
			}
			// Only the exact text "true" turns on isTagFieldIn1stElement.
			String _tagNameIn1stField = node.getAttributeVal("isTagFieldIn1stElement");
			if(DataUtil.isNotEmpty(_tagNameIn1stField)&&_tagNameIn1stField.equals("true")) {
				this.isTagFieldIn1stElement = true;
			}
			
			String _fieldWrapChar=node.getAttributeVal("ElementWrapChar");
			if(DataUtil.isNotEmpty(_fieldWrapChar)) {
				this.elementWrapChar = DataUtil.decodeDelimiter(_fieldWrapChar);
			}
			
			
			// An empty minOccurs or maxOccurs means 1 and "unbounded" means 99999999; any other
			// non-number makes Integer.parseInt throw.
			String _minOccurs =node.getAttributeVal("minOccurs");
			if(_minOccurs==null||_minOccurs.trim().length()==0) {
				//1 is the default value.
				_minOccurs = "1";
			}else {
				if(_minOccurs!=null && _minOccurs.equalsIgnoreCase("unbounded")) {
					_minOccurs = "99999999";
				}
			}
			this.minOccurs = Integer.parseInt(_minOccurs);
			
			String _maxOccurs =node.getAttributeVal("maxOccurs");
			if(_maxOccurs==null||_maxOccurs.trim().length()==0) {
				//1 is the default value.
				_maxOccurs = "1";
				
			}else {
				if(_maxOccurs!=null && _maxOccurs.equalsIgnoreCase("unbounded")) {
					_maxOccurs = "99999999";
				}
			}
			this.maxOccurs = Integer.parseInt(_maxOccurs);
			
			// maxOccurs is raised to minOccurs, e.g. min 2 with max 1 becomes max 2, so the bounds
			// are never inverted.
			if(this.maxOccurs<this.minOccurs) {
				this.maxOccurs = this.minOccurs;
			}
			
			// Both attribute spellings are read, and the second spelling wins when both are set;
			// neither applies when a namespace is already present.
			if(DataUtil.isEmpty(this.targetNameSpace)) {
				String _trgns = node.getAttributeVal("OutXMLTargetNameSapce");
				if(DataUtil.isNotEmpty(_trgns)) {
					this.targetNameSpace = _trgns;
				}
				_trgns = node.getAttributeVal("OutXMLTargetNameSpace");
				if(DataUtil.isNotEmpty(_trgns)) {
					this.targetNameSpace = _trgns;
				}
			}
			if(DataUtil.isEmpty(this.targetNameSpacePrefix)) {
				String _trgnsprefix = node.getAttributeVal("OutXMLTargetNameSapcePrefix");
				if(DataUtil.isNotEmpty(_trgnsprefix)) {
					this.targetNameSpacePrefix = _trgnsprefix;
				}
				_trgnsprefix = node.getAttributeVal("OutXMLTargetNameSpacePrefix");
				if(DataUtil.isNotEmpty(_trgnsprefix)) {
					this.targetNameSpacePrefix = _trgnsprefix;
				}
			}
			
			// Only "true" and "IgnoreProblematicTransactions" (any case) are recognised.
			String IsTransactionEnvelope = node.getAttributeVal("IsTransactionEnvelope");
			String OnValidationFailBehaviour = node.getAttributeVal("OnValidationFailBehaviour");
			
			if(IsTransactionEnvelope!=null&&IsTransactionEnvelope.equalsIgnoreCase("true")) {
				this.isTransactionEnvelope = true;
			}
			
			if(OnValidationFailBehaviour!=null&&OnValidationFailBehaviour.equalsIgnoreCase("IgnoreProblematicTransactions")) {
				this.onValidationFailBehaviour = DataEnvelopeBehavior.IgnoreProblematicTransactions;
			}
			
			// A transaction envelope with no behaviour set (Nil) defaults to FailCompleteMessage.
			if(this.isTransactionEnvelope &&this.onValidationFailBehaviour==DataEnvelopeBehavior.Nil) {
				this.onValidationFailBehaviour = DataEnvelopeBehavior.FailCompleteMessage;
			}
			
			
			//ObjType / ObjID / ObjOrd attributes
			if(this.isOutputForesightXML) {
				if(DataUtil.isNotEmpty(node.getAttributeVal("ObjType"))) {
					this.ObjType = node.getAttributeVal("ObjType");
				}
				if(DataUtil.isNotEmpty(node.getAttributeVal("ObjID"))) {
					this.ObjID = node.getAttributeVal("ObjID");
				}
				if(DataUtil.isNotEmpty(node.getAttributeVal("ObjOrd"))) {
					this.ObjOrd = node.getAttributeVal("ObjOrd");
				}
			}
			
			// Children are built first, because the lineType chosen below depends on whether any
			// child is a component.
			setDefinitionBodyDetail(node, allTags);
			
			//if it has a sub component, then it is a segment group
			boolean isSegmentGroup = false;
			// One component child is enough to make this a SegmentGroup.
			for(DataBase dbe : this.subLineElements) {
				if(dbe.lineType == DataType.Segment || dbe.lineType == DataType.SegmentGroup) {
					isSegmentGroup = true;
					break;
				}
			}
			if(isSegmentGroup) {
				this.lineType = DataType.SegmentGroup;
				
				// For Foresight, EDIFACT or X12, an optional first child of a group becomes
				// mandatory (minOccurs 1), unless it is an ISA, GS, UNA, UNB or UNG envelope or
				// has no tag; isSupportThe1stSegmentOptionalInGroup turns this off.
				if((this.isOutputForesightXML||this.isEdifact||this.isX12)&&!this.isSupportThe1stSegmentOptionalInGroup) {
					//the first segment of a group is treated as mandatory, except envelope segments.
					if(this.subLineElements!=null&&this.subLineElements.size()>0) {
						DataBase _1stEle = this.subLineElements.get(0);
						if(_1stEle !=null && _1stEle.minOccurs<=0) {
							String _1stEleTag = _1stEle.getFirstTag();
							if(_1stEleTag!=null&&!_1stEleTag.equals("ISA")&&!_1stEleTag.equals("GS")&& !_1stEleTag.equals("UNA")&&!_1stEleTag.equals("UNB")&&!_1stEleTag.equals("UNG")) {
								_1stEle.minOccurs = 1;
							}
						}
					}
				}
				
				// Non-root groups add the tags that can start them, so the parent can recognise
				// the group by its first lines.
				if(this.fatherInstance!=null) {
					getPossibleSubElementIdentifier(this);
				}
				
			}else {
				this.lineType = DataType.Segment;
			}
			
			
			
			
		}else if(type.equalsIgnoreCase("Field")) {
			// Field definitions are refused here.
			throw new Exception("No support fields yet.");
		}else {
			//error
			throw new Exception("Unsupport definition tag: "+ type);
		}
	}
	
	/**
	 * Builds the children from the definition's child nodes; a node tagged "Component" becomes a
	 * nested ComponentUIF and any other node becomes an Element.
	 */
	private void setDefinitionBodyDetail(XmlElement node, List<String> allTags) throws Exception {
		if(node.list == null || node.list.size()==0) {
			return;
		}
		
		// seqNum counts every child node, components included, so an element's sequenceInSegment
		// is its one-based position among all children.
		int seqNum = 0;
		String comFirstTag= this.getFirstTag();
		for(XmlElement _xe : node.list) {
			seqNum++;
			
			if(_xe.tag.equals("Component")) {
				// The child inherits delimiters and flags before its own setDefinitionFile runs,
				// because that call reads isEdifact, isX12 and isOutputForesightXML; the target
				// namespace is not inherited.
				ComponentUIF line = new ComponentUIF();
				line.fatherInstance = this;
				line.recordDelimiter = this.recordDelimiter;
				line.elementDelimiter = this.elementDelimiter;
				line.subElementDelimiter = this.subElementDelimiter;
				line.escapeChar = this.escapeChar;
				line.isSuppressEmptyNodes = this.isSuppressEmptyNodes;
				line.codepage = this.codepage;
				line.isPostional = this.isPostional;
				line.isEdifact = this.isEdifact;
				line.isX12  = this.isX12;
				line.isOutputForesightXML = this.isOutputForesightXML;
				line.isTrimRightSpace = this.isTrimRightSpace;
				line.isTrimLeadingSpace = this.isTrimLeadingSpace;
				line.isAcceptUnexpectedElement = this.isAcceptUnexpectedElement;
				line.isOutputFoesightFieldObjAttribute = this.isOutputFoesightFieldObjAttribute;
				line.x12ReplacementChar = this.x12ReplacementChar;
				line.isOutputForesightXML = this.isOutputForesightXML;
				line.isCheckCodeValues = this.isCheckCodeValues;
				line.isCheckEmptySegment = this.isCheckEmptySegment;
				line.isCheckTrailingDelimiter = this.isCheckTrailingDelimiter;
				line.isCheckBlankInValues = this.isCheckBlankInValues;
				line.isSupportThe1stSegmentOptionalInGroup = this.isSupportThe1stSegmentOptionalInGroup;
				// Recursion: the child parses its own attributes and subtree before it is added
				// here.
				line.setDefinitionFile(_xe, allTags);
				this.subLineElements.add(line);
				
			}else {
				// An Element takes settings from this component, plus positional length/offset,
				// bounds, lengths and data type from its own attributes.
				Element element = new Element();
				element.fatherInstance = this;
				element.sequenceInSegment = seqNum;
				element.name = _xe.getAttributeVal("Name");
				element.isSuppressEmptyNodes = this.isSuppressEmptyNodes;
				element.recordDelimiter = this.recordDelimiter;
				element.elementDelimiter = this.elementDelimiter;
				element.subElementDelimiter = this.subElementDelimiter;
				element.escapeChar = this.escapeChar;
				element.codepage = this.codepage;
				element.isPostional = this.isPostional;
				element.isTrimRightSpace = this.isTrimRightSpace;
				element.isTrimLeadingSpace = this.isTrimLeadingSpace;
				element.isAcceptUnexpectedElement = this.isAcceptUnexpectedElement;
				element.isEdifact = this.isEdifact;
				element.isX12 = this.isX12;
				element.x12ReplacementChar = this.x12ReplacementChar;
				
				element.isOutputForesightXML = this.isOutputForesightXML;
				element.isCheckCodeValues = this.isCheckCodeValues;
				element.isEdiEnveopElement = this.isEdiEnveopElement;
				element.isOutputFoesightFieldObjAttribute = this.isOutputFoesightFieldObjAttribute;
				
				String eleAttr = _xe.getAttributeVal("isAttribute");
				element.isAttribute = (eleAttr!=null)&&(eleAttr.equalsIgnoreCase("true"));
				
				String len = _xe.getAttributeVal("Length");
				String positionOffset = _xe.getAttributeVal("PositionOffset");
				String minoccus = _xe.getAttributeVal("minOccurs");
				
				if(DataUtil.isNotEmpty(len)) {
					element.positionLength = Integer.parseInt(len);
				}
				if(DataUtil.isNotEmpty(positionOffset)) {
					element.positionOffset = Integer.parseInt(positionOffset);
				}
				// For elements, "unbounded" minOccurs becomes 999999.
				if(DataUtil.isNotEmpty(minoccus)) {
					minoccus = (minoccus.equalsIgnoreCase("unbounded")?"999999":minoccus);
					element.minOccurs = Integer.parseInt(minoccus);
				}
				
				if(DataUtil.isNotEmpty(_xe.getAttributeVal("MinLength"))) {
					element.minLenValidate = Integer.parseInt(_xe.getAttributeVal("MinLength"));
				}
				
				if(DataUtil.isNotEmpty(_xe.getAttributeVal("MaxLength"))) {
					element.maxLenValidate = Integer.parseInt(_xe.getAttributeVal("MaxLength"));
				}
				
				DataUtil.setElementValueDataType(element, _xe.getAttributeVal("DataType"));
				
				//ObjType / ObjID / ObjOrd attributes
				if(this.isOutputForesightXML) {
					if(DataUtil.isNotEmpty(_xe.getAttributeVal("ObjType"))) {
						element.ObjType = _xe.getAttributeVal("ObjType");
					}
					if(DataUtil.isNotEmpty(_xe.getAttributeVal("ObjID"))) {
						element.ObjID = _xe.getAttributeVal("ObjID");
					}
					if(DataUtil.isNotEmpty(_xe.getAttributeVal("ObjOrd"))) {
						element.ObjOrd = _xe.getAttributeVal("ObjOrd");
					}
				}
				
				element.isCheckEmptySegment = this.isCheckEmptySegment;
				element.isCheckTrailingDelimiter = this.isCheckTrailingDelimiter;
				element.isCheckBlankInValues = this.isCheckBlankInValues;
				element.lineType = DataType.Element;
				
				// Elements of envelope segments get a field type from the segment tag, their
				// position and sub-position 0.
				if(comFirstTag!=null&&(this.isX12||this.isEdifact)&&EDIUtil.ediEnvelopTags.contains(comFirstTag)) {
					element.ediFieldType = EDIUtil.getEDIFieldType(comFirstTag, seqNum, 0);
				}
				
				int subEleSeq = 0;
				// SubField children become sub-elements; sequenceInSegment and subEleSeq count
				// every child node, so non-SubField nodes still advance them.
				for(int is=0;_xe.list!=null&&is<_xe.list.size();is++) {
					subEleSeq++;
					XmlElement _subXe = _xe.list.get(is);
					if(_subXe!=null&& _subXe.tag.equals("SubField")) {
						Element subEle = new Element();
						subEle.fatherInstance = element;
						// Sub-elements are numbered from 1 within their parent element.
						subEle.sequenceInSegment = is+1; //start from 1.
						subEle.name = _subXe.getAttributeVal("Name");
						subEle.isSuppressEmptyNodes = this.isSuppressEmptyNodes;
						subEle.recordDelimiter = this.recordDelimiter;
						subEle.elementDelimiter = this.elementDelimiter;
						subEle.subElementDelimiter = this.subElementDelimiter;
						subEle.escapeChar = this.escapeChar;
						subEle.codepage = this.codepage;
						subEle.isPostional = this.isPostional;
						subEle.isTrimRightSpace = this.isTrimRightSpace;
						subEle.isTrimLeadingSpace = this.isTrimLeadingSpace;
						subEle.isAcceptUnexpectedElement = this.isAcceptUnexpectedElement;
						subEle.isEdifact = this.isEdifact;
						subEle.isX12 = this.isX12;
						subEle.isOutputFoesightFieldObjAttribute = this.isOutputFoesightFieldObjAttribute;
						subEle.x12ReplacementChar = this.x12ReplacementChar;
						subEle.isCheckCodeValues = this.isCheckCodeValues;
						subEle.isEdiEnveopElement = this.isEdiEnveopElement;
						
						String _att = _subXe.getAttributeVal("isAttribute");
						subEle.isAttribute = (_att!=null)&&(_att.equalsIgnoreCase("true"));
						
						String _subLen = _subXe.getAttributeVal("Length");
						String _positionOffset = _subXe.getAttributeVal("PositionOffset");

						// Only maxOccurs maps "unbounded" to 99999999; both bounds are set only
						// when the attribute exists.
						String _subEleMaxOccurs = _subXe.getAttributeVal("maxOccurs");
						if (_subEleMaxOccurs != null) {
							if (_subEleMaxOccurs.equalsIgnoreCase("unbounded")) {
								_subEleMaxOccurs = "99999999";
							}
							subEle.maxOccurs = Integer.parseInt(_subEleMaxOccurs);
						}
						
						String _subEleMinOccurs = _subXe.getAttributeVal("minOccurs");
						if (_subEleMinOccurs != null) {
							subEle.minOccurs = Integer.parseInt(_subEleMinOccurs);
						}

						if(DataUtil.isNotEmpty(_subLen)) {
							subEle.positionLength = Integer.parseInt(_subLen);
						}
						if(DataUtil.isNotEmpty(_positionOffset)) {
							subEle.positionOffset = Integer.parseInt(_positionOffset);
						}
						
						if(DataUtil.isNotEmpty(_subXe.getAttributeVal("MinLength"))) {
							subEle.minLenValidate = Integer.parseInt(_subXe.getAttributeVal("MinLength"));
						}
						
						if(DataUtil.isNotEmpty(_subXe.getAttributeVal("MaxLength"))) {
							subEle.maxLenValidate = Integer.parseInt(_subXe.getAttributeVal("MaxLength"));
						}
						
						DataUtil.setElementValueDataType(subEle, _subXe.getAttributeVal("DataType"));
						
						subEle.isOutputForesightXML = this.isOutputForesightXML;
						//ObjType / ObjID / ObjOrd attributes
						if(this.isOutputForesightXML) {
							if(DataUtil.isNotEmpty(_subXe.getAttributeVal("ObjType"))) {
								subEle.ObjType = _subXe.getAttributeVal("ObjType");
							}
							if(DataUtil.isNotEmpty(_subXe.getAttributeVal("ObjID"))) {
								subEle.ObjID = _subXe.getAttributeVal("ObjID");
							}
							if(DataUtil.isNotEmpty(_subXe.getAttributeVal("ObjOrd"))) {
								subEle.ObjOrd = _subXe.getAttributeVal("ObjOrd");
							}
						}

						subEle.isCheckEmptySegment = this.isCheckEmptySegment;
						subEle.isCheckTrailingDelimiter = this.isCheckTrailingDelimiter;
						subEle.isCheckBlankInValues = this.isCheckBlankInValues;
						subEle.lineType = DataType.Element;
						if(comFirstTag!=null&&(subEle.isEdifact||subEle.isX12)&&EDIUtil.ediEnvelopTags.contains(comFirstTag)) {
							subEle.ediFieldType = EDIUtil.getEDIFieldType(comFirstTag, seqNum, subEleSeq);
						}
						
						if(element.subElementList == null) {
							element.subElementList = new ArrayList<Element>();
						}
						element.subElementList.add(subEle);
					}
				}
				
				this.subLineElements.add(element);
			}//end line or component 
		}//end all component/subfield
	}
	/**
	 * Adds to data the tags of this group's leading children, up to and including the first
	 * mandatory non-group child; e.g. children A (min 0), B (min 1), C give A and B. Nested groups
	 * are walked for their own leading tags, and the walk then continues past them.
	 */
	private void getPossibleSubElementIdentifier(DataBase data) {
		//collect the tags of the leading children up to the first mandatory one
		for(int i=0;this.subLineElements!=null&&i<this.subLineElements.size();i++) {
			DataBase lb = this.subLineElements.get(i);
			if(lb.lineType!=DataType.SegmentGroup) {
				data.addMyTagByList(lb.getTagList());
				
				// A mandatory child must appear, so no later child can start the group.
				if(lb.minOccurs>0) {
					return;
				}
			}else {
				((ComponentUIF)lb).getPossibleSubElementIdentifier(data);
			}
		}
	}
	
	/**
	 * Lists the tags a following sibling or the parent could start with: tagged siblings after
	 * this node up to and including the first mandatory one, then the parent's tags. Returns null
	 * for the root and an empty list when none apply.
	 */
	public List<String> nextBrotherComponentTag(){
		if(this.fatherInstance==null) {
			return null;
		}
		List<String> retList = new ArrayList<String>();
		ComponentUIF father = (ComponentUIF)this.fatherInstance;
		boolean isMyself = false;
		// Siblings before this node are ignored; tagless later siblings are skipped without ending
		// the scan.
		for(int i=0;i<father.subLineElements.size();i++) {
			
			DataBase subCom = father.subLineElements.get(i);
			
			if(!isMyself) {
				if(subCom == this) {
					isMyself = true;
				}
			}else {
				//collect the tags of the following brothers until a mandatory one
				if(subCom.hasTag()) {
					retList.addAll(subCom.getTagList());
					
					if(subCom.minOccurs>0) {
						break;
					}
				}
			}	
		}
		
		// The parent's tags let a tagless or repeating child notice that a new occurrence of the
		// parent begins.
		if(this.fatherInstance.hasTag()) {
			retList.addAll(this.fatherInstance.getTagList());
		}
		
		return retList;
	}
	
}
