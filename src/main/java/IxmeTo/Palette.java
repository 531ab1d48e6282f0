/*
 * Sixteen palette numbers, 0 to 15, used as combo box items. Each one renders as a strip of its
 * colors, read from JalreFen's palette view for the current graphic format. SNES2BPP is the
 * fallback format when the main GUI is not set.
 */
package IxmeTo;

import IxmeTo.GraphicFormats.SNES2BPP;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public enum Palette {
	Zero(0),
	One(1),
	Two(2),
	Three(3),
	Four(4),
	Five(5),
	Six(6),
	Seven(7),
	Eight(8),
	Nine(9),
	Ten(10),
	Eleven(11),
	Twelve(12),
	Thirteen(13),
	Fourteen(14),
	Fiveteen(15);
	
	public final int palette;
	
	private Palette(int palette) {
		this.palette = palette;
	}
	
	public Icon getImage() {
		GraphicFormat format; 
		if(Main.gui != null) {
			format = Main.gui.getGraphicFormat();
		} else {
			format = new SNES2BPP();
		}
		// At most 24 swatches are drawn, each 16 pixels wide.
		BufferedImage image = new BufferedImage(16*Math.min(format.colors(), 24), 16, BufferedImage.TYPE_3BYTE_BGR);
		// The palette's first absolute index is split into a column and row of a 16-wide grid;
		// e.g. palette 2 with palette size 4 starts at 8, giving (8, 0).
		Color[] colors = JalreFen.Main.gui.paletteView().getColors((palette*format.paletteSize())%16, (palette*format.paletteSize())/16, format.colors());
		Graphics g = image.getGraphics();
		for(int i = 0; i < format.colors() && i < 24; i++) {
			g.setColor(colors[i]);
			g.fillRect(i*16, 0, 16, 16);
		}
		return new ImageIcon(image);
	}
	
	@Override
	public String toString() {
		// One hex digit, so palette 10 shows as "A".
		return "Palette: " + String.format("%01X", palette);
	}
}
