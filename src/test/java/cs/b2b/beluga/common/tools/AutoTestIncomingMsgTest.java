/*
 * Runs the AutoTestIncomingMsg tool through ToolRunner over the shipped EDI_To_XML cases, plus a
 * copy of the X12 997 folder named zz_broken whose expected output has E722_01 changed from 2 to
 * 3. Every shipped case must report ok, the same case in the copy must fail, and the summary
 * counts three folders with two passed.
 */
package cs.b2b.beluga.common.tools;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AutoTestIncomingMsgTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void reportsEachShippedCaseOkAndABrokenExpectedFileAsAFailure() throws Exception {
		String out = ToolRunner.runOnCasesWithABrokenCopy(temp.getRoot().toPath(), AutoTestIncomingMsg.class, "EDI_To_XML", "X12_997",
				"01_two_txns_loop_composite/expected_out.xml", "<E722_01>2</E722_01>", "<E722_01>3</E722_01>");

		for (String shipped : new String[] { "01_two_txns_loop_composite", "02_se01_count_wrong", "03_missing_mandatory_segment",
				"04_value_too_long_and_not_numeric", "05_iea02_not_isa13", "06_all_txns_fail", "01_two_msgs_una_escape",
				"02_unt01_count_wrong" }) {
			assertTrue(out, out.contains("case " + shipped + " - ok."));
		}
		assertTrue(out, out.contains("case 01_two_txns_loop_composite - <<failure>>"));
		assertTrue(out, out.contains("Summary, total folder: 3, passed: 2"));
		assertTrue(out, out.contains("Failed (1/1) - zz_broken"));
	}
}
