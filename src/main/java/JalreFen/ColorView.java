/*
 * One 18×20 palette swatch at column x and row y of a 16-wide palette, showing its colour rounded
 * to steps of 8. In mask-editing mode a disabled swatch draws marks in its corners, and clicks
 * toggle the mask. Otherwise clicks open the picker, copy or paste colours through LMClipboard, or
 * start a fade.
 */
package JalreFen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.JPanel;

public class ColorView extends JPanel implements MouseListener{
	private static final long serialVersionUID = -1942921088734307000L;
	public static final int width = 18;
	public static final int height = 20;
	public static final int colorMask = 0xf8f8f8;
	/**
	 * These are the palette coordinates; the background swatch uses (-1,-1).
	 */
	public final int x;
	public final int y;
	private boolean isDisabled;
	public ColorView(int x, int y){
		this.x = x;
		this.y = y;
		addMouseListener(this);
		setPreferredSize(new Dimension(width,height));
		setMinimumSize(new Dimension(width,height));
		setMaximumSize(new Dimension(width,height));
	}
	public void setColor(Color color){
		if(color != null){
			// The rounding goes to the nearest multiple of 8, capped at 248. For example, 13
			// becomes 16, 10 becomes 8, and 255 becomes 248.
			int r = Math.max(0, Math.min(248, (color.getRed() & 0xfc) + (color.getRed() & 0x04)));
			int g = Math.max(0, Math.min(248, (color.getGreen() & 0xfc) + (color.getGreen() & 0x04)));
			int b = Math.max(0, Math.min(248, (color.getBlue() & 0xfc) + (color.getBlue() & 0x04)));
			setBackground(new Color(r, g, b));
		}
	}
	public Color getColor(){
		return this.getBackground();
	}
	public Color getUnanimatedColor(){
		return getColor();
	}

	public boolean isDisabled(){
		return isDisabled;
	}

	public void setDisabled(boolean isDisabled){
		if(this.isDisabled != isDisabled){
			this.isDisabled = isDisabled;
			repaint();
		}
	}

	@Override public void paintComponent(Graphics g){
		super.paintComponent(g);
		// Disabled state is drawn only in mask-editing mode; otherwise it is invisible.
		if(isDisabled && Main.gui.isPaletteMaskEditing()){
			Color bg = getBackground();
			// The OR is below 128 only when every channel is below 128, so dark swatches get white
			// marks.
			if((bg.getRed() | bg.getGreen() | bg.getBlue()) < 128){
				g.setColor(Color.WHITE);
			}else{
				g.setColor(Color.BLACK);
			}
			int w = getWidth()-1;
			int h = getHeight()-1;
			// m is half the shorter side. For 18×20, w=17, h=19 and m=8. Three parallel lines per
			// corner give a thick diagonal reaching toward the centre.
			int m = Math.min(w, h) / 2;
			g.drawLine(0, 0, m, m);
			g.drawLine(1, 0, m+1, m);
			g.drawLine(0, 1, m, m+1);
			g.drawLine(w, 0, w-m, m);
			g.drawLine(w-1, 0, w-m-1, m);
			g.drawLine(w, 1, w-m, m+1);
			g.drawLine(0, h, m, h-m);
			g.drawLine(1, h, m+1, h-m);
			g.drawLine(0, h-1, m, h-m-1);
			g.drawLine(w, h, w-m, h-m);
			g.drawLine(w-1, h, w-m-1, h-m);
			g.drawLine(w, h-1, w-m, h-m-1);
		}
	}
	
	@Override public void mouseClicked(MouseEvent e) {}
	@Override public void mouseEntered(MouseEvent e) {
		Main.gui.ActiveColor(x, y);
	}
	@Override public void mouseExited(MouseEvent e) {}
	@Override public void mousePressed(MouseEvent e){
		if(Main.gui.isPaletteMaskEditing()){
			if(!e.isAltDown()){
				Main.gui.paletteView().setMask(x, y, !isDisabled);
			}else{
				// With Alt, all 16 slots of the row get the value a plain click would give this
				// swatch.
				boolean[] mask = new boolean[16];
				if(!isDisabled){
					Arrays.fill(mask, true);
				}
				Main.gui.paletteView().setMasks(0, y, mask);
			}
		}else{
			// Left click opens the picker. Ctrl copies this colour, and Ctrl+Alt copies the whole
			// row of 16.
			if(e.getButton() == MouseEvent.BUTTON1){
				if(!e.isControlDown()){
					ColorSelect.showColorSelect(this);
				}else if(!e.isAltDown()){
					LMClipboard.writeColor(getColor());
				}else{
					LMClipboard.writeColors(Main.gui.paletteView().getColors(0, y, 16));
				}
			}else if(e.getButton() == MouseEvent.BUTTON3){
				if(!e.isAltDown()){
					Main.gui.paletteView().setColor(x, y, LMClipboard.readColor());
				}else if(e.isControlDown()){
					Main.gui.paletteView().setColors(0, y, LMClipboard.readColors());
				}else{
					Main.gui.paletteView().fade(new Point(x, y));
				}
			}
		}
	}
	@Override public void mouseReleased(MouseEvent e) {}
}
