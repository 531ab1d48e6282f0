/*
 * Loads a raw .bin file straight into the graphic view and saves the view's graphic back as raw
 * bytes. The decoder is chosen from the file length alone. The static lastSize is shared by every
 * instance and set by a read or by setLastReadSizeAndNextWriteSize. It fixes how many encoded
 * bytes the next write emits, so a save after a read writes as many bytes as were read.
 */
package IxmeTo.MyFileFilters;

import IxmeTo.GraphicFormats.SNES2BPP;
import IxmeTo.GraphicFormats.SNES3BPP;
import IxmeTo.GraphicFormats.SNES4BPP;
import IxmeTo.Main;
import IxmeTo.MyFileFilter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class A_BINFile extends MyFileFilter {

	/**
	 * Zero until set; zero or a negative value sends writeFile to its fallback lengths.
	 */
	private static int lastSize;

	@Override
	public boolean canReadFile() {
		return true;
	}

	/**
	 * The value must not exceed the byte count the current format produces, since writeFile writes
	 * exactly this many.
	 */
	public static void setLastReadSizeAndNextWriteSize(int size) {
		lastSize = size;
	}

	@Override
	public void readFile(File file) {
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
			// The buffer is sized from the file length cast to int.
			byte[] rawGraphic = new byte[(int) file.length()];
			lastSize = rawGraphic.length;
			bis.read(rawGraphic);

			// Lengths 1024 and 2048 decode as 2BPP, 1536, 3072 and 9216 as 3BPP, and every other
			// length, for example 4096, as 4BPP.
			if (rawGraphic.length == 1024 || rawGraphic.length == 2048)
				Main.gui.getGraphicView().setGraphic(new SNES2BPP().bytesToGraphic(rawGraphic), new SNES2BPP());
			else if (rawGraphic.length == 3072 || rawGraphic.length == 9216 || rawGraphic.length == 1536)
				Main.gui.getGraphicView().setGraphic(new SNES3BPP().bytesToGraphic(rawGraphic), new SNES3BPP());
			else
				Main.gui.getGraphicView().setGraphic(new SNES4BPP().bytesToGraphic(rawGraphic), new SNES4BPP());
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
		// The old file's length is taken before the stream below empties the file.
		int oldLength = (int) file.length();
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {

			byte[] rawGraphic = Main.gui.getGraphicFormat().graphicToBytes(Main.gui.getGraphicView().getGraphic());

			// With no remembered size, the write length falls back to the old file's length, at
			// most the whole buffer, or to the whole buffer. lastSize must never exceed
			// rawGraphic.length, or write throws.
			if (lastSize <= 0) {
				if (oldLength <= 0)
					bos.write(rawGraphic);
				else
					bos.write(rawGraphic, 0, Math.min(oldLength, rawGraphic.length));
			} else {
				bos.write(rawGraphic, 0, lastSize);
			}

			bos.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
			// The failure is printed and also reported in a dialog carrying the exception message.
			JOptionPane.showMessageDialog(null, file.getName() + " could not be saved:\n" + e1.getMessage(), "Save failed", JOptionPane.ERROR_MESSAGE);
		}
	}

	@Override
	public boolean accept(File f) {
		// Directories are accepted so the chooser can browse into them; the lowercase match means
		// a name like X.BIN also passes.
		if (f.isDirectory() || f.getName().toLowerCase().matches("^.*\\.bin$")) {
			return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "ROM Image (*.bin)";
	}

	@Override
	public String getSufix() {
		return ".bin";
	}
}
