/*
 * Moves a 256-colour RGB palette (768 component values) between the palette view and a headerless
 * 768-byte file, one unsigned byte per component, and keeps a sibling .palmask file alongside it.
 * Both readFile and writeFile reach the palette view through Main.gui, so they act on whatever
 * palette is shown when called.
 */
package JalreFen.MyFileFilters;

import JalreFen.LMPalMask;
import JalreFen.Main;
import JalreFen.MyFileFilter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class A_PALFile extends MyFileFilter {
	
	public boolean canReadFile() {
		return true;
	}
	
	public void readFile(File file) {
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
			byte[] rawPalette = new byte[768];
			bis.read(rawPalette);
			int[] palette = new int[768];
			for (int i = 0; i < palette.length; i++) {
				// Masking with 0xFF turns the signed byte into 0..255, so a stored 0xC8 gives 200
				// rather than -56.
				palette[i] = rawPalette[i] & 0xFF;
			}
			String path = file.getAbsolutePath();
			// The mask file has the palette's path with its last extension swapped, so pals/x.pal
			// pairs with pals/x.palmask.
			path = path.substring(0, path.lastIndexOf('.'))+".palmask";
			Main.gui.paletteView().setPalette(palette, LMPalMask.readPalMask(new File(path)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean canWriteFile() {
		return true;
	}
	
	public void writeFile(File file) {
		int[] palette = Main.gui.paletteView().getPalette();
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
			byte[] rawPalette = new byte[palette.length];
			for (int i = 0; i < palette.length; i++) {
				// Only the low eight bits of each component are kept, so components are expected
				// in 0..255.
				rawPalette[i] = (byte)(palette[i] & 0xFF);
			}
			bos.write(rawPalette);
			bos.flush();
			String path = file.getAbsolutePath();
			path = path.substring(0, path.lastIndexOf('.'))+".palmask";
			LMPalMask.writePalMask(new File(path),
					Main.gui.paletteView().getMasks(0, 0, 256),
					Main.gui.paletteView().getBGMask());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean accept(File f) {
		if (!f.isDirectory() && !f.getName().toLowerCase().matches("^.*\\.pal$")) {
			return false;
		}
		return true;
	}
	
	public String getDescription() {
		return "YY-CHR Palette Files (*.pal)";
	}
	
	public String getSufix() {
		return ".pal";
	}
	
}
