/*
 * Starts the palette editor and builds the window with its icon set. main creates an undecorated
 * frame that exits the program on close and serves as owner, then initGUI builds the shared GUI,
 * and a file given on the command line is opened before the window shows. The three initGUI
 * overloads differ only in the owner type passed to GUI.
 */
package JalreFen;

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
	 * Shared window that IO.setLastFile uses for the title; null until initGUI runs.
	 */
	public static GUI gui;

	public static void initGUI(Frame parent) {
		gui = new GUI(parent);
		// Sixteen scaled copies of one icon plus two further images let the platform choose a
		// fitting size.
		ArrayList<Image> icons = createBiggerSizes(IO.loadGraphics("palette0"), 16);
		icons.add(IO.loadGraphics("palette1"));
		icons.add(IO.loadGraphics("palette2"));
		gui.setIconImages(icons);
	}

	public static void initGUI(Dialog parent) {
		gui = new GUI(parent);
		ArrayList<Image> icons = createBiggerSizes(IO.loadGraphics("palette0"), 16);
		icons.add(IO.loadGraphics("palette1"));
		icons.add(IO.loadGraphics("palette2"));
		gui.setIconImages(icons);
	}

	public static void initGUI(Window parent) {
		gui = new GUI(parent);
		ArrayList<Image> icons = createBiggerSizes(IO.loadGraphics("palette0"), 16);
		icons.add(IO.loadGraphics("palette1"));
		icons.add(IO.loadGraphics("palette2"));
		gui.setIconImages(icons);
	}

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The frame is visible but undecorated; it carries the title and icons, and
				// closing it ends the program.
				JFrame fakeFrame = new JFrame();
				fakeFrame.setTitle("Palette Editor");
				ArrayList<Image> icons = createBiggerSizes(IO.loadGraphics("palette0"), 16);
				icons.add(IO.loadGraphics("palette1"));
				icons.add(IO.loadGraphics("palette2"));
				fakeFrame.setIconImages(icons);
				fakeFrame.setUndecorated(true);
				fakeFrame.setLocationRelativeTo(null);
				fakeFrame.setVisible(true);
				fakeFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				initGUI(fakeFrame);
				// Runs after initGUI because reading a file sets the title on gui.
				if (args.length > 0)
					IO.readPaletteFromFile(new File(args[0]));
				gui.setVisible(true);
			}
		});
		// Runs on the calling thread, not the event thread.
		VersionControl.checkVersion();
	}

	private static ArrayList<Image> createBiggerSizes(BufferedImage image, int n) {
		ArrayList<Image> images = new ArrayList<Image>();
		for (int i = 0; i < n; i++) {
			// Copy i is (i + 1) times larger, so a 16x16 image with n = 16 yields sizes 16 to 256.
			images.add(image.getScaledInstance(image.getWidth() * (i + 1), image.getHeight() * (i + 1), Image.SCALE_DEFAULT));
		}
		return images;
	}
}
