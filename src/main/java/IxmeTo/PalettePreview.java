/*
 * Shows the palette currently selected in the main GUI as a scrollable row of clickable swatches,
 * followed by two indicators for the colors picked with the left and right mouse buttons. Colors
 * are read from JalreFen's palette view at an index built from the main GUI's palette number and
 * graphic format. A listener on that view repaints the panel when a change overlaps the shown
 * range. init rebuilds all children from the current format and clamps the picks to its color
 * count.
 */
package IxmeTo;

import IxmeTo.GraphicFormats.SNES2BPP;

import JalreFen.PaletteChange;
import JalreFen.PaletteChangeListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class PalettePreview extends JPanel {
	private static final long serialVersionUID = -7548951449115801116L;
	/**
	 * Vertical strut one swatch high, handed out by getFiller; init shows it only when the format
	 * has fewer than 20 colors.
	 */
	private Component filler;
	/**
	 * Palette-relative index of the color picked with the left button; rightClicked does the same
	 * for the right button.
	 */
	private int leftClicked;
	private ColorShow leftShow;
	private int rightClicked;
	private ColorShow rightShow;
	
	
	/**
	 * Create an instance of PalettePreview
	 */
	public PalettePreview() {
		super();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// Created before init because init sets its visibility.
		filler = Box.createVerticalStrut(ColorSelect.HEIGHT);
		init();
		// JalreFen's GUI must already exist here, or this call fails.
		JalreFen.Main.gui.paletteView().addChangeListener(new PaletteChanged());
	}
	
	/**
	 * Reinit the JPanel 
	 */
	public void init() {
		removeAll();
		GraphicFormat format; 
		if(Main.gui != null) {
			format = Main.gui.getGraphicFormat();
		} else {
			format = new SNES2BPP();
		}
		// Keeps the stored picks inside the new format; e.g. a pick of 15 becomes 3 when the
		// format has 4 colors.
		rightClicked = Math.min(rightClicked, format.colors() - 1);
		leftClicked = Math.min(leftClicked, format.colors() - 1);
		JPanel colorSelectPanel = new JPanel();
		colorSelectPanel.setLayout(new BoxLayout(colorSelectPanel, BoxLayout.X_AXIS));
		for(int i = 0; i < format.colors(); i++)  {
			colorSelectPanel.add(new ColorSelect(i));
		}
		// The viewport is pinned to 395 pixels in every size hint, about 20 swatches of 19 pixels,
		// so larger formats scroll instead of widening the panel.
		JScrollPane scrollPane = new JScrollPane(colorSelectPanel, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(null);
		scrollPane.getViewport().setViewSize(new Dimension(395, scrollPane.getViewport().getViewSize().height));
		scrollPane.getViewport().setPreferredSize(new Dimension(395, scrollPane.getViewport().getPreferredSize().height));
		scrollPane.getViewport().setMaximumSize(new Dimension(395, scrollPane.getViewport().getMaximumSize().height));
		scrollPane.getViewport().setMinimumSize(new Dimension(395, scrollPane.getViewport().getMinimumSize().height));
		scrollPane.getHorizontalScrollBar().setUnitIncrement(ColorSelect.WIDTH);
		// Snaps scrolling to whole swatches; e.g. value 30 gives round(30/19)=2, so it is set to
		// 38.
		scrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			@Override
			public void adjustmentValueChanged(AdjustmentEvent e) {
				((JScrollBar) e.getSource()).setValue(Math.round(e.getValue()/(float)ColorSelect.WIDTH)*ColorSelect.WIDTH);
			}
		});
		add(scrollPane);
		add(Box.createHorizontalGlue());
		JLabel label = new JLabel("1. Color:");
		label.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label.setForeground(Color.BLACK);
		label.setPreferredSize(new Dimension(50, 15));
		label.setMaximumSize(new Dimension(50, 15));
		label.setMinimumSize(new Dimension(50, 15));
		label.setToolTipText("<html>Leftclick on the palette or<br>" + KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + " + Leftclick "
				+ " on the Editor</html>");
		add(label);
		// The indicators are recreated on each init, which the constructor runs before any setter
		// can use them.
		leftShow = new ColorShow(leftClicked);
		add(leftShow);
		label = new JLabel("2. Color:");
		label.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label.setForeground(Color.BLACK);
		label.setPreferredSize(new Dimension(50, 15));
		label.setMaximumSize(new Dimension(50, 15));
		label.setMinimumSize(new Dimension(50, 15));
		label.setToolTipText("<html>Rightclick on the palette or<br>" + KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + " + Rightclick "
				+ " on the Editor</html>");
		add(label);
		rightShow = new ColorShow(rightClicked);
		add(rightShow);
		// Repacks the main window so it fits the new number of swatches.
		if(Main.gui != null) {
			Main.gui.pack();
		}
		filler.setVisible(format.colors() < 20);
	}
	
	/**
	 * Clamps again on read because the format may have changed since the last init; this needs
	 * Main.gui to be set.
	 */
	public int getLeftClicked() {
		return Math.min(leftClicked, Main.gui.getGraphicFormat().colors() - 1);
	}
	

	/**
	 * Stores the index without clamping and repaints the left indicator; setRightClicked does the
	 * same for the right one.
	 */
	public void setLeftClicked(int leftClicked) {
		this.leftClicked = leftClicked;
		leftShow.setColor(leftClicked);
	}

	public int getRightClicked() {
		return Math.min(rightClicked, Main.gui.getGraphicFormat().colors() - 1);
	}
	

	public void setRightClicked(int rightClicked) {
		this.rightClicked = rightClicked;
		rightShow.setColor(rightClicked);
	}
	

	public Component getFiller() {
		return filler;
	}
	
	/**
	 * Fixed 19 by 21 swatch for one palette-relative color index; pressing it sets the left or
	 * right pick.
	 */
	private class ColorSelect extends JPanel implements MouseListener {
		private static final long serialVersionUID = -362992269759588118L;
		
		private int color;
		public static final int WIDTH = 19, HEIGHT = 21;
		
		public ColorSelect(int color) {
			super();
			this.color = color;
			setFont(new Font("Tahoma", Font.PLAIN, 13));
			setForeground(Color.BLACK);
			setPreferredSize(new Dimension(WIDTH, HEIGHT));
			setMaximumSize(new Dimension(WIDTH, HEIGHT));
			setMinimumSize(new Dimension(WIDTH, HEIGHT));
			addMouseListener(this);
		}
		

		@Override
		public void paint(Graphics g) {
			// Fills the clip area with the palette color, then draws the absolute index as two hex
			// digits centered on top.
			super.paint(g);
			GraphicFormat format; 
			int palette;
			if(Main.gui != null) {
				format = Main.gui.getGraphicFormat();
				palette = Main.gui.getPalette();
			} else {
				format = new SNES2BPP();
				palette = 0;
			}
			// Absolute palette index, laid out 16 per row. For example, palette 3, size 16, color=5
			// gives n=53 at (5,3), labelled "35".
			int n = palette*format.paletteSize() + color;
			g.setColor(JalreFen.Main.gui.paletteView().getColor(n%16, n/16));
			Rectangle bounds = g.getClipBounds();
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			String text = String.format("%02X", n);
			Rectangle rectange = g.getFontMetrics(g.getFont()).getStringBounds(text, g).getBounds();
			// The string bounds' x and y offsets are subtracted so the glyph box, not the baseline
			// origin, is centered.
			int x =  (getWidth() - rectange.width)/2 - rectange.x + 1;
			int y =  (getHeight() - rectange.height)/2 - rectange.y - 1;
			// Four black copies, each offset one pixel, outline the white text so it stays
			// readable on both light and dark fills.
			g.setColor(Color.BLACK);
			g.drawString(text, x - 1 ,y);
			g.drawString(text, x + 1 ,y);
			g.drawString(text, x, y - 1);
			g.drawString(text, x, y + 1);
			g.setColor(Color.WHITE);
			g.drawString(text, x ,y);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Reacts on press, not on click; buttons other than left and right are ignored.
			if(e.getButton() == MouseEvent.BUTTON1) {
				setLeftClicked(color);
			} else if (e.getButton() == MouseEvent.BUTTON3) {
				setRightClicked(color);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}
	}
	
	/**
	 * Indicator for a picked color. It keeps only the palette-relative index, so the color it
	 * shows follows palette and format changes at paint time.
	 */
	private class ColorShow extends JPanel {
		private static final long serialVersionUID = -2975442456040177649L;
		
		private int color;
		
		public ColorShow(int color) {
			super();
			this.color = color;
			setFont(new Font("Tahoma", Font.PLAIN, 13));
			setForeground(Color.BLACK);
			setPreferredSize(new Dimension(ColorSelect.WIDTH, ColorSelect.HEIGHT));
			setMaximumSize(new Dimension(ColorSelect.WIDTH, ColorSelect.HEIGHT));
			setMinimumSize(new Dimension(ColorSelect.WIDTH, ColorSelect.HEIGHT));
		}
		
		/**
		 * Repaints at once so the indicator matches the new pick.
		 */
		public void setColor(int color) {
			this.color = color;
			repaint();
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);
			GraphicFormat format; 
			int palette;
			if(Main.gui != null) {
				format = Main.gui.getGraphicFormat();
				palette = Main.gui.getPalette();
			} else {
				format = new SNES2BPP();
				palette = 0;
			}
			// Same index, fill and outlined label as ColorSelect.paint.
			int n = palette*format.paletteSize() + color;
			g.setColor(JalreFen.Main.gui.paletteView().getColor(n%16, n/16));
			Rectangle bounds = g.getClipBounds();
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			String text = String.format("%02X", n);
			Rectangle rectange = g.getFontMetrics(g.getFont()).getStringBounds(text, g).getBounds();
			int x =  (getWidth() - rectange.width)/2 - rectange.x + 1;
			int y =  (getHeight() - rectange.height)/2 - rectange.y - 1;
			g.setColor(Color.BLACK);
			g.drawString(text, x - 1 ,y);
			g.drawString(text, x + 1 ,y);
			g.drawString(text, x, y - 1);
			g.drawString(text, x, y + 1);
			g.setColor(Color.WHITE);
			g.drawString(text, x ,y);
		}

	}
	
	/**
	 * Repaints the whole preview when JalreFen's palette view reports an edit.
	 */
	private class PaletteChanged implements PaletteChangeListener {

		@Override
		public void paletteChanged(PaletteChange change) {
			if (Main.gui != null) {
				// Change indices run 16 per row. For example, x=2, y=1 with 3 colors gives 18 to
				// 21. Repaints if that range overlaps the shown palette's range, inclusive.
				int changeStart = change.x + change.y*16;
				int changeEnd = change.x + change.y*16 + change.colors.length;
				// Shown range; e.g. palette 3 with palette size 16 and 16 colors gives 48 to 64.
				int paletteStart = Main.gui.getPalette()*Main.gui.getGraphicFormat().paletteSize(); 
				int paletteEnd = Main.gui.getPalette()*Main.gui.getGraphicFormat().paletteSize() + Main.gui.getGraphicFormat().colors(); 
				if((changeStart <= paletteEnd) && (changeEnd >= paletteStart)) {
					repaint();
				} 
			} else{
				// Without the main GUI there is no range to test, so it always repaints.
				repaint();
			}
		}
	}
}
