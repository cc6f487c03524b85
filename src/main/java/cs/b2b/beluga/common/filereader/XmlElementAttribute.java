package cs.b2b.beluga.common.filereader;

/**
 * One attribute of an XmlElement.
 */
public class XmlElementAttribute {
	public String name;
	public String val;
}
