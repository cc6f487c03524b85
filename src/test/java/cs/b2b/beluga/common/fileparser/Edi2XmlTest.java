/*
 * Checks UIFFileParser's EDI-to-XML conversion on the shipped X12 997 and EDIFACT IFTSTA cases and
 * on small inline definitions. The XML in outputString must nest segments as the definition's
 * components name them. The EDIProcessResult must carry the envelope values and per-transaction
 * counts. Further tests cover untagged groups, repeat limits, wrapped fields with doubled wrap
 * characters, the warning banner of parseEDI2XML and the JSON findings of edi2XmlReturnJsonStr.
 * The static helpers are shared with the other parser tests.
 */
package cs.b2b.beluga.common.fileparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cs.b2b.beluga.api.BelugaApiUtil;
import cs.b2b.beluga.api.EDIProcessResult;

public class Edi2XmlTest {

	/**
	 * Folders of the shipped cases, relative to the working directory the tests run from.
	 */
	static final String X12_CASES = "TestCases/EDI_To_XML/X12_997/";
	static final String EDIFACT_CASES = "TestCases/EDI_To_XML/EDIFACT_IFTSTA/";

	static String read(String path) throws Exception {
		return Files.readString(Paths.get(path));
	}

	static String x12Definition() throws Exception {
		return read(X12_CASES + "CUS_4010_997-definition.xml");
	}

	static String x12Edi() throws Exception {
		return read(X12_CASES + "01_two_txns_loop_composite/in_997.edi");
	}

	@Test
	public void x12InterchangeNestsAsTheDefinitionNamesIt() throws Exception {
		EDIProcessResult r = new UIFFileParser().edi2xml(x12Edi(), x12Definition());

		String xml = r.outputString.toString();
		assertTrue(xml, xml.startsWith("<T997><ISA><I01_01>00</I01_01><I02_02>          </I02_02>"));
		// split with limit -1 keeps trailing empty parts, so the number of parts minus one counts
		// the Loop_ST openings: two transactions.
		assertEquals(2, xml.split("<Loop_ST>", -1).length - 1);
		assertTrue(xml, xml.contains("<Loop_AK2><AK2><E143_01>810</E143_01><E329_02>120202</E329_02></AK2>"
				+ "<AK4><C030_01><E722_01>2</E722_01><E1528_02>1</E1528_02></C030_01><E725_02>66</E725_02>"));
		assertTrue(xml, xml.endsWith("<IEA><I16_01>1</I16_01><I12_02>000000905</I12_02></IEA></T997>"));
		// Sender and receiver keep the trailing blanks of the fixed-width ISA fields.
		assertEquals("ACMESHIPPER    ", r.ediSender);
		assertEquals("GLOBALCARRIER  ", r.ediReceiver);
		assertEquals("000000905", r.ediInterchangeControlNumber);
		assertEquals("00401", r.ediVersion);
		// The group control number comes unpadded from GS, while the interchange number keeps the
		// nine digits of ISA.
		assertEquals("905", r.ediGroupControlNumber);
		assertEquals(2, r.txnTotalCount);
		assertEquals(2, r.txnSuccessCount);
		assertEquals("0002", r.successInfos.get(1).ediControlNumber);
		assertEquals("997", r.successInfos.get(1).ediMessageType);
	}

	@Test
	public void edifactInterchangeWithUnaAndEscapeOnOneLine() throws Exception {
		// Removing the newlines puts the whole interchange on one line, and delimiterRecognizer is
		// switched on in the settings.
		String edi = read(EDIFACT_CASES + "01_two_msgs_una_escape/in_iftsta.edi").replace("\n", "");
		EDIProcessResult r = new UIFFileParser().edi2xml(edi, read(EDIFACT_CASES + "CUS_D96A_IFTSTA-definition.xml"),
				"{\"delimiterRecognizer\":\"true\"}");

		String xml = r.outputString.toString();
		assertTrue(xml, xml.startsWith("<IFTSTA><UNA><UNA_01>:</UNA_01><UNA_02>+</UNA_02>"));
		// The value holds a literal '+', so an escaped element delimiter in the input must be
		// unescaped rather than split on.
		assertTrue(xml, xml.contains("<C080_04><E3036_01>ACME TRADING+CO</E3036_01></C080_04>"));
		assertTrue(xml, xml.contains("<S009_02><E0065_01>IFTSTA</E0065_01><E0052_02>D</E0052_02>"));
		assertEquals("ACMESHIPPER", r.ediSender);
		assertEquals("100001", r.ediInterchangeControlNumber);
		assertEquals("UNOC", r.syntaxIdentifier);
		assertEquals(2, r.txnSuccessCount);
		assertEquals("2", r.successInfos.get(1).ediControlNumber);
		assertEquals("IFTSTA", r.successInfos.get(1).ediMessageType);
	}

	@Test
	public void aGroupReadsAPlainElementBesideItsSegmentsAndATaggedSegmentRepeatingUnderTheRoot() throws Exception {
		// Root holds the HDR component followed by a bare Field. The first line fills HDR's two
		// fields, and the second line becomes Note whole.
		String definition = "<E2XDefinition ElementType=\"delimited\" ElementDelimiter=\",\"><Component Name=\"Root\">"
				+ "<Component Name=\"HDR\"><Field Name=\"A\"/><Field Name=\"B\"/></Component><Field Name=\"Note\"/></Component></E2XDefinition>";
		assertEquals("<Root><HDR><A>x</A><B>y</B></HDR><Note>free text</Note></Root>",
				new UIFFileParser().edi2xml("x,y\r\nfree text\r\n", definition).outputString.toString());

		String tagged = "<E2XDefinition ElementType=\"delimited\" ElementDelimiter=\",\"><Component Name=\"Root\">"
				+ "<Component Name=\"HDR\" TagIdentifier=\"H\"><Field Name=\"Tag\"/><Field Name=\"B\"/></Component></Component></E2XDefinition>";
		// HDR sets no maxOccurs and the message reports a maximum of 1, so the second H line is
		// fatal.
		EDIProcessResult r = new UIFFileParser().edi2xml("H,1\r\nH,2\r\n", tagged);
		assertEquals("[Fatal Error] Line 2 Segment 'H' occurrences exceeds maximum requires (1), data occurrences (2), edi data (H,2); ",
				new BelugaApiUtil().getInvalidInfoToSingleString(r));
	}

	@Test
	public void aWrappedFieldMayBeginWithADoubledWrapChar() throws Exception {
		String definition = "<E2XDefinition ElementType=\"delimited\" ElementDelimiter=\",\"><Component Name=\"Root\">"
				+ "<Component Name=\"L\" ElementWrapChar=\"&quot;\"><Field Name=\"A\"/><Field Name=\"B\"/><Field Name=\"C\"/></Component>"
				+ "</Component></E2XDefinition>";

		// Inside quotes, a doubled quote stands for one quote and the comma is data. So field A
		// '"""Hi"", there"' gives '"Hi", there', field B '""""' gives a single quote, and the
		// unquoted z is taken as it is. Quotes come out as &quot; in the XML.
		String xml = new UIFFileParser().edi2xml("\"\"\"Hi\"\", there\",\"\"\"\",z\r\n", definition).outputString.toString();

		assertEquals("<Root><L><A>&quot;Hi&quot;, there</A><B>&quot;</B><C>z</C></L></Root>", xml);
	}

	@Test
	public void parseEdi2XmlPutsTheWarningsBeforeTheXml() throws Exception {
		// Makes AK1's numeric element 2 invalid in the first transaction only.
		String edi = x12Edi().replace("AK1*SH*1201~", "AK1*SH*12A1~");
		String out = new UIFFileParser().parseEDI2XML(edi, x12Definition());

		// The shipped definition ignores problematic transactions, so this finding comes back
		// between the warning banners ahead of the XML instead of as an error.
		assertTrue(out, out.startsWith("*******Parser Warning Info********Transaction (1 of 2) validation failed. "
				+ "Transaction[1] 0001, Line 4 Element 'Loop_ST/AK1/E28_02' is not a valid Numeric type"));
		assertTrue(out, out.contains("*******Parser Warning End*******<T997>"));
	}

	@Test
	public void jsonResultCarriesTheFindingsOfAValidationRule() throws Exception {
		// Obj* mode with a paired rule on AK5: AK5*R*5 has element 2 without element 3
		String definition = x12Definition().replace("isX12=\"true\"", "isX12=\"true\" isOutputForesightXML=\"true\"")
				.replace("<Component Name=\"AK5\" TagIdentifier=\"AK5\">", "<Component Name=\"AK5\" TagIdentifier=\"AK5\" ObjID=\"AK5\">")
				.replace("<Component Name=\"GE\" TagIdentifier=\"GE\">", "<Component Name=\"GE\" TagIdentifier=\"GE\" minOccurs=\"0\">")
				.replace("<Component Name=\"IEA\" TagIdentifier=\"IEA\">", "<Component Name=\"IEA\" TagIdentifier=\"IEA\" minOccurs=\"0\">")
				.replace("</E2XDefinition>", "<ValidationRules><Rule objectId=\"AK5\"><RuleItem Name=\"P0203\" Type=\"P\" Elements=\"2,3\"/>"
						+ "</Rule></ValidationRules></E2XDefinition>");

		// The JSON result holds txnFailCount and, for each failing transaction, invalidLines with
		// their invalidDescriptions, and the rule text leads the first description. fatherInstance
		// must not appear in the serialised result.
		String json = new UIFFileParser().edi2XmlReturnJsonStr(x12Edi(), definition);

		JsonObject result = JsonParser.parseString(json).getAsJsonObject();
		assertEquals(1, result.get("txnFailCount").getAsInt());
		String finding = result.getAsJsonArray("invalidateInfos").get(0).getAsJsonObject().getAsJsonArray("invalidLines")
				.get(0).getAsJsonObject().getAsJsonArray("invalidDescriptions").get(0).getAsString();
		assertTrue(finding, finding.startsWith("Paired Element violated (P0203): 'Loop_AK2/AK5/E718_02' is present"));
		assertFalse(json, json.contains("fatherInstance"));
	}
}
