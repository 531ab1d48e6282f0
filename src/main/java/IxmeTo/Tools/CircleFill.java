/*
 * Drags out a filled ellipse whose bounding box runs from the pressed pixel to the current pixel.
 * A press with button 1 or 3 backs up and snapshots the visible area and stores the anchor; that
 * area is a square of 128 / zoom pixels whose corner is the editor position times 8. Each drag
 * restores that snapshot and redraws the ellipse, so only the latest shape stays. Releasing the
 * same button, or deselecting the tool, ends the drag.
 */
package IxmeTo.Tools;

import IxmeTo.IO;
import IxmeTo.Main;
import IxmeTo.Tool;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class CircleFill extends Tool {

	@Override
	public Icon getIcon() {
		return IO.getButton(26);
	}

	@Override
	public KeyStroke getHotkey() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_7, 0);
	}

	@Override
	public String toString() {
		return "Circle(Fill)";
	}

	@Override
	public String getToolTip() {
		return "<html>Circle(Fill)<br>(7)</html>";
	}

	@Override
	public int toolNumber() {
		return 7;
	}

	/**
	 * Button held since the press, or -1 when no shape is being drawn; only button 1 or 3 is ever
	 * stored.
	 */
	private int mouseButton = -1;

	/**
	 * The visible area as it was at the press, written back before each redraw.
	 */
	int[][] originalPart;

	@Override
	public void mouseMoved(int x, int y, int modifiers) {
	}

	/**
	 * Anchor pixel recorded at the press.
	 */
	private int x;
	private int y;

	@Override
	public void mouseDragged(int x, int y, int modifiers) {
		if (this.mouseButton == MouseEvent.BUTTON1 || this.mouseButton == MouseEvent.BUTTON3) {
			// Writing the snapshot back first erases the previous drag's ellipse.
			Main.gui.getGraphicView().setPart(
					Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
					Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8,
					originalPart, true);
			int[][] color;
			// Button 1 paints the palette's left-clicked color, button 3 its right-clicked one.
			if (this.mouseButton == MouseEvent.BUTTON1)
				color = new int[][] { { Main.gui.getGraphicView().getGraphicEditor()
						.getPalette().getLeftClicked() } };
			else
				color = new int[][] { { Main.gui.getGraphicView().getGraphicEditor()
						.getPalette().getRightClicked() } };

			int xMin = Math.min(this.x, x);
			int xMax = Math.max(this.x, x);
			int yMin = Math.min(this.y, y);
			int yMax = Math.max(this.y, y);

			// Anchor x 2 and drag x 5 give radius (5 - 2 + 1) / 2 = 2.0 and center 2 + 2.0 - 0.5 =
			// 3.5, the midpoint of pixels 2 to 5.
			double xRadius = (xMax - xMin + 1) / 2.0;
			double yRadius = (yMax - yMin + 1) / 2.0;

			double xCenter = xMin + xRadius - 0.5;
			double yCenter = yMin + yRadius - 0.5;

			// Clipping to the visible area comes after the center and radii are fixed, so a box
			// reaching off screen keeps its shape.
			xMin = Math.max(
					Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
					xMin);
			xMax = Math.min(
					Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8
							+ 128 / Main.gui.getZoom() - 1, xMax);
			yMin = Math.max(
					Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8,
					yMin);
			yMax = Math.min(
					Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8
							+ 128 / Main.gui.getZoom() - 1, yMax);

			for (int yy = yMin; yy <= yMax; yy++) {
				for (int xx = xMin; xx <= xMax; xx++) {
					// The strict test on pixel centers still paints a single-pixel box: radius 0.5
					// and offset 0 give 0 < 1.
					if (((xCenter - xx) / xRadius) * ((xCenter - xx) / xRadius)
							+ ((yCenter - yy) / yRadius) * ((yCenter - yy) / yRadius) < 1) {
						Main.gui.getGraphicView().setPart(xx, yy, color, true);
					}
				}
			}
		}
	}

	@Override
	public void mouseClicked(int x, int y, int mouseButton) {
	}

	@Override
	public void mousePressed(int x, int y, int mouseButton) {
		// A second press of the button already held is ignored; a press of the other button
		// restarts the shape from this point.
		if (mouseButton != this.mouseButton
				&& (mouseButton == MouseEvent.BUTTON1 || mouseButton == MouseEvent.BUTTON3)) {
			// The backup uses the same corner and size as the snapshot taken next.
			Main.gui.getGraphicView().backup(
					Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
					Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8,
					128 / Main.gui.getZoom());
			this.mouseButton = mouseButton;
			originalPart = Main.gui.getGraphicView().getPart(
					Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
					Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8,
					128 / Main.gui.getZoom());

			this.x = x;
			this.y = y;
		}
	}

	@Override
	public void mouseReleased(int x, int y, int mouseButton) {
		// Releasing the other button leaves the drag running.
		if (mouseButton == this.mouseButton)
			this.mouseButton = -1;
	}

	@Override
	public void mouseEntered(int x, int y, int modifiers) {
	}

	@Override
	public void mouseExited(int x, int y, int modifiers) {
	}

	@Override
	public void toolDeselected() {
		// Deselecting stops any drag in progress.
		mouseButton = -1;
	}
}
