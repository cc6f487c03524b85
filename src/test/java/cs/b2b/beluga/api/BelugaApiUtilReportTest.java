/*
 * Runs the X12 997 sample through UIFFileParser.edi2xml after swapping a piece of its text, then
 * checks the report strings BelugaApiUtil builds from the result: single-string findings,
 * per-transaction warnings, the summary and the combined output. Three cases cover a partly failed
 * interchange, one with no good transaction, and a good one.
 */
package cs.b2b.beluga.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

import cs.b2b.beluga.ValidationException;
import cs.b2b.beluga.common.fileparser.UIFFileParser;

public class BelugaApiUtilReportTest {

	private final BelugaApiUtil api = new BelugaApiUtil();

	/**
	 * Paths are relative to the working directory; replace changes every occurrence, and an empty
	 * pair leaves the text as read.
	 */
	private static EDIProcessResult edi2xml(String from, String to) throws Exception {
		String folder = "TestCases/EDI_To_XML/X12_997/";
		String edi = Files.readString(Paths.get(folder + "01_two_txns_loop_composite/in_997.edi")).replace(from, to);
		return new UIFFileParser().edi2xml(edi, Files.readString(Paths.get(folder + "CUS_4010_997-definition.xml")));
	}

	@Test
	public void reportsAPartlyFailedInterchange() throws Exception {
		EDIProcessResult r = edi2xml("AK1*SH*1201~", "AK1*SHX*12A1~");

		assertEquals("Transaction (1 of 2) validation failed. Transaction[1] 0001, Line 4 Element 'Loop_ST/AK1/E479_01' exceeds "
				+ "max-len requies (2), data length (3), edi data (SHX), Element 'Loop_ST/AK1/E28_02' is not a valid Numeric type, "
				+ "edi data (12A1); ", api.getInvalidInfoToSingleString(r));
		// Each finding is its own entry, shaped as sequence/#/control number/#/line text.
		assertEquals(Arrays.asList(
				"1/#/0001/#/Line 4, Element 'Loop_ST/AK1/E479_01' exceeds max-len requies (2), data length (3), edi data (SHX); ",
				"1/#/0001/#/Line 4, Element 'Loop_ST/AK1/E28_02' is not a valid Numeric type, edi data (12A1); "),
				api.getTxnWarning(r));
		assertEquals("EDI reading summary, total 2 transactions found, 1 transaction is failed on validation. ",
				api.getErrorSummary(r));
		String out = api.getEDIProcessingToSingleString(r);
		assertTrue(out, out.startsWith("*******Parser Warning Info********Transaction (1 of 2)"));
		assertTrue(out, out.contains("*******Parser Warning End*******<T997>"));
	}

	@Test
	public void reportsAnInterchangeWithNoGoodTransactionAsFatal() throws Exception {
		// Every AK9 becomes AK8, so both transactions fail and the result is fatal.
		EDIProcessResult r = edi2xml("AK9*", "AK8*");

		assertEquals("EDI reading summary, [Fatal Error] No success transaction, total 2 transactions found. ", api.getErrorSummary(r));
		try {
			api.getEDIProcessingToSingleString(r);
			fail("ValidationException expected");
		} catch (ValidationException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("[Fatal Error] No success transaction, total 2 txns found. "
					+ "Transaction[1] 0001, Line 7 Segment 'AK8' invalid, missing 'AK9', edi data (AK8*A*1*1*1); "));
		}
	}

	@Test
	public void reportsNothingForAGoodInterchange() throws Exception {
		EDIProcessResult r = edi2xml("", "");

		assertEquals(null, api.getInvalidInfoToSingleString(r));
		assertEquals(0, api.getTxnWarning(r).size());
		assertEquals("", api.getErrorSummary(r));
		assertEquals(r.outputString.toString(), api.getEDIProcessingToSingleString(r));
	}
}
