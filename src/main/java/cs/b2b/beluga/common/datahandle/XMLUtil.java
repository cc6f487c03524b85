package cs.b2b.beluga.common.datahandle;

import cs.b2b.beluga.common.fileparser.UIFFileParser;
import cs.b2b.beluga.common.filereader.XmlElement;
import cs.b2b.beluga.common.filereader.XmlElementAttribute;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XML text helpers: escaping, character checks, parsing and pretty printing.
 */
public class XMLUtil {

	/**
	 * Escapes the characters that cannot stand in XML text or in an attribute value.
	 */
	public String encodeXml(String val, String codepage) {
		if (val == null) {
			return null;
		}
		return val.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The inverse of encodeXml, also for &apos;.
	 */
	public static String decodeAllXmlChar(String val) {
		if (val == null) {
			return null;
		}
		return val.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	/**
	 * A character XML 1.0 forbids; for EDI data every control character counts, tabs and line
	 * breaks included.
	 */
	private static boolean isInvalidChar(int c, boolean isEdi) {
		if (c < 0x20) {
			return isEdi || (c != 0x09 && c != 0x0A && c != 0x0D);
		}
		return (c > 0xD7FF && c < 0xE000) || c == 0xFFFE || c == 0xFFFF;
	}

	public static boolean isInvalidXmlChar(String val, boolean isEdi) {
		if (val == null) {
			return false;
		}
		return val.chars().anyMatch(c -> isInvalidChar(c, isEdi));
	}

	/**
	 * Names the unexpected characters of the value by their hex codes, such as "0x0D, 0x0A".
	 */
	public static String getInValidXMLCharactersInfo(String val) {
		StringBuilder sb = new StringBuilder();
		if (val != null) {
			val.chars().filter(c -> isInvalidChar(c, true)).distinct().forEach(c -> {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(String.format("0x%02X", c));
			});
		}
		return sb.toString();
	}

	/**
	 * True when the value holds one of the parser's macros, which are filled in later.
	 */
	public static boolean isBOConfigSettingField(XmlElement xe) {
		if (xe == null || xe.val == null) {
			return false;
		}
		for (String macro : new UIFFileParser().getMacroList()) {
			if (xe.val.contains(macro)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isNotBOConfigSettingField(XmlElement xe) {
		return !isBOConfigSettingField(xe);
	}

	/**
	 * False when the node carries nil="true" under any prefix, such as xsi:nil.
	 */
	public static boolean isNotNilableField(XmlElement xe) {
		for (int i = 0; xe != null && xe.listAttributes != null && i < xe.listAttributes.size(); i++) {
			XmlElementAttribute attr = xe.listAttributes.get(i);
			if (attr != null && attr.name != null && (attr.name.equals("nil") || attr.name.endsWith(":nil"))
					&& "true".equals(attr.val)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Parses XML text; malformed text throws IllegalArgumentException.
	 */
	public static Document parseXmlFile(String xmlText) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xmlText)));
		} catch (Exception e) {
			throw new IllegalArgumentException("Invalid XML: " + e.getMessage(), e);
		}
	}

	public static String formatXml(String xmlText) {
		return format(parseXmlFile(xmlText), true);
	}

	public static String format(Document doc, boolean isIndent) {
		return format(doc, isIndent, true);
	}

	/**
	 * Prints the document with CRLF line ends, indented by two spaces when isIndent. Whitespace
	 * between elements is dropped first; leaf text is kept as it is.
	 */
	public static String format(Document doc, boolean isIndent, boolean isWithXmlDeclaration) {
		try {
			removeWhitespaceBetweenElements(doc.getDocumentElement());
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.setOutputProperty(OutputKeys.INDENT, isIndent ? "yes" : "no");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			String body = writer.toString().replace("\r\n", "\n").replace("\n", "\r\n");
			return isWithXmlDeclaration ? "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n" + body : body;
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot format XML: " + e.getMessage(), e);
		}
	}

	private static void removeWhitespaceBetweenElements(Node node) {
		NodeList children = node.getChildNodes();
		boolean hasElementChild = false;
		for (int i = 0; i < children.getLength(); i++) {
			hasElementChild |= children.item(i).getNodeType() == Node.ELEMENT_NODE;
		}
		for (int i = children.getLength() - 1; i >= 0; i--) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				removeWhitespaceBetweenElements(child);
			} else if (hasElementChild && child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
				node.removeChild(child);
			}
		}
	}
}
