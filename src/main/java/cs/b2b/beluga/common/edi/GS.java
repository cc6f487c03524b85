package cs.b2b.beluga.common.edi;

/**
 * Legacy GS values; BelugaDefinitionUtil reads them by name through fieldsGS.
 */
public class GS {
	public String E479_01;
	public String E142_02;
	public String E124_03;
	public String E373_04;
	public String E337_05;
	public String E28_06;
	public String E455_07;
	public String E480_08;
}
