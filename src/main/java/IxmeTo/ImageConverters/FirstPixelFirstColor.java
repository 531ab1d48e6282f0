/*
 * Numbers an image's RGB colors in the order they first appear, scanning rows top to bottom and
 * left to right. It returns one index per pixel in a [row][column] array.
 */
package IxmeTo.ImageConverters;

import IxmeTo.ImageConverter;
import IxmeTo.Main;

import java.awt.image.BufferedImage;
import java.util.HashMap;

public class FirstPixelFirstColor extends ImageConverter {

	@Override
	public int[][] convert(BufferedImage image) {
		HashMap<Integer, Integer> foundColorIndices = new HashMap<Integer, Integer> ();
		int[][] part = new int[image.getHeight()][image.getWidth()];
		for (int y = 0; y < part.length; y++) {
			for (int x = 0; x < part[0].length; x++) {
				if (foundColorIndices.containsKey(image.getRGB(x, y) & 0xFFFFFF)) {
					part[y][x] = foundColorIndices.get(image.getRGB(x, y) & 0xFFFFFF);
				} else {
					// The index wraps at the current format's colors(): with 4 colors, the fifth
					// distinct color gets 0 and shares it with the first. Alpha is masked off, so
					// colors that differ only in transparency count once.
					part[y][x] = foundColorIndices.size() % Main.gui.getGraphicFormat().colors();
					foundColorIndices.put(image.getRGB(x, y) & 0xFFFFFF, foundColorIndices.size() % Main.gui.getGraphicFormat().colors());
				}
			}
		}
		return part;
	}

	@Override
	public String toString() {
		return "First Pixel to First Color";
	}
	
	@Override
	public String getToolTip() {
		return "Creates an Graphic where the n. Color is mapped to the n. Color.";
	}

}
