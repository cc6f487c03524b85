/*
 * Runs the AutoTestOutgoingMsg tool through ToolRunner over the shipped XML_To_EDI cases, plus a
 * copy of the EDIFACT IFTSTA folder whose expected EDI has UNZ02 changed. Every shipped case must
 * report ok, the same case in the copy must fail, and the summary counts three folders with two
 * passed.
 */
package cs.b2b.beluga.common.tools;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AutoTestOutgoingMsgTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void reportsEachShippedCaseOkAndABrokenExpectedFileAsAFailure() throws Exception {
		// a plain file beside the test folders is not a test folder
		Files.writeString(Files.createDirectories(temp.getRoot().toPath().resolve("TestCases/XML_To_EDI")).resolve("readme.txt"), "notes");
		// The readme must not be counted, so the total stays at three folders.
		String out = ToolRunner.runOnCasesWithABrokenCopy(temp.getRoot().toPath(), AutoTestOutgoingMsg.class, "XML_To_EDI", "EDIFACT_IFTSTA",
				"01_json_envelope_v2_una/expected_iftsta.edi", "UNZ+2+100001'", "UNZ+2+100002'");

		for (String shipped : new String[] { "01_json_envelope_v2", "02_full_envelope_round_trip", "03_legacy_envelope_txn_ctrl_num",
				"04_value_too_long_txn_dropped", "05_envelope_value_too_long_fatal", "06_preset_txn_sequence",
				"01_json_envelope_v2_una" }) {
			assertTrue(out, out.contains("case " + shipped + " - ok."));
		}
		assertTrue(out, out.contains("case 01_json_envelope_v2_una - <<failure>>"));
		assertTrue(out, out.contains("Summary, total folder: 3, passed: 2"));
	}
}
