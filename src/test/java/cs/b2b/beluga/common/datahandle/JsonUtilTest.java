/*
 * Checks how JsonUtil.loadDefinitionConfigs turns settings JSON into BelugaDefinitionJsonSettings.
 * Lower-case keys win over capitalised ones, and blank input gives null. The V2 envelope objects
 * x12EnvelopV2 and edifactEnvelopV2 are mapped onto the legacy x12Envelop and edifactEnvelop
 * fields. DefinitionConfigsToString writes the legacy names back, so its output loads again, and
 * an explicit legacy envelope is kept over its V2 form.
 */
package cs.b2b.beluga.common.datahandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cs.b2b.beluga.common.edi.BelugaDefinitionJsonSettings;

public class JsonUtilTest {

	@Test
	public void capitalisedKeysFillOnlyUnsetLowerCaseKeys() {
		BelugaDefinitionJsonSettings cfg = JsonUtil.loadDefinitionConfigs(
				"{\"RecordDelimiter\":\"0x27\", \"ElementDelimiter\":\"+\", \"elementDelimiter\":\"*\", \"DelimiterRecognizer\":\"true\"}");
		assertEquals("0x27", cfg.recordDelimiter);
		assertEquals("*", cfg.elementDelimiter);
		assertEquals("true", cfg.delimiterRecognizer);
		assertNull(JsonUtil.loadDefinitionConfigs("  "));
	}

	@Test
	public void x12EnvelopV2BecomesTheLegacyEnvelopeAndIsWrittenBack() {
		BelugaDefinitionJsonSettings cfg = JsonUtil.loadDefinitionConfigs("{\"x12EnvelopV2\":{"
				+ "\"isa\":{\"e06\":\"SENDER\",\"e07\":\"ZZ\",\"e16\":\">\"},\"gs\":{\"e06\":\"%GROUP_CTRL_NUM%\"},"
				+ "\"st\":{\"e01\":\"997\"},\"iea\":{\"e02\":\"%EDI_CTRL_NUM%\"}}}");
		// V2 keys are segment and position based: isa.e06 lands in I06_06, isa.e07 in I05_07 and
		// gs.e06 in E28_06. A segment left out of the V2 object, such as ge, stays null.
		assertEquals("SENDER", cfg.x12Envelop.isa.I06_06);
		assertEquals("ZZ", cfg.x12Envelop.isa.I05_07);
		assertEquals(">", cfg.x12Envelop.isa.I15_16);
		assertEquals("%GROUP_CTRL_NUM%", cfg.x12Envelop.gs.E28_06);
		assertEquals("997", cfg.x12Envelop.st.E143_01);
		assertEquals("%EDI_CTRL_NUM%", cfg.x12Envelop.iea.I12_02);
		assertNull(cfg.x12Envelop.ge);

		String json = JsonUtil.DefinitionConfigsToString(cfg);
		assertTrue(json, json.contains("\"I06_06\":\"SENDER\""));
		// Reloading the written JSON must give back the same sender, so the round trip runs
		// through the legacy names.
		assertEquals("SENDER", JsonUtil.loadDefinitionConfigs(json).x12Envelop.isa.I06_06);
	}

	@Test
	public void edifactEnvelopV2BecomesTheLegacyEnvelopeWithItsUna() {
		BelugaDefinitionJsonSettings cfg = JsonUtil.loadDefinitionConfigs("{\"edifactEnvelopV2\":{\"una\":\"UNA:+.? \","
				+ "\"unb\":{\"s01\":{\"e01\":\"UNOC\",\"e02\":\"3\"},\"s06\":{\"e01\":\"REF\"},\"e05\":\"%EDI_CTRL_NUM%\"},"
				+ "\"ung\":{\"s07\":{\"e03\":\"UN\"}},\"unh\":{\"e01\":\"1\",\"s02\":{\"e01\":\"IFTSTA\",\"e03\":\"96A\"}},"
				+ "\"unz\":{\"e02\":\"%EDI_CTRL_NUM%\"}}}");
		assertEquals("UNA:+.? ", cfg.getEdifactUna());
		assertEquals("UNOC", cfg.edifactEnvelop.unb.s001_01.E0001_01);
		assertEquals("REF", cfg.edifactEnvelop.unb.s005_06.E0022_01);
		assertEquals("%EDI_CTRL_NUM%", cfg.edifactEnvelop.unb.e0020_05);
		assertEquals("UN", cfg.edifactEnvelop.ung.S008_07.E0057_03);
		assertEquals("96A", cfg.edifactEnvelop.unh.S009_02.E0054_03);
		assertEquals("%EDI_CTRL_NUM%", cfg.edifactEnvelop.unz.E0020_02);
		assertNull(cfg.edifactEnvelop.unt);
	}

	@Test
	public void aLegacyEnvelopeWinsOverItsV2Form() {
		BelugaDefinitionJsonSettings cfg = JsonUtil.loadDefinitionConfigs(
				"{\"edifactEnvelop\":{\"UNA\":\"UNA:+.? \"},\"edifactEnvelopV2\":{\"una\":\"UNA:*.? \"}}");
		// Both forms set a UNA, and the legacy one with '+' must win. With neither form given,
		// getEdifactUna returns null.
		assertEquals("UNA:+.? ", cfg.getEdifactUna());
		assertNull(JsonUtil.loadDefinitionConfigs("{}").getEdifactUna());
	}
}
