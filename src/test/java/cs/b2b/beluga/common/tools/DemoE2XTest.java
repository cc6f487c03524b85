/*
 * Runs DemoE2X in a temporary folder three times: with "help", with no file starting "in_", and
 * with a copied 997 input, its definition and a json_config.txt. Each run's printed result is
 * checked, and the last run's written XML as well.
 */
package cs.b2b.beluga.common.tools;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DemoE2XTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void convertsTheInFileOfItsFolder() throws Exception {
		Path folder = temp.getRoot().toPath();
		assertTrue(ToolRunner.run(folder, DemoE2X.class, "help").contains("naming start with 'in_'"));
		Files.writeString(folder.resolve("readme.txt"), "no input here");
		// readme.txt does not start with "in_", so the tool reports that no input was found.
		assertTrue(ToolRunner.run(folder, DemoE2X.class).contains("Cannot find edi input file, which requires start with 'in_'"));

		String cases = "TestCases/EDI_To_XML/X12_997/";
		Files.copy(Paths.get(cases + "01_two_txns_loop_composite/in_997.edi"), folder.resolve("in_997.edi"));
		Files.copy(Paths.get(cases + "CUS_4010_997-definition.xml"), folder.resolve("CUS_4010_997-definition.xml"));
		Files.writeString(folder.resolve("json_config.txt"), "{\"isCheckTrailingDelimiter\":\"true\"}");

		String out = ToolRunner.run(folder, DemoE2X.class, "run", "fineprint");

		assertTrue(out, out.contains("Success txn: 0002, 997"));
		assertTrue(out, out.contains("<AcitonCode>ACCEPTED</AcitonCode>"));
		String xml = Files.readString(folder.resolve("in_997.edi_e2x_out.xml"));
		// The output is expected with an XML declaration, CRLF line ends and two-space indents.
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<T997>\r\n  <ISA>\r\n"));
		assertTrue(xml, xml.contains("<E722_01>2</E722_01>"));
	}
}
