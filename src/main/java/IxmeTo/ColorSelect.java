/*
 * Drop-down for choosing one color of the current graphic format's palette, with each entry drawn
 * as a 16 by 16 swatch and its absolute palette index in hexadecimal. The box subscribes to the
 * palette view on construction and repaints itself and its open popup when colors change.
 * removeListeners must be called before the box is dropped, or the palette view keeps it
 * registered. While the IxmeTo main window is unset, entries fall back to the SNES2BPP format and
 * palette 0.
 */
package IxmeTo;

import IxmeTo.GraphicFormats.SNES2BPP;

import JalreFen.PaletteChange;
import JalreFen.PaletteChangeListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

public class ColorSelect extends JComboBox<ColorSelect.PaletteColor>{
	private static final long serialVersionUID = 1104010257089649540L;
	private PaletteChanged listener;
	
	public ColorSelect(PaletteColor[] colors, int selectedIndex){
		super(colors);
		setSelectedItem(colors[selectedIndex]);
		setRenderer(new PaletteColorListCellRenderer());
		setFont(new Font("Tahoma", Font.PLAIN, 13));
		setForeground(Color.BLACK);
		setMaximumRowCount(colors.length);
		listener = new PaletteChanged();
		JalreFen.Main.gui.paletteView().addChangeListener(listener);
	}
	public void removeListeners(){
		JalreFen.Main.gui.paletteView().removeChangeListener(listener);
	}
	
	public static PaletteColor[] getPaletteColors() {
		final GraphicFormat format;
		if(Main.gui != null){
			format = Main.gui.getGraphicFormat();
		}else{
			format = new SNES2BPP();
		}
		final PaletteColor[] colors = new PaletteColor[format.colors()];
		for (int i = 0; i < colors.length; i++)
			colors[i] = new PaletteColor(i);
		return colors;
	}
	
	private class PaletteChanged implements PaletteChangeListener{
		@Override
		public void paletteChanged(PaletteChange change) {
			repaint();
			if(isPopupVisible()){
				// Relies on the look and feel exposing the open popup as the first accessible
				// child, of type BasicComboPopup.
				BasicComboPopup popup = (BasicComboPopup) getAccessibleContext().getAccessibleChild(0);
				popup.repaint();
			}
		}
	}
	
	private class PaletteColorListCellRenderer extends DefaultListCellRenderer{
		private static final long serialVersionUID = -3482163970637165958L;
		
		@Override
		public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if(value instanceof PaletteColor){
				final PaletteColor color = (PaletteColor) value;
				setIcon(color.getImage());
				setText(color.toString());
			}else{
				setIcon(null);
			}
            return this;
		}
	}
	
	public static class PaletteColor{
		public final int color;
		private BufferedImage image;
		public PaletteColor(int color){
			this.color = color;
			image = new BufferedImage(16, 16, BufferedImage.TYPE_3BYTE_BGR);
		}
		
		public Icon getImage(){
			final GraphicFormat format;
			final int palette;
			if(Main.gui != null){
				format = Main.gui.getGraphicFormat();
				palette = Main.gui.getPalette(); 
			}else{
				format = new SNES2BPP();
				palette = 0;
			}
			// The absolute index is palette times palette size plus color, addressed in the
			// palette view's 16-column grid: with palette size 4, palette 5 and color 1 the index
			// is 21, read at column 5, row 1. The cached swatch is refilled only when its corner
			// pixel differs from that color, ignoring alpha.
			if((image.getRGB(0, 0)&0x00FFFFFF) != (JalreFen.Main.gui.paletteView().getColor((palette*format.paletteSize()+color)%16, (palette*format.paletteSize()+color)/16).getRGB()&0x00FFFFFF)){
				Graphics g = image.getGraphics();
				g.setColor(JalreFen.Main.gui.paletteView().getColor((palette*format.paletteSize()+color)%16, (palette*format.paletteSize()+color)/16));
				g.fillRect(0, 0, 16, 16);
			}
			return new ImageIcon(image);
		}
		
		@Override
		public String toString() {
			final GraphicFormat format;
			final int palette;
			if(Main.gui != null){
				format = Main.gui.getGraphicFormat();
				palette = Main.gui.getPalette(); 
			}else{
				format = new SNES2BPP();
				palette = 0;
			}
			// Index 21 prints as Color: 15.
			return new StringBuilder("Color: ").append(String.format("%02X", palette*format.paletteSize()+color)).toString();
		}
	}
}
