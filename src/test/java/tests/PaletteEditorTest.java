/*
 * Drives the palette editor as JalreFen.Main starts it, with a generated palette file, using the
 * Ui helpers. Tests write palette and mask files to one temporary directory, load or export them
 * through IO on the event thread, and check cells, masks, the background colour, the title and the
 * bytes written. All tests share one editor window and its undo history, so state carries over
 * from test to test. The test marked order 1 runs before the others, so it still sees the start-up
 * load and the palette before it.
 */
package tests;

import static tests.Ui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;

import JalreFen.ColorView;
import JalreFen.DefaultPreviewPanel;
import JalreFen.IO;
import JalreFen.LMChooserPanel;
import JalreFen.Main;
import JalreFen.NamedBGChange;
import JalreFen.NamedPaletteChange;
import JalreFen.PaletteChange;
import JalreFen.PaletteView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The palette editor started alone, as JalreFen.Main starts it. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PaletteEditorTest {
	/**
	 * Created once for the class; tests pick distinct file names in it, except preset.pal, which
	 * each preset pass overwrites.
	 */
	static File dir;

	@BeforeAll
	static void start() {
		dir = tempDir();
		startPaletteEditor(write(new File(dir, "start.pal"), bytes(palette(1))).getPath());
	}

	/**
	 * Reads the RGB triple of one palette entry; index 2, for example, uses p[6], p[7] and p[8].
	 */
	static Color color(int[] p, int index) {
		return new Color(p[index * 3], p[index * 3 + 1], p[index * 3 + 2]);
	}

	static PaletteView view() {
		return Main.gui.paletteView();
	}

	/**
	 * Finds the grid cell by its column x and row y; the search fails the test if no cell matches.
	 */
	static ColorView cell(int x, int y) {
		return find(view(), ColorView.class, c -> c.x == x && c.y == y);
	}

	/**
	 * Reads on the event thread and takes the unanimated colour, so a running animation does not
	 * change comparisons.
	 */
	static Color at(int x, int y) {
		return edt(() -> view().getUnanimatedColor(x, y));
	}

	static void load(File file) {
		act(() -> IO.readPaletteFromFile(file));
	}

	static JButton toolButton(String toolTipStart) {
		return find(Main.gui, JButton.class,
				b -> b.getToolTipText() != null && b.getToolTipText().startsWith(toolTipStart));
	}

	static void undo() {
		key(view(), KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
	}

	static void redo() {
		key(view(), KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
	}

	/** Every grid cell but column 0, which a load always makes black. */
	static void assertLoaded(int[] p) {
		// Entry i sits in column i % 16 and row i / 16; entry 35, for example, is cell (3, 2).
		for (int i = 0; i < 256; i++) {
			if (i % 16 != 0)
				assertEquals(color(p, i), at(i % 16, i / 16), "cell " + i);
		}
		// Entry 0 of the file becomes the background colour.
		assertEquals(color(p, 0), view().getBGColor());
	}

	/** A .palmask that masks the one colour given. */
	static byte[] maskOnly(int index) {
		// One byte per cell plus a last one for the background; 1 exports a colour and 0 masks it.
		byte[] mask = new byte[257];
		Arrays.fill(mask, (byte) 1);
		mask[index] = 0;
		return mask;
	}

	@Test
	@Order(1)
	void startLoadsTheGivenPalette() {
		assertEquals("Palette Editor (start.pal)", Main.gui.getTitle());
		assertTrue(Main.gui.isVisible());
		assertLoaded(palette(1));
		// Cell (0, 5) is in column 0.
		assertEquals(Color.black, at(0, 5));
		// Undoing the load shows the default palette the editor starts with.
		undo();
		// These are the editor's colours from before the start-up load.
		assertEquals(new Color(248, 224, 176), view().getBGColor());
		assertEquals(new Color(0xe8, 0xf0, 0xf8), at(1, 0));
		redo();
		assertLoaded(palette(1));
	}

	@Test
	void importReadsEachFormatWithItsMask() {
		int[] p = palette(2);
		// Entry 18 is cell (2, 1); in.palmask masks it, so the load must leave its old colour in
		// place and mark it masked.
		Color before = at(2, 1);
		write(new File(dir, "in.palmask"), maskOnly(18));
		load(write(new File(dir, "in.pal"), bytes(p)));
		assertEquals("Palette Editor (in.pal)", Main.gui.getTitle());
		assertEquals(before, at(2, 1));
		assertTrue(view().getMask(2, 1));
		assertEquals(color(p, 19), at(3, 1));

		// 15-bit colours: red in bits 0-4, green in 5-9, blue in 10-14.
		byte[] tpl = new byte[516];
		// 516 bytes: a four-byte header, then 256 two-byte colours from offset 4.
		tpl[0] = 'T';
		tpl[1] = 'P';
		tpl[2] = 'L';
		tpl[3] = 2;
		// Each 5-bit channel shifted left by 3 gives 31 -> 248, 2 -> 16, 16 -> 128, hence
		// Color(248, 16, 128); it is stored low byte first as entry 35, cell (3, 2).
		int snes = 31 | 2 << 5 | 16 << 10;
		tpl[4 + 35 * 2] = (byte) snes;
		tpl[5 + 35 * 2] = (byte) (snes >> 8);
		Color kept = at(4, 1);
		write(new File(dir, "t.palmask"), maskOnly(20));
		load(write(new File(dir, "t.tpl"), tpl));
		assertEquals(new Color(248, 16, 128), at(3, 2));
		// Entry 36 is left as zero and reads back black.
		assertEquals(Color.black, at(4, 2));
		assertEquals(kept, at(4, 1));
		assertTrue(view().getMask(4, 1));

		// 512 bytes of colours, then two bytes for the background; the background's low byte 3
		// means red 3 << 3 = 24.
		byte[] mw3 = new byte[514];
		mw3[2 * 17] = (byte) snes;
		mw3[2 * 17 + 1] = (byte) (snes >> 8);
		mw3[512] = 3;
		kept = at(5, 1);
		write(new File(dir, "m.palmask"), maskOnly(21));
		load(write(new File(dir, "m.mw3"), mw3));
		// Entry 17 is cell (1, 1).
		assertEquals(new Color(248, 16, 128), at(1, 1));
		assertEquals(kept, at(5, 1));
		assertTrue(view().getMask(5, 1));
		assertEquals(new Color(24, 0, 0), view().getBGColor());

		// Colours start at offset 1560, and bytes 522 to 524 give the background; 1, 2 and 3 times
		// 8 give Color(8, 16, 24).
		byte[] zst = new byte[1560 + 512];
		System.arraycopy("ZSNES Save State File V".getBytes(), 0, zst, 0, 23);
		zst[522] = 1;
		zst[523] = 2;
		zst[524] = 3;
		zst[1560 + 2 * 33] = (byte) snes;
		zst[1560 + 2 * 33 + 1] = (byte) (snes >> 8);
		load(write(new File(dir, "z.zs1"), zst));
		// Entry 33, written at 1560 + 66, is cell (1, 2).
		assertEquals(new Color(248, 16, 128), at(1, 2));
		assertEquals(new Color(8, 16, 24), view().getBGColor());

		int[] q = palette(3);
		// A .colors file is read as plain RGB triples, like a .pal.
		load(write(new File(dir, "u.colors"), bytes(q)));
		assertLoaded(q);
	}

	@Test
	void importIgnoresFilesWithoutTheirSignature() {
		load(write(new File(dir, "known.pal"), bytes(palette(4))));
		byte[] tpl = new byte[516];
		tpl[0] = 'T';
		tpl[1] = 'P';
		tpl[2] = 'L';
		// This header differs from the accepted one only in its fourth byte, and the state file
		// below differs only in the case of its last letter; neither load may change the grid.
		tpl[3] = 1;
		Arrays.fill(tpl, 4, 516, (byte) 0x55);
		load(write(new File(dir, "bad.tpl"), tpl));
		byte[] zst = new byte[2100];
		System.arraycopy("ZSNES Save State File v".getBytes(), 0, zst, 0, 23);
		Arrays.fill(zst, 23, 2100, (byte) 0x55);
		load(write(new File(dir, "bad.zst"), zst));
		assertLoaded(palette(4));
	}

	@Test
	void exportWritesEachFormatAndAMaskOnlyWhenSomethingIsMasked() {
		int[] p = palette(5);
		load(write(new File(dir, "out-src.pal"), bytes(p)));
		act(() -> {
			// Clears every cell mask and the background mask, so this export must not write a
			// .palmask.
			view().setMasks(0, 0, new boolean[256]);
			view().setBGMask(false);
		});
		File pal = new File(dir, "out.pal");
		act(() -> IO.writePaletteToFile(pal));
		int[] expected = p.clone();
		// Each row of 16 entries takes 48 bytes; the export writes the background colour, entry 0,
		// into column 0 of every row.
		for (int row = 0; row < 16; row++)
			System.arraycopy(p, 0, expected, row * 48, 3);
		assertArrayEquals(bytes(expected), read(pal));
		assertFalse(new File(dir, "out.palmask").exists());

		// Cell (7, 2) is entry 39 = 2 * 16 + 7, the only masked byte expected in the mask file.
		act(() -> view().setMask(7, 2, true));
		File mw3 = new File(dir, "out.mw3");
		act(() -> IO.writePaletteToFile(mw3));
		byte[] raw = read(mw3);
		assertEquals(514, raw.length);
		Color c = color(p, 33);
		int snes = c.getRed() >> 3 | (c.getGreen() >> 3) << 5 | (c.getBlue() >> 3) << 10;
		// Entry 33 lies at bytes 66 and 67, low byte first.
		assertEquals(snes, (raw[66] & 0xFF) | (raw[67] & 0xFF) << 8);
		// Byte 64 is entry 32, column 0 of row 2, whose low byte is written as 0.
		assertEquals(0, raw[64]);
		int bg = p[0] >> 3 | (p[1] >> 3) << 5 | (p[2] >> 3) << 10;
		assertEquals(bg, (raw[512] & 0xFF) | (raw[513] & 0xFF) << 8);
		byte[] mask = read(new File(dir, "out.palmask"));
		assertEquals(257, mask.length);
		assertEquals(0, mask[39]);
		assertEquals(1, mask[40]);
		// Byte 256 is the background, which is not masked.
		assertEquals(1, mask[256]);

		// Export asks for the file and adds the chosen format's suffix.
		later(() -> toolButton("<html>Export").doClick());
		chooseFile(new File(dir, "chosen"), "Tile Layer Pro");
		byte[] tpl = read(new File(dir, "chosen.tpl"));
		assertEquals(516, tpl.length);
		assertEquals("TPL", new String(tpl, 0, 3));
		// Offset 4 + 66 holds entry 33 in the TPL layout.
		assertEquals(snes, (tpl[4 + 66] & 0xFF) | (tpl[5 + 66] & 0xFF) << 8);
		assertEquals("Palette Editor (chosen.tpl)", Main.gui.getTitle());
		// Cell (7, 2) is still masked, so a mask file is written next to the chosen name.
		assertEquals(0, read(new File(dir, "chosen.palmask"))[39]);
		// The same name again asks before chosen.tpl is replaced.
		later(() -> toolButton("<html>Export").doClick());
		// Answers "Yes" to the question about replacing chosen.tpl.
		chooseFile(new File(dir, "chosen"), "Tile Layer Pro", "Yes");
		assertEquals(516, read(new File(dir, "chosen.tpl")).length);
	}

	/** Opens the colour chooser on a cell, sets the SNES channels and presses the given button. */
	static void chooseColor(Component cell, int r, int g, int b, String button) {
		// Queued with later because the press opens the modal "Color" dialog, which would block
		// the wait.
		later(() -> cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
		answer("Color", d -> {
			JColorChooser chooser = all(d, JColorChooser.class).get(0);
			assertEquals(((ColorView) cell).getColor(), ((DefaultPreviewPanel) chooser.getPreviewPanel()).getOldColor());
			assertTrue(chooser.getChooserPanels()[0] instanceof LMChooserPanel);
			java.util.List<JSpinner> channels = all(chooser.getChooserPanels()[0], JSpinner.class);
			assertEquals(((ColorView) cell).getColor().getRed() >> 3, channels.get(0).getValue());
			channels.get(0).setValue(r);
			channels.get(1).setValue(g);
			channels.get(2).setValue(b);
			// Spinners hold 5-bit channels, so each value shifted left by 3 must show in the
			// chooser, its preview and the cell itself while the dialog is open.
			assertEquals(new Color(r << 3, g << 3, b << 3), chooser.getColor());
			assertEquals(new Color(r << 3, g << 3, b << 3), chooser.getPreviewPanel().getForeground());
			assertEquals(new Color(r << 3, g << 3, b << 3), ((ColorView) cell).getColor());
			button(d, button).doClick();
		});
	}

	@Test
	void colourChooserAppliesOnOkAndRestoresOnCancel() {
		Color old = at(5, 3);
		chooseColor(cell(5, 3), 31, 2, 3, "OK");
		// Channels 31, 2 and 3 become Color(248, 16, 24).
		assertEquals(new Color(248, 16, 24), at(5, 3));
		undo();
		assertEquals(old, at(5, 3));

		// Listeners, which were told of each preview, are told of the old colour again.
		Color[] told = new Color[1];
		// Keeps the first colour of the last change reported for cell (5, 3).
		act(() -> view().addChangeListener(change -> {
			if (change.x == 5 && change.y == 3)
				told[0] = change.colors[0];
		}));
		chooseColor(cell(5, 3), 1, 2, 3, "Cancel");
		assertEquals(old, at(5, 3));
		assertEquals(old, told[0]);

		chooseColor(view().getBGView(), 4, 5, 6, "OK");
		// Channels 4, 5 and 6 on the background give Color(32, 40, 48).
		assertEquals(new Color(32, 40, 48), view().getBGColor());
	}

	@Test
	void undoRedoAndReloadIncludingTheUndoOfALoad() {
		act(() -> view().setBG(new Color(0x102030)));
		Color cell = at(9, 9);
		int[] p = palette(6);
		load(write(new File(dir, "undo.pal"), bytes(p)));
		// A single undo restores both the background set before the load and cell (9, 9).
		undo();
		assertEquals(new Color(0x102030), view().getBGColor());
		assertEquals(cell, at(9, 9));
		redo();
		assertLoaded(p);

		act(() -> view().setColor(9, 9, new Color(8, 8, 8)));
		act(() -> view().setBG(new Color(16, 16, 16)));
		// F5 reloads undo.pal, dropping both edits made after the load.
		key(view(), KeyEvent.VK_F5, 0);
		assertLoaded(p);
	}

	@Test
	void clipboardCopiesAndPastesAColourAndARow() throws Exception {
		load(write(new File(dir, "clip.pal"), bytes(palette(7))));
		// Ctrl with the left button copies a colour and Ctrl with the right button pastes it;
		// adding Alt copies and pastes the whole row.
		clickAt(cell(3, 1), 5, 5, MouseEvent.BUTTON1, InputEvent.CTRL_DOWN_MASK);
		clickAt(cell(9, 12), 5, 5, MouseEvent.BUTTON3, InputEvent.CTRL_DOWN_MASK);
		assertEquals(at(3, 1), at(9, 12));

		clickAt(cell(4, 2), 5, 5, MouseEvent.BUTTON1, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
		clickAt(cell(7, 10), 5, 5, MouseEvent.BUTTON3, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
		assertArrayEquals(edt(() -> view().getColors(0, 2, 16)), edt(() -> view().getColors(0, 10, 16)));

		// F3 copies the screen colour under the mouse.
		Point p = edt(() -> cell(6, 13).getLocationOnScreen());
		// The Robot moves the real pointer over cell (6, 13); the sleep lets it arrive before F3
		// reads the screen.
		new Robot().mouseMove(p.x + 9, p.y + 10);
		sleep(300);
		key(view(), KeyEvent.VK_F3, 0);
		clickAt(cell(11, 14), 5, 5, MouseEvent.BUTTON3, 0);
		assertEquals(at(6, 13), at(11, 14));
	}

	static int round8(double v) {
		int c = (int) Math.round(v);
		// Rounds to a multiple of 4, then adds bit 2 back; e.g. 62 -> 60 + 4 = 64, 124 -> 124 + 4
		// = 128, capped at 248.
		return Math.min(248, (c & 0xfc) + (c & 0x04));
	}

	@Test
	void gradientFillsBetweenTwoCells() {
		act(() -> view().setColors(1, 9, new Color[] { new Color(0, 0, 0), Color.white, Color.white, Color.white,
				new Color(248, 128, 64) }));
		// Alt with the right button on two cells fills cells 2 to 4 of row 9 with steps from black
		// to Color(248, 128, 64).
		clickAt(cell(5, 9), 5, 5, MouseEvent.BUTTON3, InputEvent.ALT_DOWN_MASK);
		clickAt(cell(1, 9), 5, 5, MouseEvent.BUTTON3, InputEvent.ALT_DOWN_MASK);
		for (int i = 1; i < 4; i++)
			assertEquals(new Color(round8(248 * i / 4.0), round8(128 * i / 4.0), round8(64 * i / 4.0)), at(1 + i, 9));
		undo();
		// Undo brings back white as the cells keep it, 248 per channel.
		assertEquals(new Color(248, 248, 248), at(3, 9));
	}

	@SuppressWarnings("unchecked")
	static JComboBox<PaletteChange> preset(PaletteChange first) {
		// Matches by identity with the table's first entry, so each preset combo is told apart
		// from the others.
		return find(Main.gui, JComboBox.class, c -> c.getItemCount() > 0 && c.getItemAt(0) == first);
	}

	@Test
	void presetTablesApplyTheirColours() {
		for (NamedPaletteChange[] table : new NamedPaletteChange[][] { NamedPaletteChange.fgPalette,
				NamedPaletteChange.bgPalette, NamedPaletteChange.spritePalette, NamedPaletteChange.playerPalette }) {
			load(write(new File(dir, "preset.pal"), bytes(palette(8))));
			Color[] before = edt(() -> view().getColors(0, 0, 256));
			JComboBox<PaletteChange> chooser = preset(table[0]);
			act(() -> chooser.setSelectedIndex(2));
			NamedPaletteChange chosen = table[2];
			for (int i = 0; i < chosen.colors.length; i++) {
				int index = chosen.y * 16 + chosen.x + i;
				// A null preset colour leaves that cell as it was; colours run on from cell (x,
				// y), so x = 14, y = 1, i = 3 reaches entry 33.
				Color expected = chosen.colors[i] == null ? before[index] : chosen.colors[i];
				assertEquals(expected, at(index % 16, index / 16), chosen + " colour " + i);
			}
		}
		act(() -> preset(NamedBGChange.bg[0]).setSelectedIndex(2));
		assertEquals(NamedBGChange.bg[2].colors[0], view().getBGColor());
		undo();
		assertEquals(color(palette(8), 0), view().getBGColor());
	}

	static void maskMenu(String item) {
		// The menu button opens a popup, so the click is queued; the item is clicked once it is
		// showing, and clearing the selected path closes the popup.
		later(() -> toolButton("Palette Mask menu.").doClick());
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (!all(w, JMenuItem.class).stream().filter(m -> item.equals(m.getText()) && m.isShowing())
						.toList().isEmpty())
					return true;
			}
			return false;
		});
		for (Window w : Window.getWindows()) {
			for (JMenuItem m : all(w, JMenuItem.class)) {
				if (item.equals(m.getText()) && m.isShowing())
					click(m);
			}
		}
		act(() -> javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath());
	}

	@Test
	void maskModeMasksCellsAndRowsAndGoesToThePalmask() {
		int[] p = palette(9);
		load(write(new File(dir, "mask.pal"), bytes(p)));
		JToggleButton maskMode = find(Main.gui, JToggleButton.class,
				b -> "Palette Mask Editing Mode.".equals(b.getToolTipText()));
		click(maskMode);
		maskMenu("Enable all Colors for Export.");
		// A plain click masks cell (3, 4), entry 67; with Alt the click masks all of row 5,
		// entries 80 to 95.
		clickAt(cell(3, 4), 5, 5, MouseEvent.BUTTON1, 0);
		clickAt(cell(9, 5), 5, 5, MouseEvent.BUTTON1, InputEvent.ALT_DOWN_MASK);
		click(maskMode);

		File pal = new File(dir, "mask-out.pal");
		act(() -> IO.writePaletteToFile(pal));
		byte[] mask = read(new File(dir, "mask-out.palmask"));
		for (int i = 0; i < 256; i++)
			assertEquals(i == 67 || i / 16 == 5 ? 0 : 1, mask[i], "mask " + i);

		// Masked cells keep what they show when the palette is read again.
		act(() -> view().setColor(3, 4, new Color(8, 16, 24)));
		// Reading mask-out.pal and its mask leaves masked cell (3, 4) with its edited colour and
		// keeps row 5 masked.
		load(pal);
		assertEquals(new Color(8, 16, 24), at(3, 4));
		assertTrue(view().getMask(5, 5));

		click(maskMode);
		maskMenu("Disable all Colors for Export.");
		// "Disable all" also masks the background; "Enable all" clears both.
		assertTrue(view().getBGMask());
		assertTrue(view().getMask(15, 15));
		maskMenu("Enable all Colors for Export.");
		assertFalse(view().getBGMask());
		assertFalse(view().getMask(3, 4));
		click(maskMode);
	}

	@Test
	void animationToggleHoverAndRightPane() {
		act(() -> view().setColor(4, 6, new Color(8, 8, 8)));
		Color base = at(4, 6);
		type(view(), '6');
		sleep(300);
		// After one '6' the shown colour stays the same for 300 ms; after a second '6' it must
		// change, while at() still reads the unanimated colour.
		assertEquals(base, edt(() -> cell(4, 6).getColor()));
		type(view(), '6');
		waitFor(() -> !base.equals(edt(() -> cell(4, 6).getColor())));

		act(() -> view().setColor(5, 2, new Color(248, 128, 8)));
		mouse(cell(5, 2), MouseEvent.MOUSE_ENTERED, 5, 5, MouseEvent.NOBUTTON, 0);
		String shown = String.join("|", all(Main.gui, JLabel.class).stream().map(JLabel::getText).toList());
		// Entering cell (5, 2) shows row, column and entry 37 as hex 25 and decimal 37, the hex
		// RGB and the 15-bit value 31 | 16 << 5 | 1 << 10 = 061F.
		assertTrue(shown.contains("2,5 - 25"), shown);
		assertTrue(shown.contains("2,5 - 37"), shown);
		assertTrue(shown.contains("F88008"), shown);
		assertTrue(shown.contains(String.format("%04X", 31 | 16 << 5 | 1 << 10)), shown);

		int width = Main.gui.getWidth();
		// "<" narrows the window and ">" brings back its first width.
		click(button(Main.gui, "<"));
		assertTrue(Main.gui.getWidth() < width);
		click(button(Main.gui, ">"));
		assertEquals(width, Main.gui.getWidth());
	}
}
