/*
 * Checks the definition generators against the sample schema, SEF text and JSON under
 * src/test/resources/generator. generateIG, run through ToolRunner, must write two definitions and
 * two groovy files, and the plain definition it writes must parse a shipped 997 input. Direct
 * calls to generateDefinition cover a single transaction wrapper for two ST segments, inline
 * schema elements without children, segment rules taken from the SEF, and the place of UNZ in an
 * EDIFACT envelope. Each test works inside a TemporaryFolder.
 */
package cs.b2b.beluga.common.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import cs.b2b.beluga.api.BelugaApiUtil;
import cs.b2b.beluga.api.EDIProcessResult;
import cs.b2b.beluga.common.datahandle.XMLUtil;
import cs.b2b.beluga.common.edisim.EdisimUtil;
import cs.b2b.beluga.common.fileparser.UIFFileParser;

public class DefinitionGeneratorTest {

	static final Path GENERATOR = Paths.get("src/test/resources/generator");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void generateIGWritesBothDefinitionsAndTheGroovyFiles() throws Exception {
		Path folder = temp.newFolder("x12_997").toPath();
		// generateIG reads its inputs from the folder it runs in, so the sample files are first
		// copied into a fresh folder.
		ToolRunner.copyTree(GENERATOR.resolve("x12_997"), folder);

		String out = ToolRunner.run(folder, DefinitionGeneratorFromForesightSchemaSmart.class, "generateIG");

		assertTrue(out, out.endsWith("done.\n"));
		String foresight = Files.readString(folder.resolve("CUS_4010_997-foresight-definition.xml"));
		// The P0203 rule on AK5 and the code list of element 479 must both appear in the first
		// definition file.
		assertTrue(foresight, foresight.contains("<Rule objectId=\"AK5\">\r\n      <RuleItem Elements=\"2,3\" Name=\"P0203\" Type=\"P\"/>"));
		assertTrue(foresight, foresight.contains("<Code PossibleValues=\"FA,IN,PO,SH\" objectId=\"479\"/>"));
		String definition = Files.readString(folder.resolve("CUS_4010_997.xml"));
		assertTrue(definition, definition.contains("<Component Name=\"Loop_ST\" IsTransactionEnvelope=\"true\""));
		assertTrue(definition, definition.contains("<Component Name=\"AK9\" TagIdentifier=\"AK9\">"));
		assertTrue(Files.readString(folder.resolve("T997_Mapping.groovy")).contains("'Loop_AK2' {"));
		assertTrue(Files.readString(folder.resolve("EDI_T997.groovy")).startsWith("package cs.b2b.core.mapping.bean.edi.x12.v4010.T997"));

		// The input drops its AK4 line and SE01 of the second transaction goes from 9 to 8 to keep
		// the segment count right. It must then parse against the generated definition with no
		// findings.
		String edi = Files.readString(Paths.get("TestCases/EDI_To_XML/X12_997/01_two_txns_loop_composite/in_997.edi"))
				.replace("AK4*2>1*66*1~\n", "").replace("SE*9*0002~", "SE*8*0002~");
		EDIProcessResult r = new UIFFileParser().edi2xml(edi, definition);
		assertNull(new BelugaApiUtil().getInvalidInfoToSingleString(r));
		assertEquals(2, r.txnSuccessCount);
		assertTrue(r.outputString.toString().contains("<AK9><E715_01>P</E715_01>"));

		// A folder without the JSON input produces a message naming the missing json file.
		assertTrue(ToolRunner.run(temp.newFolder("empty").toPath(), DefinitionGeneratorFromForesightSchemaSmart.class, "generateIG")
				.contains("Cannot find out json file for IG definition generator"));
	}

	@Test
	public void aSchemaWithTwoTransactionSegmentsGetsOneTransactionWrapper() throws Exception {
		Path schema = temp.getRoot().toPath().resolve("two_st.xsd");
		// Adds a second, optional ST after SE, and the generator must still set
		// IsTransactionEnvelope on just one component.
		Files.writeString(schema, Files.readString(GENERATOR.resolve("x12_997/CUS_4010_997_SAMPLE.xsd"))
				.replace("<xs:element ref=\"S-SE\"/>", "<xs:element ref=\"S-SE\"/><xs:element ref=\"S-ST\" minOccurs=\"0\"/>"));
		DefinitionGeneratorFromForesightSchemaSmart util = new DefinitionGeneratorFromForesightSchemaSmart();

		// Passes the same '~', '*' and '>' delimiters that the shipped X12 997 input uses.
		String definition = util.generateDefinition(util, schema.toString(), "~", "*", ">", new DefinitionBuildingConfig(), "dev");

		Document doc = XMLUtil.parseXmlFile(definition);
		NodeList components = doc.getElementsByTagName("Component");
		int wrappers = 0;
		for (int i = 0; i < components.getLength(); i++) {
			wrappers += "true".equals(((Element) components.item(i)).getAttribute("IsTransactionEnvelope")) ? 1 : 0;
		}
		assertEquals(1, wrappers);
	}

	@Test
	public void inlineElementsWithoutChildrenAndSegmentRulesWithoutCompositeRules() throws Exception {
		Path schema = temp.getRoot().toPath().resolve("inline.xsd");
		// An inline Note element after SE02 with no children must become a Field named Note_03,
		// its position in SE appended, with minOccurs 0 kept.
		Files.writeString(schema, Files.readString(GENERATOR.resolve("x12_997/CUS_4010_997_SAMPLE.xsd"))
				.replace("<xs:element ref=\"E-329_SE02\"/>", "<xs:element ref=\"E-329_SE02\"/><xs:element name=\"Note\" minOccurs=\"0\"/>"));
		DefinitionGeneratorFromForesightSchemaSmart smart = new DefinitionGeneratorFromForesightSchemaSmart();
		assertTrue(smart.generateDefinition(smart, schema.toString(), "~", "*", ">", new DefinitionBuildingConfig(), "dev")
				.contains("<Field Name=\"Note_03\" minOccurs=\"0\""));

		DefinitionGenByForesightSchemaKeepForesithOutput keep = new DefinitionGenByForesightSchemaKeepForesithOutput();
		// edisimSegments is filled from the sample SEF before generateDefinition is called, and
		// the AK5 rule is expected in the output.
		keep.edisimSegments = EdisimUtil.parseSefString(Files.readString(GENERATOR.resolve("x12_997/CUS_4010_997_SAMPLE.sef")), false);
		String definition = keep.generateDefinition(keep, GENERATOR.resolve("x12_997/CUS_4010_997_SAMPLE.xsd").toString(), "~", "*", ">", "", "dev");
		assertTrue(definition, definition.contains("<Rule objectId=\"AK5\">"));
	}

	@Test
	public void keepForesightOutputPutsTheEdifactTrailerAfterTheInterchange() throws Exception {
		Path folder = temp.getRoot().toPath();
		// This base name is used for the copied schema and for the SEF written beside it, and the
		// output is looked up as the name plus .xsd-foresight-definition.xml.
		String name = "D:\\0_BO_migration\\outgoing\\ig\\CS-SYSINT-CAR-EDIFACT-D99B-BR_20141027";
		Files.copy(GENERATOR.resolve("IFTSTA_ENVELOPE.xsd"), folder.resolve(name + ".xsd"));
		// The SEF defines only UNT and its element 0074.
		Files.writeString(folder.resolve(name + ".sef"), ".SEGS\r\nUNT=[0074,M][0062,M]\r\n.ELMS\r\n0074=N0,1,6\r\n");

		String out = ToolRunner.run(folder, DefinitionGenByForesightSchemaKeepForesithOutput.class);

		assertTrue(out, out.endsWith("done.\n"));
		Document doc = XMLUtil.parseXmlFile(Files.readString(folder.resolve(name + ".xsd-foresight-definition.xml")));
		NodeList components = doc.getElementsByTagName("Component");
		// Finds S-UNZ and requires its parent to be T-IFTSTA. Leaving the loop without a match
		// means no S-UNZ was written.
		for (int i = 0; i < components.getLength(); i++) {
			Element component = (Element) components.item(i);
			if (component.getAttribute("Name").equals("S-UNZ")) {
				assertEquals("T-IFTSTA", ((Element) component.getParentNode()).getAttribute("Name"));
				return;
			}
		}
		throw new AssertionError("no S-UNZ in " + out);
	}
}
