package cs.b2b.beluga.common.edi;

/**
 * Legacy IEA values.
 */
public class IEA {
	public String I16_01;
	public String I12_02;
}
