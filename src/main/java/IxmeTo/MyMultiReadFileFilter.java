/*
 * Combines several MyFileFilter instances into one Swing chooser filter that accepts a file if any
 * wrapped filter does, and lists every suffix in its description.
 */
package IxmeTo;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class MyMultiReadFileFilter extends FileFilter {
	
	private final MyFileFilter[] allReadFileFilters;
	
	public MyMultiReadFileFilter(MyFileFilter[] filters) {
		allReadFileFilters = filters;
	}
	
	@Override
	public boolean accept(File f) {
		for (MyFileFilter filter : allReadFileFilters) {
			if(filter.accept(f)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		String sufixe = "";
		for (MyFileFilter filter : allReadFileFilters) {
			sufixe += "*" + filter.getSufix() + ";";
		}
		// Needs at least one filter, because the trailing ';' is cut off: "*.a;*.b;" becomes
		// "*.a;*.b".
		return "All Suported Palette Files (" + sufixe.substring(0, sufixe.length() - 1) + ")";
	}

}
