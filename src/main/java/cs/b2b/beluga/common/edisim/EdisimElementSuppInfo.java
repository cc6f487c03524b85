/*
 * Plain holder of a field's name, supplement text and min and max lengths, all strings.
 */
package cs.b2b.beluga.common.edisim;

public class EdisimElementSuppInfo {
    String fieldName;
    String fieldSupplementStr;
    String minLength;
    String maxLength;
}
