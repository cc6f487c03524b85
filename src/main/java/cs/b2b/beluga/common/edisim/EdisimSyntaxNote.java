/*
 * Represents one syntax rule: a type letter, a name such as P0304, and the element positions it
 * covers, with validation limited to the type.
 */
package cs.b2b.beluga.common.edisim;

import java.util.ArrayList;
import java.util.List;

public class EdisimSyntaxNote {
    public String type;
    public String name;
    public List<Integer> elements = new ArrayList<>(); // C010203 means 1, 2 and 3
    /**
     * EdisimUtil does not fill this list.
     */
    public List<String> elementNames = new ArrayList<>();

    public void validation() throws Exception {
        boolean isvalid=false;
        // Only the five letters P, R, E, C and L pass; a null or other type throws with the note
        // name.
        if (type!=null && (type.equals("P") || type.equals("R") || type.equals("E") || type.equals("C") || type.equals("L"))) {
            isvalid=true;
        }

        if (!isvalid)
            throw new Exception("EdisimSyntaxNote: "+ name + " is invalid type: "+ type);
    }
    @Override
    public String toString()
    {
        String ret = "SyntaxNote: "+name+", type: "+ type;
        if (elements!=null)
        {
            ret += "\r\n      Elements:";
            for (Integer ele : elements)
            {
                ret += "\r\n          "+ele;
            }
        }

        return ret;
    }
}
