/*
 * Helpers for handling X12 and EDIFACT envelopes. Three constant tag lists sort segment tags into
 * envelope-level and transaction-level groups. filterNoMeaningChar trims leading line breaks, and
 * optionally other non-alphanumeric characters, from a segment string. getEDIFieldType maps a
 * segment tag plus element and component positions to an ElementEDIFieldType constant.
 * isValidX12MessageVersion checks a message version against one or more requested versions through
 * checkEDIVersionImpl, and the two format checks test length and numeric parse. Every method is
 * static and keeps no state between calls.
 */
package cs.b2b.beluga.common.datahandle;

import java.util.Arrays;
import java.util.List;

public class EDIUtil {

    /**
     * Holds 13 tags: the interchange, group and transaction header and trailer tags of both
     * standards. Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    public static final List <String> ediEnvelopTags = Arrays.asList("ISA", "GS", "ST", "SE", "GE", "IEA", "UNA", "UNB", "UNG", "UNH", "UNT", "UNE", "UNZ");
    /**
     * The same tags as ediEnvelopTags except the four transaction-level ones (ST, SE, UNH, UNT),
     * which leaves 9 tags.
     */
    public static final List <String> ediForesightHeaderName = Arrays.asList("ISA", "GS", "GE", "IEA", "UNA", "UNB", "UNG", "UNE", "UNZ");
    /**
     * Transaction header and trailer tags only: the EDIFACT pair UNH/UNT and the X12 pair ST/SE.
     */
    public static final List <String> ediTxnTags = Arrays.asList("UNH", "UNT", "ST", "SE");

    /**
     * Strips leading CR/LF characters from inputStr. When isFilterLineBeginningSpace is true, any other
     * leading character that is not a letter or digit is stripped as well. At most 200 characters are removed.
     */
    public static String filterNoMeaningChar(String inputStr, boolean isFilterLineBeginningSpace) {

        String str = inputStr;
        boolean isFound = true;
        // Loops while the string is non-empty, the previous pass removed a character, and fewer
        // than 200 passes have run. A null input comes back as null and an empty one as empty. For
        // example, "\r\n  ISA" with the flag true loses \r, \n and two spaces in four passes and
        // becomes "ISA". With the flag false it becomes "  ISA".
        for (int ifilter = 0; ( str != null && str.length() > 0 ) && isFound && ifilter < 200; ifilter++) {
            // CR and LF are stripped whatever the flag says.
            if (str.startsWith("\r")) {
                isFound = true;
                str = str.substring(1);
            } else if (str.startsWith("\n")) {
                isFound = true;
                str = str.substring(1);
            } // filter out non-alphanumeric characters only if isFilterLineBeginningSpace is true
            else if (isFilterLineBeginningSpace) {
                int starterChar = str.charAt(0);
                // The test treats anything outside 0-9, A-Z and a-z as removable. That covers
                // spaces, tabs, punctuation and every non-ASCII character, so "*ABC" becomes
                // "ABC".
                if ((starterChar < '0') || ((starterChar > '9') && (starterChar < 'A')) || ((starterChar > 'Z') && (starterChar < 'a')) || (starterChar > 'z')) {
                    isFound = true;
                    str = str.substring(1);
                } else {
                    // The first ASCII letter or digit ends the loop.
                    isFound = false;
                }
            } else {
                // With the flag off, any character other than CR or LF ends the loop.
                isFound = false;
            }
        }
        // If the 200-pass cap is reached, the result can still start with characters the loop
        // would otherwise have removed.
        return str;
    }

    /**
     * Maps an envelope segment tag with its element sequence (-1 for the segment itself) and
     * component sub-sequence to the matching field type; returns Nil if there is no match.
     */
    public static ElementEDIFieldType getEDIFieldType(String tag, int seq, int subSeq) {

        // Nil stays the result for an unknown tag, a seq with no case, or a subSeq that no branch
        // handles.
        ElementEDIFieldType ediType = ElementEDIFieldType.Nil;
        if (tag == null) {
            return ediType;
        }
        // Tags are compared case-sensitively, so "isa" gives Nil.
        if (tag.equals("ISA")) {

            // ISA accepts elements 1 to 16 and ignores subSeq. For example, ("ISA", 6, 5) gives
            // ISA06.
            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.ISA;
                    break;
                case 1:
                    ediType = ElementEDIFieldType.ISA01;
                    break;
                case 2:
                    ediType = ElementEDIFieldType.ISA02;
                    break;
                case 3:
                    ediType = ElementEDIFieldType.ISA03;
                    break;
                case 4:
                    ediType = ElementEDIFieldType.ISA04;
                    break;
                case 5:
                    ediType = ElementEDIFieldType.ISA05;
                    break;
                case 6:
                    ediType = ElementEDIFieldType.ISA06;
                    break;
                case 7:
                    ediType = ElementEDIFieldType.ISA07;
                    break;
                case 8:
                    ediType = ElementEDIFieldType.ISA08;
                    break;
                case 9:
                    ediType = ElementEDIFieldType.ISA09;
                    break;
                case 10:
                    ediType = ElementEDIFieldType.ISA10;
                    break;
                case 11:
                    ediType = ElementEDIFieldType.ISA11;
                    break;
                case 12:
                    ediType = ElementEDIFieldType.ISA12;
                    break;
                case 13:
                    ediType = ElementEDIFieldType.ISA13;
                    break;
                case 14:
                    ediType = ElementEDIFieldType.ISA14;
                    break;
                case 15:
                    ediType = ElementEDIFieldType.ISA15;
                    break;
                case 16:
                    ediType = ElementEDIFieldType.ISA16;
                    break;
                default:
                    break;
            }
        } else if (tag.equals("GS")) {

            // GS accepts elements 1 to 8 and ignores subSeq.
            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.GS;
                    break;
                case 1:
                    ediType = ElementEDIFieldType.GS01;
                    break;
                case 2:
                    ediType = ElementEDIFieldType.GS02;
                    break;
                case 3:
                    ediType = ElementEDIFieldType.GS03;
                    break;
                case 4:
                    ediType = ElementEDIFieldType.GS04;
                    break;
                case 5:
                    ediType = ElementEDIFieldType.GS05;
                    break;
                case 6:
                    ediType = ElementEDIFieldType.GS06;
                    break;
                case 7:
                    ediType = ElementEDIFieldType.GS07;
                    break;
                case 8:
                    ediType = ElementEDIFieldType.GS08;
                    break;
                default:
                    break;
            }
        } else if (tag.equals("GE")) {

            // GE, like IEA, ST, SE, UNT, UNE and UNZ below, knows only the segment itself (-1) and
            // elements 1 and 2.
            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.GE;
                    break;
                case 1:
                    ediType = ElementEDIFieldType.GE01;
                    break;
                case 2:
                    ediType = ElementEDIFieldType.GE02;
                    break;
                default:
                    break;
            }
        } else if (tag.equals("IEA")) {

            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.IEA;
                    break;
                case 1:
                    ediType = ElementEDIFieldType.IEA01;
                    break;
                case 2:
                    ediType = ElementEDIFieldType.IEA02;
                    break;
                default:
                    break;
            }
        } else if (tag.equals("ST")) {

            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.ST;
                    break;
                case 1:
                    ediType = ElementEDIFieldType.ST01;
                    break;
                case 2:
                    ediType = ElementEDIFieldType.ST02;
                    break;
                default:
                    break;
            }
        } else if (tag.equals("SE")) {

            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.SE;
                    break;
                case 1:
                    ediType = ElementEDIFieldType.SE01;
                    break;
                case 2:
                    ediType = ElementEDIFieldType.SE02;
                    break;
                default:
                    break;
            }
        } else if (tag.equals("UNA")) {

            // UNA accepts elements 1 to 6; any other seq leaves Nil.
            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.UNA;
                    break;
                case 1:
                    ediType = ElementEDIFieldType.UNA01;
                    break;
                case 2:
                    ediType = ElementEDIFieldType.UNA02;
                    break;
                case 3:
                    ediType = ElementEDIFieldType.UNA03;
                    break;
                case 4:
                    ediType = ElementEDIFieldType.UNA04;
                    break;
                case 5:
                    ediType = ElementEDIFieldType.UNA05;
                    break;
                case 6:
                    ediType = ElementEDIFieldType.UNA06;
                    break;
                default:
                    break;
            }
        } else if (tag.equals("UNB")) {

            // For composite elements, subSeq 0 selects the whole element and a positive subSeq
            // selects a component. For example, ("UNB", 2, 3) gives UNB02_03, while ("UNB", 2, 4)
            // matches no branch and stays Nil.
            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.UNB;
                    break;
                case 1:
                    if (subSeq == 0) {
                        ediType = ElementEDIFieldType.UNB01;
                    } else if (subSeq == 1) {
                        ediType = ElementEDIFieldType.UNB01_01;
                    } else if (subSeq == 2) {
                        ediType = ElementEDIFieldType.UNB01_02;
                    }
                    break;
                case 2:
                    if (subSeq == 0) {
                        ediType = ElementEDIFieldType.UNB02;
                    } else if (subSeq == 1) {
                        ediType = ElementEDIFieldType.UNB02_01;
                    } else if (subSeq == 2) {
                        ediType = ElementEDIFieldType.UNB02_02;
                    } else if (subSeq == 3) {
                        ediType = ElementEDIFieldType.UNB02_03;
                    }
                    break;
                case 3:
                    if (subSeq == 0) {
                        ediType = ElementEDIFieldType.UNB03;
                    } else if (subSeq == 1) {
                        ediType = ElementEDIFieldType.UNB03_01;
                    } else if (subSeq == 2) {
                        ediType = ElementEDIFieldType.UNB03_02;
                    } else if (subSeq == 3) {
                        ediType = ElementEDIFieldType.UNB03_03;
                    }
                    break;
                case 4:
                    if (subSeq == 0) {
                        ediType = ElementEDIFieldType.UNB04;
                    } else if (subSeq == 1) {
                        ediType = ElementEDIFieldType.UNB04_01;
                    } else if (subSeq == 2) {
                        ediType = ElementEDIFieldType.UNB04_02;
                    }
                    break;
                case 5:
                    // Elements 5 and 7 to 11 are simple, so any subSeq, including one that is not
                    // 0, gives the plain element type.
                    ediType = ElementEDIFieldType.UNB05;
                    break;
                case 6:
                    if (subSeq == 0) {
                        ediType = ElementEDIFieldType.UNB06;
                    } else if (subSeq == 1) {
                        ediType = ElementEDIFieldType.UNB06_01;
                    } else if (subSeq == 2) {
                        ediType = ElementEDIFieldType.UNB06_02;
                    }
                    break;
                case 7:
                    ediType = ElementEDIFieldType.UNB07;
                    break;
                case 8:
                    ediType = ElementEDIFieldType.UNB08;
                    break;
                case 9:
                    ediType = ElementEDIFieldType.UNB09;
                    break;
                case 10:
                    ediType = ElementEDIFieldType.UNB10;
                    break;
                case 11:
                    ediType = ElementEDIFieldType.UNB11;
                    break;
                default:
                    break;
            }
        } else if (tag.equals("UNG")) {

            // In UNG, elements 1, 5, 6 and 8 ignore subSeq. Elements 2 to 4 take components 1 and
            // 2, and element 7 takes components 1 to 3.
            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.UNG;
                    break;
                case 1:
                    ediType = ElementEDIFieldType.UNG01;
                    break;
                case 2:
                    if (subSeq == 0) {
                        ediType = ElementEDIFieldType.UNG02;
                    } else if (subSeq == 1) {
                        ediType = ElementEDIFieldType.UNG02_01;
                    } else if (subSeq == 2) {
                        ediType = ElementEDIFieldType.UNG02_02;
                    }
                    break;
                case 3:
                    if (subSeq == 0) {
                        ediType = ElementEDIFieldType.UNG03;
                    } else if (subSeq == 1) {
                        ediType = ElementEDIFieldType.UNG03_01;
                    } else if (subSeq == 2) {
                        ediType = ElementEDIFieldType.UNG03_02;
                    }
                    break;
                case 4:
                    if (subSeq == 0) {
                        ediType = ElementEDIFieldType.UNG04;
                    } else if (subSeq == 1) {
                        ediType = ElementEDIFieldType.UNG04_01;
                    } else if (subSeq == 2) {
                        ediType = ElementEDIFieldType.UNG04_02;
                    }
                    break;
                case 5:
                    ediType = ElementEDIFieldType.UNG05;
                    break;
                case 6:
                    ediType = ElementEDIFieldType.UNG06;
                    break;
                case 7:
                    if (subSeq == 0) {
                        ediType = ElementEDIFieldType.UNG07;
                    } else if (subSeq == 1) {
                        ediType = ElementEDIFieldType.UNG07_01;
                    } else if (subSeq == 2) {
                        ediType = ElementEDIFieldType.UNG07_02;
                    } else if (subSeq == 3) {
                        ediType = ElementEDIFieldType.UNG07_03;
                    }
                    break;
                case 8:
                    ediType = ElementEDIFieldType.UNG08;
                    break;
                default:
                    break;
            }
        } else if (tag.equals("UNH")) {

            // UNH element 2 takes components 1 to 7 and element 4 takes components 1 and 2.
            // Element 3 ignores subSeq.
            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.UNH;
                    break;
                case 1:
                    ediType = ElementEDIFieldType.UNH01;
                    break;
                case 2:
                    if (subSeq == 0) {
                        ediType = ElementEDIFieldType.UNH02;
                    } else if (subSeq == 1) {
                        ediType = ElementEDIFieldType.UNH02_01;
                    } else if (subSeq == 2) {
                        ediType = ElementEDIFieldType.UNH02_02;
                    } else if (subSeq == 3) {
                        ediType = ElementEDIFieldType.UNH02_03;
                    } else if (subSeq == 4) {
                        ediType = ElementEDIFieldType.UNH02_04;
                    } else if (subSeq == 5) {
                        ediType = ElementEDIFieldType.UNH02_05;
                    } else if (subSeq == 6) {
                        ediType = ElementEDIFieldType.UNH02_06;
                    } else if (subSeq == 7) {
                        ediType = ElementEDIFieldType.UNH02_07;
                    }
                    break;
                case 3:
                    ediType = ElementEDIFieldType.UNH03;
                    break;
                case 4:
                    if (subSeq == 0) {
                        ediType = ElementEDIFieldType.UNH04;
                    } else if (subSeq == 1) {
                        ediType = ElementEDIFieldType.UNH04_01;
                    } else if (subSeq == 2) {
                        ediType = ElementEDIFieldType.UNH04_02;
                    }
                    break;
                default:
                    break;
            }
        } else if (tag.equals("UNT")) {

            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.UNT;
                    break;
                case 1:
                    ediType = ElementEDIFieldType.UNT01;
                    break;
                case 2:
                    ediType = ElementEDIFieldType.UNT02;
                    break;
                default:
                    break;
            }
        } else if (tag.equals("UNE")) {

            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.UNE;
                    break;
                case 1:
                    ediType = ElementEDIFieldType.UNE01;
                    break;
                case 2:
                    ediType = ElementEDIFieldType.UNE02;
                    break;
                default:
                    break;
            }
        } else if (tag.equals("UNZ")) {

            switch (seq) {
                case -1:
                    ediType = ElementEDIFieldType.UNZ;
                    break;
                case 1:
                    ediType = ElementEDIFieldType.UNZ01;
                    break;
                case 2:
                    ediType = ElementEDIFieldType.UNZ02;
                    break;
                default:
                    break;
            }
        }
        return ediType;
    }

    /**
     * validation on version. reqVal is versions from request, msgVal is version from message
     */
    public static boolean isValidX12MessageVersion(String reqVal, String msgVal) {
        // any value is accepted if nothing is provided from request
        if (DataUtil.isEmpty(reqVal)) {
            return true;
        }
        // if null is provided from message, version unmatching
        if (msgVal == null) {
            return false;
        }
        // if request value contains SEMI_COLON, there are multiple versions. Check with one by one
        if (reqVal.contains(";")) {
            // String.split drops trailing empty strings, so "4010;5010;" is checked as two
            // versions. Each piece is trimmed inside checkEDIVersionImpl, so spaces around the
            // semicolons do no harm.
            String[] reqVals = reqVal.split(";");
            for (String checkValue : reqVals) {
                boolean checkResult = checkEDIVersionImpl(checkValue, msgVal);
                if (checkResult) {
                    // The first requested version that matches ends the search; order in the list
                    // does not change the outcome.
                    return checkResult;
                }
            }
            // No listed version matched the message version.
            return false;
        } else {
            // A single requested version is compared directly.
            return checkEDIVersionImpl(reqVal, msgVal);
        }
    }

    /**
     * returns true if version is matching. Strips leading and trailing zeros from both versions and compares them
     */
    private static boolean checkEDIVersionImpl(String reqVal, String msgVal) {

        // Trimming comes first so that surrounding spaces do not hide leading or trailing zeros.
        // msgVal is non-null here because of the caller's null check.
        reqVal = reqVal.trim();
        msgVal = msgVal.trim();

        // The loop bound is the starting length, which is enough because each pass removes one
        // character or stops. A leading zero is removed before a trailing one. For example,
        // "004010" becomes "04010", then "4010", then "401".
        int loopCount = reqVal.length();
        for (int i = 0; i < loopCount; i++) {
            if (reqVal.startsWith("0")) {
                reqVal = reqVal.substring(1);
            } else if (reqVal.endsWith("0")) {
                reqVal = reqVal.substring(0, reqVal.length() - 1);
            } else {
                break;
            }
        }
        // The same normalization is applied to the message version, so "4010" also becomes "401"
        // and matches "004010". An all-zero value such as "000" becomes the empty string.
        loopCount = msgVal.length();
        for (int i = 0; i < loopCount; i++) {
            if (msgVal.startsWith("0")) {
                msgVal = msgVal.substring(1);
            } else if (msgVal.endsWith("0")) {
                msgVal = msgVal.substring(0, msgVal.length() - 1);
            } else {
                break;
            }
        }
        // The comparison is exact after normalization. Because trailing zeros are dropped, "401"
        // and "4010" compare equal, and so do "4" and "40".
        if (reqVal.equals(msgVal)) {
            return true;
        }
        return false;
    }

    /**
     * Checks only the form: 6 or 8 characters that Integer.parseInt accepts. Calendar values are
     * not checked, so "991399" passes while "2024-1-1" fails the parse. Eight digits stay within
     * int range, so overflow cannot reject a numeric value.
     */
    public static boolean isValidDate(String value) {
        if (DataUtil.isEmpty(value)) {
            return false;
        }
        if (value.length() != 6 && value.length() != 8) {
            return false;
        }
        try {
            Integer.parseInt(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Checks only the form: exactly 4 characters that parse as an int. Hour and minute ranges are
     * not checked, so "2561" passes, and because parseInt accepts a sign, "-123" passes too.
     */
    public static boolean isValidHourMin(String value) {
        if (DataUtil.isEmpty(value)) {
            return false;
        }
        if (value.length() != 4) {
            return false;
        }
        try {
            Integer.parseInt(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
