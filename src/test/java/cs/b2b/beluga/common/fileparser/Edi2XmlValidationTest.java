/*
 * Checks the findings that UIFFileParser.edi2xml reports, read back as one string through
 * BelugaApiUtil.getInvalidInfoToSingleString. The cases are optional checks switched on from the
 * settings JSON, binding checks on transaction and envelope, a segment missing after an optional
 * last one, all-or-nothing failure when transactions are not ignored, and lines left after the
 * structure. Fatal envelope and structure errors arrive as ValidationException, which
 * assertValidationError catches and compares by message.
 */
package cs.b2b.beluga.common.fileparser;

import static cs.b2b.beluga.common.fileparser.Edi2XmlTest.EDIFACT_CASES;
import static cs.b2b.beluga.common.fileparser.Edi2XmlTest.X12_CASES;
import static cs.b2b.beluga.common.fileparser.Edi2XmlTest.read;
import static cs.b2b.beluga.common.fileparser.Edi2XmlTest.x12Definition;
import static cs.b2b.beluga.common.fileparser.Edi2XmlTest.x12Edi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import cs.b2b.beluga.ValidationException;
import cs.b2b.beluga.api.BelugaApiUtil;
import cs.b2b.beluga.api.EDIProcessResult;

public class Edi2XmlValidationTest {

	private final UIFFileParser parser = new UIFFileParser();
	private final BelugaApiUtil api = new BelugaApiUtil();

	@Test
	public void checkSwitchesOfTheSettingsReportTrailingDelimitersAndBlankValues() throws Exception {
		// Adds two trailing element delimiters to the first AK5 and blanks element 1 of the second
		// AK1. Each change trips a check only once its setting is on, which is why the last
		// assertion reruns without settings and expects no findings.
		String edi = x12Edi().replace("AK5*A~\nAK9*A", "AK5*A**~\nAK9*A").replace("AK1*IN*1202~", "AK1*  *1202~");
		EDIProcessResult r = parser.edi2xml(edi, x12Definition(),
				"{\"isCheckTrailingDelimiter\":\"true\",\"isCheckBlankInValues\":\"true\"}");

		String info = api.getInvalidInfoToSingleString(r);
		assertTrue(info, info.contains("Transaction[1] 0001, Line 6 Segment 'AK5' invalid, excess trailing data element delimiter(s)"));
		assertTrue(info, info.contains("Transaction[2] 0002, Line 10 Element 'Loop_ST/AK1/E479_01' blank value supplied, should be omitted"));
		// Both transactions fail, so nothing succeeds, hasFatalError is set and no XML is written.
		assertEquals(0, r.txnSuccessCount);
		assertTrue(r.hasFatalError);
		assertEquals("", r.outputString.toString());

		assertNull(api.getInvalidInfoToSingleString(parser.edi2xml(edi, x12Definition())));
	}

	@Test
	public void ediBindingChecksTheTransactionAndTheEnvelope() throws Exception {
		String binding = read(X12_CASES + "02_se01_count_wrong/transform_settings_json.txt");
		// Changing the second ST01 to 998 fails only that transaction against the binding
		// settings, counted as 1 of 2.
		EDIProcessResult r = parser.edi2xml(x12Edi().replace("ST*997*0002~", "ST*998*0002~"), x12Definition(), binding);
		assertEquals("Transaction (1 of 2) validation failed. Transaction[2] 0002, Line 9 Transaction set identifier code (ST01) "
				+ "is invalid: '998', should be: '997'; ", api.getInvalidInfoToSingleString(r));

		// UNZ02 no longer equals UNB05, and the envelope check turns that into a fatal
		// ValidationException.
		String edifact = read(EDIFACT_CASES + "01_two_msgs_una_escape/in_iftsta.edi").replace("UNZ+2+100001'", "UNZ+2+100002'");
		assertValidationError("[Fatal Error] EDI envelop checking failed, UNZ02 is not same as UNB05, UNZ02: '100002', UNB05: '100001'",
				() -> parser.edi2xml(edifact, read(EDIFACT_CASES + "CUS_D96A_IFTSTA-definition.xml"),
						read(EDIFACT_CASES + "02_unt01_count_wrong/transform_settings_json.txt")));

		// Cutting UNB after the sender leaves receiver, date, time and control number empty. All
		// four are listed in one message, joined by '; '.
		String shortUnb = read(EDIFACT_CASES + "01_two_msgs_una_escape/in_iftsta.edi").replace("+GLOBALCARRIER:ZZZ+240315:1405+100001'", "'");
		assertValidationError("[Fatal Error] EDI envelop checking failed, Line 2, UNB03_01 Receiver ID is empty; UNB04_01 date is empty; "
				+ "UNB04_02 time is empty; UNB05 edi control number is empty",
				() -> parser.edi2xml(shortUnb, read(EDIFACT_CASES + "CUS_D96A_IFTSTA-definition.xml"),
						read(EDIFACT_CASES + "02_unt01_count_wrong/transform_settings_json.txt")));
	}

	@Test
	public void aSegmentMissingAfterAnOptionalLastSegmentOfTheTransactionIsReported() throws Exception {
		String definition = x12Definition().replace("<Field Name=\"E329_02\" MinLength=\"4\" MaxLength=\"9\"/>\n      </Component>\n    </Component>",
				"<Field Name=\"E329_02\" MinLength=\"4\" MaxLength=\"9\"/>\n      </Component>\n"
						+ "<Component Name=\"ZZ\" TagIdentifier=\"ZZ\" minOccurs=\"0\"><Field Name=\"A\"/></Component>\n    </Component>");
		EDIProcessResult r = parser.edi2xml(x12Edi().replace("GE*2*905~\n", ""), definition);

		assertEquals("[Fatal Error] Line 18 Segment 'IEA' unexpected, missing 'GE', edi data (IEA*1*000000905); ", api.getInvalidInfoToSingleString(r));
	}

	@Test
	public void withoutIgnoreModeOneFailingTransactionFailsTheFile() throws Exception {
		// Without the IgnoreProblematicTransactions behaviour, one bad transaction makes the whole
		// file fatal and leaves the output empty.
		String definition = x12Definition().replace("OnValidationFailBehaviour=\"IgnoreProblematicTransactions\" ", "");
		EDIProcessResult r = parser.edi2xml(x12Edi().replace("AK1*SH*1201~", "AK1*SH*12A1~"), definition);

		assertTrue(r.hasFatalError);
		assertEquals("", r.outputString.toString());
		assertEquals("[Fatal Error] Line 4 Element 'Loop_ST/AK1/E28_02' is not a valid Numeric type, edi data (12A1); ",
				api.getInvalidInfoToSingleString(r));
	}

	@Test
	public void linesLeftAfterTheStructureAreFatal() {
		assertValidationError("[Fatal Error] Line 20, Segment 'XYZ' invalid, edi data (XYZ*1)",
				() -> parser.edi2xml(x12Edi() + "XYZ*1~\n", x12Definition()));
	}

	/**
	 * Lets a lambda that throws checked exceptions be passed to assertValidationError.
	 */
	interface Call {
		void run() throws Exception;
	}

	/**
	 * Passes only when call throws ValidationException with exactly the expected message.
	 * Returning normally or throwing any other exception fails the test.
	 */
	static void assertValidationError(String expected, Call call) {
		try {
			call.run();
			fail("ValidationException expected");
		} catch (ValidationException e) {
			assertEquals(expected, e.getMessage());
		} catch (Exception e) {
			fail("ValidationException expected, got " + e);
		}
	}
}
