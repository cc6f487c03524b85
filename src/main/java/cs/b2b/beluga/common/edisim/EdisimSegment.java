/*
 * Models a parsed segment or, when isComposite is set, a composite. Element references and syntax
 * notes accumulate through the add methods, which create each list on first use. toString prints a
 * header and then indented elements and notes, while toDefinitionXmlString emits a Rule element
 * with one RuleItem per note and returns an empty string when there are no notes.
 */
package cs.b2b.beluga.common.edisim;

import java.util.ArrayList;
import java.util.List;

public class EdisimSegment {
    public String objId;
    public boolean isComposite = false;
    public List<EdisimElement> items;
    public List<EdisimSyntaxNote> syntaxNotes;

    /**
     * Never assigned within this class, so it stays null unless a caller sets it.
     */
    public List<EdisimCompositeSupplements> supplementInfoSets;

    public void addElement(EdisimElement ee)
    {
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
        String ret = (isComposite?"EdisimComposite: ":"EdisimSegment: ")+
                objId;

        if (items!=null)
            for (EdisimElement ee : items)
            {
                ret += "\r\n  "+ee;
            }

        if (syntaxNotes!=null)
            for (EdisimSyntaxNote sn : syntaxNotes)
            {
                ret += "\r\n  "+sn;
            }
        return ret;
    }

    public String toDefinitionXmlString()
    {
        StringBuilder sb = new StringBuilder();

        if (syntaxNotes==null || syntaxNotes.size() <=0)
            return "";

        sb.append("<Rule objectId=\"");
        sb.append(objId);
        sb.append("\"");
        // The isComposite attribute is written only for composites, so segment rules carry no such
        // attribute.
        sb.append(isComposite? " isComposite=\"true\"":"");
        sb.append(">");

        for (EdisimSyntaxNote sn : syntaxNotes) {
                                                    // <RuleItem Name="P" Type="P" Elements="03"/>
            sb.append("<RuleItem Name=\"");
            sb.append(sn.name);
            sb.append("\" Type=\"");
            sb.append(sn.type);
            sb.append("\" ");

            sb.append("Elements=\"");
            String eles = "";
            // A note P0304 holding elements [3, 4] becomes Elements="3,4".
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
