package cs.b2b.beluga.common.edi;

/**
 * Legacy X12 envelope of the settings JSON (x12Envelop); built from x12EnvelopV2 by JsonUtil when absent.
 */
public class X12Envelop {
	public ISA isa;
	public GS gs;
	public ST st;
	public SE se;
	public GE ge;
	public IEA iea;
}
