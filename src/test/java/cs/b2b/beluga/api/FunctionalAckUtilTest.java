/*
 * Checks the functional acknowledgement XML that FunctionalAckUtil builds from an
 * EDIProcessResult. An interchange that UIFFileParser.edi2xml parsed without findings must come
 * back ACCEPTED, with the request id and the sender copied in. A positional input that lacks a
 * mandatory segment must come back REJECTED with the error code missing.
 */
package cs.b2b.beluga.api;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import cs.b2b.beluga.common.fileparser.UIFFileParser;

public class FunctionalAckUtilTest {

	@Test
	public void acceptedInterchangeWithTheMessageRequestId() throws Exception {
		String folder = "TestCases/EDI_To_XML/X12_997/";
		EDIProcessResult r = new UIFFileParser().edi2xml(Files.readString(Paths.get(folder + "01_two_txns_loop_composite/in_997.edi")),
				Files.readString(Paths.get(folder + "CUS_4010_997-definition.xml")));

		String ack = new FunctionalAckUtil().generateFAXmlWithMsgReqId(r, "REQ-42");

		assertTrue(ack, ack.contains("<B2BMessageRequestId>REQ-42</B2BMessageRequestId>"));
		assertTrue(ack, ack.contains("<AcitonCode>ACCEPTED</AcitonCode>"));
		// The expected sender keeps its trailing blanks, so the value must be carried over from
		// the parsed interchange without trimming.
		assertTrue(ack, ack.contains("<SenderId>GLOBALCARRIER  </SenderId>"));
	}

	@Test
	public void aMissingSegmentWithoutATagIsRejected() throws Exception {
		String definition = "<E2XDefinition ElementType=\"positional\"><Component Name=\"Root\">"
				+ "<Component Name=\"HDR\" TagIdentifier=\"H\"><Field Name=\"Tag\" Length=\"1\"/><Field Name=\"Id\" Length=\"3\"/></Component>"
				+ "<Component Name=\"DTL\"><Field Name=\"Qty\" Length=\"4\"/></Component></Component></E2XDefinition>";
		// DTL has no TagIdentifier and the input holds only the H record, so the parse ends with
		// DTL absent, and the acknowledgement must report that as missing.
		EDIProcessResult r = new UIFFileParser().edi2xml("H001\r\n", definition);

		String ack = new FunctionalAckUtil().generateFAXml(r);

		assertTrue(ack, ack.contains("<AcitonCode>REJECTED</AcitonCode>"));
		assertTrue(ack, ack.contains("<ErrorCode>missing</ErrorCode>"));
	}
}
