package cs.b2b.beluga.common.datahandle;

/**
 * The kind of a definition node: an element of a segment, a segment, or a group of segments.
 */
public enum DataType {
	Nouse,
	Element,
	Segment,
	SegmentGroup
}
