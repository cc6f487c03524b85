/*
 * Legacy UNG group header of the settings JSON; composites nest as objects.
 */
package cs.b2b.beluga.common.edi;

/**
 * Legacy UNG values.
 */
public class UNG {
	public String E0038_01;
	public UNGS006 S006_02;
	public UNGS007 S007_03;
	public UNGS004 S004_04;
	public String E0048_05;
	public String E0051_06;
	public UNGS008 S008_07;
	public String E0058_08;
}
