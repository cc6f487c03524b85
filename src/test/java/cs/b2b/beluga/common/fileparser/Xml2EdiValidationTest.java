/*
 * Checks the findings of UIFFileParser.xml2edi and parseXML2EDI on the X12 997 case. It covers a
 * transaction dropped in ignore mode, missing mandatory nodes, an element the definition lacks,
 * and all-or-nothing failure without ignore mode. It also covers date macros inside a value and
 * the escaping of delimiters in EDIFACT output. The helpers read the shipped full XML, the
 * definition and the body-only settings.
 */
package cs.b2b.beluga.common.fileparser;

import static cs.b2b.beluga.common.fileparser.Edi2XmlTest.read;
import static cs.b2b.beluga.common.fileparser.Edi2XmlValidationTest.assertValidationError;
import static cs.b2b.beluga.common.fileparser.Xml2EdiTest.X12;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import cs.b2b.beluga.api.BelugaApiUtil;
import cs.b2b.beluga.api.EDIProcessResult;

public class Xml2EdiValidationTest {

	private final UIFFileParser parser = new UIFFileParser();
	private final BelugaApiUtil api = new BelugaApiUtil();

	private static String fullXml() throws Exception {
		return read(X12 + "02_full_envelope_round_trip/in_997.xml");
	}

	private static String definition() throws Exception {
		return read(X12 + "CUS_4010_997-definition.xml");
	}

	private static String bodySettings() throws Exception {
		return read(X12 + "01_json_envelope_v2/transform_settings_json.txt");
	}

	@Test
	public void ignoreModeDropsTheFailingTransactionAndNamesIt() throws Exception {
		// IN becomes INX, one character over the max length of 2 for AK1 element 1, and only in
		// the second transaction.
		EDIProcessResult r = parser.xml2edi(fullXml().replace("<E479_01>IN</E479_01>", "<E479_01>INX</E479_01>"), definition(), null);

		assertEquals(2, r.txnTotalCount);
		assertEquals(1, r.txnSuccessCount);
		assertEquals(1, r.txnFailCount);
		assertEquals("Transaction (1 of 2) validation failed. Transaction[2] 0002, Element 'AK1/E479_01' value 'INX' length (3) "
				+ "over max-len required (2); ", api.getInvalidInfoToSingleString(r));
		String edi = r.outputString.toString();
		// The dropped transaction's number 0002 appears nowhere in the output, while the first ST
		// is kept.
		assertTrue(edi, edi.contains("ST*997*0001~") && !edi.contains("0002"));
	}

	@Test
	public void missingMandatoryNodesAndUnknownNodesAreReported() throws Exception {
		String xml = read(X12 + "01_json_envelope_v2/in_997.xml");
		int ak1 = xml.indexOf("<AK1>");
		// Cuts the first AK1 out, where +6 skips the six characters of '</AK1>'. It then drops the
		// first AK9 element 1, which gives two findings in transaction 1.
		String noAk1 = xml.substring(0, ak1) + xml.substring(xml.indexOf("</AK1>") + 6);
		EDIProcessResult r = parser.xml2edi(noAk1.replaceFirst("<E715_01>A</E715_01>", ""), definition(), bodySettings());
		assertEquals("Transaction (1 of 2) validation failed. Transaction[1] %TXN_COUNT_FORMAT%, Component 'AK1' occurs (0) less than "
				+ "min-occurs required (1); Element 'T997/Loop_ST[1]/AK9/E715_01' value is empty while its min-len required (1); ",
				api.getInvalidInfoToSingleString(r));

		try {
			// An unknown FOO inside the first AK1 is not reported as a finding but thrown as an
			// exception naming its depth, position and value.
			parser.xml2edi(xml.replaceFirst("</AK1>", "<FOO>1</FOO></AK1>"), definition(), bodySettings());
			fail("an element without definition must stop the conversion");
		} catch (Exception e) {
			assertEquals("Cannot find definition for xml data (depth: 4, position: 3): FOO, 1", e.getMessage());
		}
	}

	@Test
	public void withoutIgnoreModeAFindingFailsTheWholeMessageAndTrailersCountAll() throws Exception {
		String definition = definition().replace("OnValidationFailBehaviour=\"IgnoreProblematicTransactions\" ", "");
		assertValidationError("[Fatal Error] Element 'T997/Loop_ST[2]/AK1/E479_01' value 'INX' length (3) over max-len required (2); ",
				() -> parser.parseXML2EDI(fullXml().replace("<E479_01>IN</E479_01>", "<E479_01>INX</E479_01>"), definition));

		// With valid input, SE01 counts 8 segments and GE01 counts both transactions, while the
		// group number stays a placeholder.
		String edi = parser.parseXML2EDIWithConfig(read(X12 + "01_json_envelope_v2/in_997.xml"), definition, bodySettings());
		assertTrue(edi, edi.contains("SE*8*0002~GE*2*%GROUP_CTRL_NUM%~"));
	}

	@Test
	public void everyDateMacroOfAValueIsFilled() throws Exception {
		// GS02 becomes 'A' followed by two macros. yyMMdd gives 6 digits and HHmm gives 4, so the
		// filled value is A plus ten digits.
		String settings = bodySettings().replace("\"e02\": \"ACMESHIPPER\"", "\"e02\": \"A%yyMMdd%%HHmm%\"");
		String edi = parser.parseXML2EDIWithConfig(read(X12 + "01_json_envelope_v2/in_997.xml"), definition(), settings);

		String gs02 = edi.substring(edi.indexOf("GS*FA*") + 6, edi.indexOf("*GLOBALCARRIER*"));
		assertTrue(gs02, gs02.matches("A\\d{10}"));
	}

	@Test
	public void anEscapedRecordDelimiterFirstInTheOutputIsKept() throws Exception {
		String definition = "<E2XDefinition ElementType=\"delimited\" RecordDelimiter=\"'\" ElementDelimiter=\"+\" SubElementDelimiter=\":\" "
				+ "EscapeChar=\"?\" isEdifact=\"true\"><Component Name=\"R\"><Component Name=\"S\"><Field Name=\"F\"/></Component>"
				+ "<Component Name=\"T\" TagIdentifier=\"T\"><Field Name=\"G\"/></Component></Component></E2XDefinition>";

		// F holds only the record delimiter, so the output starts with the escaped ?' and then S's
		// own terminator, and the tagged T segment follows.
		assertEquals("?''T+x'", parser.parseXML2EDI("<R><S><F>'</F></S><T><G>x</G></T></R>", definition));
		// An element delimiter inside a value must be escaped as well, so 'a+b' never appears raw.
		assertFalse(parser.parseXML2EDI("<R><S><F>a+b</F></S><T><G>x</G></T></R>", definition).contains("a+b"));
	}
}
