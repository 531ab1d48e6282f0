/*
 * Freehand drawing in a checkerboard pattern: like a plain pen, but drags paint only pixels whose
 * x^y low bit matches that of the press point. A press backs up the visible region, records the
 * button and this parity, and paints the pressed pixel. Drags check region, parity and button, and
 * release of the same button or deselection clears the button to -1.
 */
package IxmeTo.Tools;

import IxmeTo.IO;
import IxmeTo.Main;
import IxmeTo.Tool;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class PenPattern extends Tool {
	//Constructor
	public PenPattern(){}

	//Public Methods
	@Override
	public Icon getIcon() {
		return IO.getButton(21);
	}

	@Override
	public KeyStroke getHotkey() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_2, 0);
	}

	@Override
	public String toString() {
		return "Pen(Pattern)";
	}

	@Override
	public String getToolTip() {
		return "<html>Pen(Pattern)<br>(2)</html>";
	}

	@Override
	public int toolNumber() {
		return 2;
	}

	private int mouseButton = -1;

	// Checkerboard parity of the pixel where drawing started
	private int xor;

	@Override
	public void mouseDragged(int x, int y, int modifiers) {
		if (x >= Main.gui.getGraphicView().getGraphicEditor().getXPos()*8
				&& x < Main.gui.getGraphicView().getGraphicEditor().getXPos()*8+(128/Main.gui.getZoom())
				&& y >= Main.gui.getGraphicView().getGraphicEditor().getYPos()*8
				&& y < Main.gui.getGraphicView().getGraphicEditor().getYPos()*8+(128/Main.gui.getZoom())
				&& xor == ((x^y)&0x01)) {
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
		if (mouseButton != this.mouseButton
				&& (mouseButton == MouseEvent.BUTTON1 || mouseButton == MouseEvent.BUTTON3)) {
			Main.gui.getGraphicView().backup(Main.gui.getGraphicView().getGraphicEditor().getXPos()*8, Main.gui.getGraphicView().getGraphicEditor().getYPos()*8, 128/Main.gui.getZoom());
			this.mouseButton = mouseButton;
			// Set before painting so the pressed pixel decides which half of the checkerboard the
			// whole stroke uses; it keeps its value after release until the next press.
			xor = (x^y)&0x01;
			if (mouseButton == MouseEvent.BUTTON1) {
				Main.gui.getGraphicView().setPart(x, y, new int[][]{{Main.gui.getGraphicView().getGraphicEditor().getPalette().getLeftClicked()}}, true);
			} else {
				Main.gui.getGraphicView().setPart(x, y, new int[][]{{Main.gui.getGraphicView().getGraphicEditor().getPalette().getRightClicked()}}, true);
			}
		}
	}

	@Override
	public void mouseReleased(int x, int y, int mouseButton) {
		// Only the button that started the stroke ends it; releasing the other button leaves the
		// stroke running.
		if (mouseButton == this.mouseButton) {
			this.mouseButton = -1;
		}
	}

	@Override
	public void toolDeselected() {
		mouseButton = -1;
	}
}
