/*
 * Checks that DataUtil.splitStructureLine ends a section at an empty brace pair, so 'a{}b{c}'
 * splits into 'a{}' and 'b{c}'.
 */
package cs.b2b.beluga.common.datahandle;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class DataUtilTest {

	@Test
	public void anEmptyBracePairClosesItsOwnSection() throws Exception {
		assertArrayEquals(new String[] { "a{}", "b{c}" }, DataUtil.splitStructureLine("a{}b{c}"));
	}
}
