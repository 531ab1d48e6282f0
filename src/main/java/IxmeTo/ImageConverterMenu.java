/*
 * Builds, once in its static initializer, a menu with one radio item per discovered image
 * converter. The choice is stored as the converter's class name in the option "ImageConverter" and
 * restored at startup. select keeps the index, the stored option and the radio states in step, and
 * getSelectedImageConverter reads the index.
 */
package IxmeTo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

public class ImageConverterMenu {
    /**
     * Declared above the static block, so the converters are loaded before the menu is built from
     * them.
     */
    private static ImageConverter[] imageConverters = ImageConverter.getImageConverters();
    private static ImageConverterMenuItem[] menuEntries;
    private static JMenu menu;
    private static int selected = 0;

    static {
        menu = new JMenu("Image Converters");
        menuEntries = new ImageConverterMenuItem[imageConverters.length];
        String selectedConverter = IO.getOption("ImageConverter");
        for(int i = 0; i < imageConverters.length; i++) {
            menuEntries[i] = new ImageConverterMenuItem(i);
            menu.add(menuEntries[i]);
            if(imageConverters[i].getClass().getName().equals(selectedConverter)) {
                selected = i;
            }
        }
        // With no stored name, or one that matches no converter, index 0 is selected, and select
        // writes that choice back to the options.
        select(selected);
    }

    private ImageConverterMenu() {    }

    private static class ItemPressed implements ActionListener{
        @Override
        public void actionPerformed(ActionEvent e) {
            // number is the item's index into imageConverters, fixed when the item is created.
            ImageConverterMenu.select(((ImageConverterMenuItem)e.getSource()).number);
        }
    }

    private static class ImageConverterMenuItem extends JRadioButtonMenuItem {
        private static final long serialVersionUID = 6389183102940463759L;
        public final int number;

        public ImageConverterMenuItem(int i) {
            super(imageConverters[i].toString());
            setToolTipText(imageConverters[i].getToolTip());
            number = i;
            addActionListener(new ItemPressed());
        }
    }

    public static void select(int n) {
        selected = n;
        IO.setOption("ImageConverter", imageConverters[n].getClass().getName());
        // Items are not in a ButtonGroup, so every other item is cleared here to keep one
        // selected.
        for(int i = 0; i < menuEntries.length; i++) {
            if(i == n) {
                menuEntries[i].setSelected(true);
            } else {
                menuEntries[i].setSelected(false);
            }
        }
    }

    public static ImageConverter getSelectedImageConverter() {
        return imageConverters[selected];
    }

    public static JMenu getImageConverterMenu() {
        return menu;
    }
}
