/*
 * Checks the translation counters in BOStat. Each edi2xml or xml2edi call, failing ones included,
 * adds one to totalCount and to the e2x or x2e count of the current hour's BOTimeCostPara. The
 * counters are static, so the test compares with the value read before its three calls.
 */
package cs.b2b.beluga.common.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import cs.b2b.beluga.common.fileparser.UIFFileParser;

public class BOStatTest {

	@Test
	public void eachTranslationIsCountedInTheHourOfItsDirection() throws Exception {
		String definition = Files.readString(Paths.get("TestCases/EDI_To_XML/X12_997/CUS_4010_997-definition.xml"));
		String edi = Files.readString(Paths.get("TestCases/EDI_To_XML/X12_997/01_two_txns_loop_composite/in_997.edi"));
		UIFFileParser parser = new UIFFileParser();
		long before = BOStat.totalCount;

		String xml = parser.edi2xml(edi, definition).outputString.toString();
		parser.xml2edi(xml, definition, null);
		try {
			parser.xml2edi("<T997/>", definition, null);
			fail("an empty interchange cannot be built");
		} catch (Exception expected) {
			// a failed call is counted too
		}

		assertEquals(before + 3, BOStat.totalCount);
		BOTimeCostPara hour = BOStat.hashBOTimeCostStat.get(BOStat.lastWorkingHour);
		// Other tests may already have counted in this hour, so only lower bounds are checked.
		assertTrue(hour.e2xCount >= 1 && hour.x2eCount >= 2);
		assertTrue(hour.toString(), hour.toString().startsWith("Period: '" + BOStat.lastWorkingHour + "'\r\nHandled cases: "));
	}
}
