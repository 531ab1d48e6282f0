/*
 * Converts between tiles of packed 3-bit pixels and a flat array of color indices for an image 128
 * pixels wide. Each 24-byte tile holds eight rows of three bytes. Each row is read as one
 * big-endian 24-bit value with pixel 0 in the highest bits. Both directions share one tile order
 * and one index formula. The size methods round up to bands of 384 bytes and 1024 pixels.
 */
package IxmeTo.GraphicFormats;

import IxmeTo.GraphicFormat;

public class SNES3BPPMode7 extends GraphicFormat {
	
	@Override
	public String toString() {
		return "3BPP Mode 7 Snes Graphic Format";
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
		for(int b = 0; b < file.length; b += 24) {
			// The loop stops at the first row that lacks any of its three bytes, so a trailing
			// partial row is ignored.
			for(int x = 0; x < 24 && b + x + 2 < file.length; x += 3) {
				int row = ((file[b + x] & 0xFF) << 16) | ((file[b + x + 1] & 0xFF) << 8) | (file[b + x + 2] & 0xFF);
				int position = (b / 384) * 1024 + (x / 3) * 128 + (b / 24) % 16 * 8;
				// Bytes 0x20 0x00 0x00 make row 0x200000, so pixel 0 is 1 and the other seven
				// pixels are 0.
				graphic[position] = (row >>> 21) & 0b111;
				graphic[position + 1] = (row >>> 18) & 0b111;
				graphic[position + 2] = (row >>> 15) & 0b111;
				graphic[position + 3] = (row >>> 12) & 0b111;
				graphic[position + 4] = (row >>> 9) & 0b111;
				graphic[position + 5] = (row >>> 6) & 0b111;
				graphic[position + 6] = (row >>> 3) & 0b111;
				graphic[position + 7] = row & 0b111;
			}
		}
		return graphic;
	}

	@Override
	public byte[] graphicToBytes(int[] graphic) {
		byte[] file = new byte[getByteSize(graphic.length)];
		for(int b = 0; b < file.length; b += 24) {
			for(int x = 0; x < 24 && b + x + 2< file.length; x += 3) {
				int position =  (b / 384) * 1024 + (x / 3) * 128 + (b / 24) % 16 * 8;
				// Masking with 0b111 keeps the low three bits, so index 9 is written as 1.
				int row = ((graphic[position] & 0b111) << 21);
				row |= (graphic[position + 1] & 0b111) << 18;
				row |= (graphic[position + 2] & 0b111) << 15;
				row |= (graphic[position + 3] & 0b111) << 12;
				row |= (graphic[position + 4] & 0b111) << 9;
				row |= (graphic[position + 5] & 0b111) << 6;
				row |= (graphic[position + 6] & 0b111) << 3;
				row |= graphic[position + 7] & 0b111;
				file[b + x] = (byte)((row >>> 16) & 0xFF);
				file[b + x + 1] = (byte)((row >>> 8) & 0xFF);
				file[b + x + 2] = (byte)(row & 0xFF);
			}
		}
		return file;
	}

	@Override
	public int getGraphicSize(int byteLength) {
		return (int) Math.ceil(byteLength / 384.0) * 1024;
	}

	@Override
	public int getByteSize(int graphicLength) {
		return (int)Math.ceil(graphicLength / 1024.0) * 384;
	}

}
