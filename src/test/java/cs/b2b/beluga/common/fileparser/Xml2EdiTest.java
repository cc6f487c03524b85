/*
 * Checks UIFFileParser's XML-to-EDI conversion. It covers envelope values supplied by the settings
 * JSON and an overrider map, and a round trip from EDI to XML and back. It also covers numeric
 * padding and sub-field cutting, keeping the XML's UNH version when the settings leave it out, and
 * date macros filled in the settings' time zone. Expected EDI files contain line breaks, so flat
 * strips them before comparing.
 */
package cs.b2b.beluga.common.fileparser;

import static cs.b2b.beluga.common.fileparser.Edi2XmlTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.junit.Test;

import cs.b2b.beluga.api.BelugaApiUtil;
import cs.b2b.beluga.api.EDIProcessResult;

public class Xml2EdiTest {

	static final String X12 = "TestCases/XML_To_EDI/X12_997/";
	static final String EDIFACT = "TestCases/XML_To_EDI/EDIFACT_IFTSTA/";

	private final UIFFileParser parser = new UIFFileParser();

	static String flat(String ediWithLineBreaks) {
		return ediWithLineBreaks.replace("\r", "").replace("\n", "");
	}

	@Test
	public void x12BodyGetsItsEnvelopeFromTheSettings() throws Exception {
		String settings = read(X12 + "01_json_envelope_v2/transform_settings_json.txt");
		// The overrider fixes the ISA and GS date and time, so the output can be compared with a
		// stored file.
		HashMap<String, String> overrider = new HashMap<String, String>();
		overrider.put("ISA09", "240315");
		overrider.put("ISA10", "1405");
		overrider.put("GS04", "20240315");
		overrider.put("GS05", "1405");

		EDIProcessResult r = parser.xml2edi(read(X12 + "01_json_envelope_v2/in_997.xml"), read(X12 + "CUS_4010_997-definition.xml"),
				settings, overrider);
		// updateOutgoingEDIControlNumber fills the control number placeholders left in the body,
		// here with 905 passed for both numbers.
		String edi = new BelugaApiUtil().updateOutgoingEDIControlNumber(r.outputString.toString(), settings, 905, 905).outputEdiBody;

		assertEquals(flat(read(X12 + "01_json_envelope_v2/expected_997.edi")), edi);
		assertEquals(2, r.txnSuccessCount);
	}

	@Test
	public void edi2xmlThenXml2ediGivesBackTheInput() throws Exception {
		String[][] cases = { { "TestCases/EDI_To_XML/X12_997/01_two_txns_loop_composite/in_997.edi", X12 + "CUS_4010_997-definition.xml" },
				{ "TestCases/EDI_To_XML/EDIFACT_IFTSTA/01_two_msgs_una_escape/in_iftsta.edi", EDIFACT + "CUS_D96A_IFTSTA-definition.xml" } };
		for (String[] c : cases) {
			String edi = read(c[0]);
			String definition = read(c[1]);
			String xml = parser.edi2xml(edi, definition).outputString.toString();
			// The XML written by edi2xml must turn back into the input with its line breaks
			// removed, for X12 and for EDIFACT alike.
			assertEquals(flat(edi), parser.parseXML2EDI(xml, definition));
		}
	}

	@Test
	public void numericValuesArePaddedAndCompositeValuesCutToTheirLength() throws Exception {
		String definition = "<E2XDefinition ElementType=\"delimited\" RecordDelimiter=\"~\" ElementDelimiter=\"*\" SubElementDelimiter=\":\" "
				+ "isX12=\"true\" isOutputForesightXML=\"true\"><Component Name=\"R\"><Component Name=\"S\" TagIdentifier=\"S\">"
				+ "<Field Name=\"A\" DataType=\"Numeric\" MinLength=\"3\"/>"
				+ "<Field Name=\"B\" DataType=\"Numeric\" MinLength=\"3\" MetaInfo=\"NoOutput\" minOccurs=\"0\"/>"
				+ "<Field Name=\"C\"><SubField Name=\"X\" Length=\"3\"/><SubField Name=\"Y\"/></Field></Component></Component></E2XDefinition>";

		// A has MinLength 3, so -5 becomes -005 with the sign kept ahead of the zeros. B has
		// NoOutput metadata and comes out as 000, not 7. X has Length 3, so ABCDE is cut to ABC.
		String edi = parser.parseXML2EDI("<R><S><A>-5</A><B>7</B><C><X>ABCDE</X><Y>z</Y></C></S></R>", definition);

		assertEquals("S*-005*000*ABC:z~", edi);
	}

	@Test
	public void unhSettingsWithoutTheMessageIdentifierKeepTheOneOfTheXml() throws Exception {
		// Removing the s02 object from unh leaves the message identifier unset in the settings, so
		// the 99B written into the XML must reach UNH.
		String settings = read(EDIFACT + "01_json_envelope_v2_una/transform_settings_json.txt")
				.replace(",\n      \"s02\": { \"e01\": \"IFTSTA\", \"e02\": \"D\", \"e03\": \"96A\", \"e04\": \"UN\", \"e05\": \"\", \"e06\": \"\", \"e07\": \"\" }", "");

		String edi = parser.parseXML2EDIWithConfig(read(EDIFACT + "01_json_envelope_v2_una/in_iftsta.xml").replace("<E0054_03>96A", "<E0054_03>99B"),
				read(EDIFACT + "CUS_D96A_IFTSTA-definition.xml"), settings);

		assertTrue(edi, edi.contains("'UNH+1+IFTSTA:D:99B:UN'"));
	}

	@Test
	public void edifactBodyGetsUnaUnbAndDatesInTheSettingsZone() throws Exception {
		// The dates become %yyMMdd% and %HHmm% macros and the zone moves to GMT-5. The expected
		// date is computed in that same zone, so it matches even when the local date differs.
		String settings = read(EDIFACT + "01_json_envelope_v2_una/transform_settings_json.txt")
				.replace("\"e01\": \"240315\", \"e02\": \"1405\"", "\"e01\": \"%yyMMdd%\", \"e02\": \"%HHmm%\"")
				.replace("GMT+8", "GMT-5");
		SimpleDateFormat format = new SimpleDateFormat("yyMMdd");
		format.setTimeZone(TimeZone.getTimeZone("GMT-5"));
		String today = format.format(new Date());

		String edi = parser.parseXML2EDIWithConfig(read(EDIFACT + "01_json_envelope_v2_una/in_iftsta.xml"),
				read(EDIFACT + "CUS_D96A_IFTSTA-definition.xml"), settings);

		assertTrue(edi, edi.startsWith("UNA:+.? 'UNB+UNOC:3+ACMESHIPPER:ZZZ+GLOBALCARRIER:ZZZ+" + today + ":"));
		assertTrue(edi, edi.contains("NAD+CZ+ACMESHIPPER::ZZZ++ACME TRADING?+CO'"));
		// UNT counts 11 segments of the second message. UNZ02 stays a placeholder because no
		// control number is filled in on this path.
		assertTrue(edi, edi.endsWith("UNT+11+2'UNZ+2+%EDI_CTRL_NUM_FORMAT%'"));
	}
}
