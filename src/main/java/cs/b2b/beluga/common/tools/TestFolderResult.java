/*
 * Holds a folder name, null at first, and two lists of subfolder names, one for successes and one
 * for failures, both empty at first.
 */
package cs.b2b.beluga.common.tools;

import java.util.ArrayList;
import java.util.List;

public class TestFolderResult {
	
	public String folderName = null;
	public List<String> allSuccessSubFolderNames = new ArrayList<String>();
	public List<String> allFailedSubFolderNames = new ArrayList<String>();

}
