/*
 * Checks how BelugaApiUtil fills control-number macros in outgoing EDI: plain and formatted
 * macros, format and max-length settings read from the settings JSON, preset transaction sequence
 * numbers, and the ValidationException messages for bad input. Each test compares the filled body
 * and result fields with fixed expected strings.
 */
package cs.b2b.beluga.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import cs.b2b.beluga.ValidationException;

public class BelugaApiUtilControlNumberTest {

	private final BelugaApiUtil util = new BelugaApiUtil();

	@Test
	public void fillsEachMacro() throws Exception {
		String body = "ISA*%EDI_CTRL_NUM%~GS*%GROUP_CTRL_NUM%~ST*997*%GROUP_CTRL_NUM_IN_TXN%~BX*%EDI_CTRL_NUM_FORMAT%*%EDI_CTRL_NUM_IN_TXN_FORMAT%~";
		EdiControlNumberReplaceResult r = util.updateOutgoingEDIControlNumber(body,
				"{\"isX12\":\"true\",\"x12EnvelopV2\":{\"st\":{\"e02\":\"%TXN_CTRL_NUM_START%\"}}}", 1234567890L, 123456L);
		// As expected here, 1234567890 becomes 234567890 for %EDI_CTRL_NUM% and 23456 for
		// %GROUP_CTRL_NUM_IN_TXN%, while both formatted macros keep all ten digits.
		assertEquals("ISA*234567890~GS*123456~ST*997*23456~BX*1234567890*1234567890~", r.outputEdiBody);
		assertEquals("234567890", r.outputEdiControlNumber);
		// The %TXN_CTRL_NUM_START% setting in st e02 is expected to give 234560001, which reads as
		// 23456 followed by 0001.
		assertEquals("234560001", r.outputEdiFirstTxnCtrlNum);
		assertEquals(1234567890L, r.originInputCtrlNum);
		assertEquals(123456L, r.originInputGroupCtrlNum);
	}

	@Test
	public void formatAndMaxLengthSettingsShapeTheNumbers() throws Exception {
		String json = "{\"isEdifact\":\"true\",\"formatStringEdiControlNumber\":\"%08d\",\"formatStringEdiControlNumberInTransactionMaxLength\":\"4\","
				+ "\"formatStringTxnCount\":\"%05d\",\"formatStringTxnCountMaxLength\":\"3\","
				+ "\"edifactEnvelopV2\":{\"unh\":{\"e01\":\"M%TXN_COUNT_FORMAT%\"}}}";
		EdiControlNumberReplaceResult r = util.updateOutgoingEDIControlNumber(
				"UNB+%EDI_CTRL_NUM_FORMAT%'UNH+%EDI_CTRL_NUM_IN_TXN_FORMAT%'", json, 1000023L, 1L);
		// the in-transaction number is cut to its rightmost 4 digits and then loses its leading zeros
		assertEquals("UNB+01000023'UNH+23'", r.outputEdiBody);
		// Transaction count 1 under %05d is 00001, which the max length 3 cuts to 001, giving
		// M001.
		assertEquals("M001", r.outputEdiFirstTxnCtrlNum);
	}

	@Test
	public void presetSequenceNumbersEachHeaderAndTrailerPair() throws Exception {
		EdiControlNumberReplaceResult r = util.updateOutgoingEDIControlNumberWithPresetTxnSeqNum(
				"ST*%TXN-PRESET-SEQ-NO%~SE*%TXN-PRESET-SEQ-NO%~ST*%TXN-PRESET-SEQ-NO%~SE*%TXN-PRESET-SEQ-NO%~", null, 1L, 1L, "0099");
		// Each ST/SE pair shares one number, and the count keeps the preset width: 0099, then
		// 0100.
		assertEquals("ST*0099~SE*0099~ST*0100~SE*0100~", r.outputEdiBody);
		assertEquals("0099", r.outputEdiFirstTxnCtrlNum);
	}

	@Test
	public void rejectsANonNumericSequenceAndAnyMacroLeftOver() {
		// Settings are null here, so nothing fills %TXN_COUNT% in the last case and the leftover
		// macro is reported.
		assertValidationError("not numeric", () -> util.updateOutgoingEDIControlNumberWithPresetTxnSeqNum(
				"ST*%TXN-PRESET-SEQ-NO%~SE*%TXN-PRESET-SEQ-NO%~", null, 1L, 1L, "A1"));
		assertValidationError("pair transaction header and tail", () -> util.updateOutgoingEDIControlNumberWithPresetTxnSeqNum(
				"ST*%TXN-PRESET-SEQ-NO%~", null, 1L, 1L, "1"));
		assertValidationError("contains edi control macro %TXN_COUNT%",
				() -> util.updateOutgoingEDIControlNumber("ST*%TXN_COUNT%~", null, 1L, 1L));
	}

	/**
	 * Lets a lambda throw checked exceptions, which Runnable cannot.
	 */
	private interface Call {
		void run() throws Exception;
	}

	private static void assertValidationError(String expectedPart, Call call) {
		try {
			call.run();
			// fail throws AssertionError, an Error, so the catch blocks below do not swallow it.
			fail("ValidationException expected");
		} catch (ValidationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(expectedPart));
		} catch (Exception e) {
			fail("ValidationException expected, got " + e);
		}
	}
}
