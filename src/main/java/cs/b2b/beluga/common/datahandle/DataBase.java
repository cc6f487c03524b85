package cs.b2b.beluga.common.datahandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Common base of the definition and data nodes (Element, ComponentUIF, ComponentXML2EDI and
 * XmlElement): the tree links, the layout and delimiter settings copied from the definition, and
 * the segment tags a node answers to.
 */
public abstract class DataBase {
	public DataType lineType = DataType.Nouse;
	/**
	 * The parent node. Transient, so that Gson, which serializes a result with its findings,
	 * does not walk back up the tree.
	 */
	public transient DataBase fatherInstance = null;

	public String tagXMLNodeName = null;
	public String uifTagName = null;

	public int idepth = 0;
	public int iPositionSeqInGroup = 0;

	public int minOccurs = 1;
	public int maxOccurs = 1;

	public String ObjType = "";
	public String ObjID = "";
	public String ObjOrd = "";
	public String ObjBaseDataType = null;

	public String recordDelimiter = null;
	public String elementDelimiter = null;
	public String subElementDelimiter = null;
	public String escapeChar = null;
	public String x12ReplacementChar = null;
	public String codepage = null;
	public String elementWrapChar = null;

	public String targetNameSpace = null;
	public String targetNameSpacePrefix = null;

	public String outputXmlValue = null;

	public boolean isTrimLeadingSpace = false;
	public boolean isTrimRightSpace = false;
	public boolean isSuppressEmptyNodes = false;
	public boolean isPostional = false;
	public boolean isX12 = false;
	public boolean isEdifact = false;
	public boolean isOutputForesightXML = false;
	public boolean isRemoveSpaceValue = false;

	public boolean isOutputFoesightFieldObjAttribute = false;
	public boolean isCheckCodeValues = false;
	public boolean isAcceptUnexpectedElement = false;
	public boolean isCheckEmptySegment = false;
	public boolean isCheckTrailingDelimiter = false;
	public boolean isCheckBlankInValues = false;
	public boolean isSupportThe1stSegmentOptionalInGroup = false;

	public boolean isEdiTxnElement = false;
	public boolean isEdiEnveopElement = false;
	public boolean hasSubField = false;
	public boolean isTransactionEnvelope = false;

	public MetaInfoType metaInfo = MetaInfoType.Nil;
	public ElementEDIFieldType ediFieldType = ElementEDIFieldType.Nil;
	public DataEnvelopeBehavior onValidationFailBehaviour = DataEnvelopeBehavior.Nil;

	public boolean autoFillEDISegmentCountIsUpdateField = false;
	public boolean autoFillEDISegmentCountIsExcludedTxnEnv = false;
	public String autoFillEDISegmentCountStartTag = null;
	public String autoFillEDISegmentCountEndTag = null;

	/**
	 * The segment tags of this node in the order they were added; null until the first one.
	 */
	private List<String> tagList = null;

	public abstract String getAllVals();

	public abstract boolean hasValAndSubVals();

	@Override
	public abstract DataBase clone();

	public void addMyTag(String tag) {
		if (this.tagList == null) {
			this.tagList = new ArrayList<String>();
		}
		this.tagList.add(tag);
	}

	/**
	 * Adds each tag of the list that is not held yet; a null list adds nothing.
	 */
	public void addMyTagByList(List<String> tags) {
		for (int i = 0; tags != null && i < tags.size(); i++) {
			if (this.tagList == null || !this.tagList.contains(tags.get(i))) {
				addMyTag(tags.get(i));
			}
		}
	}

	public List<String> getTagList() {
		return this.tagList;
	}

	public String getFirstTag() {
		return hasTag() ? this.tagList.get(0) : null;
	}

	public boolean hasTag() {
		return this.tagList != null && this.tagList.size() > 0;
	}

	/**
	 * True when the record starts with one of this node's tags.
	 */
	public boolean isMyTagData(String line) {
		if (line == null || this.tagList == null) {
			return false;
		}
		for (String tag : this.tagList) {
			if (tag != null && line.startsWith(tag)) {
				return true;
			}
		}
		return false;
	}

	public String getPrintPossibleTagName() {
		return this.tagList == null ? "" : String.join("/", this.tagList);
	}

	public boolean isNotEmpty(String str) {
		return DataUtil.isNotEmpty(str);
	}
}
