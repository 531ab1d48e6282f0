package JalreFen;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Chooser tab that edits the colour as its three 5-bit SNES channels, 0 to 31 each; a channel
 * value v stands for the PC value v*8.
 */
public class LMChooserPanel extends AbstractColorChooserPanel implements ChangeListener {
	private static final long serialVersionUID = 2106563290376392118L;
	private final JSpinner red = new JSpinner(new SpinnerNumberModel(0, 0, 31, 1));
	private final JSpinner green = new JSpinner(new SpinnerNumberModel(0, 0, 31, 1));
	private final JSpinner blue = new JSpinner(new SpinnerNumberModel(0, 0, 31, 1));
	/** set while the spinners follow the chooser, so that they don't write the colour back */
	private boolean updating;

	@Override public void updateChooser(){
		Color color = getColorFromModel();
		if(color != null){
			updating = true;
			red.setValue(color.getRed() >> 3);
			green.setValue(color.getGreen() >> 3);
			blue.setValue(color.getBlue() >> 3);
			updating = false;
		}
	}

	@Override protected void buildChooser(){
		setLayout(new GridLayout(3, 2, 5, 5));
		add(new JLabel("Red (0-31):"));
		add(red);
		add(new JLabel("Green (0-31):"));
		add(green);
		add(new JLabel("Blue (0-31):"));
		add(blue);
		red.addChangeListener(this);
		green.addChangeListener(this);
		blue.addChangeListener(this);
	}

	@Override public void stateChanged(ChangeEvent e){
		if(!updating){
			getColorSelectionModel().setSelectedColor(new Color((Integer) red.getValue() << 3,
					(Integer) green.getValue() << 3, (Integer) blue.getValue() << 3));
		}
	}

	@Override public String getDisplayName(){
		return "SNES";
	}

	@Override public Icon getSmallDisplayIcon(){
		return null;
	}

	@Override public Icon getLargeDisplayIcon(){
		return null;
	}
}
