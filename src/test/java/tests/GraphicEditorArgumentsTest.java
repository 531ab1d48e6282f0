/*
 * Starts the graphics editor with a .bin first and a .pal second, then checks that each file lands
 * in the right window: titles, sheet contents and one palette cell.
 */
package tests;

import static org.junit.jupiter.api.Assertions.*;
import static tests.Sheet.*;
import static tests.Ui.*;

import java.awt.Color;
import java.io.File;

import org.junit.jupiter.api.Test;

import IxmeTo.GraphicFormats.SNES4BPP;

/** The graphics editor takes its graphic first and the palette second, too. */
class GraphicEditorArgumentsTest {
	@Test
	void graphicFirstThenPalette() {
		File dir = tempDir();
		File gfx = write(new File(dir, "first.bin"), bin(4096));
		int[] p = palette(2);
		startGraphicEditor(gfx.getPath(), write(new File(dir, "second.pal"), bytes(p)).getPath());
		assertEquals("Graphics Editor (first.bin)", gui().getTitle());
		assertEquals("Palette Editor (second.pal)", JalreFen.Main.gui.getTitle());
		// 4096 bytes are read as 4BPP here, and the sheet is compared with that decoding padded to
		// the full sheet.
		assertArrayEquals(padded(new SNES4BPP().bytesToGraphic(bin(4096))), sheet());
		// Palette entries are three values each, so cell (1, 0), the second colour, comes from
		// p[3] to p[5].
		assertEquals(new Color(p[3], p[4], p[5]), JalreFen.Main.gui.paletteView().getColor(1, 0));
	}
}
