/*
 * Combines several format filters into one chooser filter, which IO uses as the default when
 * opening a file.
 */
package JalreFen;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class MyMultiReadFileFilter extends FileFilter {
	private final MyFileFilter[] allReadFileFilters;

	/**
	 * Creates a new filter
	 * 
	 * @param filters
	 */
	public MyMultiReadFileFilter(MyFileFilter[] filters) {
		allReadFileFilters = filters;
	}

	@Override
	public boolean accept(File f) {
		for (MyFileFilter filter : allReadFileFilters) {
			// A file passes if any one format accepts it.
			if (filter.accept(f))
				return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		String sufixe = "";
		for (MyFileFilter filter : allReadFileFilters) {
			sufixe += "*" + filter.getSufix() + ";";
		}
		// Suffixes ".pal" and ".tpl" give "(*.pal;*.tpl)"; the substring drops the trailing
		// semicolon.
		return "All Suported Palette Files (" + sufixe.substring(0, sufixe.length() - 1) + ")";
	}
}
