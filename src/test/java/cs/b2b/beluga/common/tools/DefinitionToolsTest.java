/*
 * Tests the definition-XML tools end to end. Each tool is started through ToolRunner as a separate
 * JVM in a temporary folder that the test has filled with copies of shipped definitions and EDI
 * inputs. Its printed output or written files are then checked. The schema test checks two tools
 * against each other by validating the in-process edi2xml output against the generated XSD. The
 * Groovy test calls its generators in-process and compares their files against every Name in the
 * definition.
 */
package cs.b2b.beluga.common.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import cs.b2b.beluga.common.fileparser.UIFFileParser;

public class DefinitionToolsTest {

	/**
	 * Relative to the test's working directory; every case path below is appended to it.
	 */
	static final String CASES = "TestCases/EDI_To_XML/";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void xsdOfADefinitionDescribesTheXmlOfEdi2xml() throws Exception {
		String[][] cases = { { "X12_997/CUS_4010_997-definition.xml", "X12_997/01_two_txns_loop_composite/in_997.edi" },
				{ "EDIFACT_IFTSTA/CUS_D96A_IFTSTA-definition.xml", "EDIFACT_IFTSTA/01_two_msgs_una_escape/in_iftsta.edi" } };
		for (String[] c : cases) {
			// A fresh folder per case, so the second run does not see the first case's files.
			Path folder = temp.newFolder().toPath();
			// The copy is stored under this literal path string, and the generated schema is
			// looked for at the same string plus "_xsd.xsd".
			String name = "C:\\1_GIT\\beluga\\ProjectResource\\IG\\ack\\x12\\CUS_4010_997_CS.xml";
			Files.copy(Paths.get(CASES + c[0]), folder.resolve(name));

			ToolRunner.run(folder, XSDGeneratorFromDefinitionXML.class);

			String xml = new UIFFileParser().edi2xml(Files.readString(Paths.get(CASES + c[1])), Files.readString(Paths.get(CASES + c[0])))
					.outputString.toString();
			// newSchema and validate throw on an unreadable schema or a mismatch, which fails the
			// test without an assert.
			SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(folder.resolve(name + "_xsd.xsd").toFile())
					.newValidator().validate(new StreamSource(new StringReader(xml)));
		}
	}

	@Test
	public void groovyFilesHoldEveryLoopSegmentAndElementOfTheDefinition() throws Exception {
		Path folder = temp.getRoot().toPath();
		Path definition = folder.resolve("CUS_4010_997-definition.xml");
		Files.copy(Paths.get(CASES + "X12_997/CUS_4010_997-definition.xml"), definition);

		String structure = Files.readString(Paths.get(new GroovyMappingStructureGeneratorFromDefinitionXML()
				.generateGroovyMappingStructure(definition.toString(), folder.toString())));
		String beans = Files.readString(Paths.get(new GroovyMappingJavaBeansGeneratorFromDefinitionXML()
				.generateJavaBeansForMappingSrouce("my.mapping", "acme", definition.toString(), folder.toString())));

		assertTrue(beans, beans.startsWith("package my.mapping.T997_ACME\r\n\r\npublic class EDI_ACME_T997 {"));
		assertTrue(beans, beans.contains("MultiElementList = [\"Loop_ST\",\"Loop_AK2\",\"AK4\"]"));
		// Each Name attribute value in the definition must show up quoted in the structure and
		// anywhere in the beans; the leading space keeps attributes such as FooName from matching.
		Matcher names = Pattern.compile(" Name=\"([^\"]+)\"").matcher(Files.readString(definition));
		while (names.find()) {
			assertTrue(names.group(1), structure.contains("'" + names.group(1) + "'"));
			assertTrue(names.group(1), beans.contains(names.group(1)));
		}
	}

	@Test
	public void demoBatchConvertsEachFileOfItsFolder() throws Exception {
		Path folder = temp.getRoot().toPath();
		Files.copy(Paths.get(CASES + "X12_997/CUS_4010_997-definition.xml"),
				folder.resolve("D:\\_1\\__dev\\20180730\\CUS_4010_304_SAMPLEPARTNER_CARRIER.xml"));
		Path in = Files.createDirectory(folder.resolve("D:\\_1\\__dev\\20180730\\in"));
		Files.copy(Paths.get(CASES + "X12_997/01_two_txns_loop_composite/in_997.edi"), in.resolve("a.edi"));
		// Neither file is EDI; the check below allows only one finished entry, [1] for a.edi, so
		// both must be skipped.
		Files.writeString(in.resolve("__skipped.edi"), "not EDI");
		Files.writeString(in.resolve("earlier_out.xml"), "not EDI");

		String out = ToolRunner.run(folder, DemoBatchE2X.class);

		assertTrue(out, out.contains("------- Finished ------ [1] - a.edi") && !out.contains("[2]"));
		assertTrue(Files.readString(in.resolve("a.edi_out.xml")).contains("<E722_01>2</E722_01>"));
		assertFalse(Files.exists(in.resolve("__skipped.edi_out.xml")));
	}

	@Test
	public void testerChecksTheEnvelopeOfItsFile() throws Exception {
		Path folder = temp.getRoot().toPath();
		String base = "C:\\1_GIT\\beluga\\ProjectResource\\TestCases\\EDI_To_XML\\64_2.1.1_x12_Envelop_validation\\";
		Files.copy(Paths.get(CASES + "X12_997/CUS_4010_997-definition.xml"), folder.resolve(base + "CUS_4010_304_CS-foresight-definition.xml"));
		Files.copy(Paths.get(CASES + "X12_997/05_iea02_not_isa13/in_997.edi"), folder.resolve(base + "16_multiple_txns_iea02\\_test.txt"));

		String out = ToolRunner.run(folder, Tester.class);

		// Only the framing of the output is checked, not the lines the tester prints in between.
		assertTrue(out, out.startsWith("cost: ") && out.endsWith("done.\n"));
	}
}
