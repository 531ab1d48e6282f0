/*
 * Flood-fills the connected area of one color under the cursor with the left or right palette
 * color, limited to the visible region of the graphic view. A press backs up that region,
 * snapshots it into originalPart and fills. Each later drag inside the region writes the snapshot
 * back and fills again from the new point, so the result follows the cursor. mouseButton links the
 * calls: presses set it, drags act only while it holds a button, and release or deselection reset
 * it to -1.
 */
package IxmeTo.Tools;

import IxmeTo.IO;
import IxmeTo.Main;
import IxmeTo.Tool;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.Queue;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class Fill extends Tool {
	//Constructor
	public Fill(){}

	//Public Methods
	@Override
	public Icon getIcon() {
		return IO.getButton(28);
	}

	@Override
	public KeyStroke getHotkey() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_9, 0);
	}

	@Override
	public String toString() {
		return "Fill";
	}

	@Override
	public String getToolTip() {
		return "<html>Fill<br>(9)</html>";
	}

	@Override
	public int toolNumber() {
		return 9;
	}

	/**
	 * Button of the stroke in progress, or -1 when there is none; only BUTTON1 and BUTTON3 are
	 * ever stored here.
	 */
	private int mouseButton = -1;

	/**
	 * Pixels of the visible region as they were at the press, written back before each fill so
	 * earlier fills from the same drag do not remain.
	 */
	int[][] originalPart;

	private void doFill(int x, int y, int newColor) {
		// Restore the state from when the mouse was pressed, then flood fill from (x, y)
		Main.gui.getGraphicView().setPart(Main.gui.getGraphicView().getGraphicEditor().getXPos()*8, Main.gui.getGraphicView().getGraphicEditor().getYPos()*8, originalPart, true);
		int origColor = Main.gui.getGraphicView().getPart(x, y, 1)[0][0];
		// Needed for the loop to end: if the colors matched, recolored pixels would still equal
		// origColor and would be queued again forever.
		if (origColor != newColor) {
			Queue<Point> neighbours = new LinkedList<Point>();
			neighbours.add(new Point(x, y));
			int[][] setColor = new int[][]{{newColor}};

			while (!neighbours.isEmpty()) {
				Point current = neighbours.remove();
				// Neighbours outside the visible region are dropped; e.g. with xPos 3 and zoom 2,
				// x must lie in 24..87 because 3*8 = 24 and 128/2 = 64.
				if (current.x >= Main.gui.getGraphicView().getGraphicEditor().getXPos()*8
						&& current.x < Main.gui.getGraphicView().getGraphicEditor().getXPos()*8+((128/Main.gui.getZoom()))
						&& current.y >= Main.gui.getGraphicView().getGraphicEditor().getYPos()*8
						&& current.y < Main.gui.getGraphicView().getGraphicEditor().getYPos()*8+((128/Main.gui.getZoom()))) {
					// A point can be queued several times, but once recolored it no longer matches
					// origColor, so later copies are skipped and each pixel is filled once.
					if (Main.gui.getGraphicView().getPart(current.x, current.y, 1)[0][0] == origColor) {
						Main.gui.getGraphicView().setPart(current.x, current.y, setColor, true);
						neighbours.add(new Point(current.x-1, current.y));
						neighbours.add(new Point(current.x+1, current.y));
						neighbours.add(new Point(current.x, current.y-1));
						neighbours.add(new Point(current.x, current.y+1));
					}
				}
			}
		}
	}
	
	@Override
	public void mouseDragged(int x, int y, int modifiers) {
		if (x >= Main.gui.getGraphicView().getGraphicEditor().getXPos()*8
				&& x < Main.gui.getGraphicView().getGraphicEditor().getXPos()*8+((128/Main.gui.getZoom()))
				&& y >= Main.gui.getGraphicView().getGraphicEditor().getYPos()*8
				&& y < Main.gui.getGraphicView().getGraphicEditor().getYPos()*8+((128/Main.gui.getZoom()))) {
			if (this.mouseButton == MouseEvent.BUTTON1) {
				doFill(x, y, Main.gui.getGraphicView().getGraphicEditor().getPalette().getLeftClicked());
			} else if (this.mouseButton == MouseEvent.BUTTON3) {
				doFill(x, y, Main.gui.getGraphicView().getGraphicEditor().getPalette().getRightClicked());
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
		// Pressing the held button again is ignored, while pressing the other of the two while one
		// is held starts over with a new backup and snapshot.
		if (mouseButton != this.mouseButton
				&& (mouseButton == MouseEvent.BUTTON1 || mouseButton == MouseEvent.BUTTON3)) {
			Main.gui.getGraphicView().backup(Main.gui.getGraphicView().getGraphicEditor().getXPos()*8, Main.gui.getGraphicView().getGraphicEditor().getYPos()*8, 128/Main.gui.getZoom());
			this.mouseButton = mouseButton;
			originalPart = Main.gui.getGraphicView().getPart(Main.gui.getGraphicView().getGraphicEditor().getXPos()*8, Main.gui.getGraphicView().getGraphicEditor().getYPos()*8, 128/Main.gui.getZoom());

			if (mouseButton == MouseEvent.BUTTON1) {
				doFill(x, y, Main.gui.getGraphicView().getGraphicEditor().getPalette().getLeftClicked());
			} else {
				doFill(x, y, Main.gui.getGraphicView().getGraphicEditor().getPalette().getRightClicked());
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
