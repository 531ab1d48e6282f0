/*
 * Stand-in for the p79068.bmpio library's BmpImage (see BmpReader): the result of a read.
 */
package p79068.bmpio;

public final class BmpImage {
	public BufferedPalettedRgb888Image image;
}
