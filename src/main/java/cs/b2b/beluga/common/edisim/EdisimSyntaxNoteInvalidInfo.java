/*
 * Carries one syntax note together with presence flags and lists of element data that are present,
 * missing or unexpected; each list starts empty.
 */
package cs.b2b.beluga.common.edisim;

import cs.b2b.beluga.common.edidata.EdiData;

import java.util.ArrayList;
import java.util.List;

public class EdisimSyntaxNoteInvalidInfo {

    public EdisimSyntaxNote esn;
    public List<Boolean> presentDetails = new ArrayList<>();
    public List<EdiData> elementDetails = new ArrayList<>();
    public List<EdiData> missingElements = new ArrayList<>();
    public List<EdiData> unexpectedElements = new ArrayList<>();
}
