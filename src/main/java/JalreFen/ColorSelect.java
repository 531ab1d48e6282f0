/*
 * A modal colour picker shared by all swatches. One static JColorChooser gets a preview panel that
 * shows the old colour, and an LMChooserPanel is placed ahead of the standard panels.
 * showColorSelect previews each selection live on the swatch while the dialog is open, then
 * restores the old colour and applies the choice through the palette view only if the user pressed
 * OK.
 */
package JalreFen;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorSelect {
	private ColorSelect(){}
	/**
	 * Static and shared, so each call reuses the same chooser. The dialog is modal, so only one is
	 * open at a time.
	 */
	private static final JColorChooser choose = new JColorChooser(Color.white);
	private static final DefaultPreviewPanel panel = new DefaultPreviewPanel(Color.white);
	static{
		choose.setPreviewPanel(panel);
		AbstractColorChooserPanel[] oldPanels = choose.getChooserPanels();
		AbstractColorChooserPanel[] newPanels = new AbstractColorChooserPanel[oldPanels.length + 1];
		// Index 0 makes the custom panel the first one shown.
		newPanels[0] = new LMChooserPanel();
		System.arraycopy(oldPanels, 0, newPanels, 1, oldPanels.length);
		choose.setChooserPanels(newPanels);
	}
	public static void showColorSelect(ColorView colorView){
		// The preview panel records the swatch's colour, and the chooser starts from it.
		panel.setOldColor(colorView.getColor());
		choose.setColor(panel.getOldColor());
		ChangeListener updateChange = new UpdateChange(colorView);
		// Attached only for the length of this call and removed once the modal dialog returns.
		// Without the removal, earlier swatches would keep getting previews.
		choose.getSelectionModel().addChangeListener(updateChange);
		ColorTracker tracker = new ColorTracker(choose);
		// The tracker is the OK listener and there is no cancel listener. Because the dialog is
		// modal, setVisible blocks until it closes.
		JDialog dialog = JColorChooser.createDialog(Main.gui, "Color", true, choose, tracker, null);
		dialog.getContentPane().add(choose); // choose als zusätzliche Komponente
		dialog.pack();
		dialog.setResizable(false);
		dialog.setVisible(true);
		choose.getSelectionModel().removeChangeListener(updateChange);
		// The view is reset to the old colour, and the listeners, told of each preview, are told
		// of it too. Only OK sets tracker.color, so a cancel ends here and OK applies the choice
		// through paletteView, to the back area colour for its view.
		colorView.setColor(panel.getOldColor());
		Main.gui.paletteView().firePaletteChange(new PaletteChange(colorView.x, colorView.y, new Color[] {colorView.getUnanimatedColor()}));
		if(tracker.color != null && colorView instanceof BGColorView) Main.gui.paletteView().setBG(tracker.color);
		else if(tracker.color != null) Main.gui.paletteView().setColor(colorView.x, colorView.y, tracker.color);
	}
	private static class UpdateChange implements ChangeListener{
		private ColorView colorView;
		public UpdateChange(ColorView colorView){
			this.colorView = colorView;
		}
		@Override public void stateChanged(ChangeEvent e) {
			// Each selection change is shown on the swatch, rounded by setColor, and announced to
			// palette listeners.
			colorView.setColor(choose.getColor());
			Main.gui.paletteView().firePaletteChange(new PaletteChange(colorView.x, colorView.y, new Color[] {colorView.getUnanimatedColor()}));
		}
	}
	private static class ColorTracker implements ActionListener{
		private JColorChooser chooser;
		private Color color;
		public ColorTracker(JColorChooser c){
			chooser = c;
		}
		@Override public void actionPerformed(ActionEvent e) {
			// This stays null unless OK is pressed.
			color = chooser.getColor();
		}
	}
}
