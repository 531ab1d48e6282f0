/*
 * A panel of toggle buttons, one per tool from Tool.getTools, with a matching "Tools" menu; the
 * array index is the number shared by tool, button and menu item. Button clicks, menu items and
 * hotkeys all end in select, which keeps one button selected and calls toolDeselected on the
 * outgoing tool. getSelectedTool returns the tool now chosen.
 */
package IxmeTo;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class ToolBar extends JPanel
{
	private static final long serialVersionUID = 7415654629376517141L;
	private Tool[] tools;
	private NumberedToggleButton[] buttons;
	/**
	 * Starts at index 1, so the constructor needs at least two tools or buttons[1] throws.
	 */
	private int selected = 1;
	private JMenu menu;

	public ToolBar()
	{
		tools = Tool.getTools();
		buttons = new NumberedToggleButton[tools.length];
		menu = new JMenu("Tools");

		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new NumberedToggleButton(i);
			add(buttons[i]);
			menu.add(new ToolMenuItem(i));
		}

		buttons[selected].setSelected(true);
		// Glue after the buttons takes up the panel's remaining space.
		add(Box.createGlue());
	}

	/**
	 * The outgoing tool gets toolDeselected before the switch. Selecting the current tool again
	 * only keeps its button selected, as a click on it has turned it off. n is not range-checked.
	 */
	public void select(int n) {
		if (n != selected) {
			tools[selected].toolDeselected();
			selected = n;
		} else {
			buttons[n].setSelected(true);
			return;
		}

		// Clears every other button so only the new tool's button stays selected.
		for (int i = 0; i < buttons.length; i++) {
			if (i == n) {
				buttons[i].setSelected(true);
			} else {
				buttons[i].setSelected(false);
			}
		}
	}

	public Tool getSelectedTool() {
		return tools[selected];
	}

	public JMenu getToolMenu()
	{
		return menu;
	}

	private class ItemPressed implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e) {
			select(((ToolMenuItem) e.getSource()).number);
		}
	}

	private class ButtonPressed implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e) {
			select(((NumberedToggleButton) e.getSource()).number);
		}
	}

	/**
	 * Run by a tool's hotkey; doClick fires ButtonPressed just as a mouse click would.
	 */
	private class KlickAction extends AbstractAction
	{
		private static final long serialVersionUID = -508588591860851475L;

		@Override
		public void actionPerformed(ActionEvent cmd) {
			((JToggleButton) cmd.getSource()).doClick();
		}
	}

	private class NumberedToggleButton extends JToggleButton
	{
		private static final long serialVersionUID = 4475134852732697441L;
		public final int number;

		public NumberedToggleButton(int i) {
			super(tools[i].getIcon());
			number = i;
			setFocusable(false);
			setPreferredSize(new Dimension(25, 28));
			setMinimumSize(new Dimension(25, 28));
			setMaximumSize(new Dimension(25, 28));
			setAlignmentY(0);
			setMargin(new Insets(0, 0, 0, 0));
			addActionListener(new ButtonPressed());
			setToolTipText(tools[i].getToolTip());
			// WHEN_IN_FOCUSED_WINDOW makes the hotkey work anywhere in the window; this matters
			// because the button itself is not focusable.
			getInputMap(WHEN_IN_FOCUSED_WINDOW).put(tools[i].getHotkey(), "DoKlick");
			getActionMap().put("DoKlick", new KlickAction());
		}
	}

	private class ToolMenuItem extends JMenuItem
	{
		private static final long serialVersionUID = 6389183102940463759L;
		public final int number;

		public ToolMenuItem(int i) {
			super(tools[i].toString(), tools[i].getIcon());
			number = i;
			addActionListener(new ItemPressed());
			// The menu shows the same hotkey the button binds, so both lead to the same tool.
			setAccelerator(tools[i].getHotkey());
		}
	}
}
