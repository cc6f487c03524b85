package cs.b2b.beluga.common.filereader;

import cs.b2b.beluga.api.InvalidLine;
import cs.b2b.beluga.api.TxnValidateInfo;
import cs.b2b.beluga.common.datahandle.DataUtil;
import cs.b2b.beluga.common.edi.v2.EdifactEnvelopV2;
import cs.b2b.beluga.common.edi.v2.X12EnvelopV2;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * An XML document read into an XmlElement tree: a definition, a schema, or the data of the XML
 * to EDI path, for which it also keeps the transaction bookkeeping of FileReaderBase. XML has no
 * records, so the record methods find none.
 */
public class FileReaderXML extends FileReaderBase {

	/**
	 * The document element.
	 */
	public XmlElement xe = null;

	public int handlingTxnCount = 0;

	private HashMap<String, String> promotedValues = null;

	public FileReaderXML(String xmlText, boolean isParseNow) throws Exception {
		setFileBody(xmlText);
		Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xmlText))).getDocumentElement();
		this.xe = new XmlElement();
		parseNode(root, this.xe);
	}

	/**
	 * Fills target from the DOM element: its tag with any prefix, its attributes, and its element
	 * children in document order. A leaf keeps its text as it is ("" when empty); a node with
	 * element children has a null val.
	 */
	public static void parseNode(Node node, XmlElement target) throws Exception {
		target.tag = node.getNodeName();
		if (target.idepth == 0) {
			target.idepth = 1;
		}

		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
			target.addAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}

		target.list = new ArrayList<XmlElement>();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				XmlElement sub = new XmlElement();
				sub.fatherInstance = target;
				sub.idepth = target.idepth + 1;
				sub.iPositionSeqInGroup = target.list.size() + 1;
				target.list.add(sub);
				parseNode(child, sub);
			}
		}

		target.val = target.list.isEmpty() ? node.getTextContent() : null;
	}

	/**
	 * Records a finding of the XML to EDI path for the current transaction, opening its
	 * TxnValidateInfo on the first one. Outside a transaction the sequence is 0, which is fatal.
	 */
	public void addInvalidLineData(String invalidDesc) {
		if (DataUtil.isEmpty(invalidDesc)) {
			return;
		}

		if (this.ediResult.invalidateInfos == null) {
			this.ediResult.invalidateInfos = new ArrayList<TxnValidateInfo>();
		}

		if (this.currentTxnInfo == null) {
			openCurrentTxnInfo();
			this.currentTxnInfo.invalidLines = new ArrayList<InvalidLine>();
		}

		InvalidLine line = new InvalidLine();
		line.addInvalidData(invalidDesc);
		this.currentTxnInfo.invalidLines.add(line);
	}

	/**
	 * The XML to EDI path learns the control number of a failed transaction only after its
	 * findings opened the TxnValidateInfo, so the number is given to that record too.
	 */
	@Override
	public void setCurrentTxnCtrlNum(String num) {
		super.setCurrentTxnCtrlNum(num);
		if (this.currentTxnInfo != null) {
			this.currentTxnInfo.ediControlNumber = num;
		}
	}

	public void addPromotedKeyValue(String key, String value) {
		if (this.promotedValues == null) {
			this.promotedValues = new HashMap<String, String>();
		}
		this.promotedValues.put(key, value);
	}

	public HashMap<String, String> getPromotedValues() {
		return this.promotedValues == null || this.promotedValues.isEmpty() ? null : this.promotedValues;
	}

	@Override
	public void setFileBody(String body) {
		this.fileBody = body;
	}

	@Override
	public String tryNextRecord() {
		return null;
	}

	@Override
	public int remainsLineCountNoRead() {
		return 0;
	}

	@Override
	public List<X12EnvelopV2> getX12EdiEnvelopInfo() {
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
}
