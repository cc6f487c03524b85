/*
 * Turns a definition settings JSON string into a BelugaDefinitionJsonSettings object with Gson,
 * and back into JSON. Loading runs in a fixed order. First the text is parsed, then each null
 * lower-case delimiter field is filled from its capitalised twin, then the older EDIFACT and X12
 * envelope objects are built from the v2 envelope objects when only the v2 form is present. Every
 * step only fills fields that are still null, so values given directly in the older form win over
 * both the capitalised names and the v2 envelopes.
 */
package cs.b2b.beluga.common.datahandle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import cs.b2b.beluga.common.edi.BelugaDefinitionJsonSettings;
import cs.b2b.beluga.common.edi.EdifactEnvelop;
import cs.b2b.beluga.common.edi.GE;
import cs.b2b.beluga.common.edi.GS;
import cs.b2b.beluga.common.edi.IEA;
import cs.b2b.beluga.common.edi.ISA;
import cs.b2b.beluga.common.edi.SE;
import cs.b2b.beluga.common.edi.ST;
import cs.b2b.beluga.common.edi.UNB;
import cs.b2b.beluga.common.edi.UNBS001;
import cs.b2b.beluga.common.edi.UNBS002;
import cs.b2b.beluga.common.edi.UNBS003;
import cs.b2b.beluga.common.edi.UNBS004;
import cs.b2b.beluga.common.edi.UNBS005;
import cs.b2b.beluga.common.edi.UNE;
import cs.b2b.beluga.common.edi.UNG;
import cs.b2b.beluga.common.edi.UNGS004;
import cs.b2b.beluga.common.edi.UNGS006;
import cs.b2b.beluga.common.edi.UNGS007;
import cs.b2b.beluga.common.edi.UNGS008;
import cs.b2b.beluga.common.edi.UNH;
import cs.b2b.beluga.common.edi.UNHS009;
import cs.b2b.beluga.common.edi.UNT;
import cs.b2b.beluga.common.edi.UNZ;
import cs.b2b.beluga.common.edi.X12Envelop;
import cs.b2b.beluga.common.edi.v2.EdifactEnvelopV2;
import cs.b2b.beluga.common.edi.v2.X12EnvelopV2;

/**
 * Holds only static methods and no fields; each call builds its own Gson instance, so calls share
 * no state.
 */
public class JsonUtil {

	/**
	 * Returns null for null, empty or whitespace-only input, and also when Gson parses the text to
	 * null. Malformed JSON surfaces as Gson's JsonSyntaxException. When both spellings of a
	 * delimiter field are present, the lower-case value is kept and the capitalised one is left
	 * unchanged.
	 */
	public static BelugaDefinitionJsonSettings loadDefinitionConfigs(String json) throws JsonSyntaxException {
		if (json == null || json.trim().length() == 0) {
            return null;
        }
		Gson gson = new GsonBuilder().create();
		BelugaDefinitionJsonSettings retObj = gson.fromJson(json, BelugaDefinitionJsonSettings.class);
		
		// Gson yields null for input such as the literal null, so the copying is skipped;
		// upgradeSettingV2 then returns early on the same null.
		if(retObj != null) {
			//将大写开头的字段值转到对应的小写开头字段（仅当小写字段为空时）
			if (retObj.delimiterRecognizer == null && retObj.DelimiterRecognizer != null) {
				retObj.delimiterRecognizer = retObj.DelimiterRecognizer;
			}

			if (retObj.escapeChar == null && retObj.EscapeChar != null) {
				retObj.escapeChar = retObj.EscapeChar;
			}

			if (retObj.x12ReplacementChar == null && retObj.X12ReplacementChar != null) {
				retObj.x12ReplacementChar = retObj.X12ReplacementChar;
			}

			if (retObj.subElementDelimiter == null && retObj.SubElementDelimiter != null) {
				retObj.subElementDelimiter = retObj.SubElementDelimiter;
			}

			if (retObj.elementDelimiter == null && retObj.ElementDelimiter != null) {
				retObj.elementDelimiter = retObj.ElementDelimiter;
			}

			if (retObj.recordDelimiter == null && retObj.RecordDelimiter != null) {
				retObj.recordDelimiter = retObj.RecordDelimiter;
			}	
		}
		
		//version 2
		upgradeSettingV2(retObj);
		return retObj;		
	}

	/**
	 * Builds the legacy EdifactEnvelop and X12Envelop from edifactEnvelopV2 and x12EnvelopV2 by
	 * copying element by element. The short v2 names map onto the legacy names by position: for
	 * example, unb.s02.e03 becomes unb.s002_02.E0008_03. A target segment or composite is created
	 * only when its v2 source is non-null, so absent v2 parts stay null rather than becoming empty
	 * objects.
	 */
	private static void upgradeSettingV2(BelugaDefinitionJsonSettings cfg) {
		if (cfg == null) {
			return;
		}

		// An envelope already present in the older form is left untouched, and the v2 form is
		// ignored in that case.
		if (cfg.edifactEnvelopV2 != null && cfg.edifactEnvelop == null) {
			EdifactEnvelopV2 edifactV2 = cfg.edifactEnvelopV2;

			if (edifactV2 != null && cfg.edifactEnvelop == null) {
				cfg.edifactEnvelop = new EdifactEnvelop();
				// UNA is copied as is, even when the v2 value is null.
				cfg.edifactEnvelop.UNA = edifactV2.una;

				if (edifactV2.unb != null) {
					cfg.edifactEnvelop.unb = new UNB();
					if (edifactV2.unb.s01 != null) {
						cfg.edifactEnvelop.unb.s001_01 = new UNBS001();
						cfg.edifactEnvelop.unb.s001_01.E0001_01 = edifactV2.unb.s01.e01;
						cfg.edifactEnvelop.unb.s001_01.E0002_02 = edifactV2.unb.s01.e02;
					}

					if (edifactV2.unb.s02 != null) {
						cfg.edifactEnvelop.unb.s002_02 = new UNBS002();
						cfg.edifactEnvelop.unb.s002_02.E0004_01 = edifactV2.unb.s02.e01;
						cfg.edifactEnvelop.unb.s002_02.E0007_02 = edifactV2.unb.s02.e02;
						cfg.edifactEnvelop.unb.s002_02.E0008_03 = edifactV2.unb.s02.e03;
					}

					if (edifactV2.unb.s03 != null) {
						cfg.edifactEnvelop.unb.s003_03 = new UNBS003();
						cfg.edifactEnvelop.unb.s003_03.E0010_01 = edifactV2.unb.s03.e01;
						cfg.edifactEnvelop.unb.s003_03.E0007_02 = edifactV2.unb.s03.e02;
						cfg.edifactEnvelop.unb.s003_03.E0014_03 = edifactV2.unb.s03.e03;
					}

					if (edifactV2.unb.s04 != null) {
						cfg.edifactEnvelop.unb.s004_04 = new UNBS004();
						cfg.edifactEnvelop.unb.s004_04.E0017_01 = edifactV2.unb.s04.e01;
						cfg.edifactEnvelop.unb.s004_04.E0019_02 = edifactV2.unb.s04.e02;
					}

					// The v2 UNB has no s05. Its e05 fills the plain element e0020_05 and s06
					// fills the S005 composite, so v2 positions count plain elements and
					// composites together.
					cfg.edifactEnvelop.unb.e0020_05 = edifactV2.unb.e05;

					if (edifactV2.unb.s06 != null) {
						cfg.edifactEnvelop.unb.s005_06 = new UNBS005();
						cfg.edifactEnvelop.unb.s005_06.E0022_01 = edifactV2.unb.s06.e01;
						cfg.edifactEnvelop.unb.s005_06.E0025_02 = edifactV2.unb.s06.e02;
					}

					cfg.edifactEnvelop.unb.e0026_07 = edifactV2.unb.e07;
					cfg.edifactEnvelop.unb.e0029_08 = edifactV2.unb.e08;
					cfg.edifactEnvelop.unb.e0031_09 = edifactV2.unb.e09;
					cfg.edifactEnvelop.unb.e0032_10 = edifactV2.unb.e10;
					cfg.edifactEnvelop.unb.e0035_11 = edifactV2.unb.e11;
				}

				// UNG follows the same positional scheme. e01, e05, e06 and e08 are plain
				// elements, while s02, s03, s04 and s07 become the S006, S007, S004 and S008
				// composites.
				if (edifactV2.ung != null) {
					cfg.edifactEnvelop.ung = new UNG();
					cfg.edifactEnvelop.ung.E0038_01 = edifactV2.ung.e01;

					if (edifactV2.ung.s02 != null) {
						cfg.edifactEnvelop.ung.S006_02 = new UNGS006();
						cfg.edifactEnvelop.ung.S006_02.E0040_01 = edifactV2.ung.s02.e01;
						cfg.edifactEnvelop.ung.S006_02.E0007_02 = edifactV2.ung.s02.e02;
					}

					if (edifactV2.ung.s03 != null) {
						cfg.edifactEnvelop.ung.S007_03 = new UNGS007();
						cfg.edifactEnvelop.ung.S007_03.E0044_01 = edifactV2.ung.s03.e01;
						cfg.edifactEnvelop.ung.S007_03.E0007_02 = edifactV2.ung.s03.e02;
					}

					if (edifactV2.ung.s04 != null) {
						cfg.edifactEnvelop.ung.S004_04 = new UNGS004();
						cfg.edifactEnvelop.ung.S004_04.E0017_01 = edifactV2.ung.s04.e01;
						cfg.edifactEnvelop.ung.S004_04.E0019_02 = edifactV2.ung.s04.e02;
					}

					cfg.edifactEnvelop.ung.E0048_05 = edifactV2.ung.e05;
					cfg.edifactEnvelop.ung.E0051_06 = edifactV2.ung.e06;

					if (edifactV2.ung.s07 != null) {
						cfg.edifactEnvelop.ung.S008_07 = new UNGS008();
						cfg.edifactEnvelop.ung.S008_07.E0052_01 = edifactV2.ung.s07.e01;
						cfg.edifactEnvelop.ung.S008_07.E0054_02 = edifactV2.ung.s07.e02;
						cfg.edifactEnvelop.ung.S008_07.E0057_03 = edifactV2.ung.s07.e03;
					}

					cfg.edifactEnvelop.ung.E0058_08 = edifactV2.ung.e08;
				}

				// UNH has one plain element and one composite, whose seven v2 elements e01 to e07
				// fill S009_02 in order.
				if (edifactV2.unh != null) {
					cfg.edifactEnvelop.unh = new UNH();
					cfg.edifactEnvelop.unh.E0062_01 = edifactV2.unh.e01;

					if (edifactV2.unh.s02 != null) {
						cfg.edifactEnvelop.unh.S009_02 = new UNHS009();
						cfg.edifactEnvelop.unh.S009_02.E0065_01 = edifactV2.unh.s02.e01;
						cfg.edifactEnvelop.unh.S009_02.E0052_02 = edifactV2.unh.s02.e02;
						cfg.edifactEnvelop.unh.S009_02.E0054_03 = edifactV2.unh.s02.e03;
						cfg.edifactEnvelop.unh.S009_02.E0051_04 = edifactV2.unh.s02.e04;
						cfg.edifactEnvelop.unh.S009_02.E0057_05 = edifactV2.unh.s02.e05;
						cfg.edifactEnvelop.unh.S009_02.E0110_06 = edifactV2.unh.s02.e06;
						cfg.edifactEnvelop.unh.S009_02.E0113_07 = edifactV2.unh.s02.e07;
					}
				}

				if (edifactV2.unt != null) {
					cfg.edifactEnvelop.unt = new UNT();
					cfg.edifactEnvelop.unt.E0074_01 = edifactV2.unt.e01;
					cfg.edifactEnvelop.unt.E0062_02 = edifactV2.unt.e02;
				}

				if (edifactV2.une != null) {
					cfg.edifactEnvelop.une = new UNE();
					cfg.edifactEnvelop.une.E0060_01 = edifactV2.une.e01;
					cfg.edifactEnvelop.une.E0048_02 = edifactV2.une.e02;
				}

				if (edifactV2.unz != null) {
					cfg.edifactEnvelop.unz = new UNZ();
					cfg.edifactEnvelop.unz.E0036_01 = edifactV2.unz.e01;
					cfg.edifactEnvelop.unz.E0020_02 = edifactV2.unz.e02;
				}
			}
		}

		// X12 uses the same rule as EDIFACT: x12Envelop is built only while it is still null. The
		// X12 segments have no composites, so each segment's elements copy straight across.
		if (cfg.x12EnvelopV2 != null && cfg.x12Envelop == null) {
			cfg.x12Envelop = new X12Envelop();
			X12EnvelopV2 x12V2 = cfg.x12EnvelopV2;

			if (x12V2.isa != null) {
				cfg.x12Envelop.isa = new ISA();
				cfg.x12Envelop.isa.I01_01 = x12V2.isa.e01;
				cfg.x12Envelop.isa.I02_02 = x12V2.isa.e02;
				cfg.x12Envelop.isa.I03_03 = x12V2.isa.e03;
				cfg.x12Envelop.isa.I04_04 = x12V2.isa.e04;
				cfg.x12Envelop.isa.I05_05 = x12V2.isa.e05;
				cfg.x12Envelop.isa.I06_06 = x12V2.isa.e06;
				// The v2 ISA's e05 and e07 both land on fields prefixed I05 (I05_05 and I05_07).
				// The suffix always follows the v2 position, while the prefix follows the legacy
				// field name.
				cfg.x12Envelop.isa.I05_07 = x12V2.isa.e07;
				cfg.x12Envelop.isa.I07_08 = x12V2.isa.e08;
				cfg.x12Envelop.isa.I08_09 = x12V2.isa.e09;
				cfg.x12Envelop.isa.I09_10 = x12V2.isa.e10;
				cfg.x12Envelop.isa.I10_11 = x12V2.isa.e11;
				cfg.x12Envelop.isa.I11_12 = x12V2.isa.e12;
				cfg.x12Envelop.isa.I12_13 = x12V2.isa.e13;
				cfg.x12Envelop.isa.I13_14 = x12V2.isa.e14;
				cfg.x12Envelop.isa.I14_15 = x12V2.isa.e15;
				cfg.x12Envelop.isa.I15_16 = x12V2.isa.e16;
			}

			if (x12V2.gs != null) {
				cfg.x12Envelop.gs = new GS();
				cfg.x12Envelop.gs.E479_01 = x12V2.gs.e01;
				cfg.x12Envelop.gs.E142_02 = x12V2.gs.e02;
				cfg.x12Envelop.gs.E124_03 = x12V2.gs.e03;
				cfg.x12Envelop.gs.E373_04 = x12V2.gs.e04;
				cfg.x12Envelop.gs.E337_05 = x12V2.gs.e05;
				cfg.x12Envelop.gs.E28_06 = x12V2.gs.e06;
				cfg.x12Envelop.gs.E455_07 = x12V2.gs.e07;
				cfg.x12Envelop.gs.E480_08 = x12V2.gs.e08;
			}

			if (x12V2.ge != null) {
				cfg.x12Envelop.ge = new GE();
				cfg.x12Envelop.ge.E97_01 = x12V2.ge.e01;
				cfg.x12Envelop.ge.E28_02 = x12V2.ge.e02;
			}

			// The IEA, ST and SE segments below each copy two elements, and only when their v2
			// segment is present.
			if (x12V2.iea != null) {
				cfg.x12Envelop.iea = new IEA();
				cfg.x12Envelop.iea.I16_01 = x12V2.iea.e01;
				cfg.x12Envelop.iea.I12_02 = x12V2.iea.e02;
			}

			if (x12V2.st != null) {
				cfg.x12Envelop.st = new ST();
				cfg.x12Envelop.st.E143_01 = x12V2.st.e01;
				cfg.x12Envelop.st.E329_02 = x12V2.st.e02;
			}

			if (x12V2.se != null) {
				cfg.x12Envelop.se = new SE();
				cfg.x12Envelop.se.E96_01 = x12V2.se.e01;
				cfg.x12Envelop.se.E329_02 = x12V2.se.e02;
			}
		}
	}
	
	/**
	 * Returns an empty string, not the JSON text null, when cfg is null; otherwise Gson writes the
	 * object's current field values.
	 */
	public static String DefinitionConfigsToString(BelugaDefinitionJsonSettings cfg) throws JsonSyntaxException {
		if (cfg == null) {
			return "";
		}
		
		Gson gson = new GsonBuilder().create();
		return gson.toJson(cfg);
	}
}
