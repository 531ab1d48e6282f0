/*
 * Converts between the palette view's 768 component values and a 516-byte file made of a four-byte
 * header ('T', 'P', 'L', then the byte 2) and 256 little-endian 15-bit colours. Reading decodes
 * each colour into three 8-bit components and loads the sibling .palmask file. Writing encodes the
 * current palette, writes the header and data, then saves the mask.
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

public class B_TPLFile extends MyFileFilter {
	
	public boolean canReadFile() {
		return true;
	}
	
	public void readFile(File file) {
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
			byte[] rawPalette = new byte[516];
			bis.read(rawPalette);
			// If the header does not match, nothing is loaded and the view keeps its current
			// palette and mask.
			if (rawPalette[0] == 'T' && rawPalette[1] == 'P' &&
				rawPalette[2] == 'L' && rawPalette[3] == 2) {
				int[] palette = new int[768];
				int n = 0;
				for (int i = 4; i < rawPalette.length; i+=2) {
					// Bits 0-4 go to component n, bits 5-9 to n+1 and bits 10-14 to n+2, each
					// scaled by 8. For example, 0x7FFF gives 248, 248, 248 and 0x001F gives 248,
					// 0, 0.
					int color = (rawPalette[i] & 0xFF) | ((rawPalette[i+1] & 0xFF) << 8);
					palette[n] |= (color & 0x1F) << 3;
					palette[n+1] |= (color & 0x3E0) >> 2;
					palette[n+2] |= (color & 0x7C00) >> 7;
					n += 3;
				}
				String path = file.getAbsolutePath();
				path = path.substring(0, path.lastIndexOf('.'))+".palmask";
				Main.gui.paletteView().setPalette(palette, LMPalMask.readPalMask(new File(path)));
			}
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
			// Each three components take two bytes, so 768 values give 512 bytes.
			byte[] rawPalette = new byte[(int) Math.ceil(palette.length / 3.0) * 2];
			int n = 0;
			for (int i = 0; i < palette.length; i += 3) {
				// Only the top five bits of each component survive. For example, 255, 128, 0
				// encodes to 0x021F and is stored low byte first as 0x1F, 0x02.
				int color = ((palette[i+2] & 0xF8) << 7) | ((palette[i+1] & 0xF8) << 2) |
							((palette[i] & 0xF8) >> 3);
				rawPalette[n] = (byte)(color & 0xFF);
				rawPalette[n+1] = (byte)((color >> 8) & 0xFF);
				n += 2;
			}
			//Header
			bos.write('T');
			bos.write('P');
			bos.write('L');
			bos.write(2);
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
		if (!f.isDirectory() && !f.getName().toLowerCase().matches("^.*\\.tpl$")) {
			return false;
		}
		return true;
	}
	
	public String getDescription() {
		return "Tile Layer Pro SNES Palette Files (*.tpl)";
	}
	
	public String getSufix() {
		return ".tpl";
	}
	
}
