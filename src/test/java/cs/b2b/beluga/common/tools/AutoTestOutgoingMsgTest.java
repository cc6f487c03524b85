package cs.b2b.beluga.common.tools;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AutoTestOutgoingMsgTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void reportsEachShippedCaseOkAndABrokenExpectedFileAsAFailure() throws Exception {
		Path root = temp.getRoot().toPath();
		Path cases = root.resolve("TestCases/XML_To_EDI");
		ToolRunner.copyTree(Paths.get("TestCases/XML_To_EDI"), cases);
		ToolRunner.copyTree(Paths.get("TestCases/XML_To_EDI/EDIFACT_IFTSTA"), cases.resolve("zz_broken"));
		Path expected = cases.resolve("zz_broken/01_json_envelope_v2_una/expected_iftsta.edi");
		Files.writeString(expected, Files.readString(expected).replace("UNZ+2+100001'", "UNZ+2+100002'"));
		Path work = Files.createDirectories(root.resolve("work"));

		String out = ToolRunner.run(work, AutoTestOutgoingMsg.class);

		for (String shipped : new String[] { "01_json_envelope_v2", "02_full_envelope_round_trip", "03_legacy_envelope_txn_ctrl_num",
				"04_value_too_long_txn_dropped", "05_envelope_value_too_long_fatal", "06_preset_txn_sequence",
				"01_json_envelope_v2_una" }) {
			assertTrue(out, out.contains("case " + shipped + " - ok."));
		}
		assertTrue(out, out.contains("case 01_json_envelope_v2_una - <<failure>>"));
		assertTrue(out, out.contains("Summary, total folder: 3, passed: 2"));
	}
}
