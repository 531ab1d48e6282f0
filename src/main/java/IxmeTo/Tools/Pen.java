/*
 * Freehand drawing: paints single pixels in the left or right palette color at the press point and
 * at each drag position. A press backs up the visible region and records the button; drags paint
 * only while a button is recorded, and release of the same button or deselection clears it to -1.
 */
package IxmeTo.Tools;

import IxmeTo.IO;
import IxmeTo.Main;
import IxmeTo.Tool;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class Pen extends Tool {
	//Constructor
	public Pen(){}

	//Public Methods
	@Override
	public Icon getIcon() {
		return IO.getButton(20);
	}

	@Override
	public KeyStroke getHotkey() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_1, 0);
	}

	@Override
	public String toString() {
		return "Pen";
	}

	@Override
	public String getToolTip() {
		return "<html>Pen<br>(1)</html>";
	}

	@Override
	public int toolNumber() {
		return 1;
	}

	/**
	 * -1 means no stroke; otherwise BUTTON1 or BUTTON3, which selects the left or right palette
	 * color for drags.
	 */
	private int mouseButton = -1;
	
	@Override
	public void mouseDragged(int x, int y, int modifiers) {
		// Drag positions outside the visible region are ignored; e.g. yPos 1 and zoom 8 allow y
		// from 8 to 23. Only the reported pixel is painted, and nothing connects consecutive
		// positions.
		if (x >= Main.gui.getGraphicView().getGraphicEditor().getXPos()*8
				&& x < Main.gui.getGraphicView().getGraphicEditor().getXPos()*8+(128/Main.gui.getZoom())
				&& y >= Main.gui.getGraphicView().getGraphicEditor().getYPos()*8
				&& y < Main.gui.getGraphicView().getGraphicEditor().getYPos()*8+(128/Main.gui.getZoom())) {
			if (this.mouseButton == MouseEvent.BUTTON1) {
				Main.gui.getGraphicView().setPart(x, y, new int[][]{{Main.gui.getGraphicView().getGraphicEditor().getPalette().getLeftClicked()}}, true);
			} else if (this.mouseButton == MouseEvent.BUTTON3) {
				Main.gui.getGraphicView().setPart(x, y, new int[][]{{Main.gui.getGraphicView().getGraphicEditor().getPalette().getRightClicked()}}, true);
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
		// Pressing the held button again does nothing; pressing the other button while one is held
		// takes over the stroke after a new backup.
		if (mouseButton != this.mouseButton
				&& (mouseButton == MouseEvent.BUTTON1 || mouseButton == MouseEvent.BUTTON3)) {
			Main.gui.getGraphicView().backup(Main.gui.getGraphicView().getGraphicEditor().getXPos()*8, Main.gui.getGraphicView().getGraphicEditor().getYPos()*8, 128/Main.gui.getZoom());
			this.mouseButton = mouseButton;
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
