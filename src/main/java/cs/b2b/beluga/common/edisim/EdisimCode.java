/*
 * Holds one code entry: an id and its possible-values text, rendered either as a debug string or
 * as a single Code XML element.
 */
package cs.b2b.beluga.common.edisim;

import java.util.List;

public class EdisimCode {
    public String objId;
    public String possibleValueStr;
    public List<String> values;

    @Override
    public String toString()
    {
        String ret = "EdisimCode: "+objId;

        if (possibleValueStr!=null)
            ret += ", code: "+ possibleValueStr;

        return ret;
    }
    // eg: <Code objectId="C001" PossibleValues="..." />

    public String toDefinitionXmlString()
    {
        StringBuilder sb = new StringBuilder();

        // A null or blank id yields an empty string, so callers can skip the entry without
        // checking.
        if (objId==null || objId.trim().length() <=0)
            return "";

        sb.append("<Code objectId=\"");
        sb.append(objId);
        sb.append("\" PossibleValues=\"");

        sb.append(possibleValueStr);

        sb.append("\" />");

        return sb.toString();
    }
}
