package cs.b2b.beluga.common.filereader;

/**
 * data validation issues severity information:
 *
 */
public class DataValidationSeverity {
	//holds data follow by a data element double proper delimiter, but it is data element spare and no need definition
	public final static int TrailingDelimiter = 0;	
	/**
	 * Shares the value 0 with TrailingDelimiter, so these two levels cannot be told apart by
	 * value.
	 */
	public final static int dataLengthIsNotMeetRequired = 0;
	
	public final static int EmptySegment = -2;
	public final static int BlankInValues = 10;
}
