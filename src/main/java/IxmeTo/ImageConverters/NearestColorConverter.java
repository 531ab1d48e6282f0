/*
 * Turns an image into a height-by-width grid of palette indices, giving each pixel the palette
 * entry with the smallest squared RGB distance. The palette comes from the palette view. Its
 * position is the format's palette size times the selected palette number, passed as that product
 * modulo 16 and divided by 16; size 16 and palette 3 give 48, so 0 and 3. Each 24-bit color's
 * result is cached in a map, so a repeated color skips the search.
 */
package IxmeTo.ImageConverters;

import IxmeTo.ImageConverter;
import IxmeTo.Main;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.HashMap;

public class NearestColorConverter extends ImageConverter {

	@Override
	public int[][] convert(BufferedImage image) {
		Color[] palette = JalreFen.Main.gui.paletteView().getColors(
				(Main.gui.getGraphicFormat().paletteSize() * (Main.gui.getPalette())) % 16,
				(Main.gui.getGraphicFormat().paletteSize() * (Main.gui.getPalette()))
						/ 16, Main.gui.getGraphicFormat().colors());
		int[][] paletteRGB = new int[palette.length][3];

		for (int i = 0; i < palette.length; i++) {
			paletteRGB[i][0] = palette[i].getRed();
			paletteRGB[i][1] = palette[i].getGreen();
			paletteRGB[i][2] = palette[i].getBlue();
		}

		HashMap<Integer, Integer> foundColorIndices = new HashMap<Integer, Integer>();

		int[][] part = new int[image.getHeight()][image.getWidth()];

		for (int y = 0; y < part.length; y++) {
			for (int x = 0; x < part[0].length; x++) {
				// Alpha is masked off here, so pixels that differ only in alpha share one cache
				// entry.
				if (!foundColorIndices.containsKey(image.getRGB(x, y) & 0x00ffffff)) {
					int[] rgb = new int[3];

					rgb[0] = (image.getRGB(x, y) >>> 16) & 0xff;
					rgb[1] = (image.getRGB(x, y) >>> 8) & 0xff;
					rgb[2] = image.getRGB(x, y) & 0xff;

					int dist = Integer.MAX_VALUE;
					int bestColor = -1;

					for (int i = 0; i < paletteRGB.length; i++) {
						// Squared distance sorts the same as true distance, so no square root is
						// needed; its largest value, 3 * 255 * 255 = 195075, fits an int.
						int d = (rgb[0] - paletteRGB[i][0])
								* (rgb[0] - paletteRGB[i][0]) + (rgb[1] - paletteRGB[i][1])
								* (rgb[1] - paletteRGB[i][1]) + (rgb[2] - paletteRGB[i][2])
								* (rgb[2] - paletteRGB[i][2]);

						// Strict less-than keeps the lowest index when two entries tie; an empty
						// palette leaves bestColor at -1.
						if (d < dist) {
							dist = d;
							bestColor = i;
						}
					}

					part[y][x] = bestColor;

					foundColorIndices.put(image.getRGB(x, y) & 0x00ffffff, bestColor);
				} else
					part[y][x] = foundColorIndices.get(image.getRGB(x, y) & 0x00ffffff);
			}
		}

		return part;
	}

	@Override
	public String toString() {
		return "Nearest Color in Palette";
	}

	@Override
	public String getToolTip() {
		return "Creates an Graphic where every Color is mapped to the nearest Color from the selected Palette in RGB colorspace.";
	}
}
