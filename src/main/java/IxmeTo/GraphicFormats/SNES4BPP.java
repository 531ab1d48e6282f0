/*
 * Converts between 4-bit planar tile bytes and a flat array of color indices for an image 128
 * pixels wide. Each 32-byte tile has two 16-byte halves of interleaved row pairs. The first half
 * carries bits 0 and 1 of each row, and the second carries bits 2 and 3. Both directions share one
 * tile order and one index formula. The size methods round up to bands of 512 bytes and 1024
 * pixels.
 */
package IxmeTo.GraphicFormats;

import IxmeTo.GraphicFormat;

public class SNES4BPP extends GraphicFormat {

	public static final int[] colorToBit = new int[] { 0b10000000, 0b01000000, 0b00100000, 0b00010000, 0b00001000,
			0b00000100, 0b00000010, 0b00000001 };
	public static final int[] colorToBitShifts = new int[] { 7, 6, 5, 4, 3, 2, 1, 0 };

	@Override
	public String toString() {
		return "4BPP Snes Graphic Format";
	}

	@Override
	public int paletteSize() {
		return 16;
	}

	@Override
	public int colors() {
		return 16;
	}

	@Override
	public int numberOfPalettes() {
		return 16;
	}

	@Override
	public int[] bytesToGraphic(byte[] file) {
		int[] graphic = new int[getGraphicSize(file.length)];
		for (int b = 0; b < file.length; b += 32) {
			// b + 17 + x is the last of the row's four bytes, so checking it guarantees all four
			// plane bytes exist.
			for (int x = 0; x < 16 && b + 17 + x < file.length; x += 2) {
				byte plane0 = file[b + x + 17];
				byte plane1 = file[b + x + 16];
				byte plane2 = file[b + x + 1];
				byte plane3 = file[b + x];
				for (int c = 0; c < 8; c++) {
					// Suppose the row's bytes at offsets 0, 16 and 17 have bit 7 set and the byte
					// at offset 1 does not. Then pixel 0 is 1 + 4 + 8 = 13.
					int color = (((plane0 & colorToBit[c]) << 3) >>> colorToBitShifts[c])
							| (((plane1 & colorToBit[c]) << 2) >>> colorToBitShifts[c])
							| (((plane2 & colorToBit[c]) << 1) >>> colorToBitShifts[c])
							| (((plane3 & colorToBit[c])) >>> colorToBitShifts[c]);
					// A band here is 512 bytes, which is 16 tiles of 32 bytes. Offset 544 is tile
					// 17, so it falls in band 1 at tile column 1.
					graphic[(b / 512) * 1024 + (x / 2) * 128 + (b / 32) % 16 * 8 + c] = color;
				}
			}
		}
		return graphic;
	}

	@Override
	public byte[] graphicToBytes(int[] graphic) {
		byte[] file = new byte[getByteSize(graphic.length)];
		for (int b = 0; b < file.length; b += 32) {
			for (int x = 0; x < 16 && b + 17 + x < file.length; x += 2) {
				byte plane0 = 0;
				byte plane1 = 0;
				byte plane2 = 0;
				byte plane3 = 0;
				for (int c = 0; c < 8; c++) {
					int color = graphic[(b / 512) * 1024 + (x / 2) * 128 + (b / 32) % 16 * 8 + c];
					plane0 = (byte) (plane0 | (((color >>> 3) << colorToBitShifts[c]) & colorToBit[c]));
					plane1 = (byte) (plane1 | (((color >>> 2) << colorToBitShifts[c]) & colorToBit[c]));
					plane2 = (byte) (plane2 | (((color >>> 1) << colorToBitShifts[c]) & colorToBit[c]));
					plane3 = (byte) (plane3 | ((color << colorToBitShifts[c]) & colorToBit[c]));
				}
				file[b + x + 17] = plane0;
				file[b + x + 16] = plane1;
				file[b + x + 1] = plane2;
				file[b + x] = plane3;
			}
		}
		return file;
	}

	@Override
	public int getGraphicSize(int byteLength) {
		return (int) Math.ceil(byteLength / 512.0) * 1024;
	}

	@Override
	public int getByteSize(int graphicLength) {
		return (int) Math.ceil(graphicLength / 1024.0) * 512;
	}
}
