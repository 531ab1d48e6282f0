/*
 * Reads a PNG through ImageIO and converts it with BufferedImageUtilitis.bufferedImageAsGraphic.
 * Saving encodes the image from BufferedImageUtilitis.graphicAsBufferedImage as PNG. A read error
 * is only printed, while a save error also opens a dialog.
 */
package IxmeTo.MyFileFilters;

import IxmeTo.BufferedImageUtilitis;
import IxmeTo.MyFileFilter;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class C_PNGFile extends MyFileFilter {

	@Override
	public boolean canReadFile() {
		return true;
	}

	@Override
	public void readFile(File file) {
		try {
			// When no installed reader accepts the file, ImageIO.read returns null and that null
			// is handed on as is.
			BufferedImageUtilitis.bufferedImageAsGraphic(ImageIO.read(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean canWriteFile() {
		return true;
	}

	@Override
	public void writeFile(File file) {
		try {
			// An IOException is printed and shown to the user.
			ImageIO.write(BufferedImageUtilitis.graphicAsBufferedImage(), "png", file);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, file.getName() + " could not be saved:\n" + e.getMessage(), "Save failed", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public String getSufix() {
		return ".png";
	}

	@Override
	public boolean accept(File f) {
		// Directories are let through for browsing, and the lowercased name makes .PNG match as
		// well.
		if (f.isDirectory() || f.getName().toLowerCase().matches("^.*\\.png$")) {
			return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "PNG (*.png)";
	}
}
