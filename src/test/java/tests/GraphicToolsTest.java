/*
 * Checks each drawing tool of the graphics editor by mouse strokes in the editor square, picking
 * tools with keys 0 to 9 and the menu, and reading back sheet pixels. start opens one editor for
 * the whole class, so the tests set their own sheet or reload gfx, and finish at zoom 2 with the
 * editor at (0, 0).
 */
package tests;

import static java.awt.event.MouseEvent.BUTTON1;
import static java.awt.event.MouseEvent.BUTTON3;
import static org.junit.jupiter.api.Assertions.*;
import static tests.Sheet.*;
import static tests.Ui.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JToggleButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import IxmeTo.GraphicFormats.SNES4BPP;
import IxmeTo.Tools.Line;

/** The drawing tools of the graphics editor, used in its editor square. */
class GraphicToolsTest {
	static File gfx;

	@BeforeAll
	static void start() {
		File dir = tempDir();
		gfx = write(new File(dir, "gfx.bin"), bin(4096));
		startGraphicEditor(write(new File(dir, "start.pal"), bytes(palette(1))).getPath(), gfx.getPath());
	}

	/**
	 * Chooses a tool by its number key with no modifier.
	 */
	static void tool(int key) {
		key(editor(), key, 0);
	}

	static void undo() {
		key(editor(), KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
	}

	@Test
	void eachToolDrawsIntoTheSheet() {
		// An empty 4BPP sheet, so every non-zero pixel comes from a tool.
		act(() -> view().setGraphic(new int[64 * 128], new SNES4BPP()));
		zoom(4);
		moveEditor(2, 1);
		// Left button draws with 3 and right button with 1.
		act(() -> {
			editor().getPalette().setLeftClicked(3);
			editor().getPalette().setRightClicked(1);
		});

		tool(KeyEvent.VK_1);
		// Only the two ends of the stroke are set, the pixel between stays 0.
		stroke(BUTTON1, 20, 10, 22, 10);
		assertEquals(3, px(20, 10));
		assertEquals(3, px(22, 10));
		assertEquals(0, px(21, 10));
		undo();
		assertEquals(0, px(20, 10));
		assertEquals(0, px(22, 10));

		tool(KeyEvent.VK_2);
		// The press at 20 and the drag at 22 are drawn, but not 21, the point passed in between.
		stroke(BUTTON3, 20, 12, 21, 12, 22, 12);
		assertEquals(1, px(20, 12));
		assertEquals(0, px(21, 12));
		assertEquals(1, px(22, 12));

		tool(KeyEvent.VK_3);
		// A line from (18, 14) to (24, 17) passes through (21, 16) but not (21, 14).
		stroke(BUTTON1, 18, 14, 24, 17);
		assertEquals(3, px(18, 14));
		assertEquals(3, px(21, 16));
		assertEquals(3, px(24, 17));
		assertEquals(0, px(21, 14));

		tool(KeyEvent.VK_4);
		stroke(BUTTON1, 18, 20, 21, 22);
		// The filled rectangle covers both corners and everything between, from x 18 to 21 and y
		// 20 to 22.
		for (int y = 20; y <= 22; y++)
			for (int x = 18; x <= 21; x++)
				assertEquals(3, px(x, y));
		assertEquals(0, px(22, 20));

		tool(KeyEvent.VK_5);
		stroke(BUTTON1, 18, 24, 21, 25);
		assertEquals(3, px(18, 24));
		assertEquals(0, px(19, 24));
		assertEquals(3, px(19, 25));

		tool(KeyEvent.VK_6);
		stroke(BUTTON1, 30, 10, 34, 14);
		assertEquals(3, px(30, 10));
		assertEquals(3, px(34, 12));
		assertEquals(0, px(32, 12));

		tool(KeyEvent.VK_7);
		stroke(BUTTON1, 30, 20, 34, 24);
		assertEquals(3, px(32, 22));
		assertEquals(0, px(30, 20));

		tool(KeyEvent.VK_8);
		stroke(BUTTON1, 30, 26, 34, 30);
		assertEquals(3, px(32, 26));
		assertEquals(0, px(32, 28));
		assertEquals(0, px(30, 26));

		// The fill stays inside the square and out of the closed rectangle frame.
		tool(KeyEvent.VK_9);
		// The fill is started on a 0 pixel and spreads across the zeros inside the editor square.
		stroke(BUTTON3, 40, 30, 40, 30);
		assertEquals(1, px(45, 35));
		assertEquals(1, px(16, 39));
		assertEquals(0, px(32, 12));
		// (48, 30) lies beyond the square, which reaches from x 16 to 47 at zoom 4 with the editor
		// at tile (2, 1).
		assertEquals(0, px(48, 30));
		undo();
		assertEquals(0, px(45, 35));

		click(menuItem("Pipette"));
		// The pipette takes the value under the left click for the left colour and under the right
		// click for the right colour.
		stroke(BUTTON1, 34, 12, 34, 12);
		assertEquals(3, editor().getPalette().getLeftClicked());
		stroke(BUTTON3, 20, 12, 20, 12);
		assertEquals(1, editor().getPalette().getRightClicked());

		// Ctrl+click picks a colour whatever tool is chosen, and draws nothing.
		tool(KeyEvent.VK_1);
		on(MouseEvent.MOUSE_PRESSED, 40, 30, BUTTON1, InputEvent.CTRL_DOWN_MASK);
		on(MouseEvent.MOUSE_RELEASED, 40, 30, BUTTON1, InputEvent.CTRL_DOWN_MASK);
		// (40, 30) is back to 0 after the undo, so the picked left colour is 0 and nothing is
		// drawn with the pencil.
		assertEquals(0, editor().getPalette().getLeftClicked());
		assertEquals(0, px(40, 30));

		click(menuItem("Line"));
		assertTrue(editor().getToolBar().getSelectedTool() instanceof Line);
		// Its hotkey again keeps its button, and only its button, down.
		tool(KeyEvent.VK_3);
		List<JToggleButton> buttons = all(editor().getToolBar(), JToggleButton.class);
		// The Line button is the fourth of the toggle buttons, at index 3.
		for (int i = 0; i < buttons.size(); i++)
			assertEquals(i == 3, buttons.get(i).isSelected(), "button " + i);
		zoom(2);
		moveEditor(0, 0);
	}

	/** The Stamp's selection panel inside the editor. */
	static Component selection() {
		// While a selection exists it is the editor's first child; null when the editor holds
		// none.
		return editor().getComponentCount() == 0 ? null : editor().getComponent(0);
	}

	@Test
	void stampSelectsMovesAndStampsAtAnyEditorPosition() {
		load(gfx);
		zoom(2);
		if (gui().isTransparentSelection())
			click(menuItem("Transparent selection"));
		moveEditor(4, 0);
		int[] before = sheet();
		tool(KeyEvent.VK_0);
		stroke(BUTTON1, 42, 10, 44, 12);
		// Editor tile 4 begins at sheet x 32, and each sheet pixel is 8 editor pixels here: x 42
		// gives 10 * 8 - 1 = 79.
		assertEquals((42 - 32) * 8 - 1, selection().getX());
		stroke(BUTTON1, 43, 11, 63, 31);
		// Dragging from (43, 11) to (63, 31) moves the selection 20 right and 20 down, so its left
		// edge sits at sheet x 62.
		assertEquals((62 - 32) * 8 - 1, selection().getX());
		tool(KeyEvent.VK_1);
		assertNull(selection());
		int[] after = sheet();
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 128; x++) {
				// The 3 by 3 block at (62, 30) holds the pixels from 20 left and 20 up; every
				// other pixel is unchanged.
				boolean stamped = x >= 62 && x <= 64 && y >= 30 && y <= 32;
				assertEquals(stamped ? before[(y - 20) * 128 + x - 20] : before[y * 128 + x], after[y * 128 + x],
						x + "," + y);
			}
		}
		undo();
		assertArrayEquals(before, sheet());

		// At the last position the selection reads and stamps the pixels under it.
		moveEditor(8, 0);
		tool(KeyEvent.VK_0);
		// Editor tile 8 begins at x 64; the selection at 70 to 72 moves 10 right to 80 to 82.
		stroke(BUTTON1, 70, 5, 72, 7);
		stroke(BUTTON1, 71, 6, 81, 6);
		tool(KeyEvent.VK_1);
		for (int x = 0; x < 3; x++)
			assertEquals(before[5 * 128 + 70 + x], px(80 + x, 5));

		// With transparent selection the right colour lets the sheet below show through.
		load(gfx);
		before = sheet();
		int transparent = before[10 * 128 + 42];
		// The right colour is set to the value at (42, 10), the first pixel that gets selected.
		act(() -> editor().getPalette().setRightClicked(transparent));
		click(menuItem("Transparent selection"));
		moveEditor(4, 0);
		tool(KeyEvent.VK_0);
		stroke(BUTTON1, 42, 10, 44, 12);
		stroke(BUTTON1, 43, 11, 53, 11);
		tool(KeyEvent.VK_1);
		for (int y = 10; y <= 12; y++) {
			for (int x = 52; x <= 54; x++) {
				int moved = before[y * 128 + x - 10];
				// Where the moved pixel has the transparent value, the sheet underneath keeps its
				// own value.
				assertEquals(moved == transparent ? before[y * 128 + x] : moved, px(x, y), x + "," + y);
			}
		}
		click(menuItem("Transparent selection"));
		moveEditor(0, 0);
	}
}
