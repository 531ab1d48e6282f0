/*
 * Reads and writes palette files, remembers the last file and directory, and loads bundled images
 * and resource listings. Opening and saving go askFile → readPaletteFromFile/writePaletteToFile,
 * which hand the file to the first format filter that accepts it and fall back to
 * MyDefaultFileFilter. setLastFile and the last directory are shared state: the chooser starts
 * from them, and the window title follows the last file. Directory and options persist in the user
 * Preferences node "PaletteEditor". The filter lists and resource lookups resolve against Main's
 * class location, so they work both from a jar and from a plain class folder.
 */
package JalreFen;

import JalreFen.MyFileFilters.A_PALFile;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class IO {
	public static final int OPEN = 0;
	public static final int SAVE = 1;
	private static BufferedImage buttons;
	/**
	 * The four format arrays run in parallel by index: readable suffix i, description i and
	 * pattern i belong together, and the writeable list is the readable one without its last
	 * entry.
	 */
	public static final String[] readableFileFormats = new String[] { ".pal", ".tpl", ".mw3", ".zst" };
	public static final String[] writeableFileFormats = new String[] { ".pal", ".tpl", ".mw3" };
	public static final String[] fileDescriptions = new String[] { "YY-CHR Palette Files",
			"Tile Layer Pro SNES Palette Files", "Mario World Custom Palette Files", "ZSNES Save State" };
	/**
	 * The last pattern matches ".zst", ".zs1" to ".zs9" and ".z10" to ".z99", so a name like
	 * "game.z12" is accepted.
	 */
	public static final String[] regexPattern = new String[] { "^.*\\" + readableFileFormats[0] + "$",
			"^.*\\" + readableFileFormats[1] + "$", "^.*\\" + readableFileFormats[2] + "$",
			"^.*\\.z((st)|(s[1-9])|([1-9][0-9]))$" };
	/**
	 * Set on every read or write; askFile preselects it so the chooser reopens on the same file.
	 */
	private static File lastFile;

	private IO() {
	}

	public static BufferedImage loadGraphics(String name) {
		BufferedImage image = null;
		try {
			// Returns null if the image cannot be read, so callers get null rather than an
			// exception.
			image = ImageIO.read(Main.class.getResource("LMIcons/" + name + ".png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	public static ImageIcon getButton(int y) {
		if (buttons == null)
			buttons = IO.loadGraphics("buttons");
		// Buttons are stacked vertically as 16x24 cells, so y = 2 takes rows 48 to 71.
		return new ImageIcon(buttons.getSubimage(0, 24 * y, 16, 24));
	}

	public static void readPaletteFromFile(File file) {
		// Silently ignores null, missing or directory paths, which covers a cancelled chooser.
		if (file == null || !file.exists() || !file.isFile())
			return;
		IO.setLastFile(file);
		for (MyFileFilter current : MyFileFilter.getReadFileFilter()) {
			if (current.accept(file)) {
				current.readFile(file);
				return;
			}
		}
		// Reached only when no format filter accepts the name.
		new MyDefaultFileFilter().readFile(file);
	}

	public static void readPalette() {
		File file = IO.askFile(MyFileFilter.getReadFileFilter(), IO.OPEN);
		IO.readPaletteFromFile(file);
	}

	public static void writePaletteToFile(File file) {
		// Unlike reading, the file need not exist yet.
		if (file == null || file.isDirectory())
			return;
		IO.setLastFile(file);
		for (MyFileFilter current : MyFileFilter.getWriteFileFilter()) {
			if (current.accept(file)) {
				current.writeFile(file);
				return;
			}
		}
		new MyDefaultFileFilter().writeFile(file);
	}

	public static void writePalette() {
		File file = IO.askFile(MyFileFilter.getWriteFileFilter(), IO.SAVE);
		IO.writePaletteToFile(file);
	}

	public static void setLastFile(File file) {
		lastFile = file;
		// Needs Main.gui to exist, so this only works after Main.initGUI.
		Main.gui.setTitle(file.getName());
	}

	public static File getLastFile() {
		return lastFile;
	}

	/**
	 * Inside a jar, "file:/a/b/app.jar!/JalreFen/" yields "/a/b/". Outside a jar, it yields
	 * the package's own resource directory.
	 */
	public static File getJarDirectory() {
		File file = null;
		String fullPath = Main.class.getResource("").getFile();
		if (fullPath.matches("file:.*\\.jar!.*")) {
			try {
				// The path is decoded before cutting, so a folder with "%20" becomes a real space.
				fullPath = URLDecoder.decode(fullPath, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			fullPath = fullPath.substring("file:".length());
			fullPath = fullPath.substring(0, fullPath.indexOf(".jar!"));
			file = new File(fullPath.substring(0, fullPath.lastIndexOf("/") + 1));
		} else {
			// URI.create(...).getPath() also undoes the escaping for the non-jar case.
			file = new File(URI.create(fullPath).getPath());
		}
		return file;
	}

	public static File getLastDirectory() {
		Preferences node = Preferences.userRoot().node("PaletteEditor");
		// Falls back to the jar directory when no directory has been stored yet.
		return new File(node.get("LastDir", getJarDirectory().getAbsolutePath()));
	}

	public static void setLastDirectory(File dir) {
		try {
			if (dir != null) {
				Preferences node = Preferences.userRoot().node("PaletteEditor");
				node.put("LastDir", dir.getAbsolutePath());
				// Flushing writes the value to the backing store at once instead of whenever
				// Preferences syncs.
				node.flush();
			}
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	public static String getOption(String key) {
		Preferences node = Preferences.userRoot().node("PaletteEditor");
		// Returns null for a key never set.
		return node.get(key, null);
	}

	public static void setOption(String key, String value) {
		try {
			// A null value is ignored, so the old stored value stays.
			if (value != null) {
				Preferences node = Preferences.userRoot().node("PaletteEditor");
				node.put(key, value);
				node.flush();
			}
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	public static File askFile(MyFileFilter[] fileFilter, int mode) {
		JFileChooser fc = new SaveConfirmFileChooser();
		if (lastFile != null)
			fc.setSelectedFile(lastFile);
		else
			fc.setCurrentDirectory(getLastDirectory());
		// Removes the chooser's built-in "All Files" filter; MyDefaultFileFilter is added later in
		// its place.
		fc.removeChoosableFileFilter(fc.getFileFilter());
		// Open mode makes the combined filter the default with the first format listed after it;
		// save mode makes the first format the default.
		if (mode == OPEN) {
			fc.setFileFilter(new MyMultiReadFileFilter(fileFilter));
			if (fileFilter.length > 0)
				fc.addChoosableFileFilter(fileFilter[0]);
		} else {
			if (fileFilter.length > 0)
				fc.setFileFilter(fileFilter[0]);
		}
		// Starts at 1 because index 0 was already added above.
		for (int i = 1; i < fileFilter.length; i++) {
			fc.addChoosableFileFilter(fileFilter[i]);
		}
		fc.addChoosableFileFilter(new MyDefaultFileFilter());
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		File result = null;
		if (mode == OPEN) {
			if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
				result = fc.getSelectedFile();
		} else if (mode == SAVE) {
			if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
				result = fc.getSelectedFile();
				// The cast holds in save mode because every choosable filter there is a
				// MyFileFilter.
				MyFileFilter choosenFileFilter = (MyFileFilter) fc.getFileFilter();
				if (!(choosenFileFilter instanceof MyDefaultFileFilter) && result != null
						&& !result.getName().toLowerCase().endsWith(choosenFileFilter.getSufix())) {
					// Adds the chosen format's suffix, so "level1" saved with a ".pal" filter
					// becomes "level1.pal".
					result = new File(result.toPath() + choosenFileFilter.getSufix());
				}
			}
		}
		if (result != null)
			setLastDirectory(result.getParentFile());
		return result;
	}

	/**
	 * Asks before overwriting an existing file in save mode.
	 */
	private static class SaveConfirmFileChooser extends JFileChooser {
		private static final long serialVersionUID = -9086326945338349200L;

		@Override
		public void approveSelection() {
			File f = getSelectedFile();
			// The file to check is the one askFile writes: with the chosen format's suffix added.
			if (getDialogType() == SAVE_DIALOG && !(getFileFilter() instanceof MyDefaultFileFilter)
					&& !f.getName().toLowerCase().endsWith(((MyFileFilter) getFileFilter()).getSufix()))
				f = new File(f.toPath() + ((MyFileFilter) getFileFilter()).getSufix());
			// Checks the suffixed name from above, so the prompt matches what askFile will write.
			if (f.exists() && getDialogType() == SAVE_DIALOG) {
				int result = JOptionPane.showConfirmDialog(this,
						f.getName() + " already exists.\nDo you want to replace it?", "Confirm Save as",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				switch (result) {
				// Falls through to return: cancelSelection closes the dialog, and the return skips
				// approval.
				case JOptionPane.CANCEL_OPTION:
					cancelSelection();
				case JOptionPane.CLOSED_OPTION:
					return;
				case JOptionPane.YES_OPTION:
					super.approveSelection();
					return;
				// No and a closed prompt leave the chooser open to pick another name.
				case JOptionPane.NO_OPTION:
					return;
				}
			}
			super.approveSelection();
		}
	}

	/**
	 * Accepts every file; reading and writing come from A_PALFile.
	 */
	private static class MyDefaultFileFilter extends A_PALFile {
		@Override
		public boolean accept(File f) {
			return true;
		}

		@Override
		public String getDescription() {
			return "All Files (*.*)";
		}
	}

	/**
	 * Lists only the direct files of a resource directory. Files built from jar entries do not
	 * exist on disk, so only their names are meaningful. The folder's URL path is escaped ("%20"
	 * for a space), so it is decoded first.
	 */
	public static File[] listResources(String dir) {
		// A class folder on disk is listed directly; only if that fails is the jar scanned.
		File directory = new File(URI.create(Main.class.getResource("").getFile()).getPath() + dir);
		if (directory.exists() && directory.isDirectory())
			return directory.listFiles();
		ArrayList<File> files = new ArrayList<File>();
		try {
			// Turns "file:/x/app.jar!/JalreFen/" into "/x/app.jar" by cutting after ".jar" and
			// dropping "file:".
			JarFile jar = new JarFile(URLDecoder.decode(Main.class.getResource("").getFile(), "utf-8")
					.replaceFirst("[.]jar[!].*", ".jar").substring("file:".length()));
			Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = entries.nextElement();
				// Keeps "JalreFen/MyFileFilters/X.class" but skips directory entries and
				// anything in subdirectories.
				if (entry.getName().startsWith("JalreFen/" + dir + "/") && !entry.getName().endsWith("/")
						&& !entry.getName()
								.substring(("JalreFen/" + dir + "/").length())
								.contains("/")) {
					String resource = entry.getName().substring("JalreFen/".length());
					// Built from the resource URL path; only the name is used by callers.
					files.add(new File(Main.class.getResource(resource).getFile()));
				}
			}
			jar.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return files.toArray(new File[files.size()]);
	}
}
