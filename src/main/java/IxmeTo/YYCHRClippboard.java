/*
 * Moves blocks of palette indices, indexed [y][x], between the editor and the system clipboard.
 * writeImage caches the block and puts it on the clipboard as an 8-bit paletted DIB. readImage
 * tries that DIB flavor first, then falls back to a plain image converted by the selected
 * ImageConverter. Both crop the pasted block to the space left from the editor's position. The
 * cached copiedPart is returned when neither flavor can be read.
 */
package IxmeTo;

import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import p79068.bmpio.BmpImage;
import p79068.bmpio.BmpReader;
import p79068.bmpio.BufferedPalettedRgb888Image;

public class YYCHRClippboard
{
	public static final String DIB = "DIB";
	/**
	 * Last block written or read; stays null until one succeeds.
	 */
	private static int[][] copiedPart;

	private YYCHRClippboard()
	{

	}


	public static boolean imageAvailable() {
		// True when a block is cached even if the clipboard holds no image.
		if (copiedPart != null
				|| Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.imageFlavor)) {
			return true;
		} else {
			return false;
		}
	}

	public static int[][] readImage() {
		try {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			DataFlavor df = ByteTransfereable.getDataFlavorForName(DIB);
			if (cb.isDataFlavorAvailable(df)) {
				Object data = cb.getData(df);
				if (data instanceof byte[]) {
					try {
						ByteArrayInputStream in = new ByteArrayInputStream((byte[]) data);
						// writeImage puts the header length 0x28 at offset 0; when that byte sits
						// at offset 8 instead, the first 8 bytes are skipped.
						if (((byte[]) data)[0] != 0x28 && ((byte[]) data)[8] == 0x28) {
							in.skip(8);
						}

						BmpImage bmp = BmpReader.read(in);
						if (bmp.image instanceof BufferedPalettedRgb888Image) {
							byte[] sourcedata = ((BufferedPalettedRgb888Image) bmp.image).getPixels();
							// Crops to the space left from the editor position: rows are graphic
							// height minus 8*YPos, columns 128 minus 8*XPos; with XPos 10 at most
							// 48 columns are kept.
							copiedPart = new int[Math.min(
									Main.gui.getGraphicView().getGraphicHeight()
											- 8 * Main.gui.getGraphicView().getGraphicEditor().getYPos(),
									bmp.image.getHeight())][Math.min(
											128 - 8 * Main.gui.getGraphicView().getGraphicEditor().getXPos(),
											bmp.image.getWidth())];
							int multiplicator = Main.gui.getGraphicFormat().colors();
							for (int y = 0; y < copiedPart.length; y++) {
								for (int x = 0; x < copiedPart[y].length; x++) {
									// Reads the pixel array at y*width+x, and the modulo folds
									// each index into the format's color count; index 19 with 16
									// colors becomes 3.
									copiedPart[y][x] = (sourcedata[y * bmp.image.getWidth()
											+ x] & 0xFF) % multiplicator;
								}
							}
							return copiedPart;
						}
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}

			// Fallback when there is no DIB data or it is not a paletted image.
			df = DataFlavor.imageFlavor;
			if (cb.isDataFlavorAvailable(DataFlavor.imageFlavor)) {
				try {
					BufferedImage image = (BufferedImage) cb.getData(df);
					image = image.getSubimage(0, 0, Math.min(
							128 - 8 * Main.gui.getGraphicView().getGraphicEditor().getXPos(), image.getWidth()),
							Math.min(Main.gui.getGraphicView().getGraphicHeight()
									- 8 * Main.gui.getGraphicView().getGraphicEditor().getYPos(), image.getHeight()));
					copiedPart = ImageConverterMenu.getSelectedImageConverter().convert(image);
					return copiedPart;
				} catch (UnsupportedFlavorException | IOException e) {
					e.printStackTrace();
				}
			}
		} catch (HeadlessException | UnsupportedFlavorException | IOException e) {
			e.printStackTrace();
		}
		// Null if nothing has ever been cached.
		return copiedPart;
	}

	public static void writeImage(int[][] part) {
		copiedPart = part;
		try {
			// Header takes bytes 0 to 39, the 256-entry palette at 4 bytes each takes 40 to 1063,
			// and pixels start at 1064.
			byte[] data = new byte[1064 + 8 + part.length * part[0].length];
			// headderlength
			data[0] = 0x28;
			// Width as a little-endian int; a width of 16 gives 0x10, 0, 0, 0.
			data[4] = (byte) (part[0].length & 0x000000FF);
			data[5] = (byte) (part[0].length >>> 8 & 0x000000FF);
			data[6] = (byte) (part[0].length >>> 16 & 0x000000FF);
			data[7] = (byte) (part[0].length >>> 24 & 0x000000FF);
			// A positive height means rows are stored bottom-up, which the pixel loop follows.
			data[8] = (byte) (part.length & 0x000000FF);
			data[9] = (byte) (part.length >>> 8 & 0x000000FF);
			data[10] = (byte) (part.length >>> 16 & 0x000000FF);
			data[11] = (byte) (part.length >>> 24 & 0x000000FF);
			// 1 color plane
			data[12] = 0x1;
			// 8 Bit per Pixel
			data[14] = 0x8;
			// imagelength
			data[20] = (byte) ((part.length * part[0].length) & 0x000000FF);
			data[21] = (byte) ((part.length * part[0].length) >>> 8 & 0x000000FF);
			data[22] = (byte) ((part.length * part[0].length) >>> 16 & 0x000000FF);
			data[23] = (byte) ((part.length * part[0].length) >>> 24 & 0x000000FF);
			// used colors
			data[33] = 0x1;

			Color palette[] = JalreFen.Main.gui.paletteView().getColors(0, 0, 256);
			for (int i = 0; i < palette.length; i++) {
				// Each entry is stored as blue, green, red, with the fourth byte left zero.
				data[40 + 4 * i] = (byte) palette[i].getBlue();
				data[41 + 4 * i] = (byte) palette[i].getGreen();
				data[42 + 4 * i] = (byte) palette[i].getRed();
			}

			// Moves indices into the selected palette row; with a palette size of 16 and palette 2
			// the offset is 32.
			int paletteoffset = Main.gui.getGraphicFormat().paletteSize() * Main.gui.getPalette();

			for (int y = 0; y < part.length; y++) {
				for (int x = 0; x < part[y].length; x++) {
					// Row y goes to row part.length-y-1 because the stored image is bottom-up.
					data[1064 + (part.length - y - 1) * part[0].length + x] = (byte) (part[y][x] + paletteoffset);
				}
			}
			// Stored under the same "DIB" flavor name that readImage asks for first.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ByteTransfereable(data, DIB), null);
		} catch (HeadlessException e) {
			e.printStackTrace();
		}

	}
}
