/*
 * Builds the palette editor window as a modeless utility dialog: a left column with the palette
 * grid, a readout of the active colour and a pane toggle, and a right column with toolbar buttons,
 * level header choosers, the gradient algorithm choice and a help text. Each button's listener
 * hands the work to the shared paletteView or to static IO methods, and hotkeys are bound in the
 * focused-window input maps so they click those same buttons. Outside callers push state in
 * through ActiveColor, setUndo, setRedo and setTitle, and read it back through paletteView(),
 * getFadeAlgorithm and isPaletteMaskEditing. Closing either ends the program or only hides the
 * dialog, depending on exitOnClose.
 */
package JalreFen;

import JalreFen.FadeAlgorithms.RGBLerp;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class GUI extends JDialog {
	private static final long serialVersionUID = 6411499808530678723L;
	
	/**
	 * Read only by dispose; true by default, so closing ends the whole program unless a caller
	 * clears it through setExitOnClose first.
	 */
	private boolean exitOnClose = true;
	
	private JPanel linkeSpalte = new JPanel();
	/**
	 * The right column is the part that MinMax shows and hides; the left column always stays
	 * visible.
	 */
	private JPanel rechteSpalte = new JPanel();
	
	private PaletteView paletteView = new PaletteView();
	/**
	 * Fixed captions for the three readout lines; textMitte and textRechts beside it are filled by
	 * ActiveColor with the hex and decimal forms of the same three lines.
	 */
	private JLabel textLinks = new JLabel("<html>Palette, Color<p/>PC RGB value<p/>SNES RGB value</html>");
	private JLabel textMitte = new JLabel("", JLabel.RIGHT);
	private JLabel textRechts = new JLabel("", JLabel.RIGHT);
	/**
	 * This start text is identical to the non-mask text set in PaletteModeChanged, so an edit to
	 * one must be repeated in the other.
	 */
	private JLabel infoLabel = new JLabel(
			 new StringBuilder("<Html><p>Left click on a color to edit ist RGB value.</p><p>")
			.append(KeyEvent.getKeyText(KeyEvent.VK_CONTROL))
			.append("-left click to copy to windows clipboard, and</p>")
			.append("<p>")
			.append(KeyEvent.getKeyText(KeyEvent.VK_CONTROL))
			.append("-right click to paste (add ")
			.append(KeyEvent.getKeyText(KeyEvent.VK_ALT))
			.append(" for entire row).</p>")
			.append("<p>")
			.append(KeyEvent.getKeyText(KeyEvent.VK_ALT))
			.append("-right click to set end points for gradient.</p>")
			.toString());
	private JComboBox<FadeAlgorithm> fadeAlgorithm;
	private JButton undo;
	private JButton redo;
	private JToggleButton paletteMaskEditing;
	
	/**
	 * All three constructors create a non-modal dialog and differ only in the parent type; each
	 * runs init once.
	 */
	protected GUI(Frame parent) {
		super(parent,false);
		init();
	}

	protected GUI(Dialog parent) {
		super(parent,false);
		init();
	}
	
	protected GUI(Window parent) {
		super(parent,ModalityType.MODELESS);
		init();
	}
	
	private void init() {
		try {
			// The look and feel is set before any child component is created so that they pick it
			// up; if it is not available, a message is shown and the default look and feel stays
			// in use.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel");
		} 
		catch (UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
	        	JOptionPane.showMessageDialog(null, "The Windows Classic Look and Feel wasnt found...", "Look and Feel Exception",JOptionPane.ERROR_MESSAGE);
		}

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));

		// Linke Spalte
		paletteView.setAlignmentY(Component.TOP_ALIGNMENT);
		
		//Text unter der Palette
		JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		row.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		row.add(Box.createHorizontalStrut(7));
		row.add(textLinks);
		row.add(textMitte);
		row.add(textRechts);
		row.add(Box.createHorizontalStrut(5));
		
		JButton minMax;
		// This button only toggles the right column; its arrow text is swapped by MinMax.
		row.add(minMax = new JButton("<"));
		row.add(Box.createHorizontalStrut(1));
		
			textLinks.setFont(new Font("Tahoma", Font.PLAIN, 13));
			textLinks.setForeground(Color.BLACK);
			// Preferred, minimum and maximum sizes are set equal so BoxLayout cannot stretch or
			// squeeze the labels, which keeps the three readout columns aligned.
			textLinks.setPreferredSize(new Dimension(95, 52));
			textLinks.setMinimumSize(new Dimension(95, 52));
			textLinks.setMaximumSize(new Dimension(95, 52));
			textMitte.setFont(new Font("Tahoma", Font.PLAIN, 13));
			textMitte.setForeground(Color.BLACK);
			textMitte.setPreferredSize(new Dimension(73, 52));
			textMitte.setMinimumSize(new Dimension(73, 52));
			textMitte.setMaximumSize(new Dimension(73, 52));
			textRechts.setFont(new Font("Tahoma", Font.PLAIN, 13));
			textRechts.setForeground(Color.BLACK);
			textRechts.setPreferredSize(new Dimension(98, 52));
			textRechts.setMinimumSize(new Dimension(98, 52));
			textRechts.setMaximumSize(new Dimension(98, 52));
			
			minMax.setFocusable(false);
			minMax.setPreferredSize(new Dimension(19, 24));
			minMax.setMinimumSize(new Dimension(19, 24));
			minMax.setMaximumSize(new Dimension(19, 24));
			minMax.setAlignmentY(Component.TOP_ALIGNMENT);
			minMax.setMargin(new Insets(0,0,0,0));
			minMax.addActionListener(new MinMax());
			minMax.setToolTipText("Show/hide right pane.");
			
		linkeSpalte.setLayout(new BoxLayout(linkeSpalte, BoxLayout.Y_AXIS));
		linkeSpalte.setAlignmentY(Component.TOP_ALIGNMENT);
		linkeSpalte.add(paletteView);
		paletteView.setAlignmentX(Component.LEFT_ALIGNMENT);
		linkeSpalte.add(row);
		
		// Rechte Spalte
		row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		
		JButton LMButton;
		// createButton also binds the given key in the focused-window input map, so F5 acts
		// whenever the dialog has focus, not only the button.
		LMButton = createButton(new Reload(),"<html>Discard any palette changes since loaded.<br>(F5)</html>", KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		LMButton.setIcon(IO.getButton(0));
		row.add(LMButton);
		row.add(Box.createHorizontalStrut(3));
		
		undo = createButton(new Back(),new StringBuilder("<html>Undo RGB change.<br>(")
				.append(KeyEvent.getKeyText(KeyEvent.VK_CONTROL))
				.append("+Z)</html>")
				.toString(), KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
			undo.setIcon(IO.getButton(1));
			// Undo and redo start disabled; only setUndo and setRedo enable them again.
			undo.setEnabled(false);
			row.add(undo);
		
		redo = createButton(new For(),new StringBuilder("<html>Redo RGB change.<br>(")
				.append(KeyEvent.getKeyText(KeyEvent.VK_CONTROL))
				.append("+Y)</html>")
				.toString(), KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
			redo.setIcon(IO.getButton(2));
			redo.setEnabled(false);
			row.add(redo);
			
		row.add(Box.createHorizontalStrut(3));
		
		// The selected state of this toggle is the mask-editing mode that isPaletteMaskEditing
		// reports.
		paletteMaskEditing = new JToggleButton(null, IO.getButton(7),false);
		paletteMaskEditing.setFocusable(false);
		paletteMaskEditing.setPreferredSize(new Dimension(25, 28));
		paletteMaskEditing.setMinimumSize(new Dimension(25, 28));
		paletteMaskEditing.setMaximumSize(new Dimension(25, 28));
		paletteMaskEditing.setAlignmentY(Component.TOP_ALIGNMENT);
		paletteMaskEditing.setMargin(new Insets(0,0,0,0));
		paletteMaskEditing.addActionListener(new PaletteModeChanged());
		paletteMaskEditing.setToolTipText("Palette Mask Editing Mode.");
		row.add(paletteMaskEditing);
		
		// A null hotkey makes createButton skip the key binding, so this menu opens only by mouse.
		LMButton = createButton(new MaskMenu(),"Palette Mask menu.",null);
		LMButton.setIcon(IO.getButton(8));
		row.add(LMButton);
		row.add(Box.createHorizontalStrut(3));
		
		LMButton = createButton(new SaveAs(),new StringBuilder("<html>Export palette to file.<br>(")
				.append(KeyEvent.getKeyText(KeyEvent.VK_CONTROL))
				.append("+")
				.append(KeyEvent.getKeyText(KeyEvent.VK_SHIFT))
				.append("+S)</html>")
				.toString(),
				KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_MASK+InputEvent.SHIFT_MASK));
		LMButton.setIcon(IO.getButton(3));
		row.add(LMButton);
		
		LMButton = createButton(new Load(),new StringBuilder("<html>Import palette from file.<br>(")
				.append(KeyEvent.getKeyText(KeyEvent.VK_CONTROL))
				.append("+O)</html>")
				.toString(),
				KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(4));
		row.add(LMButton);
		
		row.add(Box.createHorizontalStrut(3));

		JToggleButton viewAnimation = new JToggleButton(IO.getButton(6));
		viewAnimation.setSelected(true);
		viewAnimation.setFocusable(false);
		viewAnimation.setPreferredSize(new Dimension(25, 28));
		viewAnimation.setMinimumSize(new Dimension(25, 28));
		viewAnimation.setMaximumSize(new Dimension(25, 28));
		viewAnimation.setAlignmentY(Component.TOP_ALIGNMENT);
		viewAnimation.setMargin(new Insets(0, 0, 0, 0));
		viewAnimation.addActionListener(new Animation());
		viewAnimation.setToolTipText("<html>View Animation.<br>(6)</html>");
		// The typed key '6' is bound under the name "DoKlick"; each component has its own action
		// map, so reusing that name across buttons causes no clash. ToggleAction clicks the
		// toggle, which flips its state and runs the Animation listener.
		viewAnimation.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('6'), "DoKlick");
		viewAnimation.getActionMap().put("DoKlick", new ToggleAction());
		row.add(viewAnimation);
		row.add(Box.createHorizontalGlue());

		LMButton = createButton(new Save(),new StringBuilder("<html>Save.<br>(")
				.append(KeyEvent.getKeyText(KeyEvent.VK_CONTROL))
				.append("+S)</html>")
				.toString(), KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(5));
		row.add(LMButton);

		rechteSpalte.setLayout(new BoxLayout(rechteSpalte, BoxLayout.Y_AXIS));
		rechteSpalte.setAlignmentY(Component.TOP_ALIGNMENT);
		rechteSpalte.add(Box.createVerticalStrut(1));
		rechteSpalte.add(row);
		rechteSpalte.add(Box.createVerticalStrut(10));
		JSeparator seperator = new JSeparator(JSeparator.HORIZONTAL);
		seperator.setAlignmentY(Component.TOP_ALIGNMENT);
		rechteSpalte.add(seperator);
		rechteSpalte.add(Box.createVerticalStrut(8));

		JPanel borderedPanel = new JPanel();
		borderedPanel.setLayout(new BoxLayout(borderedPanel, BoxLayout.Y_AXIS));
		borderedPanel.setBorder(BorderFactory.createTitledBorder("Level Header Settings"));
		borderedPanel.setPreferredSize(new Dimension(305, 132));
		borderedPanel.setMinimumSize(new Dimension(305, 132));
		borderedPanel.setMaximumSize(new Dimension(305, 132));
		borderedPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		borderedPanel.setAlignmentY(Component.TOP_ALIGNMENT);

		row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));

		JLabel bg = new JLabel("Back Area Color:");
		bg.setFont(new Font("Tahoma", Font.PLAIN, 13));
		bg.setForeground(Color.BLACK);
		
		row.add(Box.createHorizontalStrut(3));
		row.add(bg);
		row.add(Box.createHorizontalStrut(10));
		// The back-area colour swatch is provided by paletteView, so it is part of the palette
		// view and only placed in this row.
		row.add(paletteView.getBGView());
		row.add(Box.createHorizontalGlue());
		// Each chooser offers an array of PaletteChange entries; choosing one calls its change
		// method through ChangeListener.
		row.add(chooser(NamedBGChange.bg));
		row.add(Box.createHorizontalStrut(3));
		
		borderedPanel.add(row);
		borderedPanel.add(Box.createVerticalStrut(9));
		
		row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		
		row.add(Box.createHorizontalStrut(1));
		row.add(chooser(NamedPaletteChange.fgPalette));
		row.add(Box.createHorizontalStrut(7));
			
		row.add(chooser(NamedPaletteChange.bgPalette));
			
		borderedPanel.add(row);
		borderedPanel.add(Box.createVerticalStrut(16));
		
		row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		
		row.add(Box.createHorizontalStrut(1));
		row.add(chooser(NamedPaletteChange.spritePalette));
		row.add(Box.createHorizontalStrut(7));
		row.add(chooser(NamedPaletteChange.playerPalette));
		
		borderedPanel.add(row);
		borderedPanel.add(Box.createVerticalGlue());
			
		rechteSpalte.add(borderedPanel);
		// End of Level Header Settings

		// Gradient settings
		borderedPanel = new JPanel();
		borderedPanel.setLayout(new BoxLayout(borderedPanel, BoxLayout.X_AXIS));
		borderedPanel.setBorder(BorderFactory.createTitledBorder("Gradient Settings"));
		borderedPanel.setPreferredSize(new Dimension(305, 73));
		borderedPanel.setMinimumSize(new Dimension(305, 73));
		borderedPanel.setMaximumSize(new Dimension(305, 73));
		borderedPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		borderedPanel.setAlignmentY(Component.TOP_ALIGNMENT);

		row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.Y_AXIS));
			// The combo's entries come from FadeAlgorithm.getFadeAlgorithms; getFadeAlgorithm
			// later casts the selection back to FadeAlgorithm.
			fadeAlgorithm = new JComboBox<FadeAlgorithm>(FadeAlgorithm.getFadeAlgorithms());
			fadeAlgorithm.setPreferredSize(new Dimension(287, 24));
			fadeAlgorithm.setMinimumSize(new Dimension(287, 24));
			fadeAlgorithm.setMaximumSize(new Dimension(287, 24));
			fadeAlgorithm.setFont(new Font("Tahoma", Font.PLAIN, 13));
			fadeAlgorithm.setForeground(Color.BLACK);
			// For a non-editable combo, setSelectedItem picks the entry that equals a new RGBLerp;
			// if none compares equal, the selection stays on the first entry.
			fadeAlgorithm.setSelectedItem(new RGBLerp());
			fadeAlgorithm.addMouseWheelListener(new SrollListener());
			fadeAlgorithm.setMaximumRowCount(20);
			row.add(fadeAlgorithm);
			
			row.add(Box.createVerticalStrut(3));
			
			// The gradient end-point display also belongs to paletteView and is only laid out
			// here.
			row.add(paletteView.getGradientSelection());
		borderedPanel.add(Box.createHorizontalStrut(2));
		borderedPanel.add(row);

		rechteSpalte.add(Box.createVerticalStrut(2));
		rechteSpalte.add(borderedPanel);
		rechteSpalte.add(Box.createVerticalStrut(52));
		// Ende Gradient settings

		row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		infoLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		infoLabel.setFont(new Font("Tahoma", Font.PLAIN, 13));
		infoLabel.setForeground(Color.BLACK);

		row.add(Box.createHorizontalStrut(9));
		row.add(infoLabel);

		rechteSpalte.add(row);
		rechteSpalte.add(Box.createVerticalStrut(1));
		// Ende Rechte Spalte

		mainPanel.add(linkeSpalte);
		mainPanel.add(rechteSpalte);
		mainPanel.add(Box.createHorizontalStrut(8));

		// Shortcuts which aren't in any menu
		mainPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F3"),
				"takeColor");
		// F3 copies the screen pixel under the mouse pointer, which may lie outside this window,
		// to LMClipboard. A new Robot is made on each press; if it cannot be created, the stack
		// trace is printed and nothing is copied.
		mainPanel.getActionMap().put("takeColor", new AbstractAction() {
			private static final long serialVersionUID = 2739959850872287300L;
			public void actionPerformed(ActionEvent e) {
				try {
					Point mouse = MouseInfo.getPointerInfo().getLocation();
					Color c = (new Robot()).getPixelColor(mouse.x, mouse.y);
					LMClipboard.writeColor(c);
				} 
				catch (AWTException e1) {
					e1.printStackTrace();
				}
			}
		});

		// A null title goes through the overridden setTitle and becomes "Palette Editor".
		this.setTitle(null);
		// setType must run before the window becomes displayable, and pack below makes it
		// displayable, so this order is required.
		this.setType(Type.UTILITY);    
		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.setResizable(false);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The dialog must be packed to its final size before setLocationRelativeTo(null) can
		// center it on the screen.
		this.pack();
		this.setLocationRelativeTo(null);
	}
	
	/**
	 * Overrides the Super calls and only hides the GUI if the exit flag is not set.
	 * Else it dispose it, and close the program.
	 */
	@Override
	public void dispose() {
		// Because the default close operation is DISPOSE_ON_CLOSE, the window close button also
		// comes here. With the flag set, the JVM is ended; without it, the dialog is only hidden,
		// keeping its state for a later setVisible(true).
		if(exitOnClose) {
			super.dispose();
			System.exit(0);
		}
		else setVisible(false);
	}
	
	public void setExitOnClose(boolean enable) {
		exitOnClose = enable;
	}
	
	public boolean isExitOnClose() {
		return exitOnClose;
	}
	
	public PaletteView paletteView() {
		return paletteView;
	}
	
	public boolean isPaletteMaskEditing() {
		return paletteMaskEditing.isSelected();
	}
	
	/**
	 * Prints informations about the active color in the palette. If x or y is outside the 16x16 palette, the BG color will be used instead.
	 * @param x - Horizontal coordinate.
	 * @param y - Vertical coordinate.
	 */
	public void ActiveColor(int x, int y) {
		// Only cells of the 16 by 16 grid count as palette colours; any other pair, such as (-1,
		// 0) or (16, 3), falls through to the background colour.
		if(x>=0 && y>=0 && y<16 && x<16 ) {
			String xDec = Integer.toString(x);
			String yDec = Integer.toString(y);
			// Row-major index: x=3, y=2 gives 2*16+3 = 35, shown as "2,3 - 35" in decimal and "2,3
			// - 23" in hex, row first.
			String posDec = Integer.toString(y*16+x);
			String xHex = Integer.toHexString(x).toUpperCase();
			String yHex = Integer.toHexString(y).toUpperCase();
			String posHex = Integer.toHexString(y*16+x).toUpperCase();
			
			Color realColor = paletteView.getColor(x, y);
			
			// The mask drops the alpha byte so %06X prints exactly six digits: opaque (255,128,0)
			// has getRGB 0xFFFF8000, masked to 0xFF8000, shown as "FF8000".
			int color = realColor.getRGB() & 0xFFFFFF;
			// Packs the colour into SNES 15-bit form by keeping the top 5 bits of each channel:
			// red in bits 0-4, green in 5-9, blue in 10-14. For (255,128,0): 31 + 32*16 + 1024*0 =
			// 543, shown as "021F".
			int snesColor = (realColor.getRed()>>3) + 32*(realColor.getGreen()>>3) + 1024*(realColor.getBlue()>>3);
			
			textMitte.setText( new StringBuilder("<html><p align=\"right\">").append(yHex)
					.append(",").append(xHex)
					.append(" - ").append(posHex)
					.append("</p><p align=\"right\">").append(String.format("%06X", color))
					.append("</p><p align=\"right\">").append(String.format("%04X", snesColor))
					.append("</p></html>").toString());
			// The last decimal line splits the SNES value into high and low byte: 543 gives 543>>8
			// = 2 and 543&0xFF = 31, shown as "2, 31".
			textRechts.setText(new StringBuilder("<html><p align=\"right\">").append(yDec)
					.append(",").append(xDec).append(" - ").append(posDec)
					.append("</p><p align=\"right\">").append(realColor.getRed())
					.append(", ").append(realColor.getGreen())
					.append(", ").append(realColor.getBlue())
					.append("</p><p align=\"right\">").append(snesColor>>8)
					.append(", ").append(snesColor & 0xFF)
					.append("</p></html>").toString());
		}
		else {
			// Same readout for the background colour, with the position line replaced by "N/A".
			Color realColor = paletteView.getBGColor();
			
			int color = realColor.getRGB() & 0xFFFFFF;
			int snesColor = (realColor.getRed()>>3) + 32*(realColor.getGreen()>>3) + 1024*(realColor.getBlue()>>3);
			
			textMitte.setText("<html><p align=\"right\">N/A</p><p align=\"right\">" + String.format("%06X", color)+
						"</p><p align=\"right\">" + String.format("%04X", snesColor)+ "</p></html>");
			textRechts.setText("<html><p align=\"right\">N/A</p><p align=\"right\">" + realColor.getRed()+
						", "+realColor.getGreen()+ ", "+realColor.getBlue()+
						"</p><p align=\"right\">"+(snesColor>>8)+", "+(snesColor & 0xFF)+"</p></html>");
		}
	}

	public void setUndo(boolean enable) {
		undo.setEnabled(enable);
	}

	public void setRedo(boolean enable) {
		redo.setEnabled(enable);
	}
	
	/**
	 * Every title gets the fixed "Palette Editor" prefix; null or empty yields just the prefix,
	 * and "level1" yields "Palette Editor (level1)".
	 */
	public void setTitle(String title) {
		if(title == null || "".equals(title))
			super.setTitle("Palette Editor");
		else
			super.setTitle(new StringBuilder("Palette Editor (").append(title).append(")").toString());
	}
	
	public FadeAlgorithm getFadeAlgorithm() {
		return (FadeAlgorithm)fadeAlgorithm.getSelectedItem();
	}
	
	/**
	 * Gives every toolbar button the same fixed 25 by 28 size with no margin, for the icon set by
	 * the caller. Buttons are not focusable, so clicking one does not take keyboard focus from the
	 * rest of the window. A hotkey runs KlickAction, which calls doClick, so a keypress goes
	 * through the same listener as a mouse click. Because doClick goes through the button model, a
	 * disabled button such as undo does not fire its listener from the hotkey either.
	 */
	private JButton createButton(ActionListener listener,String toolTip, KeyStroke hotkey) {
		JButton newButton = new JButton();
		newButton.setFocusable(false);
		newButton.setPreferredSize(new Dimension(25, 28));
		newButton.setMinimumSize(new Dimension(25, 28));
		newButton.setMaximumSize(new Dimension(25, 28));
		newButton.setAlignmentY(Component.TOP_ALIGNMENT);
		newButton.setMargin(new Insets(0,0,0,0));
		newButton.addActionListener(listener);
		newButton.setToolTipText(toolTip);
		if(hotkey != null) {
			newButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(hotkey, "DoKlick");
			newButton.getActionMap().put("DoKlick", new KlickAction());
		}
		return newButton;
	}
	
	/**
	 * The listener is added after the combo is built with its entries, so the initial selection of
	 * the first entry does not call change.
	 */
	private JComboBox<PaletteChange> chooser(PaletteChange[] change) {
		JComboBox<PaletteChange> list = new JComboBox<PaletteChange>(change);
		list.setPreferredSize(new Dimension(140, 24));
		list.setMinimumSize(new Dimension(140, 24));
		list.setMaximumSize(new Dimension(140, 24));
		list.setFont(new Font("Tahoma", Font.PLAIN, 13));
		list.setForeground(Color.BLACK);
		list.addActionListener(new ChangeListener());
		list.addMouseWheelListener(new SrollListener());
		return list;
	}
	
	/**
	 * Moves the selection by the wheel rotation and clamps it to the list: at index 0 a rotation
	 * of -1 keeps index 0, and at the last index +1 keeps the last. On the choosers the new
	 * selection then reaches ChangeListener like a normal pick.
	 */
	private class SrollListener implements MouseWheelListener {
		public void mouseWheelMoved(MouseWheelEvent e) {
			@SuppressWarnings("unchecked")
			JComboBox<Object> list = (JComboBox<Object>) e.getSource();
			list.setSelectedIndex(Math.max(0,Math.min(list.getItemCount()-1,list.getSelectedIndex()+e.getWheelRotation())));
		}
	}
	
	/**
	 * Runs change(false) on the newly selected entry; the combos this listener is attached to hold
	 * only PaletteChange entries, so the cast holds.
	 */
	private class ChangeListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			PaletteChange change = (PaletteChange) ((JComboBox<?>) e.getSource()).getSelectedItem();
			change.change(false);
		}
	}
	
	private class KlickAction extends AbstractAction {
		private static final long serialVersionUID = -508588591860851475L;

		public void actionPerformed(ActionEvent e) {
			((JButton)e.getSource()).doClick();
		}
	}
	
	private class ToggleAction extends AbstractAction {
		private static final long serialVersionUID = -8883009649970268320L;
		
		public void actionPerformed(ActionEvent e) {
			((JToggleButton)e.getSource()).doClick();
		}
	}
	
	/**
	 * The arrow shows the way a click will move the pane edge. pack is needed because the dialog
	 * is not resizable, so without it the window would keep its old width.
	 */
	private class MinMax implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if(rechteSpalte.isVisible()) {
				((JButton)e.getSource()).setText(">");
				rechteSpalte.setVisible(false);
				pack();
			}
			else {
				((JButton)e.getSource()).setText("<");
				rechteSpalte.setVisible(true);
				pack();
			}
		}
	}
	
	private class Reload implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Handed to paletteView; the tooltip describes this as discarding palette changes made
			// since the last load.
			paletteView.reloadPalette();
		}
	}
	
	private class Back implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			paletteView.UnDo();
		}
	}
	
	private class For implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			paletteView.ReDo();
		}
	}
	
	private class SaveAs implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			IO.writePalette();
		}
	}
	
	/**
	 * Writes straight to the last used file when there is one; otherwise it falls back to the same
	 * export path as SaveAs.
	 */
	private class Save implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if(IO.getLastFile() != null)
				IO.writePaletteToFile(IO.getLastFile());
			else
				IO.writePalette();
		}
	}
	
	private class Load implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			IO.readPalette();
		}
	}
	
	private class Animation implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The toggle's new selected state is passed as the animation flag.
			paletteView.setAnimation(((JToggleButton) e.getSource()).isSelected());
		}
	}
	
	private class PaletteModeChanged implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The palette is repainted on each mode switch, and the help text is swapped to match
			// the new mode.
			paletteView.repaint();
			
			if(paletteMaskEditing.isSelected()) {
				// The two empty paragraphs pad the mask-mode text to four lines, the same height
				// as the normal text, so the fixed layout does not shift.
				infoLabel.setText(new StringBuilder("<Html><p>Left click on a color to enable/disable it for export</p><p>")
						.append("in a palmask file (add ").append(KeyEvent.getKeyText(KeyEvent.VK_ALT)).append(" fot entire row).</p>")
						.append("<p>&nbsp</p>").append("<p>&nbsp</p>")
						.toString());
			}
			else {
				infoLabel.setText(new StringBuilder("<Html><p>Left click on a color to edit ist RGB value.</p><p>")
						.append(KeyEvent.getKeyText(KeyEvent.VK_CONTROL))
						.append("-left click to copy to windows clipboard, and</p>")
						.append("<p>")
						.append(KeyEvent.getKeyText(KeyEvent.VK_CONTROL))
						.append("-right click to paste (add ")
						.append(KeyEvent.getKeyText(KeyEvent.VK_ALT))
						.append(" for entire row).</p>")
						.append("<p>")
						.append(KeyEvent.getKeyText(KeyEvent.VK_ALT))
						.append("-right click to set end points for gradient.</p>")
						.toString());
			}
		}
	}
	
	private class MaskMenu implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// A fresh popup is built on each click and shown at the button's right edge, level
			// with its top.
			JComponent source = (JComponent)e.getSource();
			JPopupMenu menu = new JPopupMenu();
			JMenuItem menuItem = new JMenuItem("Enable all Colors for Export.");
			menuItem.addActionListener(new EnableAll());
			menu.add(menuItem);
			menuItem = new JMenuItem("Disable all Colors for Export.");
			menuItem.addActionListener(new DisableAll());
			menu.add(menuItem);
			menu.show(source, source.getWidth(), 0);
		}
	}
	
	private class EnableAll implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Going by the menu labels, a mask entry of true marks a colour left out of export, so
			// all false enables every colour. The background mask is set separately from the
			// 256-entry array.
			paletteView.setBGMask(false);
			// 256 entries cover the whole 16 by 16 grid, applied from cell (0,0).
			boolean[] mask = new boolean[256];
			
			paletteView.setMasks(0, 0, mask);
		}
	}
	
	private class DisableAll implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Mirror of EnableAll: the background and all 256 grid colours get mask true, so none
			// is exported.
			paletteView.setBGMask(true);
			
			boolean[] mask = new boolean[256];
			Arrays.fill(mask, true);
			paletteView.setMasks(0, 0, mask);
		}
	}
}
