package tests;

import static tests.Ui.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;

import IxmeTo.GUI;
import IxmeTo.GraphicEditor;
import IxmeTo.GraphicFormat;
import IxmeTo.GraphicView;
import IxmeTo.IO;
import IxmeTo.Main;
import IxmeTo.Palette;
import IxmeTo.ZoomSize;

/** What the graphics editor tests read and set on the sheet and its editor. */
final class Sheet {
	private Sheet() {
	}

	static GUI gui() {
		return Main.gui;
	}

	static GraphicView view() {
		return Main.gui.getGraphicView();
	}

	static GraphicEditor editor() {
		return view().getGraphicEditor();
	}

	/** A .bin of the given size whose bytes all differ from their neighbours. */
	static byte[] bin(int size) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++)
			b[i] = (byte) (i * 37 + i / 7);
		return b;
	}

	/** The decoded sheet as GraphicView keeps it: at least 64 rows of 128 pixels. */
	static int[] padded(int[] graphic) {
		return Arrays.copyOf(graphic, Math.max(graphic.length, 64 * 128));
	}

	static int[] sheet() {
		return edt(() -> view().getGraphic().clone());
	}

	static int px(int x, int y) {
		return edt(() -> view().getGraphic()[y * 128 + x]);
	}

	static void load(File file) {
		act(() -> IO.readGraphicFromFile(file));
	}

	@SuppressWarnings("unchecked")
	static <T> JComboBox<T> combo(Class<T> item) {
		return find(gui(), JComboBox.class, c -> c.getItemCount() > 0 && item.isInstance(c.getItemAt(0)));
	}

	static void format(String name) {
		JComboBox<GraphicFormat> formats = combo(GraphicFormat.class);
		act(() -> {
			for (int i = 0; i < formats.getItemCount(); i++) {
				if (formats.getItemAt(i).toString().startsWith(name))
					formats.setSelectedIndex(i);
			}
		});
		idle();
	}

	static void zoom(int zoom) {
		act(() -> combo(ZoomSize.class).setSelectedItem(
				Arrays.stream(ZoomSize.values()).filter(z -> z.zoom == zoom).findFirst().get()));
		idle();
	}

	static void subPalette(int palette) {
		act(() -> combo(Palette.class).setSelectedIndex(palette));
		idle();
	}

	/** Clicks the sheet view on a tile, which moves the editor square there. */
	static void moveEditor(int tileX, int tileY) {
		press(view(), tileX * 32 + 5, tileY * 32 + 5, java.awt.event.MouseEvent.BUTTON1, 0);
		mouse(view(), java.awt.event.MouseEvent.MOUSE_RELEASED, tileX * 32 + 5, tileY * 32 + 5,
				java.awt.event.MouseEvent.BUTTON1, 0);
	}

	/** Sends a mouse event to the editor over the sheet pixel (x, y). */
	static void on(int id, int x, int y, int button, int modifiers) {
		int size = gui().getZoom() * 4;
		mouse(editor(), id, (x - editor().getXPos() * 8) * size + size / 2,
				(y - editor().getYPos() * 8) * size + size / 2, button, modifiers);
	}

	/** Presses a button over the first pixel, drags over the others and lets go at the last. */
	static void stroke(int button, int... xy) {
		on(java.awt.event.MouseEvent.MOUSE_PRESSED, xy[0], xy[1], button, 0);
		for (int i = 2; i < xy.length; i += 2)
			on(java.awt.event.MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1], button, 0);
		on(java.awt.event.MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1], button, 0);
	}

	/** The editor as it paints itself. */
	static BufferedImage paintedEditor() {
		BufferedImage image = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
		act(() -> {
			java.awt.Graphics g = image.getGraphics();
			g.setClip(0, 0, 512, 512);
			editor().paint(g);
		});
		return image;
	}
}
