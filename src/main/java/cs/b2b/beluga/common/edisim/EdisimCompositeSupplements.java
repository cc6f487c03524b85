/*
 * Holds a package-private list of per-field supplement entries, with no methods.
 */
package cs.b2b.beluga.common.edisim;

import java.util.List;

public class EdisimCompositeSupplements {
    List<EdisimElementSuppInfo> fieldSupplementInfos;
}
