/*
 * Copies every ARGB pixel of the image into a height-by-width grid and passes it, with the
 * format's color count, to OctTreeQuantize.quantizeImage. The returned colors become a palette
 * written to the palette view at the same position pair NearestColorConverter reads from, and the
 * grid is returned.
 */
package IxmeTo.ImageConverters;

import IxmeTo.ImageConverter;
import IxmeTo.Main;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class OctTree extends ImageConverter {

	@Override
	public int[][] convert(BufferedImage image) {
		int[][] part = new int[image.getHeight()][image.getWidth()];

		for (int y = 0; y < part.length; y++) {
			for (int x = 0; x < part[y].length; x++) {
				part[y][x] = image.getRGB(x, y);
			}
		}

		int[] colors = OctTreeQuantize.quantizeImage(part, Main.gui.getGraphicFormat().colors());

		Color[] palette = new Color[colors.length];
		for (int i = 0; i < palette.length; i++)
			palette[i] = new Color(colors[i], false);

		JalreFen.Main.gui.paletteView().setColors(
				(Main.gui.getGraphicFormat().paletteSize() * (Main.gui.getPalette())) % 16,
				(Main.gui.getGraphicFormat().paletteSize() * (Main.gui.getPalette()))
						/ 16, palette);

		return part;
	}

	@Override
	public String toString() {
		return "Oct Tree";
	}

	@Override
	public String getToolTip() {
		return "Creates an Graphic based on the Oct Tree Algorithm.";
	}
}
