/*
 * Stand-in for the BMP reader of the p79068.bmpio library, which no registry here serves. It
 * reads what the graphics editor's clipboard code needs: a device-independent bitmap as it lies
 * on the clipboard (no file header), that is a 40-byte BITMAPINFOHEADER, the colour table and
 * 8-bit uncompressed rows, each padded to 4 bytes, bottom-up (top-down for a negative height).
 * Every other kind of bitmap is refused with an IllegalArgumentException.
 */
package p79068.bmpio;

import java.io.IOException;
import java.io.InputStream;

public final class BmpReader {
	private static final int HEADER_SIZE = 40;

	private BmpReader() {
	}

	public static BmpImage read(InputStream in) throws IOException {
		byte[] header = readBytes(in, HEADER_SIZE);
		if (int32(header, 0) != HEADER_SIZE)
			throw new IllegalArgumentException("Unsupported bitmap header size: " + int32(header, 0));
		int width = int32(header, 4);
		int height = int32(header, 8);
		int bitCount = int16(header, 14);
		int compression = int32(header, 16);
		int colorsUsed = int32(header, 32);
		if (int16(header, 12) != 1 || bitCount != 8 || compression != 0)
			throw new IllegalArgumentException("Only uncompressed 8-bit paletted bitmaps are supported");
		if (width <= 0 || height == 0 || height == Integer.MIN_VALUE)
			throw new IllegalArgumentException("Invalid bitmap size: " + width + "x" + height);
		if (colorsUsed < 0 || colorsUsed > 256)
			throw new IllegalArgumentException("Invalid colour table size: " + colorsUsed);
		// The colour table holds 4 bytes (blue, green, red, reserved) per colour, 256 when the
		// header gives 0.
		readBytes(in, 4 * (colorsUsed == 0 ? 256 : colorsUsed));

		boolean topDown = height < 0;
		height = Math.abs(height);
		int rowSize = (width + 3) / 4 * 4;
		byte[] pixels = new byte[width * height];
		for (int row = 0; row < height; row++) {
			byte[] line = readBytes(in, rowSize);
			int y = topDown ? row : height - 1 - row;
			System.arraycopy(line, 0, pixels, y * width, width);
		}
		BmpImage result = new BmpImage();
		result.image = new BufferedPalettedRgb888Image(width, height, pixels);
		return result;
	}

	private static byte[] readBytes(InputStream in, int n) throws IOException {
		byte[] bytes = in.readNBytes(n);
		if (bytes.length < n)
			throw new IllegalArgumentException("Unexpected end of bitmap data");
		return bytes;
	}

	private static int int16(byte[] b, int offset) {
		return (b[offset] & 0xFF) | (b[offset + 1] & 0xFF) << 8;
	}

	private static int int32(byte[] b, int offset) {
		return int16(b, offset) | int16(b, offset + 2) << 16;
	}
}
