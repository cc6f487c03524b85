/*
 * Renders one field value, optionally split into sub-elements, as XML text and records what was
 * written. toXMLString decides from minOccurs, minLenValidate, the suppress flag and whether a
 * later sibling has a value if the element is emitted at all, then gets its text from
 * getSubElementString. That helper either validates and encodes a plain value or cuts a composite
 * value into pieces by delimiter or by fixed positions, validating each piece through the
 * FileReaderBase. Written values are copied back into the matching EdiData entries of the given
 * segment, and envelope fields are copied into the reader's EDI process result by
 * promoteEdiEnvelopInfo. Rendering mutates shared state: value, subElementDelimiter and the
 * sub-elements' outputXmlValue.
 */
package cs.b2b.beluga.common.datahandle;

import cs.b2b.beluga.common.edidata.EdiData;
import cs.b2b.beluga.common.edidata.EdiDataComposite;
import cs.b2b.beluga.common.edidata.EdiDataSegment;
import cs.b2b.beluga.common.filereader.FileReaderBase;

import java.util.List;

public class Element extends DataBase {
	public String name = null;
	/**
	 * In a positional composite this is the number of characters a sub-element takes; 0 means it
	 * takes the rest of the value.
	 */
	public int positionLength = 0;
	/**
	 * Characters skipped from the remaining positional input before this sub-element is cut.
	 */
	public int positionOffset = 0;
	public String positionAlign = null;
	public boolean AddPostElementDelimiter = false;
	public String value = null;
	public int minLengthWithPad = 0;
	public boolean isAttribute = false;
	/**
	 * 1-based index into the EdiData list of the segment, or of the composite for a sub-element; 0
	 * or out of range means nothing is written back.
	 */
	public int sequenceInSegment;
	/**
	 * A value above 0 forces an empty element to be rendered in toXMLString and to be validated in
	 * getSubElementString.
	 */
	public int minLenValidate = -1;
	public int maxLenValidate = -1;
	public ElementValueDataType valDataType = ElementValueDataType.Nouse;
	/**
	 * A non-empty list makes the value a composite that getSubElementString splits into these
	 * elements.
	 */
	public List<Element> subElementList = null;
	public String attributeNillableVal = null;

	@Override
	public Element clone() {
		// Copies only the fields assigned below, so value, isAttribute, the validation lengths and
		// valDataType start at their defaults; subElementList is shared by reference, so
		// outputXmlValue set on a sub-element is seen through both copies.
		Element ele = new Element();
		ele.name = name;
		ele.tagXMLNodeName = tagXMLNodeName;
		ele.positionLength = positionLength;
		ele.positionOffset = positionOffset;
		ele.lineType = lineType;
		List<String> tagList = this.getTagList();
		for (int i = 0; tagList != null && i < tagList.size(); i++)
			ele.addMyTag(tagList.get(i));
		ele.subElementDelimiter = this.subElementDelimiter;
		ele.fatherInstance = this.fatherInstance;
		ele.subElementList = this.subElementList;
		ele.minLengthWithPad = this.minLengthWithPad;
		ele.sequenceInSegment = this.sequenceInSegment;
		ele.AddPostElementDelimiter = this.AddPostElementDelimiter;
		return ele;
	}

	@Override
	public String getAllVals() {
		return this.value;
	}

	@Override
	public boolean hasValAndSubVals() {
		if ((this.value != null && this.value.length() > 0) || (this.subElementList != null && this.subElementList.size() > 0))
			return true;
		else
			return false;
	}

	@Override
	public String toString() {
		String _val = "", ret = "";
		// Sub-values are joined with subElementDelimiter, null ones as empty; leading empty values
		// vanish because an empty result is replaced, not appended. Example with ":": "A", null,
		// "C" gives "A::C", while null, "B" gives "B".
		if (subElementList != null && subElementList.size() > 0) {
			Element _sube;
			for (Element subE : subElementList) {
				_sube = subE;
				if (_val == null || _val.length() == 0)
					_val = (_sube != null && _sube.value != null) ? _sube.value : "";
				else
					_val += this.subElementDelimiter
							+ ((_sube != null && _sube.value != null) ? _sube.value : "");
			}
		} else
			_val = this.value;
		// Offsets and lengths are shown only when positive; the value part is dropped only when
		// there are no sub-elements and value is null.
		ret = "Element - name=" + this.name
				+ (this.positionLength > 0 ? ", positionLength=" + this.positionLength : "")
				+ (this.positionOffset > 0 ? ", positionOffset=" + this.positionOffset : "")
				+ ((_val == null) ? "" : ", ==> value: " + _val) + "\r\n";
		return ret;
	}

	public void toXMLString(FileReaderBase fri, StringBuilder sbOutData,
			boolean followingBrotherHasValue, boolean keepASpace, EdiDataSegment ediDataSegment)
			throws Exception {
		String _val = "";
		// Normalises a null value to "" on the element itself so the length checks below cannot
		// fail.
		if (this.value == null)
			value = "";

		// An optional, suppressible element with no minimum length and no value writes nothing.
		if (isSuppressEmptyNodes && minOccurs <= 0 && minLenValidate <= 0
				&& this.value.length() == 0) {
			return;
		}

		// Otherwise an empty element is still rendered when required, when it has a minimum
		// length, or when a later sibling has a value.
		if (minOccurs > 0 || this.value.length() > 0 || followingBrotherHasValue
				|| minLenValidate > 0) {
			boolean isAddAttribute = this.subElementIsAttribute();
			_val = this.getSubElementString(value, fri, keepASpace, ediDataSegment);
			// Trimming keeps a lone space when keepASpace is set: "AB  " becomes "AB", while " "
			// stays " ".
			while (isTrimRightSpace && _val.endsWith(" ") && !(keepASpace && _val.equals(" ")))
				_val = _val.substring(0, _val.length() - 1);
			while (isTrimLeadingSpace && _val.startsWith(" ")
					&& !(keepASpace && _val.equals(" ")))
				_val = _val.substring(1);

			// An empty result is dropped when optional with a minimum length (unless Foresight
			// output has a later sibling value), when required but suppressible, or when it is a
			// composite.
			if (_val.length() == 0) {
				if (this.minOccurs == 0 && this.minLenValidate > 0
						&& !(isOutputForesightXML && followingBrotherHasValue)) {
					return;
				} else if (isSuppressEmptyNodes && this.minOccurs > 0) {
					return;
				} else if (this.subElementList != null && this.subElementList.size() > 0)
					return;
			}
			// In attribute mode _val already holds name="value" pairs, so the result is a
			// self-closing tag such as <N a="1" />.
			if (isAddAttribute) {
				this.outputXmlValue = _val;
				sbOutData.append("<").append(this.name).append(" ").append(_val).append("/>");
			} else {
				_val = DataUtil.formatElementValue(_val, this);
				// Foresight output marks an empty optional element with xsi:nil and closes it
				// immediately, leaving outputXmlValue null.
				if (isOutputForesightXML) {
					sbOutData.append("<").append(this.name);
					if ((_val == null || _val.length() == 0) && minOccurs == 0)
						sbOutData.append(" xsi:nil=\"true\"");
					if (isOutputFoesightFieldObjAttribute) {
						if (this.ObjType != null && this.ObjType.length() > 0)
							sbOutData.append(" ObjType=\"").append(this.ObjType).append("\"");
						if (this.ObjID != null && this.ObjID.length() > 0)
							sbOutData.append(" ObjID=\"").append(this.ObjID).append("\"");
						if (this.ObjOrd != null && this.ObjOrd.length() > 0)
							sbOutData.append(" ObjOrd=\"").append(this.ObjOrd).append("\"");
					}
					if (_val == null || _val.length() == 0) {
						this.outputXmlValue = null;
						sbOutData.append("/>");
					} else {
						this.outputXmlValue = _val;
						sbOutData.append(">").append(_val).append("</").append(this.name)
								.append(">");
					}
				} else {
					this.outputXmlValue = _val;
					sbOutData.append("<").append(this.name).append(">").append(_val).append("</")
							.append(this.name).append(">");
				}
			}

			// Writes the rendered value into the segment's EdiData at sequenceInSegment - 1; a
			// null outputXmlValue is stored as "".
			if (ediDataSegment != null && ediDataSegment.elements != null
					&& sequenceInSegment > 0 && sequenceInSegment <= ediDataSegment.elements.size()) {
				EdiData edata = ediDataSegment.elements.get(sequenceInSegment - 1);
				if (edata != null) {
					edata.name = this.name;
					edata.sequence = this.sequenceInSegment;
					edata.objId = this.ObjID;
					edata.value = this.outputXmlValue == null ? "" : this.outputXmlValue;
				}
			}

			if (this.ediFieldType != ElementEDIFieldType.Nil)
				promoteEdiEnvelopInfo(fri, this, _val);
		}
	}

	/**
	 * ISA and UNB cases overwrite the result field on every call, while GS01, GS06, GS07 and GS08
	 * only fill an empty field, so the first value seen is kept.
	 */
	private void promoteEdiEnvelopInfo(FileReaderBase fri, Element element, String _val) {
		switch (element.ediFieldType) {
		case ISA05:
			fri.getEDIProcessResult().ediSenderQualifier = _val;
			break;
		case ISA06:
			fri.getEDIProcessResult().ediSender = _val;
			break;
		case ISA07:
			fri.getEDIProcessResult().ediReceiverQualifier = _val;
			break;
		case ISA08:
			fri.getEDIProcessResult().ediReceiver = _val;
			break;
		case ISA09:
			fri.getEDIProcessResult().ediInterchangeDate = _val;
			break;
		case ISA10:
			fri.getEDIProcessResult().ediInterchangeTime = _val;
			break;
		case ISA11:
			fri.getEDIProcessResult().interchangeControlStandardsIdentifier = _val;
			break;
		case ISA12:
			fri.getEDIProcessResult().ediVersion = _val;
			break;
		case ISA13:
			fri.getEDIProcessResult().ediInterchangeControlNumber = _val;
			break;
		case ISA14:
			fri.getEDIProcessResult().ediAckRequired = _val;
			break;
		case ISA15:
			fri.getEDIProcessResult().ediUsageIndicator = _val;
			break;
		case ISA16:
			fri.getEDIProcessResult().componentElementSeparator = _val;
			break;
		case GS01:
			if (DataUtil.isEmpty(fri.getEDIProcessResult().ediGroupFunctionalCode))
				fri.getEDIProcessResult().ediGroupFunctionalCode = _val;
			break;
		case GS06:
			if (DataUtil.isEmpty(fri.getEDIProcessResult().ediGroupControlNumber))
				fri.getEDIProcessResult().ediGroupControlNumber = _val;
			break;
		case GS07:
			if (DataUtil.isEmpty(fri.getEDIProcessResult().ediAgency))
				fri.getEDIProcessResult().ediAgency = _val;
			break;
		case GS08:
			if (DataUtil.isEmpty(fri.getEDIProcessResult().ediRelease))
				fri.getEDIProcessResult().ediRelease = _val;
			break;
		case UNB01_01:
			fri.getEDIProcessResult().syntaxIdentifier = _val;
			break;
		case UNB01_02:
			fri.getEDIProcessResult().syntaxVersionNumber = _val;
			break;
		case UNB02_01:
			fri.getEDIProcessResult().ediSender = _val;
			break;
		case UNB02_02:
			fri.getEDIProcessResult().ediSenderQualifier = _val;
			break;
		case UNB02_03:
			fri.getEDIProcessResult().addressForReverseRouting = _val;
			break;
		case UNB03_01:
			fri.getEDIProcessResult().ediReceiver = _val;
			break;
		case UNB03_02:
			fri.getEDIProcessResult().ediReceiverQualifier = _val;
			break;
		case UNB03_03:
			fri.getEDIProcessResult().routingAddress = _val;
			break;
		case UNB04_01:
			fri.getEDIProcessResult().ediInterchangeDate = _val;
			break;
		case UNB04_02:
			fri.getEDIProcessResult().ediInterchangeTime = _val;
			break;
		case UNB05:
			fri.getEDIProcessResult().ediInterchangeControlNumber = _val;
			break;
		case UNB09:
			fri.getEDIProcessResult().ediAckRequired = _val;
			break;
		case UNB11:
			fri.getEDIProcessResult().ediUsageIndicator = _val;
			break;
		default:
			break;
		}
	}

	public boolean subElementIsAttribute() {
		for (int i = 0; subElementList != null && i < subElementList.size(); i++) {
			if (subElementList.get(i).isAttribute)
				return true;
		}
		return false;
	}

	/**
	 * Returns the XML text for this element: an encoded plain value, or the concatenated
	 * sub-element tags or attribute pairs of a composite.
	 */
	private String getSubElementString(String _inputVal, FileReaderBase fri, boolean keepASpace,
			EdiDataSegment ediDataSegment) throws Exception {
		XMLUtil xmlUtil = new XMLUtil();
		String _val = _inputVal, subE_val;
		// The plain path is taken with no sub-elements, a null value, or no delimiter on a
		// non-positional element.
		if (subElementList == null || subElementList.size() == 0 || _val == null
				|| (DataUtil.isEmpty(subElementDelimiter) && !isPostional)) {
			// In X12, a delimiter inside a plain value is replaced by x12ReplacementChar, except
			// when the parent's first tag is ISA.
			if (this.isX12 && DataUtil.isNotEmpty(_val)
					&& DataUtil.isNotEmpty(this.subElementDelimiter)
					&& DataUtil.isNotEmpty(this.x12ReplacementChar)
					&& _val.contains(this.subElementDelimiter) && this.fatherInstance != null
					&& this.fatherInstance.getFirstTag() != null
					&& !this.fatherInstance.getFirstTag().equals("ISA")) {
				_val = _val.replace(this.subElementDelimiter, this.x12ReplacementChar);
			}
			fri.elementValidation(this, _val, this.iPositionSeqInGroup, 0);
			_val = xmlUtil.encodeXml(_val, this.codepage);
			return _val;
		}

		StringBuilder sbSubEleOut = new StringBuilder();
		if (_val.length() == 0 && this.minOccurs == 0) {
			// no more sub ele need to process, all sub elements will be
			// suppressed.
			if (subElementList != null && subElementList.size() > 0) {
				return "";
			}
		}

		// ediDataSegment may be null
		EdiDataComposite edc = null;
		// edc is set only when the segment entry at this element's sequence is a composite, so
		// sub-values can be written into it.
		if (ediDataSegment != null && ediDataSegment.elements != null && sequenceInSegment > 0
				&& sequenceInSegment <= ediDataSegment.elements.size()) {
			EdiData edata = ediDataSegment.elements.get(sequenceInSegment - 1);
			if (edata != null && edata instanceof EdiDataComposite) {
				edc = (EdiDataComposite) edata;
			}
		}

		// Becomes false once the input is used up; later empty sub-elements are then rendered only
		// when required.
		boolean isCompositeHasValueToRead = true;
		boolean isInvalidInTheLastElement = false;
		boolean isInvalidSubElementFound = false;
		for (int iSubLoop = 0; subElementList != null && iSubLoop < subElementList.size(); iSubLoop++) {
			Element _e = subElementList.get(iSubLoop);
			if (isSuppressEmptyNodes && _val.length() == 0 && _e.minOccurs == 0) {
				continue;
			}

			// Each sub-element may consume up to maxOccurs pieces of the input, in order.
			for (int itomax = 0; itomax < _e.maxOccurs; itomax++) {
				String _v = "";
				int valStart = 0;

				// Positional mode cuts by length (0 becomes 99999999, i.e. the rest) and clears
				// subElementDelimiter on this element for all later use.
				if (isPostional) {
					valStart = _e.positionLength == 0 ? 99999999 : _e.positionLength;
					subElementDelimiter = "";
					if (_e.positionOffset > 0)
						if (_val.length() > _e.positionOffset)
							_val = _val.substring(_e.positionOffset);
						else
							_val = "";
				} else
					valStart = _val.indexOf(subElementDelimiter);
				if (valStart < 0) {
					_v = _val;
					_val = "";
				} // the last element
				else if (iSubLoop + itomax == subElementList.size() - 1 + _e.maxOccurs - 1) {
					_v = _val;
					_val = "";
				} else {
					// A length past the end takes the whole rest: lengths 2 then 0 on "ABCDE" give
					// "AB" and "CDE".
					valStart = valStart > _val.length() ? _val.length() : valStart;
					_v = _val.substring(0, valStart);
					if (valStart <= _val.length())
						_val = _val.substring(valStart + subElementDelimiter.length());
					else
						_val = "";
				}

				// A piece is skipped only when it is empty, suppression is on, and the sub-element
				// has neither a minimum length nor minOccurs.
				if (_v.length() > 0 || !isSuppressEmptyNodes || _v.length() != 0
						|| _e.minLenValidate > 0 || _e.minOccurs > 0) {
					// The position passed is 1-based across sub-elements and repeats; a failed
					// piece keeps its raw text in outputXmlValue but is output as empty.
					boolean result = fri.elementValidation(_e, _v, iPositionSeqInGroup,
							iSubLoop + itomax + 1);
					if (!result) {
						_e.outputXmlValue = _v;
						_v = "";
						isInvalidSubElementFound = true;

						if (iSubLoop == subElementList.size() - 1)
							isInvalidInTheLastElement = true;
					}

					while (_e.isTrimRightSpace && _v.endsWith(" ")
							&& !(keepASpace && _v.equals(" ")))
						_v = _v.substring(0, _v.length() - 1);
					while (_e.isTrimLeadingSpace && _v.startsWith(" ")
							&& !(keepASpace && _v.equals(" ")))
						_v = _v.substring(1);

					// Empty pieces are still written when not suppressed and either required or
					// more input remained.
					if (_v.length() > 0
							|| (!_e.isSuppressEmptyNodes && (_e.minOccurs > 0 || isCompositeHasValueToRead))) {
						subE_val = xmlUtil.encodeXml(DataUtil.formatElementValue(_v, _e), codepage);
						// Attributes are written as name="value" followed by a space, and only
						// when the value is non-empty.
						if (_e.isAttribute) {
							if (subE_val != null && subE_val.length() > 0) {
								sbSubEleOut.append(_e.name).append("=\"").append(subE_val)
										.append("\" ");
							}
						} else {
							if (_e.isOutputForesightXML) {
								sbSubEleOut.append("<").append(_e.name);
								if ((subE_val == null || subE_val.length() == 0) && _e.minOccurs == 0)
									sbSubEleOut.append(" xsi:nil=\"true\"");
								if (_e.isOutputFoesightFieldObjAttribute) {
									if (_e.ObjType != null && _e.ObjType.length() > 0)
										sbSubEleOut.append(" ObjType=\"").append(_e.ObjType)
												.append("\"");
									if (_e.ObjID != null && _e.ObjID.length() > 0)
										sbSubEleOut.append(" ObjID=\"").append(_e.ObjID).append("\"");
									if (_e.ObjOrd != null && _e.ObjOrd.length() > 0)
										sbSubEleOut.append(" ObjOrd=\"").append(_e.ObjOrd).append("\"");
								}
								if (subE_val == null || subE_val.length() == 0)
									sbSubEleOut.append("/>");
								else {
									_e.outputXmlValue = subE_val;
									sbSubEleOut.append(">").append(subE_val).append("</")
											.append(_e.name).append(">");
								}
							} else {
								_e.outputXmlValue = subE_val;
								sbSubEleOut.append("<").append(_e.name).append(">").append(subE_val)
										.append("</").append(_e.name).append(">");
							}
						}
					}

					if (edc != null && edc.elements != null && _e.sequenceInSegment > 0
							&& _e.sequenceInSegment <= edc.elements.size()) {
						EdiData edata = edc.elements.get(_e.sequenceInSegment - 1);
						if (edata != null) {
							edata.value = _e.outputXmlValue == null ? "" : _e.outputXmlValue;
						}
					}

					// Gated on this element's field type, while the target result field is chosen
					// by the sub-element's type.
					if (this.ediFieldType != ElementEDIFieldType.Nil)
						promoteEdiEnvelopInfo(fri, _e, _v);
				}

				if (_val == null || _val.length() == 0) {
					isCompositeHasValueToRead = false;
					break;
				}

				// Remaining input made only of delimiters counts as empty: "::" with ":" stops the
				// loop.
				String checkRealSubValue = _val;
				if (subElementDelimiter != null && subElementDelimiter.length() > 0) {
					checkRealSubValue = checkRealSubValue.replace(subElementDelimiter, "");
					if (checkRealSubValue.length() == 0) {
						isCompositeHasValueToRead = false;
						break;
					}
				}
			}
		}
		// For EDIFACT or X12 with no invalid piece, an input of only delimiters validates the
		// whole element and returns "" instead of the built tags.
		if ((this.isEdifact || this.isX12) && !isInvalidSubElementFound
				&& subElementList != null && subElementList.size() > 0) {
			String checkVal = _inputVal;
			if (checkVal != null && checkVal.length() > 0 && subElementDelimiter != null
					&& subElementDelimiter.length() > 0) {
				checkVal = checkVal.replace(subElementDelimiter, "");
			}
			if (checkVal == null || checkVal.length() == 0) {
				fri.elementValidation(this, checkVal, this.iPositionSeqInGroup, 0);
				return checkVal;
			}
		}
		// A trailing delimiter is reported unless the last sub-element failed validation or the
		// parent's first tag is UNA.
		if (isCheckTrailingDelimiter && _inputVal != null && DataUtil.isNotEmpty(subElementDelimiter)
				&& _inputVal.endsWith(subElementDelimiter) && !isInvalidInTheLastElement) {
			if (fatherInstance == null || DataUtil.isEmpty(fatherInstance.getFirstTag())
					|| !fatherInstance.getFirstTag().equals("UNA"))
				fri.addInvalidTrailingDelimiter(this, _inputVal);
		}

		return sbSubEleOut.toString();
	}
}
