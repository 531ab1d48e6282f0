/*
 * Converts between 2-bit planar tile bytes and a flat array of color indices for an image 128
 * pixels wide. bytesToGraphic and graphicToBytes walk the 16-byte tiles in the same order and
 * place pixels with the same index formula, so each undoes the other. Both size their output with
 * getGraphicSize or getByteSize, which round up to whole bands of 256 bytes and 1024 pixels.
 */
package IxmeTo.GraphicFormats;

import IxmeTo.GraphicFormat;

public class SNES2BPP extends GraphicFormat {

	public static final int[] colorToBit = {0b10000000, 0b01000000, 0b00100000, 0b00010000, 0b00001000,
			0b00000100, 0b00000010, 0b00000001 };
	public static final int[] colorToBitShifts = {7, 6, 5, 4, 3, 2, 1, 0};

	@Override
	public String toString() {
		return "2BPP Snes Graphic Format";
	}

	@Override
	public int paletteSize() {
		return 4;
	}

	@Override
	public int colors() {
		return 4;
	}

	@Override
	public int numberOfPalettes() {
		return 8;
	}

	/*
	 * Each 8x8 tile takes 16 bytes: two bytes per pixel row, the first holding the
	 * low bit and the second the high bit of each pixel's color. The graphic is 128
	 * pixels wide, so 16 tiles fill one row of tiles (1024 pixels).
	 */

	@Override
	public int[] bytesToGraphic(byte[] file) {
		int[] graphic = new int[getGraphicSize(file.length)];

		for (int b = 0; b < file.length; b += 16) {
			for (int x = 0; x < 16 && b + x + 1 < file.length; x += 2) {
				byte plane0 = file[b + x + 1];
				byte plane1 = file[b + x];
				for (int c = 0; c < 8; c++) {
					// Each masked plane bit is moved to bit 1 or bit 0. For c = 0 with both bytes
					// 0x80, 0x100 >>> 7 gives 2 and 0x80 >>> 7 gives 1, so the pixel is color 3.
					int color = (((plane0 & colorToBit[c]) << 1) >>> colorToBitShifts[c])
							| ((plane1 & colorToBit[c]) >>> colorToBitShifts[c]);
					// Tile offset 272 with x = 4 and c = 3 lands in band 1, row 2, tile column 1:
					// 1024 + 256 + 8 + 3 = 1291.
					graphic[(b / 256) * 1024 + (x / 2) * 128 + (b / 16) % 16 * 8 + c] = color;
				}
			}
		}
		return graphic;
	}

	@Override
	public byte[] graphicToBytes(int[] graphic) {
		byte[] file = new byte[getByteSize(graphic.length)];

		for (int b = 0; b < file.length; b += 16) {
			for (int x = 0; x < 16 && b + x + 1 < file.length; x += 2) {
				byte plane0 = 0;
				byte plane1 = 0;
				for (int c = 0; c < 8; c++) {
					int color = graphic[(b / 256) * 1024 + (x / 2) * 128 + (b / 16) % 16 * 8 + c];
					// The masks keep only bits 0 and 1 of each color.
					plane0 = (byte) (plane0 | (((color >>> 1) << colorToBitShifts[c]) & colorToBit[c]));
					plane1 = (byte) (plane1 | ((color << colorToBitShifts[c]) & colorToBit[c]));
				}
				file[b + x + 1] = plane0;
				file[b + x] = plane1;
			}
		}
		return file;
	}

	@Override
	public int getGraphicSize(int byteLength) {
		return (int)Math.ceil(byteLength / 256.0) * 1024;
	}

	@Override
	public int getByteSize(int graphicLength) {
		return (int)Math.ceil(graphicLength / 1024.0) * 256;
	}
}
