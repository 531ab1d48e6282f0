/*
 * Stand-in for the p79068.bmpio library's paletted image (see BmpReader): the size and the
 * palette index of every pixel, row after row, top row first.
 */
package p79068.bmpio;

public final class BufferedPalettedRgb888Image {
	private final int width;
	private final int height;
	private final byte[] pixels;

	BufferedPalettedRgb888Image(int width, int height, byte[] pixels) {
		this.width = width;
		this.height = height;
		this.pixels = pixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public byte[] getPixels() {
		return pixels;
	}
}
