/*
 * Parses CRLF-separated section text into code entries or into segment and composite definitions.
 * Each parser looks for its exact header line, then reads name=value lines until the next line
 * starting with a dot. Segment parsing also splits bracketed element references and decodes the
 * syntax notes after a plus sign, validating each note's type, so one bad type aborts the whole
 * parse with an exception.
 */
package cs.b2b.beluga.common.edisim;

import java.util.ArrayList;
import java.util.List;

public class EdisimUtil {

    public static List<EdisimCode> parseSefString4Code(String instr) throws Exception
    {
        List<EdisimCode> ret = new ArrayList<>();
        // Lines are split only on CRLF, so text with bare LF stays one line and never matches the
        // exact header.
        String[] strs = instr.split("\r\n");

        boolean isCodeStart = false;

        for (String str : strs)
        {
            if (str.equals(".CODES"))
            {
                isCodeStart = true;
                continue;
            }
            else if (isCodeStart)
            {
                // Once inside the section, any line starting with a dot ends the scan, so only the
                // first .CODES section is read.
                if (str.startsWith("."))
                {
                    break;
                }
            }

            if (!isCodeStart)
                continue;

            // Lines with no '=' or with '=' as the first character are skipped, so every entry has
            // a non-empty name.
            if (str.indexOf("=")<=0) {
                continue;
            }

            String name = str.substring(0,str.indexOf("="));
            String elementsStr = str.substring(str.indexOf("=")+1);

            // Trailing markers are cut in this order; a marker at position 0 is kept because each
            // check needs an index above 0. E.g. ABC{x}+1 becomes ABC.
            if (elementsStr.indexOf("{")>0) {
                elementsStr = elementsStr.substring(0, elementsStr.indexOf("{"));
            }
            if (elementsStr.indexOf("%")>0) {
                elementsStr = elementsStr.substring(0, elementsStr.indexOf("%"));
            }
            if (elementsStr.indexOf("[")>0) {
                elementsStr = elementsStr.substring(0, elementsStr.indexOf("["));
            }
            if (elementsStr.indexOf("+")>0) {
                elementsStr = elementsStr.substring(0, elementsStr.indexOf("+"));
            }
            if (elementsStr.indexOf("-")>0) {
                elementsStr = elementsStr.substring(0, elementsStr.indexOf("-"));
            }

            EdisimCode ec = new EdisimCode();
            ec.objId = name;
            ec.possibleValueStr = elementsStr;

            ret.add(ec);
        }

        return ret;
    }
    public static List<EdisimSegment> parseSefString(String instr, boolean isComposite) throws Exception
    {
        List<EdisimSegment> ret = new ArrayList<>();
        String[] strs = instr.split("\r\n");

        boolean isStart = false;

        String strStartTag = ".SEGS";
        if (isComposite)
            strStartTag = ".COMS";

        for (String str : strs)
        {
            // isComposite picks the header: .COMS for composites, .SEGS for segments.
            if (str.equals(strStartTag))
            {
                isStart = true;
                continue;
            }
            else if (isStart)
            {
                if (str.startsWith("."))
                {
                    break;
                }
            }

            if (!isStart)
                continue;

            if (str.indexOf("=")<=0) {
                continue;
            }

            String name = str.substring(0,str.indexOf("="));
            EdisimSegment es = new EdisimSegment();
            es.objId = name;
            es.isComposite = isComposite;

            // The segment is added before its body is parsed, so it stays in the result even when
            // a D2 note skips the rest.
            ret.add(es);

            String elementsStr = str.substring(str.indexOf("=")+1);
            String syntaxNoteStr = "";
            String comsSupplementInfoStr = "";

            // Each [id,designator] pair becomes an element; e.g. N1=[98,M][93,X]+P0304 yields
            // elements 98/M and 93/X and leaves +P0304.
            while (elementsStr.contains("[")) {
                String eleStr = elementsStr.substring(elementsStr.indexOf("[") + 1, elementsStr.indexOf("]"));
                EdisimElement ee = new EdisimElement();

                if (eleStr.contains(",")) {
                    ee.objId = eleStr.substring(0, eleStr.indexOf(","));
                    ee.requirementDesignator = eleStr.substring(eleStr.indexOf(",") + 1);
                }
                else
                {
                    ee.objId = eleStr;
                }

                es.addElement(ee);

                elementsStr = elementsStr.substring(elementsStr.indexOf("]") + 1);

                // The element list ends at end of text, at a comma, whose rest is kept as
                // supplement text, or at a plus, whose rest holds the syntax notes.
                if (elementsStr.length() == 0 || elementsStr.startsWith(",") || elementsStr.startsWith("+")) {
                    if (elementsStr.startsWith("+")) {
                        syntaxNoteStr = elementsStr.substring(1);
                    } else if (elementsStr.startsWith(",")) {
                        comsSupplementInfoStr = elementsStr.substring(1);
                    }
                    break;
                }
            }

            if (syntaxNoteStr.length()>0) {
                // Only the text before the first comma is read as notes.
                if (syntaxNoteStr.contains(","))
                    syntaxNoteStr = syntaxNoteStr.substring(0, syntaxNoteStr.indexOf(","));

                if (syntaxNoteStr.startsWith("D2")) { // D2 notes are not parsed
                    continue;
                }

                // each note is a type letter followed by two-digit element positions
                while (syntaxNoteStr.length() > 0) {
                    String type = syntaxNoteStr.substring(0, 1);
                    EdisimSyntaxNote sn = new EdisimSyntaxNote();
                    sn.type = type;
                    syntaxNoteStr = syntaxNoteStr.substring(1);
                    String snName = type;

                    // Two-digit positions are taken while they parse to a positive number; e.g.
                    // P0304C0506 gives P with 3 and 4, then C0 fails to parse, so the outer loop
                    // starts note C with 5 and 6.
                    while (syntaxNoteStr.length() > 0) {
                        String subele = syntaxNoteStr.substring(0, 2);
                        int intVal = getInt(subele);

                        if (intVal > 0) {
                            sn.elements.add(intVal);
                            snName+=subele;

                            syntaxNoteStr = syntaxNoteStr.substring(2);
                        } else {
                            break;
                        }
                    }

                    sn.name = snName;
                    // An unknown type letter throws here and ends the whole parse.
                    sn.validation();

                    es.addSyntaxNote(sn);
                }
            }

            if (isComposite) {
                if (comsSupplementInfoStr.length()>0) {

                }
            }
        }


        return ret;
    }

    /**
     * Returns -1 for null or non-numeric input instead of throwing; callers treat only positive
     * values as positions.
     */
    public static int getInt(String str)
    {
        int ret = -1;

        if (str!=null) {
            try {
                ret = Integer.parseInt(str);
            } catch (Exception e) {

            }
        }
        return ret;
    }

    public static void main(String[] args) {
    }
}
