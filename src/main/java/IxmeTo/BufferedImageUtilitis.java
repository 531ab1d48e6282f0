/*
 * Moves pixel data between Java images and the editor's 128-pixel-wide sheet of palette indices.
 * Images with an indexed color model are read directly, and their indices are folded into the
 * current format's color count. Any other image goes through the converter chosen in the image
 * converter menu, and the converter's rows are flattened one after another. graphicAsBufferedImage
 * builds an indexed image from the sheet and the palette view. bufferedImageAsGraphic does the
 * reverse, imports the image's color table as well, and sets the binary file filter's next write
 * size.
 */
package IxmeTo;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

public class BufferedImageUtilitis {
	private BufferedImageUtilitis(){}
	
	/**
	 * Crops to the leftmost 128 columns first, so the source must be at least that wide; the
	 * result is a row-major index array of 128 times the image height.
	 */
	public static int[] readAsGraphic(BufferedImage img){
		img = img.getSubimage(0, 0, 128, img.getHeight());
		if(img.getColorModel() instanceof IndexColorModel){
			final int colors = Main.gui.getGraphicFormat().colors();
			int[] graphic = img.getRaster().getPixels(0, 0, img.getWidth(), img.getHeight(), new int[img.getWidth()*img.getHeight()]);
			for(int i=0;i<graphic.length;i++){
				// Keeps indices inside the format's range: with 4 colors, a stored index of 6
				// becomes 2.
				graphic[i] = graphic[i]%colors;
			}
			return graphic;
		}else{
			final int[][] part = ImageConverterMenu.getSelectedImageConverter().convert(img);
			int[] graphic = new int[part.length*part[0].length];
			for(int i=0;i<part.length;i++){
				// Each converter row lands at offset row times width, which takes every row to be
				// as long as the first, so at least one row is needed.
				System.arraycopy(part[i], 0, graphic, i*part[0].length, part[0].length);
			}
			return graphic;
		}
	}
	
	/**
	 * Unlike readAsGraphic, keeps the full image width and returns rows indexed y first, then x.
	 */
	public static int[][] readAsPart(BufferedImage img){
		if(img.getColorModel() instanceof IndexColorModel){
			final int colors = Main.gui.getGraphicFormat().colors();
			int[] graphic = img.getRaster().getPixels(0, 0, img.getWidth(), img.getHeight(), new int[img.getWidth()*img.getHeight()]);
			final int[][] part = new int[img.getHeight()][img.getWidth()];
			for(int y=0;y<part.length;y++){
				for(int x=0;x<part[y].length;x++){
					part[y][x] = graphic[y*part[0].length+x]%colors;
				}
			}
			return part;
		}else{
			return ImageConverterMenu.getSelectedImageConverter().convert(img);
		}
	}
	
	public static BufferedImage graphicAsBufferedImage(){
		final Color[] colors = JalreFen.Main.gui.paletteView().getColors(0, 0, 256);
		final byte[] r = new byte[256];
		final byte[] g = new byte[256];
		final byte[] b = new byte[256];
		// Color-map entries past the palette view's colors stay zero, which is black.
		for(int i=0;i<Math.min(256, colors.length);i++){
			r[i] = (byte) colors[i].getRed();
			g[i] = (byte) colors[i].getGreen();
			b[i] = (byte) colors[i].getBlue();
		}
		// With a palette size of 16 and palette 2 selected, the offset is 32, so sheet index 3
		// becomes color-map entry 35.
		final int paletteOffset = Main.gui.getGraphicFormat().paletteSize()*Main.gui.getPalette();
		// A copy, so the sheet in memory keeps its own indices.
		final int[] graphic = Main.gui.getGraphicView().getGraphic().clone();
		for(int i=0;i<graphic.length;i++) graphic[i] += paletteOffset;
		final BufferedImage img = new BufferedImage(128, Main.gui.getGraphicView().getGraphicHeight(), BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(8, 256, r, g, b));
		img.getRaster().setPixels(0, 0, img.getWidth(), img.getHeight(), graphic);
		return img;
	}
	
	public static void bufferedImageAsGraphic(BufferedImage img){
		img = img.getSubimage(0, 0, 128, img.getHeight());
		if(img.getColorModel() instanceof IndexColorModel){
			final IndexColorModel model = (IndexColorModel) img.getColorModel();
			final int[] rawColors = new int[model.getMapSize()];
			model.getRGBs(rawColors);
			final int colors = Main.gui.getGraphicFormat().colors();
			// At most the format's color count is taken from the image's table and written from
			// the palette view's first cell; passing false to Color drops alpha.
			final Color[] palette = new Color[Math.min(colors, rawColors.length)];
			for(int i=0;i<palette.length;i++){
				palette[i] = new Color(rawColors[i], false);
			}
			JalreFen.Main.gui.paletteView().setColors(0, 0, palette);
			int[] graphic = img.getRaster().getPixels(0, 0, img.getWidth(), img.getHeight(), new int[img.getWidth()*img.getHeight()]);
			for(int i=0;i<graphic.length;i++){
				graphic[i] = graphic[i]%colors;
			}
			Main.gui.getGraphicView().setGraphic(graphic, Main.gui.getGraphicFormat());
		}else{
			final int[][] part = ImageConverterMenu.getSelectedImageConverter().convert(img);
			int[] graphic = new int[part.length*part[0].length];
			for(int i=0;i<part.length;i++){
				System.arraycopy(part[i], 0, graphic, i*part[0].length, part[0].length);
			}
			Main.gui.getGraphicView().setGraphic(graphic, Main.gui.getGraphicFormat());
		}
		// Runs after either branch, so the binary file's next write size always matches the byte
		// size of the newly set sheet.
		IxmeTo.MyFileFilters.A_BINFile.setLastReadSizeAndNextWriteSize(Main.gui.getGraphicFormat().getByteSize(Main.gui.getGraphicView().getGraphic().length));
	}
}
