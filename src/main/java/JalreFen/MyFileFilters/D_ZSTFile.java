/*
 * Loads the palette from a save-state file whose first 23 bytes match a fixed text header, then
 * hands it to the palette view with an all-false array of 257 mask flags in place of a .palmask
 * file. The format is read-only: canWriteFile returns false and writeFile does nothing.
 */
package JalreFen.MyFileFilters;

import JalreFen.Main;
import JalreFen.MyFileFilter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class D_ZSTFile extends MyFileFilter {
	
	public boolean canReadFile() {
		return true;
	}
	
	public void readFile(File file) {
		byte[] zstHeader = {'Z','S','N','E','S',' ','S','a','v','e',' ','S','t','a','t','e',' ','F','i','l','e',' ','V'};
		byte[] fileHeader = new byte[zstHeader.length];
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
			//Header
			bis.read(fileHeader);
			if (Arrays.equals(zstHeader, fileHeader)) {
				// The skip brings the stream to offset 522, where three 5-bit values hold the
				// colour given to every row start. Shifting by 3 and masking scales 31 to 248.
				bis.skip(522 - zstHeader.length);
				int r = bis.read() << 3 & 0xFF;
				int g = bis.read() << 3 & 0xFF;
				int b = bis.read() << 3 & 0xFF;
				// After those three bytes, skipping 1035 more places the 512-byte palette at
				// offset 1560.
				bis.skip(1035L);
				byte[] rawPalette = new byte[512];
				bis.read(rawPalette);
				int[] palette = new int[768];
				int n = 0;
				for (int i = 0; i < rawPalette.length; i+=2) {
					if ((n/3) % 16 == 0) {
						palette[n] = r;
						palette[n+1] = g;
						palette[n+2] = b;
					} else {
						int color = (rawPalette[i] & 0xFF) | ((rawPalette[i+1] & 0xFF) << 8);
						palette[n] |= (color & 0x1F) << 3;
						palette[n+1] |= (color & 0x3E0) >> 2;
						palette[n+2] |= (color & 0x7C00) >> 7;
					}
					n += 3;
				}
				Main.gui.paletteView().setPalette(palette, new boolean[257]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean canWriteFile() {
		return false;
	}
	
	public void writeFile(File file) {
		
	}
	
	public boolean accept(File f) {
		// Accepts directories and, in any letter case, names ending in .zst, .zs1 to .zs9, or .z10
		// to .z99.
		if (!f.isDirectory() && !f.getName().toLowerCase().matches("^.*\\.z((st)|(s[1-9])|([1-9][0-9]))$")) {
			return false;
		}
		return true;
	}
	
	public String getDescription() {
		return "ZSNES Save State (*.zst)";
	}
	
	public String getSufix() {
		return ".zst";
	}
	
}
