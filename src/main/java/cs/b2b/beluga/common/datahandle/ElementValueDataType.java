package cs.b2b.beluga.common.datahandle;

/**
 * The value type of an element, from the definition's DataType attribute (see
 * DataUtil.setElementValueDataType). Nouse means no type check.
 */
public enum ElementValueDataType {
	Nouse,
	Numeric,
	Decimal,
	N0, N1, N2, N3, N4, N5, N6, N7, N8, N9
}
