/*
 * Draws a straight line from the pressed point to the cursor in the left or right palette color,
 * clipped to the visible region. A press backs up the region, snapshots it into originalPart,
 * stores the anchor in x and y and paints that pixel. Each drag writes the snapshot back and
 * redraws the whole line to the current point, so only the latest line stays. Release of the same
 * button or deselection sets mouseButton to -1, which stops the drags.
 */
package IxmeTo.Tools;

import IxmeTo.IO;
import IxmeTo.Main;
import IxmeTo.Tool;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class Line extends Tool {
	//Constructor
	public Line(){}

	//Public Methods
	@Override
	public Icon getIcon() {
		return IO.getButton(22);
	}

	@Override
	public KeyStroke getHotkey() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_3, 0);
	}

	@Override
	public String toString() {
		return "Line";
	}

	@Override
	public String getToolTip() {
		return "<html>Line<br>(3)</html>";
	}

	@Override
	public int toolNumber() {
		return 3;
	}

	private int mouseButton = -1;

	int[][] originalPart;
	/**
	 * Anchor pixel from the press; every drag measures its line from here.
	 */
	private int x;
	private int y;

	@Override
	public void mouseDragged(int x, int y, int modifiers) {
		if (this.mouseButton == MouseEvent.BUTTON1 || this.mouseButton == MouseEvent.BUTTON3) {
			// Without this restore, each drag would leave its line behind and the drag would paint
			// a fan of lines.
			Main.gui.getGraphicView().setPart(Main.gui.getGraphicView().getGraphicEditor().getXPos()*8, Main.gui.getGraphicView().getGraphicEditor().getYPos()*8, originalPart, true);
			int[][] color;
			if (this.mouseButton == MouseEvent.BUTTON1) {
				color = new int[][]{{Main.gui.getGraphicView().getGraphicEditor().getPalette().getLeftClicked()}};
			} else {
				color = new int[][]{{Main.gui.getGraphicView().getGraphicEditor().getPalette().getRightClicked()}};
			}

			// Step along the longer axis so the line has no gaps
			if (Math.max(this.y, y)-Math.min(this.y, y) < Math.max(this.x, x)-Math.min(this.x, x)) {
				int x1, x2, y1, y2;
				// Ordering the endpoints by x lets the loop count upward; the slope is the same
				// either way because both differences flip sign together.
				if (this.x > x) {
					x1 = x;
					x2 = this.x;
					y1 = y;
					y2 = this.y;
				} else {
					x1 = this.x;
					x2 = x;
					y1 = this.y;
					y2 = y;
				}
				// No division by zero here: this branch needs the x difference to exceed the y
				// difference, which is at least 0. Example: anchor (2,3) and cursor (8,5) give m =
				// -2/-6 = 0.333, so xx = 5 yields round(1.0)+3 = 4.
				double m = (double)(this.y-y)/(this.x-x);
				for (int xx = x1; xx <= x2; xx++) {
					final int yy = (int)Math.round(m*(xx-x1))+y1;
					// Each pixel is clipped on its own, so a line leaving the region is drawn up
					// to the region edge.
					if (xx >= Main.gui.getGraphicView().getGraphicEditor().getXPos()*8
							&& xx < Main.gui.getGraphicView().getGraphicEditor().getXPos()*8+128/Main.gui.getZoom()
							&& yy >= Main.gui.getGraphicView().getGraphicEditor().getYPos()*8
							&& yy < Main.gui.getGraphicView().getGraphicEditor().getYPos()*8+128/Main.gui.getZoom()) {
						Main.gui.getGraphicView().setPart(xx, yy, color, true);
					}
				}
			} else {
				// Also taken when both differences are equal, including when both are 0.
				int x1, x2, y1, y2;
				if (this.y > y) {
					x1 = x;
					x2 = this.x;
					y1 = y;
					y2 = this.y;
				} else {
					x1 = this.x;
					x2 = x;
					y1 = this.y;
					y2 = y;
				}
				// When the cursor is on the anchor this is 0/0, which is NaN; Math.round(NaN)
				// returns 0, so the loop paints just the anchor pixel.
				double m = (double)(this.x-x)/(this.y-y);
				for (int yy = y1; yy <= y2; yy++) {
					final int xx = (int)Math.round(m*(yy-y1))+x1;
					if (xx >= Main.gui.getGraphicView().getGraphicEditor().getXPos()*8
							&& xx < Main.gui.getGraphicView().getGraphicEditor().getXPos()*8+128/Main.gui.getZoom()
							&& yy >= Main.gui.getGraphicView().getGraphicEditor().getYPos()*8
							&& yy < Main.gui.getGraphicView().getGraphicEditor().getYPos()*8+128/Main.gui.getZoom()) {
						Main.gui.getGraphicView().setPart(xx, yy, color, true);
					}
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
