/*
 * Converts between the palette view and a 514-byte file that holds 256 little-endian 15-bit
 * colours and then one trailing colour for the first entry of each 16-colour row. Reading decodes
 * the 256 colours, then ORs the trailing colour into entries 0, 16, 32 … 240. Writing stores those
 * entries as zero and takes the trailing colour from entry 0. Both directions pair the file with a
 * sibling .palmask file.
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

public class C_MW3File extends MyFileFilter {
	
	public boolean canReadFile() {
		return true;
	}
	
	public void readFile(File file) {
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
			byte[] rawPalette = new byte[514];
			bis.read(rawPalette);
			int[] palette = new int[768];
			int n = 0;
			// The loop stops two bytes short so the trailing colour is not decoded here, and 512
			// bytes give exactly 256 entries.
			for (int i = 0; i < rawPalette.length-2; i+=2) {
				int color = (rawPalette[i] & 0xFF) | ((rawPalette[i+1] & 0xFF) << 8);
				palette[n] |= (color & 0x1F) << 3;
				palette[n+1] |= (color & 0x3E0) >> 2;
				palette[n+2] |= (color & 0x7C00) >> 7;
				n += 3;
			}
			//transparency
			int color = (rawPalette[rawPalette.length-2] & 0xFF) |
						((rawPalette[rawPalette.length-1] & 0xFF) << 8);
			for (int i = 0; i < 16; i++) {
				// Row i starts at component index i*48 (16 colours × 3). The colour is ORed onto
				// the decoded value, so it comes out exactly only where the slot was stored as
				// zero, as writeFile does.
				palette[i*16*3] |= (color & 0x1F) << 3;
				palette[i*16*3+1] |= (color & 0x3E0) >> 2;
				palette[i*16*3+2] |= (color & 0x7C00) >> 7;
			}
			String path = file.getAbsolutePath();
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
			byte[] rawPalette = new byte[(int) Math.ceil(palette.length / 3.0) * 2];
			int n = 0;
			for (int i = 0; i < palette.length; i += 3) {
				int color;
				// Entries 0, 16, 32 … (i = 0, 48, 96 …) are written as zero because their colour
				// is carried only in the trailing word.
				if ((i/3) % 16 == 0) {
					color = 0;
				} else {
					color = ((palette[i+2] & 0xF8) << 7) | ((palette[i+1] & 0xF8) << 2) |
					((palette[i] & 0xF8) >> 3);
				}
				rawPalette[n] = (byte)(color & 0xFF);
				rawPalette[n+1] = (byte)((color >> 8) & 0xFF);
				n += 2;
			}
			bos.write(rawPalette);
			//Final color
			int color = ((palette[2] & 0xF8) << 7) | ((palette[1] & 0xF8) << 2) |
			((palette[0] & 0xF8) >> 3);
			bos.write(color & 0xFF);
			bos.write((color >> 8) & 0xFF);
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
		if (!f.isDirectory() && !f.getName().toLowerCase().matches("^.*\\.mw3$")) {
			return false;
		}
		return true;
	}
	
	public String getDescription() {
		return "Mario World Custom Palette Files (*.mw3)";
	}
	
	public String getSufix() {
		return ".mw3";
	}
	
}
