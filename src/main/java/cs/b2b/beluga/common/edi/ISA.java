package cs.b2b.beluga.common.edi;

/**
 * Legacy ISA values; BelugaDefinitionUtil reads them by name through fieldsISA.
 */
public class ISA {
	public String I01_01;
	public String I02_02;
	public String I03_03;
	public String I04_04;
	public String I05_05;
	public String I06_06;
	public String I05_07;
	public String I07_08;
	public String I08_09;
	public String I09_10;
	public String I10_11;
	public String I11_12;
	public String I12_13;
	public String I13_14;
	public String I14_15;
	public String I15_16;
}
