package IxmeTo.ImageConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour quantization with an oct tree: every colour is sorted into a tree of depth 8 by one bit
 * of red, green and blue per level; the deepest branches are merged into their parent until at
 * most maxColors leaves are left, and each leaf stands for the average of its colours.
 */
public class OctTreeQuantize {
	private static final int DEPTH = 8;

	private OctTreeQuantize() {
	}

	/**
	 * Replaces each ARGB pixel in place by the index of its colour and returns the colours (RGB)
	 * in index order; alpha is ignored.
	 */
	public static int[] quantizeImage(int[][] pixels, int maxColors) {
		List<List<Node>> levels = new ArrayList<List<Node>>();
		for (int i = 0; i < DEPTH; i++) {
			levels.add(new ArrayList<Node>());
		}
		Node root = new Node(0, levels);
		int[] leafCount = new int[1];
		for (int[] row : pixels) {
			for (int pixel : row) {
				root.add(pixel, leafCount, levels);
			}
		}
		// Merges the branches added last on the deepest level that has any, until the leaves fit.
		for (int level = DEPTH - 1; level >= 0 && leafCount[0] > maxColors; level--) {
			List<Node> nodes = levels.get(level);
			for (int i = nodes.size() - 1; i >= 0 && leafCount[0] > maxColors; i--) {
				leafCount[0] -= nodes.get(i).merge() - 1;
			}
		}
		List<Integer> colors = new ArrayList<Integer>();
		root.index(colors);
		for (int[] row : pixels) {
			for (int x = 0; x < row.length; x++) {
				row[x] = root.find(row[x]).paletteIndex;
			}
		}
		int[] result = new int[colors.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = colors.get(i);
		}
		return result;
	}

	private static class Node {
		private final int level;
		private final Node[] children = new Node[8];
		private boolean leaf;
		private long red;
		private long green;
		private long blue;
		private long count;
		private int paletteIndex;

		private Node(int level, List<List<Node>> levels) {
			this.level = level;
			leaf = level == DEPTH;
			if (!leaf) {
				levels.get(level).add(this);
			}
		}

		private static int branch(int rgb, int level) {
			int shift = 7 - level;
			return (((rgb >>> (16 + shift)) & 1) << 2) | (((rgb >>> (8 + shift)) & 1) << 1) | ((rgb >>> shift) & 1);
		}

		private void add(int rgb, int[] leafCount, List<List<Node>> levels) {
			if (leaf) {
				red += (rgb >>> 16) & 0xFF;
				green += (rgb >>> 8) & 0xFF;
				blue += rgb & 0xFF;
				count++;
			} else {
				int i = branch(rgb, level);
				if (children[i] == null) {
					children[i] = new Node(level + 1, levels);
					if (children[i].leaf) {
						leafCount[0]++;
					}
				}
				children[i].add(rgb, leafCount, levels);
			}
		}

		/**
		 * turns this node, whose children are leaves once the level below is merged, into a leaf
		 * holding all their colours; returns how many leaves it had
		 */
		private int merge() {
			int leaves = 0;
			for (int i = 0; i < children.length; i++) {
				if (children[i] != null) {
					red += children[i].red;
					green += children[i].green;
					blue += children[i].blue;
					count += children[i].count;
					leaves++;
					children[i] = null;
				}
			}
			leaf = true;
			return leaves;
		}

		private void index(List<Integer> colors) {
			if (leaf) {
				paletteIndex = colors.size();
				colors.add((int) (red / count) << 16 | (int) (green / count) << 8 | (int) (blue / count));
			} else {
				for (Node child : children) {
					if (child != null) {
						child.index(colors);
					}
				}
			}
		}

		private Node find(int rgb) {
			return leaf ? this : children[branch(rgb, level)].find(rgb);
		}
	}
}
