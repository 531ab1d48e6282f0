/*
 * Its convert body matches OctTree's. Pixels are copied into a grid and quantized by
 * OctTreeQuantize.quantizeImage to the format's color count. The resulting colors replace the
 * palette view entries at palette size times selected palette, split modulo 16 and divided by 16,
 * and the grid is returned. Only the display name and tooltip differ.
 */
package IxmeTo.ImageConverters;

import IxmeTo.ImageConverter;
import IxmeTo.Main;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class OctTreePaletteUpdate extends ImageConverter {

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
		// Each returned color's alpha bits are ignored.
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
		return "Oct Tree with Palette change";
	}

	@Override
	public String getToolTip() {
		return "Creates an Graphic based on the Oct Tree Algorithm and creates a new Palette.";
	}
}
