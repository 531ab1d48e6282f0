package JalreFen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Preview of the colour chooser: the colour the dialog opened with on the left, the chooser's
 * current colour, which JColorChooser hands over as the foreground, on the right.
 */
public class DefaultPreviewPanel extends JPanel {
	private static final long serialVersionUID = -6419347370291435329L;
	private Color oldColor;

	public DefaultPreviewPanel(Color oldColor){
		this.oldColor = oldColor;
		setPreferredSize(new Dimension(200, 40));
	}

	public void setOldColor(Color oldColor){
		this.oldColor = oldColor;
		repaint();
	}

	public Color getOldColor(){
		return oldColor;
	}

	@Override public void paintComponent(Graphics g){
		super.paintComponent(g);
		g.setColor(oldColor);
		g.fillRect(0, 0, getWidth() / 2, getHeight());
		g.setColor(getForeground());
		g.fillRect(getWidth() / 2, 0, getWidth() - getWidth() / 2, getHeight());
	}
}
