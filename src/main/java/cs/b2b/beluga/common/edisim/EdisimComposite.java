/*
 * Collects a composite's element references and syntax notes, each list created on its first add.
 * It renders them either as a debug listing of elements or as a Rule XML fragment built only from
 * the notes.
 */
package cs.b2b.beluga.common.edisim;

import java.util.ArrayList;
import java.util.List;

public class EdisimComposite {
    public String objId;
    public List<EdisimElement> items;
    public List<EdisimSyntaxNote> syntaxNotes;

    public void addElement(EdisimElement ee)
    {
        // Lists start null and are created here, so reading items or syntaxNotes directly before
        // any add gives null.
        if (items==null)
            items = new ArrayList<>();

        items.add(ee);
    }

    public void addSyntaxNote(EdisimSyntaxNote sn)
    {
        if (syntaxNotes==null)
            syntaxNotes = new ArrayList<>();

        syntaxNotes.add(sn);
    }

    @Override
    public String toString()
    {
        String ret = "EdisimComposite: "+objId;
        if (items!=null)
            for (EdisimElement ee : items)
            {
                ret += "\r\n"+ee;
            }

        return ret;
    }

    public String toDefinitionXmlString()
    {
        StringBuilder sb = new StringBuilder();

        // Without syntax notes there is no rule to emit, so the result is empty even when elements
        // exist.
        if (syntaxNotes==null || syntaxNotes.size() <=0)
            return "";

        sb.append("<Rule objectId=\"");
        sb.append(objId);
        sb.append("\">");

        for (EdisimSyntaxNote sn : syntaxNotes) {
            sb.append("<RuleItem Name=\"");          // <RuleItem Name="P" Type="P" Elements="03"/>
            sb.append(sn.name);
            sb.append("\" Type=\"");
            sb.append(sn.type);
            sb.append("\" ");

            sb.append("Elements=\"");
            // Positions are joined with commas, e.g. elements [3, 4] give Elements="3,4"; the
            // leading zeros of the note name are not restored.
            String eles = "";
            for (Integer s : sn.elements)
            {
                if (eles.length() >0)
                    eles += ",";

                eles += s;
            }
            sb.append(eles);

            sb.append("\"/>");
        }

        sb.append("</Rule>");

        return sb.toString();
    }
}
