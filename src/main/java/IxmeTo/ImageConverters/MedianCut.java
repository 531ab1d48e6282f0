/*
 * Reduces an image to at most colors() indices by median cut. convert collects one Color per
 * pixel, so common colors weigh more. medianCut splits that list recursively and maps every color
 * to the rounded average of its final group. The distinct averages become the palette, numbered in
 * HashSet iteration order, and each pixel is replaced by the number of its color's average.
 */
package IxmeTo.ImageConverters;

import IxmeTo.ImageConverter;
import IxmeTo.Main;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MedianCut extends ImageConverter {

	@Override
	public int[][] convert(BufferedImage image) {
		ArrayList<Color> colors = new ArrayList<Color>();
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// Passing false for hasalpha makes Color ignore the alpha byte, so pixels that
				// differ only in alpha are equal keys in the maps.
				colors.add(new Color(image.getRGB(x, y), false));
			}
		}
		// This is floor(log2(colors())): 4 gives 2, 8 gives 3 and 16 gives 4, so there are at most
		// colors() groups. A count of 6 would give 2 levels and only 4 groups.
		int recursions = 31 - Integer.numberOfLeadingZeros(Main.gui.getGraphicFormat().colors());
		HashMap<Color, Color> lookUpTable = medianCut(colors, recursions);
		HashMap<Color, Integer> paletteTable = new HashMap<Color, Integer>();
		Set<Color> palette = new HashSet<Color>(lookUpTable.values());
		int i = 0;
		for (Color color : palette) {
			paletteTable.put(color, i);
			i++;
		}
		int[][] part = new int[image.getHeight()][image.getWidth()];
		for (int y = 0; y < part.length; y++) {
			for (int x = 0; x < part[0].length; x++) {
				// Every pixel's color was in the list that medianCut partitioned, so both lookups
				// find an entry.
				part[y][x] = paletteTable.get(lookUpTable.get(new Color(image.getRGB(x, y), false)));
			}
		}
		return part;
	}

	private HashMap<Color, Color> medianCut(List<Color> colors, int recursions) {
		// An empty list returns an empty map, so an empty half adds nothing to the palette.
		if (recursions <= 0 || colors.isEmpty()) {
			HashMap<Color, Color> lookUpTable = new HashMap<Color, Color>();
			Color average = getAverage(colors);
			for (Color color : colors) {
				lookUpTable.put(color, average);
			}
			return lookUpTable;
		}
		int redMin = Integer.MAX_VALUE;
		int redMax = Integer.MIN_VALUE;
		int greenMin = Integer.MAX_VALUE;
		int greenMax = Integer.MIN_VALUE;
		int blueMin = Integer.MAX_VALUE;
		int blueMax = Integer.MIN_VALUE;
		for (Color c : colors) {
			redMin = Math.min(c.getRed(), redMin);
			redMax = Math.max(c.getRed(), redMax);
			greenMin = Math.min(c.getGreen(), greenMin);
			greenMax = Math.max(c.getGreen(), greenMax);
			blueMin = Math.min(c.getBlue(), blueMin);
			blueMax = Math.max(c.getBlue(), blueMax);
		}
		int diffRed = redMax - redMin;
		int diffGreen = greenMax - greenMin;
		int diffBlue = blueMax - blueMin;
		// The list is sorted by the channel with the widest range. Ranges are compared strictly,
		// so ties go to the later channel: ranges 10, 10 and 5 sort by green.
		if (diffRed > diffGreen && diffRed > diffBlue) {
			Collections.sort(colors, new RedCompare());
		} else if (diffGreen > diffBlue) {
			Collections.sort(colors, new GreenCompare());
		} else {
			Collections.sort(colors, new BlueCompare());
		}
		// The first half gets size / 2 entries: 5 colors split 2/3, 2 colors split 1/1. A color
		// present in both halves ends with the second half's average.
		HashMap<Color, Color> lookUpTable = medianCut(colors.subList(0, colors.size() / 2), recursions - 1);
		lookUpTable.putAll(medianCut(colors.subList(colors.size() / 2, colors.size()), recursions - 1));
		return lookUpTable;
	}

	private Color getAverage(List<Color> colors) {
		double r = 0;
		double g = 0;
		double b = 0;
		for (Color color : colors) {
			r += color.getRed();
			g += color.getGreen();
			b += color.getBlue();
		}
		// Each channel is the mean rounded half up, so red values 10 and 11 average to 11.
		return new Color((int)Math.round(r / colors.size()), (int)Math.round(g / colors.size()), (int)Math.round(b / colors.size()));
	}

	/**
	 * The three comparators differ only in the channel they compare, in ascending order.
	 */
	private class RedCompare implements Comparator<Color> {
		@Override
		public int compare(Color o1, Color o2) {
			return Integer.compare(o1.getRed(), o2.getRed());
		}
	}

	private class GreenCompare implements Comparator<Color> {
		@Override
		public int compare(Color o1, Color o2) {
			return Integer.compare(o1.getGreen(), o2.getGreen());
		}
	}

	private class BlueCompare implements Comparator<Color> {
		@Override
		public int compare(Color o1, Color o2) {
			return Integer.compare(o1.getBlue(), o2.getBlue());
		}
	}

	@Override
	public String toString() {
		return "Median Cut";
	}
	
	@Override
	public String getToolTip() {
		return "Creates an Graphic based on the Median-Cut Algorithm.";
	}
}
