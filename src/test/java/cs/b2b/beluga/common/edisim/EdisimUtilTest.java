/*
 * Checks how EdisimUtil reads a SEF text. parseSefString builds one EdisimSegment per line of the
 * .SEGS section, holding its bracketed items and the syntax notes after '+'. parseSefString4Code
 * reads the .CODES section, and a note of unknown type must throw.
 */
package cs.b2b.beluga.common.edisim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EdisimUtilTest {

	@Test
	public void parsesSegmentsWithSyntaxNotesAndCodes() throws Exception {
		// N1 carries two notes, R0203 and P0304, and the second one names elements 3 and 4. The
		// '{x}' after the codes is not kept in possibleValueStr.
		String sef = ".SEGS\r\nN1=[98,M][93,X][66,X][67,X]+R0203P0304\r\nAK1=[479,M][28,M]\r\n.ELMS\r\n98=ID,2,3\r\n"
				+ ".CODES\r\n98=BY,SE,ST{x}\r\n.END\r\n";
		List<EdisimSegment> segs = EdisimUtil.parseSefString(sef, false);

		assertEquals(2, segs.size());
		EdisimSegment n1 = segs.get(0);
		assertEquals("N1", n1.objId);
		assertEquals(4, n1.items.size());
		assertEquals("93", n1.items.get(1).objId);
		assertEquals("X", n1.items.get(1).requirementDesignator);
		assertEquals(2, n1.syntaxNotes.size());
		assertEquals("R0203", n1.syntaxNotes.get(0).name);
		assertEquals(Arrays.asList(3, 4), n1.syntaxNotes.get(1).elements);

		List<EdisimCode> codes = EdisimUtil.parseSefString4Code(sef);
		assertEquals(1, codes.size());
		assertEquals("BY,SE,ST", codes.get(0).possibleValueStr);
	}

	@Test
	public void unknownSyntaxNoteTypeAbortsTheParse() {
		try {
			EdisimUtil.parseSefString(".SEGS\r\nN1=[98,M][93,X]+Z0102\r\n", false);
			fail("an unknown note type must throw");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("invalid type: Z"));
		}
	}
}
