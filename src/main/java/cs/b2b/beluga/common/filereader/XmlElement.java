/*
 * Serializes a tree of parsed or built message nodes into delimited EDI text, and offers lookups
 * over the same tree. toEDIString recurses by line type. Segment groups concatenate their children
 * and add record delimiters. Segments join element output with the element delimiter and, for
 * EDIFACT or X12, strip trailing unescaped delimiters. getElementEdiValue pads, truncates, escapes
 * and wraps single and composite values. Segment-count fields are filled in during output by
 * countSegmentLines, which reads populated segment tags under an ancestor node, so the whole tree
 * must be built before serializing. Other methods read child values and attributes, build a
 * compact schema string, and produce an indented debug dump.
 */
package cs.b2b.beluga.common.filereader;

import cs.b2b.beluga.common.datahandle.DataBase;
import cs.b2b.beluga.common.datahandle.DataType;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.datahandle.ElementValueDataType;
import cs.b2b.beluga.common.datahandle.MetaInfoType;

import java.util.ArrayList;
import java.util.List;

public class XmlElement extends DataBase {

	/**
	 * Fixed output width: shorter values are space-padded to it, longer ones are cut to it, except
	 * macro values on simple elements.
	 */
	public int positionLength = 0;
	public int positionOffset = 0;
	/**
	 * Minimum width, padded before positionLength is applied.
	 */
	public int minLengthWithPad = 0;
	/**
	 * True pads on the left (right-aligned); false uses the "-" format flag so padding goes on the
	 * right.
	 */
	public boolean positionAlignRight = false;
	/**
	 * When set, the segment writer appends one extra element delimiter right after this element's
	 * value.
	 */
	public boolean AddPostElementDelimiter = false;
	/**
	 * Text that getEdifactEscapeEncode prefixes with escapeChar and handleX12Replacer overwrites
	 * with x12ReplacementChar.
	 */
	public String escapeRecordDelimiter = null; 
	public String tag = null;
	/**
	 * A null val marks a container node; getAllVals and toString branch on it.
	 */
	public String val = null;
	public List<XmlElement> list = null;
	public List<XmlElementAttribute> listAttributes = null;
	public int iRealPositionInSegment = 0;
	/**
	 * When true, toEDIString writes nothing for this node or anything below it.
	 */
	public boolean isFailOnValidation = false;
	public ElementValueDataType valDataType = ElementValueDataType.Nouse;
	/**
	 * Header values bypass handleSpace and keep their whitespace as given.
	 */
	public boolean isEdiHeader = false; 
	
	/**
	 * True when this node or any descendant carries a value, so a group counts as populated if any
	 * nested element does. An empty-string val on an Element still counts unless
	 * isSuppressEmptyNodes is set, so empty elements can be kept as placeholders.
	 */
	@Override
	public boolean hasValAndSubVals() {
		if(DataUtil.isNotEmpty(val)) {
			return true;
		}

		// Second check for an element with no sub-fields whose value is non-empty and not marked
		// for trimming.
		if(this.lineType == DataType.Element && this.hasSubField == false && val!=null && val.length()>0 && !this.isTrimLeadingSpace && !this.isTrimRightSpace) {
			return true;	
		}

		for(int i=0; list!=null && i<list.size(); i++) {
			XmlElement xe = list.get(i);
			if(xe.hasValAndSubVals()) {
				return true;
			}
		}

		//for empty element scenario :
		if(val!=null && val.length() == 0 && !this.isSuppressEmptyNodes && lineType == DataType.Element) { 
			return true;
		}

		return false;
	}

	@Override
	public DataBase clone() {
		return null;
	}

	//---gen edi
	public void toEDIString(StringBuilder inSb) throws Exception {
		// Writes this subtree into inSb and dispatches on lineType: SegmentGroup recurses per
		// child, Segment builds one delimited line, Element writes a single value.
		if(isFailOnValidation) return;  
		if(this.lineType == DataType.SegmentGroup) {
			for(int i=0; list!=null && i<list.size(); i++) {
				XmlElement sxe = list.get(i);
				// Length before the child writes, compared afterwards to tell whether the child
				// produced any text.
				int outputStrOriginLen = inSb.length();
				sxe.toEDIString(inSb);
				int outputStrLen = inSb.length();
				
				
				int recDelLen = this.recordDelimiter.length();

				if(recDelLen > 0) {
					String _endPart = "";
					boolean isAddRecordDelimiter = false;
					// Reads the last recDelLen characters to see if the child output already ends
					// with the record delimiter; e.g. delimiter "'" and buffer "...+ABC'" gives
					// _endPart "'", so no second delimiter is added.
					if(inSb.length() > recDelLen) {
						char [] _cs = new char[recDelLen];
						for(int idl=0; idl<_cs.length; idl++) {
							_cs[idl] = inSb.charAt(inSb.length() - recDelLen + idl);
						}
						_endPart = new String(_cs);
						if(_endPart.equals(this.recordDelimiter)) {
							isAddRecordDelimiter = true;
						}
					} 

					if(isAddRecordDelimiter && DataUtil.isNotEmpty(this.escapeChar) && this.escapeChar.length() == 1) {
						char charEscapechar = this.escapeChar.charAt(0);
						int charEscapeCharCountBeforeDelimiter = 0;
						int checkPoint = inSb.length() - recDelLen;
						// Counts the run of escape characters just before the trailing delimiter.
						// With escapeChar "?", "AB??'" gives 2 (even, a real terminator, nothing
						// added), while "AB?'" gives 1 (odd, the quote is data, so a delimiter is
						// appended).
						for(int ic = checkPoint; ic > 0; ic--) {
							char sbchar = inSb.charAt(ic-1);
							if(sbchar == charEscapechar) {
								charEscapeCharCountBeforeDelimiter++;
							} else {
								break;
							}
						}

						// an odd number of escape chars means the trailing delimiter is escaped
						if(charEscapeCharCountBeforeDelimiter > 0) {
							if((charEscapeCharCountBeforeDelimiter % 2) > 0) {
								isAddRecordDelimiter = false;
							}
						}
					}

					// No delimiter when the output is already terminated, or for EDIFACT/X12 when
					// the child wrote nothing, so suppressed segments leave no empty records;
					// other formats still get a delimiter after empty child output.
					if(isAddRecordDelimiter || ((isEdifact || isX12) && outputStrLen == outputStrOriginLen)) {
					} else {
						inSb.append(this.recordDelimiter); //only add when isAddRecordDelimiter is false
					}
				}
				
			}
		} else if(this.lineType == DataType.Segment) {
			
			// Last element actually written, used to fill skipped positions by
			// iPositionSeqInGroup.
			XmlElement lastWorkingElement = null;
			
			StringBuilder segSb = new StringBuilder();
			
			for(int i=0; list!=null && i<list.size(); i++) {
				// The segment tag is written once, and only when something in the segment has a
				// value.
				if(i == 0 && DataUtil.isNotEmpty(this.uifTagName) && this.hasValAndSubVals()) {
					segSb.append(this.uifTagName);
				}

				XmlElement sxe = list.get(i);

				// The count is computed just before rendering; sxe's grandparent is the node that
				// holds this segment, so tags are counted across its siblings.
				if(sxe.autoFillEDISegmentCountIsUpdateField) {
					int countSegmentLines = countSegmentLines((XmlElement)sxe.fatherInstance.fatherInstance, sxe.autoFillEDISegmentCountStartTag, sxe.autoFillEDISegmentCountEndTag, sxe.autoFillEDISegmentCountIsExcludedTxnEnv);
					sxe.val = countSegmentLines + "";
				}

				String eout = getElementEdiValue(sxe);
				if(eout == null) {
					continue;
				}
				// A null result is skipped outright; an empty result is skipped only when empty
				// nodes are suppressed.
				if(!isSuppressEmptyNodes || eout.length() != 0) {
										
					int lastPos = lastWorkingElement==null ? 0 : lastWorkingElement.iPositionSeqInGroup; 
					// Fills gaps between positions: last written at 2 and next at 5 gives two
					// delimiters here plus the regular one below, leaving positions 3 and 4 empty.
					for(int ix=1; ix<sxe.iPositionSeqInGroup-lastPos; ix++) {
						segSb.append(this.elementDelimiter);
					}
					
					// Each element gets a delimiter before it except in UNA, whose service
					// characters follow the tag and each other directly. With no tag, the first
					// element has no leading delimiter.
					if(i!=0 && !"UNA".equals(this.uifTagName)) {
						// Outside UNA, every element after the first gets a leading delimiter; in
						// UNA the service characters follow the tag directly.
						segSb.append(this.elementDelimiter);
					} else if(i==0 && DataUtil.isNotEmpty(this.uifTagName) && !this.uifTagName.equals("UNA")) {
						segSb.append(this.elementDelimiter);
					}

					segSb.append(eout);
					if(sxe.AddPostElementDelimiter ) {
						segSb.append(this.elementDelimiter);
					}
					
					lastWorkingElement = sxe;
				}
				
			}	
			if(segSb.length()>0) {
				if(this.isEdifact || this.isX12) {
					//trim trailing unescaped delimiters
					String segStr = segSb.toString();
					// ISA segments keep all trailing delimiters.
					if(this.uifTagName != null && this.uifTagName.equals("ISA")) {
						//do nothing;
					} else {

					
						// Strips up to 100 trailing element or sub-element delimiters and stops at
						// one preceded by escapeChar; e.g. "NAD+BY++" becomes "NAD+BY", while
						// "NAD+BY?+" is left as is.
						for(int iloop = 0; iloop < 100; iloop++) {
							if(DataUtil.isNotEmpty(this.elementDelimiter) && segStr.endsWith(this.elementDelimiter)) {
								if(!DataUtil.isNotEmpty(this.escapeChar) || !segStr.endsWith(this.escapeChar + this.elementDelimiter)) {
									segStr = segStr.substring(0, segStr.length() - this.elementDelimiter.length());
								} else {
									break;
								}
							} else if(DataUtil.isNotEmpty(this.subElementDelimiter) && segStr.endsWith(this.subElementDelimiter)) {
								if(!DataUtil.isNotEmpty(this.escapeChar) || !segStr.endsWith(this.escapeChar + this.subElementDelimiter)) {
									segStr = segStr.substring(0, segStr.length() - this.subElementDelimiter.length());
								} else {
									break;
								}
							} else {
								break;
							}
						}
					}
					
					// A segment reduced to just its tag is dropped.
					if((this.uifTagName == null) || (this.uifTagName != null && !segStr.equals(this.uifTagName))) {
						inSb.append(segStr);
					}
				} else {
					// Non-EDIFACT, non-X12 segments are appended untrimmed.
					inSb.append(segSb);
				}
			}
		} else if(this.lineType == DataType.Element) {
			// A standalone element fills its own count field, using its grandparent as the
			// counting scope.
			if(this.autoFillEDISegmentCountIsUpdateField) {
				int countSegmentLines = countSegmentLines((XmlElement)this.fatherInstance.fatherInstance, this.autoFillEDISegmentCountStartTag, this.autoFillEDISegmentCountEndTag, this.autoFillEDISegmentCountIsExcludedTxnEnv);
				this.val = countSegmentLines + "";
			}
			
			String eout = getElementEdiValue(this);
			inSb.append(eout);
		}
	}

	/**
	 * Counts populated segments from startTag through endTag inclusive. Tags [UNH, BGM, DTM, UNT]
	 * with UNH..UNT give 4, or 2 when envelope segments are excluded. When startTag equals endTag,
	 * the count stops at 1 and the exclusion is not applied.
	 */
	private int countSegmentLines(XmlElement xe, String startTag, String endTag, boolean isExcludedTxnEnvSegment) throws Exception {
		if(startTag==null || startTag.trim().length()==0) {
			throw new Exception("LightBC, Segment line count, invalid startTag or endTag, startTag: " + startTag + ", endTag: " + endTag + ". ");
		}

		if(endTag==null || endTag.trim().length()==0) {
			throw new Exception("LightBC, Segment line count, invalid startTag or endTag, startTag: " + startTag + ", endTag: " + endTag + ". ");
		}

		int segCount = 0;
		List<String> allTags = getSegmentLineTags(xe);
		boolean startCountFlag = false;
		boolean endCountFlag = false;

		for(int it=0; allTags!=null && it<allTags.size(); it++) {
			String _tag = allTags.get(it);
			if(_tag!=null && _tag.equals(startTag)) {
				// A second start tag before the end tag throws, since nested ranges are not
				// supported.
				if(startCountFlag) {
					throw new Exception("LightBC, Segment line count [" + startTag + ", " + endTag + "] duplicate start tag found, but not support nesting case currently, start tag must match end tag. ");
				} else {
					startCountFlag = true;
				}
			}

			if(startCountFlag) {
				segCount++;
			}

			if(_tag!=null && _tag.equals(endTag)) {
				endCountFlag = true;
				break;
			}
		}

		// Both a missing start tag and a missing end tag throw rather than returning a partial
		// count.
		if(!startCountFlag) {
			throw new Exception("LightBC, Segment line count [" + startTag + ", " + endTag + "] cannot find out start tag: " + startTag + ". ");
		}

		if(!endCountFlag) {
			throw new Exception("LightBC, Segment line count [" + startTag + ", " + endTag + "] cannot find out end tag: " + endTag + ". ");
		}

		if(isExcludedTxnEnvSegment) {
			if(segCount > 1) {
				segCount = segCount - 2; //excluded env segments
			}
		}

		return segCount;
	}

	/**
	 * Depth-first list of segment tags under xe with groups flattened in order; segments with no
	 * value anywhere below them are skipped, so the count covers only segments that carry data.
	 */
	private List<String> getSegmentLineTags(XmlElement xe) {
		List<String> retList = new ArrayList<String>();
		for(int i=0; xe!=null && xe.list!=null && i<xe.list.size(); i++) {
			XmlElement _subXe = xe.list.get(i);
			if(_subXe != null) {
				if(_subXe.lineType == DataType.SegmentGroup) {
					retList.addAll(getSegmentLineTags(_subXe));  
				} else if(_subXe.lineType == DataType.Segment && DataUtil.isNotEmpty(_subXe.uifTagName)) {
					if(!_subXe.hasValAndSubVals()) {
						continue;
					}
					retList.add(_subXe.uifTagName);
				}
			}
		}				

		return retList;
	}
	
	/**
	 * Renders one element's text. A composite (non-empty list) joins its sub-values with this
	 * node's subElementDelimiter, and a simple element is padded, escaped and wrapped on its own.
	 * The wrap character comes from xe, or from this node when xe has none.
	 */
	public String getElementEdiValue(XmlElement xe) throws Exception {
		StringBuilder sb = new StringBuilder();

		if(xe.list!=null && xe.list.size() > 0) {
			
			XmlElement lastWorkingSubElement = null;
			for(XmlElement subxe : xe.list) {
				if(subxe != null && subxe.autoFillEDISegmentCountIsUpdateField) {
					// A sub-element sits three levels below the counting scope: sub-element,
					// element, segment, then the group.
					int countSegmentLines = countSegmentLines((XmlElement)subxe.fatherInstance.fatherInstance.fatherInstance, subxe.autoFillEDISegmentCountStartTag, subxe.autoFillEDISegmentCountEndTag, subxe.autoFillEDISegmentCountIsExcludedTxnEnv);
					subxe.val = countSegmentLines + "";
				}

				String eout = null;
				// An empty value is still written when it has a fixed width, so it becomes all
				// spaces.
				if(subxe.val!=null && (subxe.val.length()>0 || (subxe.val.length()==0 && subxe.positionLength > 0))) {
					eout = subxe.val;
					
					// Padding example: val "AB" with width 4 gives "AB  ", or "  AB" when
					// right-aligned; with positionLength 4, "ABCDEF" is cut to "ABCD".
					if(subxe.minLengthWithPad > 0 && eout.length() < subxe.minLengthWithPad) {
						eout = String.format("%" + (subxe.positionAlignRight ? "" : "-") + subxe.minLengthWithPad + "s", eout);
					}
					
					if(subxe.positionLength > 0) {
						if(eout.length() < subxe.positionLength) {
							eout = String.format("%" + (subxe.positionAlignRight ? "" : "-") + subxe.positionLength + "s", eout);
						} else if(eout.length() > subxe.positionLength) {
							eout = eout.substring(0, subxe.positionLength); 
						}
					}
				}

				if(eout != null) {
					// Escaping runs before whitespace handling and X12 replacement, each using the
					// composite xe's settings rather than the sub-element's.
					eout = getEdifactEscapeEncode(eout, xe);
					eout = handleSpace(eout, xe);
					eout = handleX12Replacer(eout, xe);
					if(sb.length()>0) {
						sb.append(subElementDelimiter);
					}
					
					int lastPos = lastWorkingSubElement==null ? 0 : lastWorkingSubElement.iPositionSeqInGroup; 
					// Adds empty sub-element slots for skipped positions, the same way the segment
					// writer fills skipped element positions.
					for(int ix=1; ix<subxe.iPositionSeqInGroup-lastPos; ix++) {
						sb.append(subElementDelimiter);
					}

					// A wrap character inside the value is doubled: with '"', the value a"b is
					// written as "a""b".
					if(DataUtil.isNotEmpty(xe.elementWrapChar)) { 
						sb.append(xe.elementWrapChar);
						if(eout.contains(xe.elementWrapChar)) {
							sb.append(eout.replace(xe.elementWrapChar, xe.elementWrapChar + xe.elementWrapChar));
						} else {
							sb.append(eout);
						}
						
						sb.append(xe.elementWrapChar);
					} else if(DataUtil.isNotEmpty(this.elementWrapChar)) {
						sb.append(this.elementWrapChar);
						if(eout.contains(this.elementWrapChar)) {
							sb.append(eout.replace(this.elementWrapChar, this.elementWrapChar + this.elementWrapChar));
						} else {
							sb.append(eout);
						}
						
						sb.append(this.elementWrapChar);
					} else {
						sb.append(eout);
					}
					
					lastWorkingSubElement = subxe;
				}
			}
		} else {		
			// A simple element can also hold a count field, counted from its grandparent.
			if(xe.autoFillEDISegmentCountIsUpdateField) {
				int countSegmentLines = countSegmentLines((XmlElement)xe.fatherInstance.fatherInstance, xe.autoFillEDISegmentCountStartTag, xe.autoFillEDISegmentCountEndTag, xe.autoFillEDISegmentCountIsExcludedTxnEnv);
				xe.val = countSegmentLines + "";
			}

			String _val = xe.val == null ? "" : xe.val;
			// A simple value is written when non-empty, or when empty but padded, fixed-width or
			// not suppressed, or when minOccurs requires it.
			if(_val.length()>0 || (_val.length()==0 && (xe.positionLength > 0 || xe.minLengthWithPad > 0 || !xe.isSuppressEmptyNodes)) || xe.minOccurs > 0) {
				if(xe.minLengthWithPad > 0 && _val.length() < xe.minLengthWithPad) {
					_val = String.format("%" + (xe.positionAlignRight ? "" : "-") + xe.minLengthWithPad + "s", _val);
				}
				
				if(xe.positionLength > 0) {
					if(_val.length() < xe.positionLength) {
						_val = String.format("%" + (xe.positionAlignRight ? "" : "-") + xe.positionLength + "s", _val); 
					} else if(_val.length() > xe.positionLength && xe.metaInfo != MetaInfoType.Macro) {
						// Macro values are never truncated to positionLength.
						_val = _val.substring(0, xe.positionLength); 
					}
				}

				//escape only for elements outside UNA and not for macro values
				if(xe.fatherInstance == null || xe.fatherInstance.uifTagName == null || !xe.fatherInstance.uifTagName.equals("UNA")) {
					// UNA children hold the service characters themselves, so they and macro
					// values skip escaping, trimming and replacement.
					if(xe.metaInfo != MetaInfoType.Macro) {
						_val = getEdifactEscapeEncode(_val, xe);
						_val = handleSpace(_val, xe);
						_val = handleX12Replacer(_val, xe);

					}
				}

				if(DataUtil.isNotEmpty(xe.elementWrapChar)) {
					sb.append(xe.elementWrapChar);
					if(_val.contains(xe.elementWrapChar)) {
						sb.append(_val.replace(xe.elementWrapChar, xe.elementWrapChar + xe.elementWrapChar));
					} else {
						sb.append(_val);
					}
					
					sb.append(xe.elementWrapChar);
				} else if(DataUtil.isNotEmpty(this.elementWrapChar)) {
					sb.append(this.elementWrapChar);
					if(_val.contains(this.elementWrapChar)) {
						sb.append(_val.replace(this.elementWrapChar, this.elementWrapChar + this.elementWrapChar));
					} else {
						sb.append(_val);
					}
					sb.append(this.elementWrapChar);
				} else {
					sb.append(_val);
				}
			}
		}
		
		return sb.toString();
	}

	/**
	 * Header and envelope values are returned unchanged. When both trims are set, String.trim is
	 * used. A single-side trim strips spaces, CR, LF and tabs, at most 1000 characters.
	 */
	private String handleSpace(String str, XmlElement xe) {
		if(xe.isEdiHeader || xe.isEdiEnveopElement) {
			return str;
		}
		
		String eout = str; 
		
		if(eout != null && xe != null) {
			if(xe.isTrimRightSpace && xe.isTrimLeadingSpace) {
				eout = eout.trim();
			} else if(xe.isTrimRightSpace) {
				int iloop = 0;
				while(iloop < 1000 && (eout.endsWith(" ") || eout.endsWith("\r") || eout.endsWith("\n") || eout.endsWith("\t"))) {
					eout = eout.substring(0, eout.length() - 1);
					iloop++;
				}
			} else if(xe.isTrimLeadingSpace) {
				int iloop = 0;
				while(iloop < 1000 && (eout.startsWith(" ") || eout.startsWith("\r") || eout.startsWith("\n") || eout.startsWith("\t"))) {
					eout = eout.substring(1, eout.length());
					iloop++;
				}
			}
			
			// A value made only of spaces becomes "" when isRemoveSpaceValue is set.
			if(xe.isRemoveSpaceValue && eout!=null && eout.contains(" ")) {
				if(eout.replace(" ", "").length()==0) {
					eout = ""; //clear all-space value
				}
			}			
		}

		return eout;
	}
	
	/**
	 * Active only when xe has an x12ReplacementChar and its parent is not ISA. It overwrites any
	 * delimiter text inside the value with that character instead of escaping it.
	 */
	private String handleX12Replacer(String str, XmlElement xe) {
		String eout = str; 
		if(eout != null && xe != null && xe.x12ReplacementChar!=null && xe.x12ReplacementChar.length() != 0) {
			DataBase fatherInstance = xe.fatherInstance;
			if(fatherInstance != null) {
				if(fatherInstance.uifTagName != null && fatherInstance.uifTagName.equals("ISA")) {
					return eout;
				}
			}
		} else {
			return eout;
		}

		if(DataUtil.isNotEmpty(xe.escapeRecordDelimiter)) {
			if(eout.indexOf(xe.escapeRecordDelimiter) >= 0) {
				eout  = eout.replace(xe.escapeRecordDelimiter, xe.x12ReplacementChar);
			}
		}

		// The line-break form matching the record delimiter is replaced first. With "~" and a CRLF
		// delimiter, "A\r\nB" becomes "A~B"; with an LF delimiter, it becomes "A\r~B".
		if(xe.recordDelimiter.equals("\r\n")) {
			if(eout.contains("\r\n")) {
				eout  = eout.replace("\r\n", xe.x12ReplacementChar);
			} else if(eout.contains("\n")) {
				eout  = eout.replace("\n", xe.x12ReplacementChar);
			}
		} else if(xe.recordDelimiter.equals("\n")) {//unix standard record delimiter
			if(eout.contains("\n")) {
				eout = eout.replace("\n", xe.x12ReplacementChar);
			} else if(eout.contains("\r\n")) {
				eout = eout.replace("\r\n", xe.x12ReplacementChar);
			}
		}

		if(DataUtil.isNotEmpty(xe.elementDelimiter)) {
			if(eout.indexOf(xe.elementDelimiter) >= 0) {
				eout  = eout.replace(xe.elementDelimiter, xe.x12ReplacementChar);
			}
		}

		if(DataUtil.isNotEmpty(xe.subElementDelimiter)) {
			if(eout.indexOf(xe.subElementDelimiter) >= 0) {
				eout  = eout.replace(xe.subElementDelimiter, xe.x12ReplacementChar);
			}
		}
		
		return eout;
	}
	
	/**
	 * Returns str unchanged when it or xe's escapeChar is empty.
	 */
	public String getEdifactEscapeEncode(String str, XmlElement xe) {
		if(DataUtil.isEmpty(str)) {
			return str;
		}

		if(xe==null) {
			return str;
		}

		if(DataUtil.isEmpty(xe.escapeChar)) {
			return str;
		}
		
		String ret = str;
		
		// The escape character is doubled first so escapes inserted below are not doubled again:
		// with "?" and "+", "A?+B" becomes "A??+B" and then "A???+B".
		if(DataUtil.isNotEmpty(xe.escapeChar) && ret.contains(xe.escapeChar)) {
			ret = ret.replace(xe.escapeChar, xe.escapeChar + xe.escapeChar);
		}
		
		if(DataUtil.isNotEmpty(xe.escapeRecordDelimiter) && ret.contains(xe.escapeRecordDelimiter)) {
			ret = ret.replace(xe.escapeRecordDelimiter, xe.escapeChar + xe.escapeRecordDelimiter);
		}
		
		if(DataUtil.isNotEmpty(xe.elementDelimiter) && ret.contains(xe.elementDelimiter)) {
			ret = ret.replace(xe.elementDelimiter, xe.escapeChar + xe.elementDelimiter);
		}
		
		if(DataUtil.isNotEmpty(xe.subElementDelimiter) && ret.contains(xe.subElementDelimiter)) {
			ret = ret.replace(xe.subElementDelimiter, xe.escapeChar + xe.subElementDelimiter);
		}
		
		return ret;
	}

	/**
	 * A leaf returns its own val. Otherwise the first child whose tag equals key, or ends with ":"
	 * plus key, supplies its val, or getAllVals when it has children. No match gives null.
	 */
	public String getEleVal(String key) {
		String ret = null;
		if(this.list == null || this.list.size() == 0) {
			return this.val;
		} else {
			for(int i=0; list!=null && i<list.size(); i++) {
				XmlElement _xe = list.get(i);
				if(_xe.tag != null && (_xe.tag.equals(key) || _xe.tag.endsWith(":" + key))) {
					if(_xe.list!=null && _xe.list.size() != 0) {
						ret = _xe.getAllVals();
					} else {
						ret = _xe.val;
					}
					break;
				}
			}
		}

		return ret;
	}
	
	/**
	 * First attribute name whose value equals value, or "" when none matches.
	 */
	public String getAttributeKeyByVal(String value) {
		String ret = "";

		for(int j=0; this.listAttributes != null && j<this.listAttributes.size(); j++) {
			XmlElementAttribute x = this.listAttributes.get(j);
			if(x==null || x.val==null) {
				continue;
			}

			if(x.val.equals(value)) {
				ret = x.name;
				break;
			}
		}

		return ret;
	}

	/**
	 * Value of the first attribute named key, or null when absent.
	 */
	public String getAttributeVal(String key) {
		String ret = null;

		for(int j=0; this.listAttributes != null && j<this.listAttributes.size(); j++) {
			XmlElementAttribute x = this.listAttributes.get(j);
			if(x==null || x.name==null) {
				continue;
			}

			if(x.name.equals(key)) {
				ret = x.val;
				break;
			}
		}
		
		return ret;
	}

	/**
	 * Same lookup as above but on xe, returning null when xe is null.
	 */
	public String getAttributeVal(XmlElement xe, String key) {
		String ret = null;

		if(xe == null) {
			return ret;
		}

		for(int j=0; xe.listAttributes != null && j<xe.listAttributes.size(); j++) {
			XmlElementAttribute x = xe.listAttributes.get(j);
			if(x==null || x.name==null) {
				continue;
			}

			if(x.name.equals(key)) {
				ret = x.val;
				break;
			}
		}
		
		return ret;
	}

	/**
	 * Blank names are ignored; a repeated name is appended again, and lookups return the first
	 * one.
	 */
	public void addAttribute(String name, String val) {
		if(DataUtil.isNotEmpty(name)) {
			if(this.listAttributes == null) {
				this.listAttributes = new ArrayList<XmlElementAttribute>();
			}
			XmlElementAttribute _xa = new XmlElementAttribute();
			_xa.name = name;
			_xa.val = val;
			this.listAttributes.add(_xa);
		}
	}

	/**
	 * Debug dump indented with idepth-1 tabs. A container prints its tag, attributes, type, depth
	 * and position, with each child on its own CRLF line. A leaf prints tag='val'.
	 */
	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();

		for(int i=1; i<idepth; i++) {//prefix space
			ret.append("\t");
		}

		if(val == null) {
			ret.append(tag);
			attributesToString(ret);
			if(idepth>0) {
				String dtype = (lineType==DataType.Nouse ? "" : lineType + " - ");
				ret.append("  (" + dtype + idepth + ", " + iPositionSeqInGroup + ")");
				if(DataUtil.isNotEmpty(uifTagName)) {
					ret.append(" -- Tag: " + uifTagName);
				}
			}

			if(this.list != null) {
				for(XmlElement x : this.list) {
					ret.append("\r\n");
					ret.append(x.toString());
				}
			}
		} else {
			ret.append(tag);
			if(idepth>0) {
				String dtype = (lineType==DataType.Nouse ? "" : lineType + " - ");
				ret.append(" (" + dtype + idepth + ", " + iPositionSeqInGroup + ")");
			}
			ret.append("='" + val + "'");
			attributesToString(ret);
		}

		return ret.toString();
	}
	
	//build xsd config (no business group depends)
	public String getXsdConfigForMsgBusCommLib(String xselement) {
		// Builds a compact schema string from nodes whose tag equals xselement. A node without a
		// "type" attribute becomes name[minOccurs=..,maxOccurs=..,tagIdentifier=..]{children}, and
		// a typed node becomes name(pos_length),. Nodes with other tags only pass on their
		// children's output.
		String retStart = "";
		String retEnd = "";
		String body = "";
		String finalReturn = "";
		
		if(this.tag.equals(xselement)) {
			
			String typeValFromAttribute = getAttributeVal("type");
			if(typeValFromAttribute == null) {
				String strTagName = getRecordInfoFromAttribute("tag_name");
				String _minOccurs = getAttributeVal("minOccurs");
				String _maxOccurs = getAttributeVal("maxOccurs");
				String tmpAttribute = "";
				if(_minOccurs!=null || _maxOccurs!=null || strTagName!=null) {
					if(_minOccurs!=null) {
						tmpAttribute = "minOccurs=" + _minOccurs;
					}

					if(_maxOccurs!=null) {
						if(tmpAttribute.length() >0) {
							tmpAttribute += ",";
						}

						tmpAttribute += "maxOccurs=" + _maxOccurs;
					}

					if(strTagName!=null) {
						if(tmpAttribute.length() >0) {
							tmpAttribute += ",";
						}

						tmpAttribute += "tagIdentifier=" + strTagName;
					}

					tmpAttribute = "[" + tmpAttribute + "]";
				}

				retStart += getAttributeVal("name") + tmpAttribute + "{";
				retEnd += "}";

				for(int i=0; list!=null && i<list.size(); i++) {
					XmlElement _xe = list.get(i);
					body += _xe.getXsdConfigForMsgBusCommLib(xselement); 
				}
				
				// Drops the comma the last typed child leaves: children "Id(10)," and "Name,"
				// yield "Header{Id(10),Name}".
				if(body.endsWith(",")) {
					body = body.substring(0, body.length() - 1);
				}
				
				finalReturn = retStart + body + retEnd;
			} else {
				String ename = getAttributeVal("name");
				String posLen = getFieldInfoFromAttribute("pos_length");
				if(posLen!=null && posLen.length()>0) {
					posLen = "(" + posLen + ")";
				} else {
					posLen = "";
				}

				finalReturn = ename + posLen + ",";
			}
		} else {
			for(int i=0; list!=null && i<list.size(); i++) {
				XmlElement _xe = list.get(i);
				finalReturn += _xe.getXsdConfigForMsgBusCommLib(xselement);
			}
		}
		
		return finalReturn;
	}
	
	/**
	 * Reads key from the recordInfo node under annotation/appinfo, or null when that node or the
	 * attribute is missing.
	 */
	public String getRecordInfoFromAttribute(String key) {
		String ret = null;
		XmlElement xe = getSubElement("/annotation/appinfo/recordInfo");
		ret = getAttributeVal(xe, key);
		return ret;
	}
	
	/**
	 * Same as above for the fieldInfo node, which holds field settings such as pos_length.
	 */
	public String getFieldInfoFromAttribute(String key) {
		String ret = null;
		XmlElement xe = getSubElement("/annotation/appinfo/fieldInfo");
		ret = getAttributeVal(xe, key);
		return ret;
	}
	
	//only for simple xpath here
	public XmlElement getSubElement(String xpath) { //matches by tag suffix, not exact match
		// Each non-empty step moves to the first child whose tag ends with that step, so
		// "annotation" also matches "xs:annotation". A step with no match is skipped and the
		// search continues from the current node.
		String ss[] = xpath.split("/");
		XmlElement workingXmlElement = this;
		
		for(String s : ss) {
			if(s.length() == 0 || s.equals("/")) {
				continue;
			}
			
			for(int zz=0; workingXmlElement.list!=null && zz<workingXmlElement.list.size(); zz++) {
				XmlElement _xele = workingXmlElement.list.get(zz);
				if(_xele!=null && _xele.tag!=null && _xele.tag.endsWith(s)) {
					workingXmlElement = _xele;
					break;
				}
			}
		}
		
		// Null only when no step matched at all; a partial match returns the deepest node reached.
		return workingXmlElement==this ? null : workingXmlElement;
	}

	public void attributesToString(StringBuilder ret) {
		boolean hasAttAdd = false;
		for(int j=0; this.listAttributes != null && j<this.listAttributes.size(); j++) {
			XmlElementAttribute x = this.listAttributes.get(j);
			if(x==null || x.val == null) {
				continue;
			}

			if(hasAttAdd) {
				ret.append(", ");
			} else {
				ret.append("   [");
				hasAttAdd = true;
			}

			ret.append("@" + x.name + "=" + x.val);

		}
		if(hasAttAdd) {
			ret.append("] ");
		}
	}

	/**
	 * A leaf returns val. A container joins its non-empty children: the first child's value is
	 * written as is, and each later one gets a subElementDelimiter prefix plus its own getAllVals.
	 */
	@Override
	public String getAllVals() {
		String ret = "";
		
		if(this.val == null) { //action by list..
			StringBuilder sb = new StringBuilder();
			for(int i=0; list!=null && i<list.size(); i++) {
				XmlElement xx = list.get(i);
				String _val = xx.val == null ? "" : xx.val;
				if(_val.length() != 0) {
					// The prefix depends on the index, not on earlier output, so with ":" the
					// children "" and "B" produce ":B".
					if(i != 0) {
						sb.append(subElementDelimiter + (xx.val == null ? "" : xx.getAllVals()));
					} else {
						sb.append(xx.val == null ? "" : xx.val);
					}
				}
			}
			ret = sb.toString();
		} else {
			ret = val;
		}
		
		return ret;
	}
}
