package IxmeTo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Main {
	
	/**
	 * The main gui
	 */
	public static GUI gui;
	
	/**
	 * Initiations the GUI
	 */
	public static void initGUI(Frame parent) {
		gui = new GUI(parent);
		// Adds palette0 at 1x to 16x its size, then palette1 and palette2, so the window can
		// choose the icon size that fits best.
		ArrayList<Image> icons = createBiggerSizes(IO.loadGraphics("palette0"), 16);
		icons.add(IO.loadGraphics("palette1"));
		icons.add(IO.loadGraphics("palette2"));
		gui.setIconImages(icons);
	}
	
	
	/**
	 * Initiations the GUI
	 */
	public static void initGUI(Dialog parent) {
		gui = new GUI(parent);
		ArrayList<Image> icons = createBiggerSizes(IO.loadGraphics("palette0"), 16);
		icons.add(IO.loadGraphics("palette1"));
		icons.add(IO.loadGraphics("palette2"));
		gui.setIconImages(icons);
	}

	
	/**
	 * Initiations the GUI
	 */
	public static void initGUI(Window parent) {
		gui = new GUI(parent);
		ArrayList<Image> icons = createBiggerSizes(IO.loadGraphics("palette0"), 16);
		icons.add(IO.loadGraphics("palette1"));
		icons.add(IO.loadGraphics("palette2"));
		gui.setIconImages(icons);
	}
	
	
	/**
	 * Main method of the programm
	 * @param args - Optional palette file and/or graphic file
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// An undecorated, visible frame is the parent of both editor windows. Closing it
				// exits the program.
				JFrame fakeFrame = new JFrame();
				fakeFrame.setTitle("Graphic Editor");
				ArrayList<Image> icons = Main.createBiggerSizes(IO.loadGraphics("palette0"), 16);
				icons.add(IO.loadGraphics("palette1"));
				icons.add(IO.loadGraphics("palette2"));
				fakeFrame.setIconImages(icons);
				fakeFrame.setUndecorated(true);
				fakeFrame.setLocationRelativeTo(null);
				fakeFrame.setVisible(true);
				fakeFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				// The palette editor's GUI has to exist before this one. Palette and the palette
				// widgets here call JalreFen.Main.gui.paletteView().
				JalreFen.Main.initGUI(fakeFrame);
				JalreFen.Main.gui.setExitOnClose(false);
				initGUI(fakeFrame);
				
				JalreFen.MyMultiReadFileFilter paletteFileReader = new JalreFen.MyMultiReadFileFilter(JalreFen.MyFileFilter.getReadFileFilter());
				// If the first argument is accepted as a palette file, it is the palette and the
				// second is the graphic. Otherwise the first is the graphic and the optional
				// second is the palette. The palette is always read before the graphic.
				if(args.length > 0) {
					if(paletteFileReader.accept(new File(args[0]))) {
						JalreFen.IO.readPaletteFromFile(new File(args[0]));
						if(args.length > 1) {
							IO.readGraphicFromFile(new File(args[1]));
						}
					} else {
						if(args.length > 1) {
							JalreFen.IO.readPaletteFromFile(new File(args[1]));
						}
						IO.readGraphicFromFile(new File(args[0]));
					}
				}
				gui.setVisible(true);
			}
		});
		// Runs on the calling thread, so it may run before the queued GUI setup above.
		VersionControl.checkVersion();
	}
	
	
	/**
	 * Creates bigger sizes of an Image
	 * @param image - The image
	 * @param scale - The maximum scale to be scaled to
	 * @return A list with the image scaled by 1 up to scale
	 */
	private static ArrayList<Image> createBiggerSizes(BufferedImage image, int scale) {
		// A w x h image gives w x h, 2w x 2h, up to scale*w x scale*h. A scale of 0 or less gives
		// an empty list.
		ArrayList<Image> images = new ArrayList<Image>();
		for (int i =0; i < scale; i++) {
			images.add(image.getScaledInstance(image.getWidth()*(i + 1), image.getHeight()*(i + 1), Image.SCALE_DEFAULT));
		}
		return images;
	}
}
