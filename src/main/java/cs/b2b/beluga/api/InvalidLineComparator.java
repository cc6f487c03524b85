package cs.b2b.beluga.api;

import java.util.Comparator;

/**
 * Orders invalid lines by their line number in the file.
 */
public class InvalidLineComparator implements Comparator<InvalidLine> {

	@Override
	public int compare(InvalidLine line1, InvalidLine line2) {
		return Integer.compare(line1.lineNumberInFile, line2.lineNumberInFile);
	}
}
