/*
 * Element reference: an id plus an optional requirement designator, which toString omits when
 * null.
 */
package cs.b2b.beluga.common.edisim;

public class EdisimElement {
    public String objId;
    public String requirementDesignator;

    @Override
    public String toString()
    {
        return "Element: "+ objId +(requirementDesignator==null? "": (", "+requirementDesignator));
    }
}
