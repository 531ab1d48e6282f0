package IxmeTo;

import IxmeTo.MyFileFilters.A_BINFile;
import IxmeTo.Tools.Stamp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class GUI extends JDialog{

	/**
	 * Default serializable ID
	 */
	private static final long serialVersionUID = -6340948754102012651L;

	/**
	 * A button for undoing graphics changes.
	 */
	private JButton undo;

	/**
	 * A MenuItem for undoing graphics changes.
	 */
	private JMenuItem undoItem;

	/**
	 * A button for redoing graphics changes.
	 */
	private JButton redo;

	/**
	 * A MenuItem for redoing graphics changes.
	 */
	private JMenuItem redoItem;

	/**
	 * A button for pasting stored graphics.
	 */
	private JButton paste;

	/**
	 * A MenuItem for pasting stored graphics.
	 */
	private JMenuItem pasteItem;

	/**
	 * The view for the current graphic to edit.
	 * <br>
	 * @see IxmeTo.GraphicView
	 */
	private GraphicView graphicView;

	/**
	 * A ComboBox for choosing a graphic format.
	 * <br>
	 * @see IxmeTo.GraphicFormat
	 * @see javax.swing.JComboBox
	 */
	private JComboBox<GraphicFormat> formatSelect;

	/**
	 * A ComboBox for choosing a zoom of the graphic.
	 * <br>
	 * @see IxmeTo.ZoomSize
	 * @see javax.swing.JComboBox
	 */
	private JComboBox<ZoomSize> zoomFactor;

	/**
	 * A ComboBox for selecting a Palette to view. The ComboBox is populated 
	 * by the objects of the enum Palette.
	 * <br>
	 * @see IxmeTo.Palette
	 * @see IxmeTo.PaletteSelect
	 */
	private PaletteSelect paletteSelect;

	/**
	 * Information about the selected Graphic Tile (left part).
	 */
	private JLabel infoLabel1 = new JLabel("<html><p align=\"right\">N/A</p></htlm>");

	/**
	 * Information about the selected Graphic Tile (right part).
	 */
	private JLabel infoLabel2 = new JLabel("<html><p align=\"right\">N/A</p></htlm>");

	/**
	 * A checkbutton for a horizonal GUI Layout.
	 */
	private JRadioButtonMenuItem horizontalLayout;

	/**
	 * A checkbutton for a vertical GUI Layout.
	 */
	private JRadioButtonMenuItem verticalLayout;

	/**
	 * A checkbutton for changing the transparency display of selections.
	 */
	private JRadioButtonMenuItem transparentSelection;

	/**
	 * A checkbutton to show the grid, or not.
	 */
	private JRadioButtonMenuItem showGrid;

	/**
	 * Creates the GUI Component, with a frame as the Parent. This method 
	 * calls the <code>GUI.init()</code> method, which sets up everything to 
	 * minimize Code Redundance.
	 * <br>
	 * @see IxmeTo.GUI#init()
	 */
	protected GUI(final Frame parent){
		// Modeless, so the parent stays usable while this dialog is open.
		super(parent, false);
		init();
	}

	/**
	 * Creates the GUI Component, with a dialog as the Parent. This method 
	 * calls the <code>GUI.init()</code> method, which sets up everything to 
	 * minimize Code Redundance.
	 * <br>
	 * @see IxmeTo.GUI#init()
	 */
	protected GUI(final Dialog parent){
		super(parent, false);
		init();
	}

	/**
	 * Creates the GUI Component, with a window as the Parent. The window 
	 * does not block other windows. This method calls the 
	 * <code>GUI.init()</code> method, which sets up everything to minimize 
	 * Code Redundance.
	 * <br>
	 * @see IxmeTo.GUI#init()
	 */
	protected GUI(final Window parent){
		// MODELESS is given explicitly, like the false flag in the other constructors, so no
		// window is blocked.
		super(parent, ModalityType.MODELESS);
		init();
	}

	/**
	 * Creates the GUI interface and initializes all components.
	 */
	private void init(){
		try {
			// The look and feel is set before any component is created, so all components of this
			// dialog use it. If it fails, a message is shown and the default look and feel stays.
			UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel" );
		} catch (UnsupportedLookAndFeelException | ClassNotFoundException | 
				InstantiationException | IllegalAccessException e1) {
			JOptionPane.showMessageDialog(null, "The Windows Classic Look and Feel wasnt found...", 
					"Look and Feel Exception", JOptionPane.ERROR_MESSAGE);
		}

		// Basic Gui Settings
		setTitle(null);
		// UTILITY windows get a smaller title bar. The dialog cannot be resized because its parts
		// are given fixed sizes.
		setType(Window.Type.UTILITY);
		setResizable(false);
		// Closing the window calls dispose(), which ends the whole program.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		paste = createButton(new Paste(), "<html>Paste." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+V)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
		paste.setIcon(IO.getButton(5));
		// Paste starts enabled only if the clipboard already holds an image. ImageListener keeps
		// it in step afterwards.
		paste.setEnabled(YYCHRClippboard.imageAvailable());
		Toolkit.getDefaultToolkit().getSystemClipboard().
		addFlavorListener(new ImageListener());

		undo = createButton(new Back(), "<html>Undo." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+Z)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
		undo.setIcon(IO.getButton(7));
		undo.setEnabled(false);
		redo = createButton(new For(), "<html>Redo." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+Y)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK));
		redo.setIcon(IO.getButton(8));
		redo.setEnabled(false);

		// Initializes the Selection of the Format.
		formatSelect = new JComboBox<GraphicFormat>(GraphicFormat.getGraphicFormats());
		formatSelect.setFont(new Font("Tahoma", Font.PLAIN, 13));
		formatSelect.setForeground(Color.BLACK);
		formatSelect.addMouseWheelListener(new SrollListener());
		formatSelect.addItemListener(new FormatChanged());

		graphicView = new GraphicView();

		// Initializes the Zoom Selection Box.
		zoomFactor = new JComboBox<ZoomSize>(ZoomSize.values());
		zoomFactor.setFont(new Font("Tahoma", Font.PLAIN, 13));
		zoomFactor.setForeground(Color.BLACK);
		zoomFactor.addMouseWheelListener(new SrollListener());
		zoomFactor.addItemListener(new ZoomChanged());

		// Initializes the Selection of the Palette.
		paletteSelect = new PaletteSelect();
		// The first numberOfPalettes() constants of Palette are offered. A format must not report
		// more palettes than Palette has constants, or arraycopy throws.
		Palette[] paletten = new Palette[((GraphicFormat)formatSelect.getSelectedItem()).numberOfPalettes()];
		System.arraycopy(Palette.values(), 0, paletten, 0, paletten.length);
		paletteSelect.setItems(paletten);
		paletteSelect.setFont(new Font("Tahoma", Font.PLAIN, 13));
		paletteSelect.setForeground(Color.BLACK);
		paletteSelect.addMouseWheelListener(new SrollListener());
		paletteSelect.addItemListener(new PaletteSelected());

		infoLabel1.setFont(new Font("Tahoma", Font.PLAIN, 13));
		infoLabel1.setForeground(Color.BLACK);
		infoLabel1.setPreferredSize(new Dimension(50, 15));
		infoLabel1.setMaximumSize(new Dimension(50, 15));
		infoLabel1.setMinimumSize(new Dimension(50, 15));
		infoLabel2.setFont(new Font("Tahoma", Font.PLAIN, 13));
		infoLabel2.setForeground(Color.BLACK);
		infoLabel2.setPreferredSize(new Dimension(50, 15));
		infoLabel2.setMaximumSize(new Dimension(50, 15));
		infoLabel2.setMinimumSize(new Dimension(50, 15));

		// Creates the menu
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("File");
		JMenuItem menuEntry = new JMenuItem("New", IO.getButton(0));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		menuEntry.addActionListener(new NewFile());
		menu.add(menuEntry);
		menuEntry = new JMenuItem("Open...", IO.getButton(1));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		menuEntry.addActionListener(new Open());
		menu.add(menuEntry);
		menuEntry = new JMenuItem("Save", IO.getButton(2));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		menuEntry.addActionListener(new Save());
		menu.add(menuEntry);
		menuEntry = new JMenuItem("Save as...", IO.getButton(2));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 
				KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
		menuEntry.addActionListener(new SaveAs());
		menu.add(menuEntry);
		menu.addSeparator();
		menuEntry = new JMenuItem("Reload", IO.getButton(29));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		menuEntry.addActionListener(new Reload());
		menu.add(menuEntry);
		menuEntry = new JMenuItem("Resize");
		menuEntry.addActionListener(new Resize());
		menu.add(menuEntry);
		menu.addSeparator();
		menuEntry = new JMenuItem("Exit");
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_MASK));
		menuEntry.addActionListener(new Exit());
		menu.add(menuEntry);
		menuBar.add(menu);

		menu = new JMenu("Edit");
		undoItem = new JMenuItem("Undo", IO.getButton(7));
		undoItem.setEnabled(false);
		undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));
		undoItem.addActionListener(new Back());
		menu.add(undoItem);
		redoItem = new JMenuItem("Redo", IO.getButton(8));
		redoItem.setEnabled(false);
		redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK));
		redoItem.addActionListener(new For());
		menu.add(redoItem);
		menu.addSeparator();
		menuEntry = new JMenuItem("Cut", IO.getButton(3));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
		menuEntry.addActionListener(new Cut());
		menu.add(menuEntry);
		menuEntry = new JMenuItem("Copy", IO.getButton(4));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
		menuEntry.addActionListener(new Copy());
		menu.add(menuEntry);
		pasteItem = new JMenuItem("Paste", IO.getButton(5));
		pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
		pasteItem.addActionListener(new Paste());
		pasteItem.setEnabled(YYCHRClippboard.imageAvailable());
		menu.add(pasteItem);
		menuEntry = new JMenuItem("Delete", IO.getButton(6));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		menuEntry.addActionListener(new Delete());
		menu.add(menuEntry);
		menu.addSeparator();
		menuEntry = new JMenuItem("Clear Clipboard");
		menuEntry.addActionListener(new Clear());
		menu.add(menuEntry);
		menu.addSeparator();
		menuEntry = new JMenuItem("Horizontal Mirroring", IO.getButton(9));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_MASK));
		menuEntry.addActionListener(new FlipX());
		menu.add(menuEntry);
		menuEntry = new JMenuItem("Vertical Mirroring", IO.getButton(10));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK));
		menuEntry.addActionListener(new FlipY());
		menu.add(menuEntry);
		menu.addSeparator();
		menuEntry = new JMenuItem("Rotate Left", IO.getButton(11));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK));
		menuEntry.addActionListener(new RotateLeft());
		menu.add(menuEntry);
		menuEntry = new JMenuItem("Rotate Right", IO.getButton(12));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK));
		menuEntry.addActionListener(new RotateRight());
		menu.add(menuEntry);
		menu.addSeparator();
		menuEntry = new JMenuItem("Shift Up", IO.getButton(13));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK));
		menuEntry.addActionListener(new ShiftUp());
		menu.add(menuEntry);
		menuEntry = new JMenuItem("Shift Down", IO.getButton(14));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK));
		menuEntry.addActionListener(new ShiftDown());
		menu.add(menuEntry);
		menuEntry = new JMenuItem("Shift Left", IO.getButton(15));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.SHIFT_MASK));
		menuEntry.addActionListener(new ShiftLeft());
		menu.add(menuEntry);
		menuEntry = new JMenuItem("Shift Right", IO.getButton(16));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK));
		menuEntry.addActionListener(new ShiftRight());
		menu.add(menuEntry);
		menu.addSeparator();
		menuEntry = new JMenuItem("Replace...", IO.getButton(17));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));
		menuEntry.addActionListener(new Replace());
		menu.add(menuEntry);
		menuEntry = new JMenuItem("Palette...", IO.getButton(18));
		menuEntry.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
		menuEntry.addActionListener(new PaletteEditor());
		menu.add(menuEntry);
		menuBar.add(menu);

		menuBar.add(graphicView.getGraphicEditor().getToolBar().getToolMenu());

		menu = new JMenu("Options");
		menu.add(ImageConverterMenu.getImageConverterMenu());
		JMenu subMenu = new JMenu("Layout");
		horizontalLayout = new JRadioButtonMenuItem("Horizontal");
		verticalLayout = new JRadioButtonMenuItem("Vertical");
		horizontalLayout.setSelected("horizontal".equals(IO.getOption("GUIlayout")));
		verticalLayout.setSelected("vertical".equals(IO.getOption("GUIlayout")));
		horizontalLayout.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// The two layout items are not in a ButtonGroup. Setting both states here keeps
				// exactly one selected, even when the already selected item is clicked again.
				horizontalLayout.setSelected(true);
				verticalLayout.setSelected(false);
				// The layout is only rebuilt when the saved option differs, so choosing the
				// current layout again does nothing.
				if(!"horizontal".equals(IO.getOption("GUIlayout"))){
					setHorizontalLayout();
				}
			}
		});
		verticalLayout.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				verticalLayout.setSelected(true);
				horizontalLayout.setSelected(false);
				if(!"vertical".equals(IO.getOption("GUIlayout"))){
					setVerticalLayout();
				}
			}
		});
		subMenu.add(horizontalLayout);
		subMenu.add(verticalLayout);
		menu.add(subMenu);
		// Off unless the option is exactly "true", ignoring case; a missing option means off.
		transparentSelection = new JRadioButtonMenuItem("Transparent selection", new Stamp().getIcon(), 
				"true".equalsIgnoreCase(IO.getOption("TransparentSelection")));
		transparentSelection.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Only an active Stamp tool is told about the change. The saved option is updated
				// in every case.
				if(graphicView.getGraphicEditor().getToolBar().getSelectedTool() instanceof Stamp){
					((Stamp)graphicView.getGraphicEditor().getToolBar().getSelectedTool()).transparencyChanged();
				}
				IO.setOption("TransparentSelection", Boolean.toString(transparentSelection.isSelected()));
			}
		});
		menu.add(transparentSelection);
		// On unless the option is "false", ignoring case; a missing option means the grid is
		// shown.
		showGrid = new JRadioButtonMenuItem("Grid", IO.getButton(31), 
				!"false".equalsIgnoreCase(IO.getOption("ShowGrid")));
		showGrid.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Both views are repainted so they pick up the new grid state through showGrid().
				graphicView.repaint();
				graphicView.getGraphicEditor().repaint();
				IO.setOption("ShowGrid", Boolean.toString(showGrid.isSelected()));
			}
		});
		menu.add(showGrid);
		menuBar.add(menu);
		setJMenuBar(menuBar);

		// A saved layout option always wins. Without one, screens less than 1080 pixels high get
		// the horizontal layout (for example, 768 gives horizontal) and taller screens get the
		// vertical one, and its menu item is marked. Both layout methods save their choice, so
		// the default becomes the stored option after the first start.
		if("horizontal".equals(IO.getOption("GUIlayout"))){
			setHorizontalLayout();
		}else if("vertical".equals(IO.getOption("GUIlayout"))){
			setVerticalLayout();
		}else if (Toolkit.getDefaultToolkit().getScreenSize().height < 1080){
			horizontalLayout.setSelected(true);
			setHorizontalLayout();
		}else{
			verticalLayout.setSelected(true);
			setVerticalLayout();
		}

		setLocationRelativeTo(null);
	}

	@Override
	public void dispose(){
		super.dispose();
		// After dispose the JVM is ended, so the Exit menu item and the window's close button both
		// end all windows of the program, not just this one.
		System.exit(0);
	}

	public void setVerticalLayout(){
		// The option is saved first, then the content pane is emptied, so the shared fields (combo
		// boxes, views, paste, undo and redo) can be added to the new panels.
		IO.setOption("GUIlayout", "vertical");
		// creates the main GUI-View
		getContentPane().removeAll();

		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		row.add(Box.createHorizontalStrut(1));

		JButton LMButton = createButton(new NewFile(), "<html>" + "New File." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+N)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(0));
		row.add(LMButton);
		LMButton = createButton(new Open(), "<html>" + "Open ..." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+O)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(1));
		row.add(LMButton);
		LMButton = createButton(new Reload(), "<html>" + "Reload." + "<br>(F5)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		LMButton.setIcon(IO.getButton(29));
		row.add(LMButton);
		LMButton = createButton(new Save(), "<html>" + "Save File." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+S)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(2));
		row.add(LMButton);
		row.add(Box.createHorizontalStrut(3));
		LMButton = createButton(new Cut(), "<html>" + "Cut." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+X)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(3));
		row.add(LMButton);
		LMButton = createButton(new Copy(), "<html>" + "Copy." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+C)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(4));
		row.add(LMButton);

		// paste, undo and redo are fields reused across layouts, so their enabled state survives a
		// layout switch. All other buttons are created again on each switch.
		row.add(paste);

		LMButton = createButton(new Delete(), "<html>" + "Delete." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_DELETE) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		LMButton.setIcon(IO.getButton(6));
		row.add(LMButton);

		row.add(Box.createHorizontalStrut(3));

		row.add(undo);
		row.add(redo);

		LMButton = createButton(new FlipX(), "<html>" + "Hotizontal Mirroring." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_UP) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(9));
		row.add(LMButton);
		LMButton = createButton(new FlipY(), "<html>" + "Vertical Mirroring." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_DOWN) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(10));
		row.add(LMButton);
		LMButton = createButton(new RotateLeft(), "<html>" + "Rotate Left." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_LEFT) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(11));
		row.add(LMButton);
		LMButton = createButton(new RotateRight(), "<html>" + "Rotate Right." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_RIGHT) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(12));
		row.add(LMButton);

		LMButton = createButton(new ShiftUp(), "<html>" + "Shift 1px Up." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_SHIFT) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_UP) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK));
		LMButton.setIcon(IO.getButton(13));
		row.add(LMButton);
		LMButton = createButton(new ShiftDown(), "<html>" + "Shift 1px Down." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_SHIFT) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_DOWN) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK));
		LMButton.setIcon(IO.getButton(14));
		row.add(LMButton);
		LMButton = createButton(new ShiftLeft(), "<html>" + "Shift 1px Left." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_SHIFT) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_LEFT) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.SHIFT_MASK));
		LMButton.setIcon(IO.getButton(15));
		row.add(LMButton);
		LMButton = createButton(new ShiftRight(), "<html>" + "Shift 1px Right." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_SHIFT) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_RIGHT) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK));
		LMButton.setIcon(IO.getButton(16));
		row.add(LMButton);

		row.add(Box.createHorizontalStrut(3));

		row.add(Box.createHorizontalGlue());

		LMButton = createButton(new Replace(), "<html>" + "Replace Color." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+R)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(17));
		row.add(LMButton);
		LMButton = createButton(new PaletteEditor(), "<html>" + "Change Palette." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+P)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(18));
		row.add(LMButton);

		row.add(Box.createHorizontalStrut(1));

		// Top-line
		mainPanel.add(Box.createVerticalStrut(1));
		mainPanel.add(row);
		mainPanel.add(Box.createVerticalStrut(2));
		// Seperator
		mainPanel.add(new JSeparator(JSeparator.HORIZONTAL));
		mainPanel.add(Box.createVerticalStrut(1));
		// Adds the formatSelect Box
		mainPanel.add(formatSelect);
		// Adds the graphic to edit.
		JScrollPane viewPane = new JScrollPane(graphicView, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Minimum, preferred and maximum are all the same, so the BoxLayout can neither stretch
		// nor shrink the viewport.
		viewPane.getViewport().setViewSize(new Dimension(512, 256));
		viewPane.getViewport().setPreferredSize(new Dimension(512, 256));
		viewPane.getViewport().setMaximumSize(new Dimension(512, 256));
		viewPane.getViewport().setMinimumSize(new Dimension(512, 256));
		viewPane.getVerticalScrollBar().setUnitIncrement(32);
		// Snaps the scroll position to a multiple of 32, the same step as the unit increment. For
		// example, 45 becomes round(1.41) * 32 = 32, and 50 becomes round(1.56) * 32 = 64. Setting
		// the snapped value raises one more event, but that value is already a multiple of 32, so
		// it maps to itself.
		viewPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){
			@Override
			public void adjustmentValueChanged(final AdjustmentEvent e) {
				((JScrollBar)e.getSource()).setValue(Math.round((float)e.getValue() / 32) * 32);
			}
		});
		mainPanel.add(viewPane);
		// Adds the zoomFactor (Zoom Size Select).
		mainPanel.add(zoomFactor);
		// Adds the paletteSelect ((Sub-)Palette Selection).
		mainPanel.add(paletteSelect);
		// The shared toolbar lies in a row in this layout. setHorizontalLayout turns it into a
		// column.
		graphicView.getGraphicEditor().getToolBar().setLayout(new BoxLayout(
				graphicView.getGraphicEditor().getToolBar(), BoxLayout.X_AXIS));
		mainPanel.add(graphicView.getGraphicEditor().getToolBar());
		mainPanel.add(graphicView.getGraphicEditor().getPalette());
		viewPane = new JScrollPane(graphicView.getGraphicEditor(), JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		viewPane.getViewport().setViewSize(new Dimension(512, 512));
		viewPane.getViewport().setPreferredSize(new Dimension(512, 512));
		viewPane.getViewport().setMaximumSize(new Dimension(512, 512));
		viewPane.getViewport().setMinimumSize(new Dimension(512, 512));
		mainPanel.add(viewPane);
		row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		JLabel label = new JLabel("Graphic 1 Tile:");
		label.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label.setForeground(Color.BLACK);
		label.setPreferredSize(new Dimension(100, 15));
		label.setMaximumSize(new Dimension(100, 15));
		label.setMinimumSize(new Dimension(100, 15));
		row.add(label);
		row.add(infoLabel1);
		label = new JLabel("Graphic 1 Tile:");
		label.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label.setForeground(Color.BLACK);
		label.setPreferredSize(new Dimension(100, 15));
		label.setMaximumSize(new Dimension(100, 15));
		label.setMinimumSize(new Dimension(100, 15));
		row.add(label);
		row.add(infoLabel2);
		row.add(Box.createHorizontalGlue());
		mainPanel.add(row);

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// Packs the GUI together (trying to reduce size as much as possible).
		pack();
	}

	public void setHorizontalLayout(){
		IO.setOption("GUIlayout", "horizontal");
		// creates the main GUI-View
		getContentPane().removeAll();

		// Creates the main panel (for the entire window), that will arrange all components with a horizontal boxlayout.
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));

		// Creates the left side of the arrangement with a panel.
		// The layout for this panel is a vertical boxlayout.
		JPanel column = new JPanel();
		column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));

		// Creates the top line of the column with a panel.
		// The layout for this panel is a horizontal boxlayout.
		JPanel row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		row.add(Box.createHorizontalStrut(1));

		JButton LMButton = createButton(new NewFile(), "<html>" + "New File." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+N)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(0));
		row.add(LMButton);
		LMButton = createButton(new Open(), "<html>" + "Open ..." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+O)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(1));
		row.add(LMButton);
		LMButton = createButton(new Reload(), "<html>" + "Reload." + "<br>(F5)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
		LMButton.setIcon(IO.getButton(29));

		row.add(LMButton);
		LMButton = createButton(new Save(), "<html>" + "Save File." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+S)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(2));
		row.add(LMButton);
		row.add(Box.createHorizontalStrut(3));
		LMButton = createButton(new Cut(), "<html>" + "Cut." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+X)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(3));
		row.add(LMButton);
		LMButton = createButton(new Copy(), "<html>" + "Copy." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+C)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(4));
		row.add(LMButton);

		row.add(paste);

		LMButton = createButton(new Delete(), "<html>" + "Delete." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_DELETE) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		LMButton.setIcon(IO.getButton(6));
		row.add(LMButton);
		row.add(Box.createHorizontalStrut(3));

		row.add(undo);
		row.add(redo);

		LMButton = createButton(new FlipX(), "<html>" + "Hotizontal Mirroring." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_UP) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(9));
		row.add(LMButton);
		LMButton = createButton(new FlipY(), "<html>" + "Vertical Mirroring." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_DOWN) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(10));
		row.add(LMButton);
		LMButton = createButton(new RotateLeft(), "<html>" + "Rotate Left." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_LEFT) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(11));
		row.add(LMButton);
		LMButton = createButton(new RotateRight(), "<html>" + "Rotate Right." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_RIGHT) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(12));
		row.add(LMButton);

		LMButton = createButton(new ShiftUp(), "<html>" + "Shift 1px Up." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_SHIFT) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_UP) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK));
		LMButton.setIcon(IO.getButton(13));
		row.add(LMButton);
		LMButton = createButton(new ShiftDown(), "<html>" + "Shift 1px Down." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_SHIFT) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_DOWN) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK));
		LMButton.setIcon(IO.getButton(14));
		row.add(LMButton);
		LMButton = createButton(new ShiftLeft(), "<html>" + "Shift 1px Left." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_SHIFT) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_LEFT) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.SHIFT_MASK));
		LMButton.setIcon(IO.getButton(15));
		row.add(LMButton);
		LMButton = createButton(new ShiftRight(), "<html>" + "Shift 1px Right." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_SHIFT) + "+" + 
				KeyEvent.getKeyText(KeyEvent.VK_RIGHT) + ")</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.SHIFT_MASK));
		LMButton.setIcon(IO.getButton(16));
		row.add(LMButton);

		row.add(Box.createHorizontalStrut(3));

		row.add(Box.createHorizontalGlue());

		LMButton = createButton(new Replace(), "<html>" + "Replace Color." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+R)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_R, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(17));
		row.add(LMButton);
		LMButton = createButton(new PaletteEditor(), "<html>" + "Change Palette." + "<br>(" + 
				KeyEvent.getKeyText(KeyEvent.VK_CONTROL) + "+P)</html>", 
				KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
		LMButton.setIcon(IO.getButton(18));
		row.add(LMButton);

		row.add(Box.createHorizontalStrut(1));

		// Sets the row (of the buttons) into the column
		column.add(Box.createVerticalStrut(1));
		column.add(row);
		column.add(Box.createVerticalStrut(2));

		// Seperator
		column.add(new JSeparator(JSeparator.HORIZONTAL));
		column.add(Box.createVerticalStrut(1));

		// Adds the formatSelect Box
		column.add(formatSelect);

		// Adds the graphic to edit.
		JScrollPane viewPane = new JScrollPane(graphicView, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		viewPane.getViewport().setViewSize(new Dimension(512, 256));
		viewPane.getViewport().setPreferredSize(new Dimension(512, 256));
		viewPane.getViewport().setMaximumSize(new Dimension(512, 256));
		viewPane.getViewport().setMinimumSize(new Dimension(512, 256));
		viewPane.getVerticalScrollBar().setUnitIncrement(32);
		viewPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){
			@Override
			public void adjustmentValueChanged(final AdjustmentEvent e) {
				((JScrollBar)e.getSource()).setValue(Math.round((float)e.getValue() / 32) * 32);
			}
		});
		column.add(viewPane);

		// Adds the zoomFactor (Zoom Size Select).
		column.add(zoomFactor);

		// Adds the paletteSelect ((Sub-)Palette Selection).
		column.add(paletteSelect);
		column.add(graphicView.getGraphicEditor().getPalette());

		// Creates the information panel at the bottom left of the gui.
		row = new JPanel();
		row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
		JLabel label = new JLabel("Graphic 1 Tile:");
		label.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label.setForeground(Color.BLACK);
		label.setPreferredSize(new Dimension(100, 15));
		label.setMaximumSize(new Dimension(100, 15));
		label.setMinimumSize(new Dimension(100, 15));
		row.add(label);
		row.add(infoLabel1);
		label = new JLabel("Graphic 1 Tile:");
		label.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label.setForeground(Color.BLACK);
		label.setPreferredSize(new Dimension(100, 15));
		label.setMaximumSize(new Dimension(100, 15));
		label.setMinimumSize(new Dimension(100, 15));
		row.add(label);
		row.add(infoLabel2);
		row.add(Box.createHorizontalGlue());
		// A fixed gap plus the palette's filler push the tile info row toward the bottom of the
		// left column.
		column.add(Box.createVerticalStrut(93));
		column.add(graphicView.getGraphicEditor().getPalette().getFiller());
		column.add(row);

		mainPanel.add(column);

		// Creates the right side of the arrangement with a panel.
		// The layout for this panel is a vertical boxlayout.
		column = new JPanel();
		column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));
		// Creates the canvas to edit the graphic.
		viewPane = new JScrollPane(graphicView.getGraphicEditor(), JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		viewPane.getViewport().setViewSize(new Dimension(512, 512));
		viewPane.getViewport().setPreferredSize(new Dimension(512, 512));
		viewPane.getViewport().setMaximumSize(new Dimension(512, 512));
		viewPane.getViewport().setMinimumSize(new Dimension(512, 512));
		column.add(viewPane);
		column.add(Box.createVerticalGlue());

		mainPanel.add(column);

		// In the horizontal layout the toolbar becomes a vertical column at the right edge.
		graphicView.getGraphicEditor().getToolBar().setLayout(new BoxLayout(
				graphicView.getGraphicEditor().getToolBar(), BoxLayout.Y_AXIS));
		mainPanel.add(graphicView.getGraphicEditor().getToolBar());

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// Packs the GUI together (trying to reduce size as much as possible).
		pack();
	}

	/**
	 * Gets the selected GraphicFormat.
	 */
	public GraphicFormat getGraphicFormat(){
		return (GraphicFormat) formatSelect.getSelectedItem();
	}

	/**
	 * Sets the GraphicFormat without executing the FormatChanged function.
	 */
	public void setGraphicFormat(final GraphicFormat format){
		// A registered listener is found by equals(), not by identity, and FormatChanged and
		// FormatChangedSimple both treat every instance of their own class as equal. A fresh
		// instance can therefore unregister the one added in init(). While the selection changes
		// here, only the simple variant runs, so the palette list and palette view are refreshed
		// but graphicView.changeGraphicFormat is not called.
		formatSelect.removeItemListener(new FormatChanged());
		formatSelect.addItemListener(new FormatChangedSimple());
		formatSelect.setSelectedItem(format);
		// Re-registering puts FormatChanged back before the simple listener is dropped, so no
		// moment passes with neither variant attached.
		formatSelect.addItemListener(new FormatChanged());
		formatSelect.removeItemListener(new FormatChangedSimple());
	}

	/**
	 * Gets the main view that contains the grahphic.
	 * <br>
	 * @see IxmeTo.GraphicView
	 */
	public GraphicView getGraphicView(){
		return graphicView;
	}

	/**
	 * Gets the currently selected Palette.
	 */
	public int getPalette() {
		// Returns 0 when no palette is selected, for example while the list is being refilled.
		return paletteSelect.getSelectedItem() != null?((Palette)paletteSelect.getSelectedItem()).palette:0;
	}

	/**
	 * Gets the selected Zoom Size.
	 * <br>
	 * @see IxmeTo.ZoomSize
	 */
	public int getZoom() {
		// Assumes a zoom is always selected; the list is filled from ZoomSize.values().
		return ((ZoomSize)zoomFactor.getSelectedItem()).zoom;
	}

	/**
	 * Gets if the selection display of the graphic should be trasparent or not.
	 */
	public boolean isTransparentSelection(){
		return transparentSelection.isSelected();
	}

	/**
	 * Gets if the grid of the graphic should be displayed or not.
	 */
	public boolean showGrid(){
		return showGrid.isSelected();
	}

	/**
	 * Sets the Selected Tile Info.
	 */
	public void setSelectedTile(final int tile){
		infoLabel1.setText("<html><p align=\"right\">0x" + String.format("%02X", tile) + "</p></htlm>");
		// The second label shows the same tile offset by 0x80. For example, tile 0x05 shows 0x05
		// and 0x85. %02X only pads to two digits, so a sum of 0x100 or more prints three.
		infoLabel2.setText("<html><p align=\"right\">0x" + String.format("%02X", tile + 0x80) + "</p></htlm>");
	}

	/**
	 * Enables or disables the Undo-Button.
	 */
	public void setUndo(final boolean enabled){
		undo.setEnabled(enabled);
		undoItem.setEnabled(enabled);
	}

	/**
	 * Enables or disables the Redo-Button.
	 */
	public void setRedo(final boolean enabled){
		redo.setEnabled(enabled);
		redoItem.setEnabled(enabled);
	}

	@Override
	public void setTitle(String title){
		// A null or empty title shows just the plain name, which is how init() sets the first
		// title.
		if(title == null || "".equals(title)){
			super.setTitle("Graphics Editor");
		}else{
			super.setTitle("Graphics Editor (" + title  + ")");
		}
	}

	/**
	 * Private method to create an Button where only the Icon has to be set. This method is also 
	 * only used as method for this GUI (IxmeTo) because of pre-defined margins and other 
	 * settings to set the icons tight nicely onto the button.
	 */
	private JButton createButton(final ActionListener listener, 
			final String toolTip, final KeyStroke hotkey){
		final JButton newButton = new JButton();
		// The button cannot take focus, so clicking it leaves keyboard focus where it was. The
		// fixed 25 x 28 size and zero margin keep BoxLayout from stretching the icon button.
		newButton.setFocusable(false);
		newButton.setPreferredSize(new Dimension(25, 28));
		newButton.setMinimumSize(new Dimension(25, 28));
		newButton.setMaximumSize(new Dimension(25, 28));
		newButton.setAlignmentY(JButton.TOP_ALIGNMENT);
		newButton.setMargin(new Insets(0, 0, 0, 0));
		newButton.addActionListener(listener);
		newButton.setToolTipText(toolTip);
		// Passing a null hotkey creates a button without a key binding.
		if(hotkey != null){
			// WHEN_IN_FOCUSED_WINDOW makes the key work anywhere in this dialog; this matters
			// because the buttons themselves can never take focus. The binding only works while
			// the button is part of the current layout.
			newButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(hotkey, "DoKlick");
			newButton.getActionMap().put("DoKlick", new KlickAction());
		}
		return newButton;
	}

	/**
	 * A custom listener for JComboBox (or similar) that will rotate trough the items in a Scroll-Down 
	 * and Up like fashion.
	 */
	private class SrollListener implements MouseWheelListener{
		@Override
		public void mouseWheelMoved(final MouseWheelEvent e) {
			JComboBox<?> list = (JComboBox<?>)e.getSource();
			// Moves by the wheel rotation and clamps to the first and last items. Scrolling past
			// either end stays there instead of wrapping around.
			list.setSelectedIndex(Math.max(0, Math.min(list.getItemCount() - 1, 
					list.getSelectedIndex() + e.getWheelRotation())));
		}
	}

	/**
	 * A custom Action that clicks the button it was triggered on, so that a hotkey 
	 * acts like a click on that button.
	 */
	private class KlickAction extends AbstractAction{
		private static final long serialVersionUID = -508588591860851475L;

		/**
		 * doClick goes through the button model, which ignores presses while the button is
		 * disabled. A hotkey on a disabled Undo, Redo or Paste button therefore does nothing.
		 */
		@Override
		public void actionPerformed(final ActionEvent e) {
			((JButton)e.getSource()).doClick();
		}
	}

	/**
	 * A custom ItemListener to change the format of this GUI. It deselects the current tool, 
	 * updates the palette selection and converts the graphic to the newly selected format.
	 * All instances are equal, so a new instance can be used to remove a registered one.
	 */
	private class FormatChanged implements ItemListener{
		@Override
		public void itemStateChanged(final ItemEvent e) {
			// A JComboBox change fires DESELECTED for the old item and SELECTED for the new one.
			// Acting only on DESELECTED, and only when the item really differs from the new
			// selection, handles each change exactly once. The other item listeners use the same
			// filter.
			if(e.getStateChange() == ItemEvent.DESELECTED && e.getItem() != ((JComboBox<?>)e.getSource()).getSelectedItem()){
				// The active tool is deselected before anything else changes, so its pending state
				// is settled against the old format.
				graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
				// Same rule as in init(): the palette count of the new format must not exceed the
				// number of Palette constants.
				Palette[] paletten = new Palette[((GraphicFormat)formatSelect.getSelectedItem()).
				                                 numberOfPalettes()];
				System.arraycopy(Palette.values(), 0, paletten, 0, paletten.length);
				paletteSelect.setItems(paletten);
				graphicView.getGraphicEditor().getPalette().init();
				// At this point e.getItem() is the previous format and the combo box already holds
				// the new one, so the graphic is converted from old to new. The palette list is
				// rebuilt before the conversion, so it matches the new format.
				graphicView.changeGraphicFormat((GraphicFormat) e.getItem(), 
						(GraphicFormat) ((JComboBox<?>)e.getSource()).getSelectedItem());
			}
		}

		/**
		 * This class-based equality is what lets setGraphicFormat pass new FormatChanged() to
		 * removeItemListener and remove the instance registered in init().
		 */
		@Override
		public boolean equals(final Object obj){
			return this == obj ? true : obj == null ? false : 
				getClass() == obj.getClass();
		}
	}

	/**
	 * Like FormatChanged, but without converting the graphic.
	 */
	private class FormatChangedSimple implements ItemListener{
		@Override
		public void itemStateChanged(final ItemEvent e) {
			if(e.getStateChange() == ItemEvent.DESELECTED && e.getItem() != ((JComboBox<?>)e.getSource()).getSelectedItem()){
				graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
				Palette[] paletten = new Palette[((GraphicFormat)formatSelect.getSelectedItem()).
				                                 numberOfPalettes()];
				System.arraycopy(Palette.values(), 0, paletten, 0, paletten.length);
				paletteSelect.setItems(paletten);
				graphicView.getGraphicEditor().getPalette().init();
			}
		}

		/**
		 * Same class-based equality as FormatChanged, so setGraphicFormat can remove this listener
		 * again with a new instance.
		 */
		@Override
		public boolean equals(final Object obj) {
			return this == obj ? true : obj == null ? false : 
				getClass() == obj.getClass();
		}
	}

	/**
	 * A custom ItemListener to change the zoom size of this GUI. 
	 */
	private class ZoomChanged implements ItemListener{
		@Override
		public void itemStateChanged(final ItemEvent e) {
			if(e.getStateChange() == ItemEvent.DESELECTED && e.getItem() != ((JComboBox<?>)e.getSource()).getSelectedItem()){
				graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
				// After a zoom change the editor position is applied again, and both views are
				// repainted with the new zoom.
				graphicView.getGraphicEditor().setPos(graphicView.getGraphicEditor().getXPos(), graphicView.getGraphicEditor().getYPos());
				graphicView.repaint();
				graphicView.getGraphicEditor().repaint();
			}
		}
	}

	/**
	 * A custom ItemListener that redraws the Views that display the Palette.
	 */
	private class PaletteSelected implements ItemListener{
		@Override
		public void itemStateChanged(final ItemEvent e) {
			if(e.getStateChange() == ItemEvent.DESELECTED && e.getItem() != ((JComboBox<?>)e.getSource()).getSelectedItem()){
				graphicView.repaint();
				graphicView.getGraphicEditor().repaint();
				// The palette view is re-initialised after the repaints so it shows the newly
				// selected palette.
				graphicView.getGraphicEditor().getPalette().init();
			}
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "New File." to reset the content of the GraphicEditor
	 * to be an empty Graphic/Image of the same size.
	 */
	private class NewFile implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Like the other actions, the active tool is deselected first, so its state is settled
			// before the graphic is read or replaced.
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			int[] old = graphicView.getGraphic();
			// The new graphic is all zeros and has the same length as the old one, so the size is
			// kept.
			graphicView.setGraphic(new int[old.length], getGraphicFormat());
		}
	}

	/**
	 * A custom ActionListener for the Menu/button "Open ..." to select a Graphic/File to be opened.
	 */
	private class Open implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			IO.readGraphic();
		}	
	}

	/**
	 * A custom ActionListener for the Menu/Button "Save File." that saves the content of the 
	 * GraphicEditor as a Graphic/Image (as last used filename or as a new file if the filename 
	 * is unknown).
	 */
	private class Save implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			// Writes straight to the last used file when there is one; otherwise it asks for a
			// file like Save as.
			if(IO.getLastFile() != null){
				IO.writeGraphicToFile(IO.getLastFile());
			}else{
				IO.writeGraphic();
			}
		}
	}

	/**
	 * A custom ActionListener for the Menu/button "Save As ..." to select a Graphic/File 
	 * for saving the content of the GraphicEditor.
	 */
	private class SaveAs implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			IO.writeGraphic();
		}
	}

	/**
	 * A custom ActionListener for the Menu/button "Reload" to reload the currently selected File.
	 */
	private class Reload implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			graphicView.reloadGraphic();
		}
	}

	/**
	 * A custom ActionListener for the Menu "Resize" that asks for a new image height 
	 * (a multiple of 8 pixels) and resizes the graphic.
	 */
	private class Resize implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			JPanel dialog = new JPanel();
			dialog.setLayout(new BoxLayout(dialog, BoxLayout.X_AXIS));

			JLabel label = new JLabel("New Image height in Pixel:");
			label.setFont(new Font("Tahoma", Font.PLAIN, 13));
			label.setForeground(Color.BLACK);
			dialog.add(label);

			JSpinner height = new JSpinner(new SpinnerNumberModel(){

				/**
				 * Default serializable version UID
				 */
				private static final long serialVersionUID = 1764044951840856794L;

				private int value;

				{
					// The start value is read once, when the dialog is built, so it reflects the
					// graphic height at the moment Resize is chosen.
					value = graphicView.getGraphicHeight();
				}

				public void setValue(final Object number){
					// Rounds any entered height to the nearest multiple of 8 and clamps it to
					// 8..800. For example, 13 gives round(1.625) * 8 = 16, 0 gives 8 and 900 gives
					// 800. The cast assumes the spinner always passes an Integer.
					value = Math.max(8, Math.min(800, (int) Math.round(
							(Integer)number / 8.0) * 8));
					fireStateChanged();
				}

				public Object getValue(){
					return value;
				}

				// The previous and next values are not clamped themselves; they pass through
				// setValue when applied, which keeps the result within 8..800.
				public Object getPreviousValue() {
					return value - 8;
				}

				public Object getNextValue() {
					return value + 8;
				}
				
			});
			height.setFont(new Font("Tahoma", Font.PLAIN, 13));
			height.setForeground(Color.BLACK);
			// The cast chain on the next line makes the spinner's text field non-opaque. It relies
			// on the look and feel placing the editor at child index 2, with the text field as the
			// editor's first child; a different child order throws.
			height.setBorder(null);
			((JComponent)((JComponent)height.getComponent(2)).getComponent(0)).setOpaque(false);
			dialog.add(height);
			
			if(JOptionPane.showOptionDialog(GUI.this, dialog, "Resize Image", JOptionPane.OK_CANCEL_OPTION, 
					JOptionPane.QUESTION_MESSAGE, null, null, null) == JOptionPane.OK_OPTION){
				// Both sides are unboxed to int, so this is a numeric comparison. An unchanged
				// height leaves the graphic and the file size untouched.
				if((Integer) height.getValue() != graphicView.getGraphicHeight()){
					// Each pixel row is 8 * 16 = 128 entries wide. For example, a height of 64
					// gives 64 * 128 = 8192 entries.
					int[] newGraphic = new int[(Integer) height.getValue() * 8 * 16];
					int[] oldGraphic = graphicView.getGraphic();
					// Growing keeps all old pixels and fills the new rows with 0; shrinking drops
					// the rows past the new height.
					System.arraycopy(oldGraphic, 0, newGraphic, 0, 
							Math.min(newGraphic.length, oldGraphic.length));
					graphicView.setGraphic(newGraphic, getGraphicFormat());
					// The byte size for the next write is derived from the new entry count through
					// the current format, so a later save writes the resized length.
					A_BINFile.setLastReadSizeAndNextWriteSize(getGraphicFormat().getByteSize(newGraphic.length));
				}
			}
		}
	}

	/**
	 * A custom ActionListener for the Menu/button "Exit" to close this window. This exits 
	 * the whole application.
	 */
	private class Exit implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			dispose();
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Cut" that copies the content of the 
	 * zoomed selected part of the GraphicEditor to the clipboard and replaces it with transparent 
	 * Pixel/Color.
	 */
	private class Cut implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			// XPos and YPos are tile coordinates; times 8 gives pixels. The square is 128 / zoom
			// pixels on each side. For example, zoom 2 at tile (3, 1) copies 64 x 64 pixels
			// starting at pixel (24, 8). The division is integer division.
			YYCHRClippboard.writeImage(graphicView.getPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, 128 / getZoom()));
			// A fresh int array holds only 0, so the cut area is filled with color index 0.
			graphicView.setPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, new int[128 / getZoom()][128 / getZoom()]);
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Copy" that copies the content of the 
	 * zoomed selected part of the GraphicEditor to the clipboard.
	 */
	private class Copy implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			YYCHRClippboard.writeImage(graphicView.getPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, 128 / getZoom()));
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Paste" copies the content of a zoomed stored Graphic/Image 
	 * onto the GraphicEditor at the turrent selected position.
	 */
	private class Paste implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			graphicView.setPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, YYCHRClippboard.readImage());
		}
	}

	/**
	 * A private contained FlavorListener, to look if the clipboard of the system has an image available.
	 */
	private class ImageListener implements FlavorListener{
		@Override
		public void flavorsChanged(final FlavorEvent e) {
			// Button and menu item are updated together so both always show the same state.
			pasteItem.setEnabled(YYCHRClippboard.imageAvailable());
			paste.setEnabled(YYCHRClippboard.imageAvailable());
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Delete" that clears the current selection 
	 * with transparent color/Pixel.
	 */
	private class Delete implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			// Clears the same 128 / zoom square that Copy and Cut use, setting every pixel to
			// color index 0.
			graphicView.setPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, new int[128 / getZoom()][128 / getZoom()]);
		}	
	}

	/**
	 * A custom ActionListener for the Menu/Button "Clear Clipboard" that clears the system clipboard with nothing.
	 */
	private class Clear implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			Clipboard clip =  Toolkit.getDefaultToolkit().getSystemClipboard();
			// A Transferable with no flavors empties the clipboard. The resulting flavor change
			// makes ImageListener disable Paste.
			clip.setContents(new Transferable() {
				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[] {};
				}

				public boolean isDataFlavorSupported(final DataFlavor flavor) {
					return false;
				}

				public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException {
					throw new UnsupportedFlavorException(flavor);
				}
			}, null);
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Undo" to call the GraphicViews "UnDo" method for an 
	 * undoing of the last graphic change.
	 */
	private class Back implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			graphicView.UnDo();
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Redo" to call the GraphicViews "ReDo" method for a 
	 * redoing of the last graphic change.
	 */
	private class For implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			graphicView.ReDo();
		}
	}

	/**
	 * A custom ActionListerner for the Menu/Button "Horizontal Mirroring" that mirrors the 
	 * selected part of the image on the x-Axis. This means that the left half of the part is swaped with 
	 * the right half.
	 */
	private class FlipX implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			int[][] part = graphicView.getPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, 128 / getZoom());
			for(int[] line : part){
				// Swaps pairs from both ends of each row; in an odd-width row the middle pixel
				// stays in place.
				for(int j = 0; j < line.length / 2; j++){
					int temp = line[j];
					line[j] = line[line.length - 1 - j];
					line[line.length - 1 - j] = temp;
				}
			}
			graphicView.setPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, part);
		}
	}

	/**
	 * A custom ActionListerner for the Menu/Button "Vertical Mirroring" that mirrors the 
	 * selected part of the image on the y-Axis. This means that the top half of the part is swaped with 
	 * the lower half.
	 */
	private class FlipY implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			int[][] part = graphicView.getPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, 128 / getZoom());
			// Swaps whole row arrays rather than their contents, so each row keeps its pixels and
			// only changes position.
			for(int i = 0; i < part.length / 2; i++){
				int[] temp = part[i];
				part[i] = part[part.length - 1 - i];
				part[part.length - 1 - i] = temp;
			}
			graphicView.setPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, part);
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Rotate Left" that rotates the selected part 
	 * in a 90° anti-clockwise turn.
	 */
	private class RotateLeft implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			int[][] part = graphicView.getPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, 128 / getZoom());
			// The result takes the same dimensions as the source, which is only right because
			// getPart returns a square of one size.
			int[][] rotatedPart = new int[part.length][part[0].length];
			for(int y = 0; y < part.length; y++){
				for(int x = 0; x < part[0].length; x++){
					// Source column x becomes row n-1-x, and source row y becomes column y. For a
					// 2 x 2 part [[a,b],[c,d]], the result is [[b,d],[a,c]].
					rotatedPart[part[y].length - x - 1][y] = part[y][x];
				}
			}
			graphicView.setPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, rotatedPart);
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Rotate Right" that rotates the selected part 
	 * in a 90° clockwise turn.
	 */
	private class RotateRight implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			int[][] part = graphicView.getPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, 128 / getZoom());
			// Same square assumption as RotateLeft.
			int[][] rotatedPart = new int[part.length][part[0].length];
			for(int y = 0; y < part.length; y++){
				for(int x = 0; x < part[0].length; x++){
					// Source row y becomes column n-1-y. For [[a,b],[c,d]], the result is
					// [[c,a],[d,b]].
					rotatedPart[x][part.length - y - 1] = part[y][x];
				}
			}
			graphicView.setPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, rotatedPart);
		}	
	}

	/**
	 * A custom ActionListener for the Menu/Button "Shift Up" that shifts the current selected 
	 * part of the graphic by one Pixel pushing the stripe either up or onto the bottom if already 
	 * be present.
	 */
	private class ShiftUp implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			int[][] part = graphicView.getPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, 128 / getZoom());
			// The shift wraps around: the top row moves to the bottom. Only row references move,
			// so no pixels are copied. A part with no rows would throw here.
			int[] line = part[0];
			System.arraycopy(part, 1, part, 0, part.length - 1);
			part[part.length-1] = line;
			graphicView.setPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, part);
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Shift Down" that shifts the current selected 
	 * part of the graphic by one Pixel pushing the stripe either down or onto the top if already 
	 * be present.
	 */
	private class ShiftDown implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			int[][] part = graphicView.getPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, 128 / getZoom());
			// The bottom row wraps to the top.
			int[] line = part[part.length-1];
			System.arraycopy(part, 0, part, 1, part.length - 1);
			part[0] = line;
			graphicView.setPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, part);
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Shift Left" that shifts the current selected 
	 * part of the graphic by one Pixel pushing the stripe either left or onto the right if already 
	 * be present.
	 */
	private class ShiftLeft implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			int[][] part = graphicView.getPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, 128 / getZoom());
			for(int[] line : part){
				// In each row the first pixel wraps to the last position. A row of length 1 stays
				// unchanged.
				int value = line[0];
				System.arraycopy(line, 1, line, 0, line.length - 1);
				line[line.length-1] = value;
			}
			graphicView.setPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, part);
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Shift Right" that shifts the current selected 
	 * part of the graphic by one Pixel pushing the stripe either right or onto the left if already 
	 * be present.
	 */
	private class ShiftRight implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			int[][] part = graphicView.getPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, 128 / getZoom());
			for(int[] line : part){
				// In each row the last pixel wraps to the first position.
				int value = line[line.length - 1];
				System.arraycopy(line, 0, line, 1, line.length - 1);
				line[0] = value;
			}
			graphicView.setPart(graphicView.getGraphicEditor().getXPos() * 8, 
					graphicView.getGraphicEditor().getYPos() * 8, part);
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Replace Colors" to replace the colors 
	 * of the currently selected part with other Colors. This Action Listerners shows a 
	 * dialog with one color selection for every color of the selected graphic format.
	 */
	private class Replace implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			ColorSelect[] colors = new ColorSelect[getGraphicFormat().colors()];
			ColorSelect.PaletteColor[] palette = ColorSelect.getPaletteColors();
			for(int i = 0; i < colors.length; i++){
				JPanel row = new JPanel();
				row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
				// Shows the absolute color number. For example, palette 2 with a palette size of
				// 16 gives 2 * 16 + 3 = 0x23 for the fourth entry.
				JLabel label = new JLabel("Color: " + 
						String.format("%02X", getPalette() * getGraphicFormat().paletteSize() + i));
				label.setFont(new Font("Tahoma", Font.PLAIN, 13));
				label.setForeground(Color.BLACK);
				label.setPreferredSize(new Dimension(60, 15));
				label.setMaximumSize(new Dimension(60, 15));
				label.setMinimumSize(new Dimension(60, 15));
				row.add(label);
				// Each selector starts at its own index i, so pressing OK without changes maps
				// every color to itself.
				colors[i] = new ColorSelect(palette, i);
				colors[i].setMaximumRowCount(16);
				colors[i].addMouseWheelListener(new SrollListener());
				row.add(colors[i]);
				mainPanel.add(row);
			}

			JScrollPane scrollPane = new JScrollPane(mainPanel);
			scrollPane.setBorder(null);
			// The list is only limited to a fixed 242 x 384 scrolling area when there are more
			// than 16 colors. Shorter lists size themselves.
			if(colors.length > 16){
				scrollPane.getViewport().setViewSize(new Dimension(242, 384));
				scrollPane.getViewport().setPreferredSize(new Dimension(242, 384));
				scrollPane.getViewport().setMaximumSize(new Dimension(242, 384));
				scrollPane.getViewport().setMinimumSize(new Dimension(242, 384));
			}
			
			if(JOptionPane.showOptionDialog(GUI.this, scrollPane, "Color Replace", JOptionPane.OK_CANCEL_OPTION, 
					JOptionPane.PLAIN_MESSAGE, null, null, null) == JOptionPane.OK_OPTION){
				int[] replace = new int[colors.length];
				for(int i = 0; i < replace.length; i++){
					replace[i] = ((ColorSelect.PaletteColor)colors[i].getSelectedItem()).color;
				}
				int[][] part = graphicView.getPart(graphicView.getGraphicEditor().getXPos() * 8, 
						graphicView.getGraphicEditor().getYPos() * 8, 128 / getZoom());

				for(int y = 0; y < part.length; y++){
					for(int x = 0; x < part[0].length; x++){
						// Every pixel value is used as an index into replace. Each value must be
						// below getGraphicFormat().colors(), or this throws.
						part[y][x] = replace[part[y][x]];
					}
				}

				graphicView.setPart(graphicView.getGraphicEditor().getXPos() * 8, 
						graphicView.getGraphicEditor().getYPos() * 8, part);
			}

			// Runs whether the dialog was confirmed or cancelled, so the selectors' listeners are
			// always released.
			for(int i = 0; i < colors.length; i++){
				colors[i].removeListeners();
			}
		}
	}

	/**
	 * A custom ActionListener for the Menu/Button "Palette" to show or hide the Dialog of the 
	 * PaletteEditor.
	 * <br>
	 * @see JalreFen.Main#gui
	 */
	private class PaletteEditor implements ActionListener{
		@Override
		public void actionPerformed(final ActionEvent e) {
			graphicView.getGraphicEditor().getToolBar().getSelectedTool().toolDeselected();
			// The palette editor dialog is shared; each call toggles its visibility.
			JalreFen.Main.gui.setVisible(!JalreFen.Main.gui.isVisible());
		}
	}
}
