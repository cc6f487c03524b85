/*
 * Holds placeholder tokens as string constants, each a name wrapped in percent signs. This code
 * declares them but does not substitute them, so any code that replaces them must match the exact
 * text.
 */
package cs.b2b.beluga.common.edi;

public class EDIMacros {
	public static final String DATE_YYMMDD = "%yyMMdd%";
	public static final String DATE_YYYYMMDD = "%yyyyMMdd%";
	public static final String DATE_HHMM = "%HHmm%";
	public static final String EDI_CTRL_NUM = "%EDI_CTRL_NUM%";
	public static final String EDI_CTRL_NUM_FORMAT = "%EDI_CTRL_NUM_FORMAT%";
	public static final String EDI_CTRL_NUM_IN_TXN_FORMAT = "%EDI_CTRL_NUM_IN_TXN_FORMAT%";
	public static final String TXN_COUNT = "%TXN_COUNT%";
	public static final String TXN_COUNT_FORMAT = "%TXN_COUNT_FORMAT%";
	public static final String TXN_CTRL_NUM_START = "%TXN_CTRL_NUM_START%";
	public static final String TXN_CTRL_NUM_END = "%TXN_CTRL_NUM_END%";
	/**
	 * Its text uses hyphens and a shorter name than the constant, unlike the other tokens.
	 */
	public static final String TXN_PRESET_SEQ_CTRL_NO = "%TXN-PRESET-SEQ-NO%";
	public static final String GROUP_CTRL_NUM = "%GROUP_CTRL_NUM%";
	public static final String GROUP_CTRL_NUM_IN_TXN = "%GROUP_CTRL_NUM_IN_TXN%";
}
