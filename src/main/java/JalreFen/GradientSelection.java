/*
 * A status strip that shows the first selected palette slot as row,column and as a linear index,
 * in hex and in decimal. Any slot outside 0–15 on either axis, such as the background's (-1,-1),
 * shows N/A in both places.
 */
package JalreFen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GradientSelection extends JPanel {
	private final JLabel textMitte = new JLabel("N/A", JLabel.TRAILING);
	private final JLabel textRechts = new JLabel("N/A", JLabel.TRAILING);
	
	private static final long serialVersionUID = -7855072975123378907L;
	
	public GradientSelection(){
		this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		// A width of 287 is the sum of the three label widths: 116+73+98.
		setPreferredSize(new Dimension(287, 24));
		setMinimumSize(new Dimension(287, 24));
		setMaximumSize(new Dimension(287, 24));
		JLabel caption = new JLabel("First Selected:");
		caption.setFont(new Font("Tahoma", Font.PLAIN, 13));
		caption.setForeground(Color.BLACK);
		caption.setPreferredSize(new Dimension(116, 9));
		caption.setMinimumSize(new Dimension(116, 9));
		caption.setMaximumSize(new Dimension(116, 9));
		textMitte.setFont(new Font("Tahoma", Font.PLAIN, 13));
		textMitte.setForeground(Color.BLACK);
		textMitte.setPreferredSize(new Dimension(73, 9));
		textMitte.setMinimumSize(new Dimension(73, 9));
		textMitte.setMaximumSize(new Dimension(73, 9));
		textRechts.setFont(new Font("Tahoma", Font.PLAIN, 13));
		textRechts.setForeground(Color.BLACK);
		textRechts.setPreferredSize(new Dimension(98, 52));
		textRechts.setMinimumSize(new Dimension(98, 52));
		textRechts.setMaximumSize(new Dimension(98, 52));
		this.add(caption);
		this.add(textMitte);
		this.add(textRechts);
	}
	public void SetSelection(int x, int y){
		if (x < 0 || y < 0 || y >= 16 || x >= 16){
			this.textMitte.setText("N/A");
			this.textRechts.setText("N/A");
		}else{
			String xDec = Integer.toString(x);
			String yDec = Integer.toString(y);
			// The row comes first. For example, x=10 and y=2 give index 42, shown as "2,A - 2A"
			// and "2,10 - 42".
			String posDec = Integer.toString(y * 16 + x);
			String xHex = Integer.toHexString(x).toUpperCase();
			String yHex = Integer.toHexString(y).toUpperCase();
			String posHex = Integer.toHexString(y * 16 + x).toUpperCase();
			this.textMitte.setText(yHex+","+xHex+" - "+posHex);
			this.textRechts.setText(yDec+","+xDec+" - "+posDec);
		}
	}
	
}
