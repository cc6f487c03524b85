/*
 * Holds the six X12 envelope segments from ISA to IEA and joins their toString texts in that
 * order, comma-separated, skipping any null segment.
 */
package cs.b2b.beluga.common.edi.v2;

public class X12EnvelopV2 {
	public ISA_V2 isa;
	public GS_V2 gs;
	public ST_V2 st;
	public SE_V2 se;
	public GE_V2 ge;
	public IEA_V2 iea;
	
	@Override
	public String toString() {		
		// A trailing ", " remains whenever iea is null and an earlier segment is set.
		return new StringBuilder().append(isa == null?"":(isa.toString() + ", "))
				.append(gs == null?"":(gs.toString() + ", "))
				.append(st == null?"":(st.toString() + ", "))
				.append(se == null?"":(se.toString() + ", "))
				.append(ge == null?"":(ge.toString() + ", "))
				.append(iea == null?"":(iea.toString())).toString();
	}
}
