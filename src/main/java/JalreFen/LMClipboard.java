/*
 * Copies single colors and color rows to and from the system clipboard as 4-byte-per-color data
 * under named flavors. Writes remember the value locally too, and reads return that remembered
 * value whenever the clipboard holds no matching data or access fails. colorsToBytes and
 * bytesToColors define the shared byte layout used in both directions.
 */
package JalreFen;

import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class LMClipboard {
	public static String LM_COLOR = "Lunar Magic Color";
	public static String LM_COLORROW = "Lunar Magic Color Row";
	private static Color copiedColor;
	private static Color[] copiedColors;

	/**
	 * Needs at least 4 bytes, and only the first color of the data is kept.
	 */
	public static Color readColor() {
		try {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			DataFlavor df = ByteTransfereable.getDataFlavorForName(LM_COLOR);
			if (cb.isDataFlavorAvailable(df)) {
				Object rawData = cb.getData(df);
				if (rawData instanceof byte[] && ((byte[]) rawData).length >= 4)
					copiedColor = bytesToColors((byte[]) rawData)[0];
			}
		} catch (HeadlessException | UnsupportedFlavorException | IOException e) {
			e.printStackTrace();
		}
		return copiedColor;
	}

	public static Color[] readColors() {
		try {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			DataFlavor df = ByteTransfereable.getDataFlavorForName(LM_COLORROW);
			if (cb.isDataFlavorAvailable(df)) {
				Object rawData = cb.getData(df);
				// Keeps the previous row if the flavor is missing or the data is not a byte array.
				if (rawData instanceof byte[])
					copiedColors = bytesToColors((byte[]) rawData);
			}
		} catch (HeadlessException | UnsupportedFlavorException | IOException e) {
			e.printStackTrace();
		}
		return copiedColors;
	}

	public static void writeColor(Color color) {
		// Cached before the clipboard write, so a headless failure still leaves the color readable
		// here.
		copiedColor = color;
		try {
			Toolkit.getDefaultToolkit().getSystemClipboard()
					.setContents(new ByteTransfereable(colorsToBytes(color), LM_COLOR), null);
		} catch (HeadlessException e) {
			e.printStackTrace();
		}
	}

	public static void writeColors(Color[] colors) {
		copiedColors = colors;
		try {
			Toolkit.getDefaultToolkit().getSystemClipboard()
					.setContents(new ByteTransfereable(colorsToBytes(colors), LM_COLORROW), null);
		} catch (HeadlessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores blue, green, red, alpha per color: Color(10, 20, 30, 255) becomes bytes 30, 20, 10,
	 * then (byte) 255, which is -1.
	 */
	public static byte[] colorsToBytes(Color... color) {
		byte[] bytes = new byte[color.length * 4];
		Color c;
		for (int i = 0; i < bytes.length; i += 4) {
			// i >>> 2 maps byte offset 0, 4, 8 to color 0, 1, 2.
			c = color[i >>> 2];
			bytes[i] = (byte) c.getBlue();
			bytes[i + 1] = (byte) c.getGreen();
			bytes[i + 2] = (byte) c.getRed();
			bytes[i + 3] = (byte) c.getAlpha();
		}
		return bytes;
	}

	public static Color[] bytesToColors(byte[] bytes) {
		Color[] colors = new Color[bytes.length / 4];
		for (int i = 0; i < bytes.length; i += 4) {
			// & 0xFF turns signed bytes back into 0 to 255, so -1 becomes 255.
			colors[i >>> 2] = new Color(bytes[i + 2] & 0xFF, bytes[i + 1] & 0xFF, bytes[i] & 0xFF, bytes[i + 3] & 0xFF);
		}
		return colors;
	}
}
