/*
 * Drives the running graphics editor through its menus, keys, mouse and clipboard, and checks the
 * sheet, the palette editor and the stored options after each action. start runs once for the
 * whole class, so every test shares one editor and palette editor, and the temporary files in dir.
 * Order(1) only pins the first test; the rest run in any order, which is why each one reloads gfx
 * or sets its own sheet, and ends by putting zoom, sub-palette and editor position back to 2, 0
 * and (0, 0).
 */
package tests;

import static org.junit.jupiter.api.Assertions.*;
import static tests.Sheet.*;
import static tests.Ui.*;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.RepaintManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import IxmeTo.ByteTransfereable;
import IxmeTo.ColorSelect;
import IxmeTo.GraphicFormats.SNES2BPP;
import IxmeTo.GraphicFormats.SNES3BPP;
import IxmeTo.GraphicFormats.SNES4BPP;
import IxmeTo.IO;
import IxmeTo.Palette;

/** The graphics editor started with a palette and a graphic, as IxmeTo.Main starts it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GraphicEditorTest {
	/**
	 * Temporary folder that every test writes its files into.
	 */
	static File dir;
	/**
	 * The 2048-byte graphic that start opens and that most tests reload to begin from a known
	 * sheet.
	 */
	static File gfx;

	/**
	 * Opens the palette first and the graphic second, the reverse of the order used in
	 * GraphicEditorArgumentsTest.
	 */
	@BeforeAll
	static void start() {
		dir = tempDir();
		File pal = write(new File(dir, "start.pal"), bytes(palette(1)));
		gfx = write(new File(dir, "gfx.bin"), bin(2048));
		startGraphicEditor(pal.getPath(), gfx.getPath());
	}

	/**
	 * Palette index to grid cell with 16 cells a row: index 17 is cell (1, 1).
	 */
	static Color paletteCell(int index) {
		return edt(() -> JalreFen.Main.gui.paletteView().getColor(index % 16, index / 16));
	}

	static void undo() {
		key(editor(), KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
	}

	/**
	 * Runs first so it sees the state right after start, before other tests load other files or
	 * formats.
	 */
	@Test
	@Order(1)
	void startLoadsPaletteAndGraphic() {
		assertEquals("Graphics Editor (gfx.bin)", gui().getTitle());
		assertEquals("Palette Editor (start.pal)", JalreFen.Main.gui.getTitle());
		assertTrue(gui().isVisible());
		// A 2048-byte file is opened as 2BPP.
		assertEquals(new SNES2BPP(), gui().getGraphicFormat());
		assertArrayEquals(padded(new SNES2BPP().bytesToGraphic(bin(2048))), sheet());
		int[] p = palette(1);
		// Cell 17 holds the 18th colour of palette(1), whose three values start at offset 17 * 3 =
		// 51.
		assertEquals(new Color(p[17 * 3], p[17 * 3 + 1], p[17 * 3 + 2]), paletteCell(17));
	}

	/**
	 * Builds a 128-pixel-wide indexed image whose colour table starts with the given colours; the
	 * rest of the 256 entries stay black.
	 */
	static BufferedImage indexed(int height, Color... colors) {
		byte[] r = new byte[256], g = new byte[256], b = new byte[256];
		for (int i = 0; i < colors.length; i++) {
			r[i] = (byte) colors[i].getRed();
			g[i] = (byte) colors[i].getGreen();
			b[i] = (byte) colors[i].getBlue();
		}
		BufferedImage image = new BufferedImage(128, height, BufferedImage.TYPE_BYTE_INDEXED,
				new IndexColorModel(8, 256, r, g, b));
		// Pixel i gets colour (i / 3) modulo the colour count, so runs of three pixels cycle
		// through the colours: with five colours, pixels 0 to 2 are colour 0 and pixels 15 to 17
		// are colour 0 again.
		for (int i = 0; i < 128 * height; i++)
			image.getRaster().setSample(i % 128, i / 128, 0, (i / 3) % colors.length);
		return image;
	}

	@Test
	void openChoosesTheFormatBySizeAndReloadNewAndResizeWork() throws Exception {
		// The click is posted with later so that chooseFile can answer the file dialog it opens.
		later(() -> menuItem("Open...").doClick());
		chooseFile(write(new File(dir, "three.bin"), bin(3072)), null);
		assertEquals("Graphics Editor (three.bin)", gui().getTitle());
		// A 3072-byte file is opened as 3BPP.
		assertEquals(new SNES3BPP(), gui().getGraphicFormat());
		assertArrayEquals(padded(new SNES3BPP().bytesToGraphic(bin(3072))), sheet());

		// "All Files" reads anything else as a .bin; sizes without a format of their own are 4BPP.
		load(write(new File(dir, "four.dat"), bin(4096)));
		assertEquals(new SNES4BPP(), gui().getGraphicFormat());
		assertArrayEquals(padded(new SNES4BPP().bytesToGraphic(bin(4096))), sheet());

		// Indexed images bring their colours into the palette.
		Color[] colors = { new Color(8, 16, 24), new Color(40, 48, 56), new Color(72, 80, 88), new Color(104, 112, 120),
				new Color(136, 144, 152) };
		for (String type : new String[] { "png", "bmp" }) {
			File file = new File(dir, "indexed." + type);
			ImageIO.write(indexed(16, colors), type, file);
			load(file);
			for (int i = 0; i < colors.length; i++)
				assertEquals(colors[i], paletteCell(i), type);
			// The sheet is 128 by 64 pixels; the 16-row image fills its first 2048 entries and the
			// remainder stays 0.
			int[] expected = new int[64 * 128];
			for (int i = 0; i < 128 * 16; i++)
				expected[i] = (i / 3) % colors.length;
			assertArrayEquals(expected, sheet(), type);
		}

		load(gfx);
		// An edit that F5 must throw away by reading the file again.
		act(() -> view().setPart(3, 3, new int[][] { { 3, 3 } }));
		key(editor(), KeyEvent.VK_F5, 0);
		assertArrayEquals(padded(new SNES2BPP().bytesToGraphic(bin(2048))), sheet());

		// Ctrl+N empties the sheet to all zeros, and that step can be undone.
		key(editor(), KeyEvent.VK_N, InputEvent.CTRL_DOWN_MASK);
		assertArrayEquals(new int[64 * 128], sheet());
		undo();
		assertArrayEquals(padded(new SNES2BPP().bytesToGraphic(bin(2048))), sheet());

		later(() -> menuItem("Resize").doClick());
		answer("Resize Image", d -> {
			// 125 rows are asked for, but the sheet ends up 128 rows high.
			all(d, JSpinner.class).get(0).setValue(125);
			button(d, "OK").doClick();
		});
		assertEquals(128, view().getGraphicHeight());
		File resized = new File(dir, "resized.bin");
		act(() -> IO.writeGraphicToFile(resized));
		// 128 by 128 pixels at two bits each come to 4096 bytes.
		assertEquals(4096, read(resized).length);
	}

	@Test
	void saveRoundTripsWithASubPaletteAndLeavesTheSheet() throws Exception {
		// 1536 bytes are opened as 3BPP, which the check on the saved bytes relies on.
		load(write(new File(dir, "small.bin"), bin(1536)));
		act(() -> view().setPart(0, 0, new int[][] { { 7 } }));
		// Ctrl+S writes back to small.bin at its own size; the first pixel holds the 7 set just
		// before.
		key(editor(), KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
		byte[] saved = read(new File(dir, "small.bin"));
		assertEquals(1536, saved.length);
		assertEquals(7, new SNES3BPP().bytesToGraphic(saved)[0]);

		load(gfx);
		// In 2BPP sub-palette 1 starts at colour 4, so each exported index is the sheet value plus
		// 4: a value of 2 is written as index 6.
		subPalette(1);
		int[] before = sheet();
		later(() -> menuItem("Save as...").doClick());
		chooseFile(new File(dir, "sheet"), "PNG");
		File bmp = new File(dir, "sheet.bmp");
		act(() -> IO.writeGraphicToFile(bmp));
		// Saving with a sub-palette changes only the files, not the values in the sheet.
		assertArrayEquals(before, sheet());
		paintedEditor();

		for (File file : new File[] { new File(dir, "sheet.png"), bmp }) {
			BufferedImage image = ImageIO.read(file);
			IndexColorModel model = (IndexColorModel) image.getColorModel();
			for (int i : new int[] { 0, 1000, 5000 }) {
				int index = image.getRaster().getSample(i % 128, i / 128, 0);
				assertEquals(before[i] + 4, index, file.getName());
				// The image's colour table entry for that index matches the palette editor's cell.
				assertEquals(paletteCell(index).getRGB(), model.getRGB(index), file.getName());
			}
			load(file);
			// Reading the file back takes the offset off again and gives the same sheet values.
			assertArrayEquals(before, sheet(), file.getName());
		}
		subPalette(0);

		// A .bin write after a smaller image keeps the image's size, not the .bin read before.
		load(write(new File(dir, "large.bin"), bin(0x2000)));
		File png = new File(dir, "smaller.png");
		ImageIO.write(indexed(64, Color.BLACK, Color.RED, Color.BLUE), "png", png);
		load(png);
		int[] image = sheet();
		later(() -> menuItem("Save as...").doClick());
		chooseFile(new File(dir, "x.bin"), "ROM");
		// 4096 bytes is 128 by 64 pixels at four bits each, half of the 8192 bytes read from
		// large.bin.
		assertEquals(4096, read(new File(dir, "x.bin")).length);
		load(new File(dir, "x.bin"));
		assertArrayEquals(image, sheet());
		// "x" with the .bin filter is x.bin, so Save as asks before it replaces that file.
		later(() -> menuItem("Save as...").doClick());
		// The third argument answers the question about replacing the existing x.bin.
		chooseFile(new File(dir, "x"), "ROM", "Yes");
		assertEquals(4096, read(new File(dir, "x.bin")).length);
	}

	@Test
	void formatSwitchConvertsTheSheetAndUndoes() {
		load(gfx);
		int[] before = sheet();
		// The sub-palette list has 8 entries in 2BPP and 16 in 4BPP.
		assertEquals(8, combo(Palette.class).getItemCount());
		format("4BPP");
		assertEquals(new SNES4BPP(), gui().getGraphicFormat());
		// The switch keeps the bytes and reads them again in the new format: the old sheet encoded
		// as 2BPP, then decoded as 4BPP.
		assertArrayEquals(padded(new SNES4BPP().bytesToGraphic(new SNES2BPP().graphicToBytes(before))), sheet());
		assertEquals(16, combo(Palette.class).getItemCount());
		undo();
		assertEquals(new SNES2BPP(), gui().getGraphicFormat());
		assertArrayEquals(before, sheet());
		assertEquals(8, combo(Palette.class).getItemCount());
		// Ctrl+Y redoes the switch; the last undo leaves 2BPP for the other tests.
		key(editor(), KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
		assertEquals(new SNES4BPP(), gui().getGraphicFormat());
		undo();
	}

	@Test
	void zoomSubPaletteAndSheetClicksMoveTheEditor() {
		load(gfx);
		zoom(4);
		moveEditor(5, 2);
		assertEquals(5, editor().getXPos());
		assertEquals(2, editor().getYPos());
		// At zoom 4 a tile of 8 pixels is 32 screen pixels wide, so a drag at (9 * 32 + 5, 3 * 32
		// + 5) lands in tile (9, 3) and moves the editor there.
		mouse(view(), java.awt.event.MouseEvent.MOUSE_DRAGGED, 9 * 32 + 5, 3 * 32 + 5, 0, InputEvent.BUTTON1_DOWN_MASK);
		assertEquals(9, editor().getXPos());
		assertEquals(3, editor().getYPos());
		mouse(view(), java.awt.event.MouseEvent.MOUSE_MOVED, 5 * 32 + 5, 2 * 32 + 5, 0, 0);
		String labels = String.join("|", all(gui(), JLabel.class).stream().map(JLabel::getText).toList());
		assertTrue(labels.contains("0x25") && labels.contains("0xA5"), labels);

		zoom(16);
		// The editor keeps x 9 at zoom 16, but going back to zoom 2 puts it at (8, 0).
		assertEquals(9, editor().getXPos());
		zoom(2);
		assertEquals(8, editor().getXPos());
		assertEquals(0, editor().getYPos());

		subPalette(2);
		assertEquals(2, gui().getPalette());
		int value = px(8 * 8 + 1, 1);
		// In 2BPP sub-palette 2 starts at cell 8, so the painted editor shows cell 8 plus the
		// pixel value.
		assertEquals(paletteCell(8 + value).getRGB(), paintedEditor().getRGB(12, 12));
		subPalette(0);
		moveEditor(0, 0);
	}

	/**
	 * Reads the size-by-size square of sheet values whose top left is (x, y).
	 */
	static int[][] part(int x, int y, int size) {
		return edt(() -> view().getPart(x, y, size));
	}

	@Test
	void clipboardCopyPasteCutDeleteAndClear() {
		load(gfx);
		moveEditor(0, 0);
		// Editor tile (8, 0) is pixel 64, so the paste target is the 64 by 64 square at (64, 0).
		int[][] copied = part(0, 0, 64);
		click(menuItem("Copy"));
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Copy puts a DIB on the system clipboard.
		assertTrue(clipboard.isDataFlavorAvailable(ByteTransfereable.getDataFlavorForName("DIB")));
		moveEditor(8, 0);
		int[][] replaced = part(64, 0, 64);
		key(editor(), KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
		assertArrayEquals(copied, part(64, 0, 64));
		undo();
		assertArrayEquals(replaced, part(64, 0, 64));

		click(menuItem("Cut"));
		assertArrayEquals(new int[64][64], part(64, 0, 64));
		click(menuItem("Paste"));
		assertArrayEquals(replaced, part(64, 0, 64));
		click(menuItem("Delete"));
		assertArrayEquals(new int[64][64], part(64, 0, 64));

		// In 4BPP, sub-palettes 8 to 15 put indices of 128 and more into the DIB.
		load(write(new File(dir, "sub8.bin"), bin(0x2000)));
		// In 4BPP sub-palette 8 starts at colour 8 * 16 = 128; the copy, delete and paste round
		// trip must give back the same sheet values.
		subPalette(8);
		moveEditor(2, 1);
		// Editor tile (2, 1) is pixel (16, 8).
		copied = part(16, 8, 64);
		click(menuItem("Copy"));
		click(menuItem("Delete"));
		click(menuItem("Paste"));
		assertArrayEquals(copied, part(16, 8, 64));
		subPalette(0);

		click(menuItem("Clear Clipboard"));
		// After Clear Clipboard no flavour is offered at all.
		assertEquals(0, clipboard.getAvailableDataFlavors().length);
		moveEditor(0, 0);
	}

	@Test
	void pastesBitmapsThatOtherProgramsPutOnTheClipboard() {
		load(gfx);
		moveEditor(1, 0);
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 0, 0xF8F8F8);
		// Programs offer a DIB beside the image. A top-down DIB, 5 pixels wide, so each row is padded to 8 bytes; 16 colours.
		byte[] dib = new byte[40 + 16 * 4 + 2 * 8];
		dib[0] = 40;
		dib[4] = 5;
		dib[8] = -2;
		dib[9] = dib[10] = dib[11] = -1;
		dib[12] = 1;
		dib[14] = 8;
		dib[32] = 16;
		byte[] rows = { 1, 2, 3, 0, 1, 9, 9, 9, 2, 3, 0, 1, 2, 9, 9, 9 };
		// The pixel rows start after the 40-byte header and the 16 * 4 = 64 bytes of colour table;
		// the 9s are row padding that must not reach the sheet.
		System.arraycopy(rows, 0, dib, 40 + 64, rows.length);
		act(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Offer(dib, image), null));
		click(menuItem("Paste"));
		// Editor tile (1, 0) is pixel 8; only the five pixels of each row arrive, with the DIB's
		// indices kept as they are.
		assertArrayEquals(new int[] { 1, 2, 3, 0, 1 }, Arrays.copyOfRange(part(8, 0, 8)[0], 0, 5));
		assertArrayEquals(new int[] { 2, 3, 0, 1, 2 }, Arrays.copyOfRange(part(8, 0, 8)[1], 0, 5));

		// A plain image goes through the selected image converter.
		click(menuItem("First Pixel to First Color"));
		act(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Offer(null, image), null));
		click(menuItem("Paste"));
		int[][] pasted = part(8, 0, 2);
		// The black and near-white pixels of the image get different indices.
		assertNotEquals(pasted[0][0], pasted[0][1]);
		moveEditor(0, 0);
	}

	/** What another program puts on the clipboard: a DIB, if any, and the image. */
	static final class Offer implements Transferable {
		private final byte[] dib;
		private final Image image;
		private final DataFlavor dibFlavor = ByteTransfereable.getDataFlavorForName("DIB");

		Offer(byte[] dib, Image image) {
			this.dib = dib;
			this.image = image;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return dib == null ? new DataFlavor[] { DataFlavor.imageFlavor }
					: new DataFlavor[] { dibFlavor, DataFlavor.imageFlavor };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return Arrays.asList(getTransferDataFlavors()).contains(flavor);
		}

		public Object getTransferData(DataFlavor flavor) {
			return DataFlavor.imageFlavor.equals(flavor) ? image : dib;
		}
	}

	@Test
	void mirrorRotateShiftAndReplace() {
		act(() -> view().setGraphic(new int[64 * 128], new SNES2BPP()));
		zoom(16);
		moveEditor(2, 1);
		// Values 1, 2 and 3 at the corner of the 8 by 8 square the editor shows.
		act(() -> view().setPart(16, 8, new int[][] { { 1, 2 }, { 3, 0 } }));
		// At 16x the editor shows 8x8 pixels from (16, 8); each action leaves three pixels set,
		// given as x, y and value inside that square.
		String[] actions = { "Horizontal Mirroring", "Vertical Mirroring", "Rotate Left", "Rotate Right", "Shift Up",
				"Shift Down", "Shift Left", "Shift Right" };
		// Horizontal Mirroring, for example, moves (0, 0) = 1 to (7, 0), (1, 0) = 2 to (6, 0) and
		// (0, 1) = 3 to (7, 1), which is the first row of triples.
		int[][] expected = { { 7, 0, 1, 6, 0, 2, 7, 1, 3 }, { 0, 7, 1, 1, 7, 2, 0, 6, 3 }, { 0, 7, 1, 0, 6, 2, 1, 7, 3 },
				{ 7, 0, 1, 7, 1, 2, 6, 0, 3 }, { 0, 7, 1, 1, 7, 2, 0, 0, 3 }, { 0, 1, 1, 1, 1, 2, 0, 2, 3 },
				{ 7, 0, 1, 0, 0, 2, 7, 1, 3 }, { 1, 0, 1, 2, 0, 2, 1, 1, 3 } };
		for (int i = 0; i < actions.length; i++) {
			click(menuItem(actions[i]));
			int[][] square = new int[8][8];
			for (int k = 0; k < 9; k += 3)
				square[expected[i][k + 1]][expected[i][k]] = expected[i][k + 2];
			assertArrayEquals(square, part(16, 8, 8), actions[i]);
			undo();
			// Each action is one undo step that brings the 2 by 2 pattern back.
			assertArrayEquals(new int[][] { { 1, 2 }, { 3, 0 } }, part(16, 8, 2), actions[i]);
		}
		later(() -> menuItem("Replace...").doClick());
		answer("Color Replace", d -> {
			List<ColorSelect> selects = all(d, ColorSelect.class);
			selects.get(1).setSelectedIndex(3);
			selects.get(3).setSelectedIndex(1);
			button(d, "OK").doClick();
		});
		// The replacement swaps values 1 and 3 and leaves 2 and 0 as they were.
		assertArrayEquals(new int[][] { { 3, 2 }, { 1, 0 } }, part(16, 8, 2));
		zoom(2);
		moveEditor(0, 0);
	}

	@Test
	void paletteEditorTogglesAndPaletteChangesRepaintTheViews() {
		// Ctrl+P shows the palette editor, and pressing it again hides it.
		key(editor(), KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
		assertTrue(JalreFen.Main.gui.isVisible());
		key(editor(), KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
		assertFalse(JalreFen.Main.gui.isVisible());

		load(gfx);
		zoom(2);
		moveEditor(0, 0);
		subPalette(3);
		Set<JComponent> repainted = new HashSet<JComponent>();
		RepaintManager manager = RepaintManager.currentManager(editor());
		// Records each component that asks for a repaint while a new palette is read; the original
		// manager is put back afterwards.
		act(() -> RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				repainted.add(c);
				super.addDirtyRegion(c, x, y, w, h);
			}
		}));
		int[] p = palette(11);
		act(() -> JalreFen.IO.readPaletteFromFile(write(new File(dir, "other.pal"), bytes(p))));
		// idle lets the repaint requests come in before the manager is swapped back.
		idle();
		act(() -> RepaintManager.setCurrentManager(manager));
		assertTrue(repainted.contains(view()));
		assertTrue(repainted.contains(editor()));
		assertTrue(repainted.contains(editor().getPalette()));
		int value = px(1, 1);
		// In 2BPP sub-palette 3 starts at cell 12.
		assertEquals(paletteCell(12 + value).getRGB(), paintedEditor().getRGB(12, 12));
		subPalette(0);
	}

	@Test
	void octTreeMergesManyColoursIntoTheFormatsColours() throws Exception {
		// Four clusters of sixteen colours each; 2BPP keeps four colours.
		int[][] centres = { { 40, 40, 200 }, { 200, 40, 40 }, { 40, 200, 40 }, { 200, 200, 200 } };
		BufferedImage image = new BufferedImage(128, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 128 * 8; i++) {
			int[] c = centres[i / 16 % 4];
			// Cluster i / 16 % 4, with red offset i % 4 * 2 and green offset i / 4 % 4 * 2, each 0
			// to 6, gives sixteen colours a cluster whose mean is the centre plus 3.
			image.setRGB(i % 128, i / 128, new Color(c[0] + i % 4 * 2, c[1] + i / 4 % 4 * 2, c[2]).getRGB());
		}
		File png = new File(dir, "many.png");
		ImageIO.write(image, "png", png);
		load(gfx);
		click(menuItem("Oct Tree"));
		load(png);
		int[] sheet = sheet();
		for (int cluster = 0; cluster < 4; cluster++) {
			int index = sheet[cluster * 16];
			// The four clusters repeat every 64 pixels along the 128-pixel rows, so stepping by 64
			// visits each run of sixteen pixels of one cluster.
			for (int i = cluster * 16; i < 128 * 8; i += 64)
				for (int k = 0; k < 16; k++)
					assertEquals(index, sheet[i + k]);
			Color shown = paletteCell(index);
			// Each leaf averages its cluster, so red and green come out near the centre plus 3 and
			// blue stays at the centre.
			assertEquals(centres[cluster][0] + 3, shown.getRed(), 4);
			assertEquals(centres[cluster][1] + 3, shown.getGreen(), 4);
			assertEquals(centres[cluster][2], shown.getBlue(), 4);
		}
		// The first 64 pixels hold one run of each cluster, so exactly four indices are used.
		assertEquals(4, Arrays.stream(sheet, 0, 64).distinct().count());
	}

	@Test
	void optionsChooseConverterLayoutTransparencyAndGrid() throws Exception {
		File png = new File(dir, "true.png");
		BufferedImage image = new BufferedImage(128, 8, BufferedImage.TYPE_INT_RGB);
		int[] rgb = { 0x0830f8, 0xf83008, 0x30f808 };
		// The colour changes every 5 pixels and cycles through all three every 15.
		for (int i = 0; i < 128 * 8; i++)
			image.setRGB(i % 128, i / 128, rgb[(i / 5) % 3]);
		ImageIO.write(image, "png", png);
		load(gfx);
		format("4BPP");
		String[][] converters = { { "First Pixel to First Color", "FirstPixelFirstColor" },
				{ "Median Cut", "MedianCut" }, { "Median Cut with Palette change", "MedianCutPaletteUpdate" },
				{ "Nearest Color in Palette", "NearestColorConverter" }, { "Oct Tree", "OctTree" },
				{ "Oct Tree with Palette change", "OctTreePaletteUpdate" } };
		Color[] grey = new Color[16];
		// Grey everywhere except cells 5 to 7, which hold the three image colours exactly.
		Arrays.fill(grey, new Color(128, 128, 128));
		for (int c = 0; c < 3; c++)
			grey[5 + c] = new Color(rgb[c]);
		for (String[] choice : converters) {
			String converter = choice[0];
			act(() -> JalreFen.Main.gui.paletteView().setColors(0, 0, grey));
			click(menuItem(converter));
			// The menu choice is stored as the converter's class name.
			assertEquals("IxmeTo.ImageConverters." + choice[1], IO.getOption("ImageConverter"));
			load(png);
			int[] sheet = sheet();
			int[] index = { sheet[0], sheet[5], sheet[10] };
			for (int i = 0; i < 128 * 8; i++)
				assertEquals(index[(i / 5) % 3], sheet[i], converter + " pixel " + i);
			// Median cut may use fewer than three distinct indices here, so only the other
			// converters are checked for three.
			if (!converter.startsWith("Median"))
				assertEquals(3, Arrays.stream(index).distinct().count(), converter);
			if (converter.startsWith("Oct Tree") || converter.startsWith("Nearest")) {
				for (int c = 0; c < 3; c++)
					assertEquals(new Color(rgb[c]), paletteCell(index[c]), converter);
			}
			// The first pixel's colour gets index 0 and each new colour the next index, in the
			// order they appear.
			if (converter.startsWith("First"))
				assertArrayEquals(new int[] { 0, 1, 2 }, index);
			// The nearest palette colours are the exact ones in cells 5, 6 and 7.
			if (converter.startsWith("Nearest"))
				assertArrayEquals(new int[] { 5, 6, 7 }, index);
		}
		format("2BPP");

		click(menuItem("Horizontal"));
		assertEquals("horizontal", IO.getOption("GUIlayout"));
		// The Horizontal layout stacks the toolbar along the Y axis, and the Vertical layout along
		// the X axis.
		assertEquals(BoxLayout.Y_AXIS, ((BoxLayout) editor().getToolBar().getLayout()).getAxis());
		click(menuItem("Vertical"));
		assertEquals("vertical", IO.getOption("GUIlayout"));
		assertEquals(BoxLayout.X_AXIS, ((BoxLayout) editor().getToolBar().getLayout()).getAxis());

		boolean transparent = gui().isTransparentSelection();
		click(menuItem("Transparent selection"));
		assertEquals(!transparent, gui().isTransparentSelection());
		// The toggle is stored at once as the TransparentSelection option; the second click sets
		// it back.
		assertEquals(Boolean.toString(!transparent), IO.getOption("TransparentSelection"));
		click(menuItem("Transparent selection"));

		load(gfx);
		moveEditor(0, 0);
		int shown = paletteCell(px(0, 0)).getRGB() & 0xFFFFFF;
		boolean grid = gui().showGrid();
		// With the grid on, editor pixel (0, 4) shows the pixel's colour with every bit inverted:
		// black becomes 0xFFFFFF.
		assertEquals(grid ? shown ^ 0xFFFFFF : shown, paintedEditor().getRGB(0, 4) & 0xFFFFFF);
		click(menuItem("Grid"));
		assertEquals(Boolean.toString(!grid), IO.getOption("ShowGrid"));
		assertEquals(grid ? shown : shown ^ 0xFFFFFF, paintedEditor().getRGB(0, 4) & 0xFFFFFF);
		// Turns the grid back to how the test found it.
		click(menuItem("Grid"));
	}

}
