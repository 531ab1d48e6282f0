/*
 * Converts between 3-bit planar tile bytes and a flat array of color indices for an image 128
 * pixels wide. Each tile takes 24 bytes: first 16 bytes of interleaved pairs holding bits 0 and 1
 * of each row, then 8 bytes, one per row, holding bit 2. Both directions share one tile order and
 * one index formula. The size methods round up to bands of 384 bytes and 1024 pixels.
 */
package IxmeTo.GraphicFormats;

import IxmeTo.GraphicFormat;

public class SNES3BPP extends GraphicFormat {

	public static final int[] colorToBit = {0b10000000, 0b01000000, 0b00100000, 0b00010000, 0b00001000, 0b00000100,
			0b00000010, 0b00000001 };
	public static final int[] colorToBitShifts = {7, 6, 5, 4, 3, 2, 1, 0};

	@Override
	public String toString() {
		return "3BPP Snes Graphic Format";
	}

	@Override
	public int paletteSize() {
		return 16;
	}

	@Override
	public int colors() {
		return 8;
	}

	@Override
	public int numberOfPalettes() {
		return 16;
	}

	@Override
	public int[] bytesToGraphic(byte[] file) {
		int[] graphic = new int[getGraphicSize(file.length)];
		for (int b = 0; b < file.length; b += 24) {
			// The row's bit-2 byte comes after its pair, so checking it covers all three bytes. A
			// partial final tile stops at its first row that lacks that byte.
			for (int x = 0; x < 16 && b + 16 + (x / 2) < file.length; x += 2) {
				byte plane0 = file[b + 16 + (x / 2)];
				byte plane1 = file[b + x + 1];
				byte plane2 = file[b + x];
				for (int c = 0; c < 8; c++) {
					// With 0x80 in the bytes for bits 2, 1 and 0, c = 0 gives the terms 4, 2 and
					// 1, so the color is 7.
					int color = (((plane0 & colorToBit[c]) << 2) >>> colorToBitShifts[c])
							| (((plane1 & colorToBit[c]) << 1) >>> colorToBitShifts[c])
							| ((plane2 & colorToBit[c]) >>> colorToBitShifts[c]);
					graphic[(b / 384) * 1024 + (x / 2) * 128 + (b / 24) % 16 * 8 + c] = color;
				}
			}
		}
		return graphic;
	}

	@Override
	public byte[] graphicToBytes(int[] graphic) {
		byte[] file = new byte[getByteSize(graphic.length)];
		for (int b = 0; b < file.length; b += 24) {
			for (int x = 0; x < 16 && b + 16 + (x / 2) < file.length; x += 2) {
				byte plane0 = 0;
				byte plane1 = 0;
				byte plane2 = 0;
				for (int c = 0; c < 8; c++) {
					int color = graphic[(b / 384) * 1024 + (x / 2) * 128 + (b / 24) % 16 * 8 + c];
					plane0 = (byte) (plane0 | (((color >>> 2) << colorToBitShifts[c]) & colorToBit[c]));
					plane1 = (byte) (plane1 | (((color >>> 1) << colorToBitShifts[c]) & colorToBit[c]));
					// Bits of a color above bit 2 are masked away.
					plane2 = (byte) (plane2 | ((color << colorToBitShifts[c]) & colorToBit[c]));
				}
				file[b + 16 + (x / 2)] = plane0;
				file[b + x + 1] = plane1;
				file[b + x] = plane2;
			}
		}
		return file;
	}

	@Override
	public int getGraphicSize(int byteLength) {
		return (int)Math.ceil(byteLength / 384.0) * 1024;
	}

	@Override
	public int getByteSize(int graphicLength) {
		return (int)Math.ceil(graphicLength / 1024.0) * 384;
	}
}
