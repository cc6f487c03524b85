/*
 * Legacy UNB interchange header of the settings JSON: composites as nested objects, simple
 * elements as strings.
 */
package cs.b2b.beluga.common.edi;

/**
 * Legacy UNB values.
 */
public class UNB {
	public UNBS001 s001_01;
	public UNBS002 s002_02;
	public UNBS003 s003_03;
	public UNBS004 s004_04;
	public String e0020_05;
	public UNBS005 s005_06;
	public String e0026_07;
	public String e0029_08;
	public String e0031_09;
	public String e0032_10;
	public String e0035_11;
}
