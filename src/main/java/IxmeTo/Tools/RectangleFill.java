/*
 * Draws a solid rectangle spanning the pressed point and the cursor in the left or right palette
 * color. A press backs up the visible region, snapshots it into originalPart, stores the corner in
 * x and y and paints it. Every drag writes the snapshot back and fills the rectangle to the
 * current point, so resizing leaves no traces. Release of the same button or deselection sets
 * mouseButton to -1, ending the drags.
 */
package IxmeTo.Tools;

import IxmeTo.IO;
import IxmeTo.Main;
import IxmeTo.Tool;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class RectangleFill extends Tool {
	//Constructor
	public RectangleFill(){}

	//Public Methods
	@Override
	public Icon getIcon() {
		return IO.getButton(23);
	}

	@Override
	public KeyStroke getHotkey() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_4, 0);
	}

	@Override
	public String toString() {
		return "Rectangle(Fill)";
	}

	@Override
	public String getToolTip() {
		return "<html>Rectangle(Fill)<br>(4)</html>";
	}

	@Override
	public int toolNumber() {
		return 4;
	}

	private int mouseButton = -1;

	int[][] originalPart;
	/**
	 * Corner from the press; it stays fixed for the whole drag while the cursor supplies the
	 * opposite corner.
	 */
	private int x;
	private int y;

	@Override
	public void mouseDragged(int x, int y, int modifiers) {
		if (this.mouseButton == MouseEvent.BUTTON1 || this.mouseButton == MouseEvent.BUTTON3) {
			// Restoring first matters when the rectangle shrinks; without it, pixels of larger
			// earlier rectangles would remain.
			Main.gui.getGraphicView().setPart(Main.gui.getGraphicView().getGraphicEditor().getXPos()*8, Main.gui.getGraphicView().getGraphicEditor().getYPos()*8, originalPart, true);
			int[][] color;
			if (this.mouseButton == MouseEvent.BUTTON1) {
				color = new int[][]{{Main.gui.getGraphicView().getGraphicEditor().getPalette().getLeftClicked()}};
			} else {
				color = new int[][]{{Main.gui.getGraphicView().getGraphicEditor().getPalette().getRightClicked()}};
			}
			
			// Bounds are clamped to the visible region instead of testing each pixel. Example:
			// xPos 2 and zoom 4 give 16..47; a corner at x = 20 and the cursor at 60 yield xMin 20
			// and xMax 47.
			int xMin = Math.max(Main.gui.getGraphicView().getGraphicEditor().getXPos()*8, Math.min(this.x, x));
			int xMax = Math.min((Main.gui.getGraphicView().getGraphicEditor().getXPos()*8)+((128/Main.gui.getZoom())-1), Math.max(this.x, x));
			int yMin = Math.max(Main.gui.getGraphicView().getGraphicEditor().getYPos()*8, Math.min(this.y, y));
			int yMax = Math.min((Main.gui.getGraphicView().getGraphicEditor().getYPos()*8)+((128/Main.gui.getZoom())-1), Math.max(this.y, y));
			// If both corners lie beyond one edge, min exceeds max (corners 50 and 60 give xMin
			// 50, xMax 47) and the loops paint nothing.
			for (int yy = yMin; yy <= yMax; yy++) {
				for (int xx = xMin; xx <= xMax; xx++) {
						Main.gui.getGraphicView().setPart(xx, yy, color, true);
				}
			}
			
		}
	}

	@Override
	public void mouseMoved(int x, int y, int modifiers) {}

	@Override
	public void mouseClicked(int x, int y, int mouseButton) {}

	@Override
	public void mouseEntered(int x, int y, int modifiers) {}

	@Override
	public void mouseExited(int x, int y, int modifiers) {}

	@Override
	public void mousePressed(int x, int y, int mouseButton) {
		// Pressing the held button again is ignored, while the other button starts over with a new
		// backup, snapshot and corner.
		if (mouseButton != this.mouseButton
				&& (mouseButton == MouseEvent.BUTTON1 || mouseButton == MouseEvent.BUTTON3)) {
			Main.gui.getGraphicView().backup(Main.gui.getGraphicView().getGraphicEditor().getXPos()*8, Main.gui.getGraphicView().getGraphicEditor().getYPos()*8, 128/Main.gui.getZoom());
			this.mouseButton = mouseButton;
			originalPart = Main.gui.getGraphicView().getPart(Main.gui.getGraphicView().getGraphicEditor().getXPos()*8, Main.gui.getGraphicView().getGraphicEditor().getYPos()*8, 128/Main.gui.getZoom());

			this.x = x;
			this.y = y;
			
			if (mouseButton == MouseEvent.BUTTON1) {
				Main.gui.getGraphicView().setPart(x, y, new int[][]{{Main.gui.getGraphicView().getGraphicEditor().getPalette().getLeftClicked()}}, true);
			} else {
				Main.gui.getGraphicView().setPart(x, y, new int[][]{{Main.gui.getGraphicView().getGraphicEditor().getPalette().getRightClicked()}}, true);
			}
		}
	}

	@Override
	public void mouseReleased(int x, int y, int mouseButton) {
		if (mouseButton == this.mouseButton) {
			this.mouseButton = -1;
		}
	}

	@Override
	public void toolDeselected() {
		mouseButton = -1;
	}
}
