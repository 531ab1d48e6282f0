/*
 * Picks the color of the pixel under a press into the palette: the left button sets the left-click
 * color and the right button sets the right-click color. It keeps no state and changes no pixels,
 * so drags, releases and deselection do nothing.
 */
package IxmeTo.Tools;

import IxmeTo.IO;
import IxmeTo.Main;
import IxmeTo.Tool;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class Pipette extends Tool {
	//Constructor
	public Pipette(){}

	//Public Methods
	@Override
	public Icon getIcon() {
		return IO.getButton(30);
	}

	@Override
	public KeyStroke getHotkey() {
		// The hotkey is the Control key itself with no modifiers, matching the tooltip, which
		// shows the platform's text for the Ctrl modifier.
		return KeyStroke.getKeyStroke(KeyEvent.VK_CONTROL, 0);
	}

	@Override
	public String toString() {
		return "Pipette";
	}

	@Override
	public String getToolTip() {
		return "<html>Pipette<br>("+InputEvent.getModifiersExText(InputEvent.CTRL_DOWN_MASK)+")</html>";
	}

	@Override
	public int toolNumber() {
		return 10;
	}

	@Override
	public void mouseDragged(int x, int y, int modifiers) {}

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
		if (mouseButton == MouseEvent.BUTTON1) {
			// getPart with size 1 yields a 1x1 array whose only cell is that pixel's color; no
			// backup is taken because the image is not changed.
			Main.gui.getGraphicView().getGraphicEditor().getPalette().setLeftClicked(Main.gui.getGraphicView().getPart(x, y, 1)[0][0]);
		} else if (mouseButton == MouseEvent.BUTTON3) {
			Main.gui.getGraphicView().getGraphicEditor().getPalette().setRightClicked(Main.gui.getGraphicView().getPart(x, y, 1)[0][0]);
		}
	}

	@Override
	public void mouseReleased(int x, int y, int mouseButton) {}

	@Override
	public void toolDeselected() {}
}
