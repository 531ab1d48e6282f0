/*
 * Combo box listing all sixteen Palette values, each rendered as its color strip and label. A
 * listener on JalreFen's palette view repaints the box, and the open popup, whenever colors
 * change. setItems swaps the entries without firing item events.
 */
package IxmeTo;

import JalreFen.PaletteChange;
import JalreFen.PaletteChangeListener;

import java.awt.Component;
import java.awt.event.ItemListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

public class PaletteSelect extends JComboBox<Palette> {
	private static final long serialVersionUID = -8478093139799580189L;
	
	/**
	 * Create an instance of PaletteSelect
	 */
	public PaletteSelect() {
		super(Palette.values());
		setRenderer(new PaletteListCellRenderer());
		JalreFen.Main.gui.paletteView().addChangeListener(new PaletteChanged());
	}
	
	/**
	 * Sets the items of the combobox without triggering eventListeners
	 * @param items - The items of the combobox
	 */
	public void setItems(Palette[] items) {
		// Listeners are detached while the items are replaced, so removeAllItems and addItem do
		// not reach observers as selection changes.
		ItemListener[] itemListeners = getItemListeners();
		for (ItemListener listener : itemListeners) {
			removeItemListener(listener);
		}
		int n = getSelectedIndex();
		removeAllItems();
		for (Palette item : items) {
			addItem(item);
		}
		// Keeps the previous selection where possible; e.g. index 10 with 4 new items becomes 3,
		// and -1 (no selection) stays -1.
		setSelectedIndex(Math.min(n, items.length - 1));
		for (ItemListener listener : itemListeners) {
			addItemListener(listener);
		}
		// Shows every item without a scrollbar.
		setMaximumRowCount(items.length);
	}
	
	private class PaletteListCellRenderer extends DefaultListCellRenderer {
	
		private static final long serialVersionUID = -3482163970637165958L;

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The superclass sets the colors and text first; the icon and label are then replaced.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if(value instanceof Palette) {
				Palette palette = (Palette) value;
				setIcon(palette.getImage());
				setText(palette.toString());
			} else {
				// The renderer component is reused, so the icon from a previous Palette cell is
				// cleared.
				setIcon(null);
			}
			return this;
		}
	}
	
	private class PaletteChanged implements PaletteChangeListener {

		@Override
		public void paletteChanged(PaletteChange change) {
			repaint();
			if (isPopupVisible()) {
				// Expects the popup to be the first accessible child and a BasicComboPopup,
				// because the list's swatches are painted inside it.
				BasicComboPopup popup = (BasicComboPopup) getAccessibleContext().getAccessibleChild(0);
				popup.repaint();
			}
		}
	}
	
}
