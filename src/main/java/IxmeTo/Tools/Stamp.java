package IxmeTo.Tools;

import IxmeTo.IO;
import IxmeTo.Main;
import IxmeTo.Tool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Selects a rectangular area of the view, which can then be dragged elsewhere. The content is
 * written at the new place while the source stays as it was, because every move first restores the
 * full snapshot taken at selection time.
 */
public class Stamp extends Tool {
    @Override
    public Icon getIcon() {
        return IO.getButton(19);
    }

    @Override
    public KeyStroke getHotkey() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_0, 0);
    }

    @Override
    public String toString() {
        return "Stamp";
    }

    @Override
    public String getToolTip() {
        return "<html>Stamp<br>(0)</html>";
    }

    @Override
    public int toolNumber() {
        return 0;
    }

    private int mouseButton = -1; // If set, you are currently selecting or moving an area
    private int x; // X coordinate of the point where you first pressed the button
    private int y; // Y coordinate of the point where you first pressed the button
    private Selection selection; // The selected area
    private int offsetX; // Selection offset X (needed for moving the selection)
    private int offsetY; // Selection offset Y (needed for moving the selection)

    @Override
    public void mouseDragged(int x, int y, int modifiers) {
        // The Selection panel lives in the editor's own coordinates: pixels count from the
        // editor position.
        x -= Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8;
        y -= Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8;
        if (this.mouseButton == MouseEvent.BUTTON1 || this.mouseButton == MouseEvent.BUTTON3) { // Was the selection created with left or right button?
            // Moves in whole-pixel steps: press position plus the drag delta times zoom * 4. This
            // keeps getX() + 1 a multiple of pixelSize, so the divisions in select and
            // setSelection are exact, even for negative positions.
            if (selection.part != null) { // You have already created a selection and are now moving it
                // Move the selection
                selection.setLocation(
                        (x - this.x) * Main.gui.getZoom() * 4 + offsetX,
                        (y - this.y) * Main.gui.getZoom() * 4 + offsetY);
                // Each drag step writes with skipUndoList true; only toolDeselected passes false.
                selection.setSelection(true);
            } else {
                // Change the dimension of the selection
                int minX = Math.max(0, Math.min(x, this.x));
                int minY = Math.max(0, Math.min(y, this.y));
                // Bounds extend one screen pixel past the cells on every side, for the dashed
                // outline. At zoom 1, pixel 3 gives x 11 and width 6, and select reads back (11 +
                // 1) / 4 = 3 and (6 - 2) / 4 = 1. Corners are clamped to 0 and 128 / zoom - 1.
                selection.setBounds(minX * Main.gui.getZoom() * 4 - 1,
                        minY * Main.gui.getZoom() * 4 - 1,
                        (Math.min(128 / Main.gui.getZoom() - 1, Math.max(x, this.x)) - minX + 1) * Main.gui.getZoom() * 4 + 2,
                        (Math.min(128 / Main.gui.getZoom() - 1, Math.max(y, this.y)) - minY + 1) * Main.gui.getZoom() * 4 + 2);
                Main.gui.getGraphicView().getGraphicEditor().repaint(selection.getBounds());
            }
        }
    }

    @Override
    public void mouseMoved(int x, int y, int modifiers) {
        // Mouse pointer moved
    }

    @Override
    public void mouseClicked(int x, int y, int mouseButton) {
    }

    @Override
    public void mouseEntered(int x, int y, int modifiers) {
        // The mouse enters the area of the picture
    }

    @Override
    public void mouseExited(int x, int y, int modifiers) {
        // The mouse exits the area of the picture
    }

    @Override
    public void mousePressed(int x, int y, int mouseButton) {
        x -= Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8;
        y -= Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8;
        if (mouseButton == MouseEvent.BUTTON1 || mouseButton == MouseEvent.BUTTON3) {
            // Pixel coordinates times zoom * 4 are screen positions in the editor. At zoom 2, 64
            // pixels of 8 make the 512 used in setSelection.
            if (selection != null
                    && selection.getBounds().contains(x * Main.gui.getZoom() * 4, y * Main.gui.getZoom() * 4)) {
                /*
                 * Button is clicked inside a previously selected
                 * area -> you can move the selected area
                 */
                 
                this.mouseButton = mouseButton;
                this.x = x;
                this.y = y;
                offsetX = selection.getX();
                offsetY = selection.getY();
            } else { // Create new selection
                // Unselect and delete old selection
                toolDeselected();

                this.mouseButton = mouseButton;
                this.x = x;
                this.y = y;

                // Create a rectangle that is as big as one pixel
                selection = new Selection();
                selection.setBounds(x * Main.gui.getZoom() * 4 - 1, y * Main.gui.getZoom() * 4 - 1, Main.gui.getZoom() * 4 + 2,
                        Main.gui.getZoom() * 4 + 2);
                Main.gui.getGraphicView().getGraphicEditor().add(selection);
                Main.gui.getGraphicView().getGraphicEditor().repaint(selection.getBounds());
            }
        }
    }

    @Override
    public void mouseReleased(int x, int y, int mouseButton) {
        if (mouseButton == this.mouseButton) {
            // You let go of the button the selection was created with -> the selected area can no longer be changed in size
            this.mouseButton = -1;
            if (selection != null && selection.part == null) {
                // Only the first release after creating a selection takes the backup and copies
                // the content; releases after a move find part set. The backup comes before
                // select, so it holds the image before any move.
                Main.gui.getGraphicView().backup(Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
                        Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8, 128 / Main.gui.getZoom());
                selection.select();
            }
        }
    }

    @Override
    public void toolDeselected() {
        mouseButton = -1; // You are no longer creating a selection
        if (selection != null) {
            selection.setSelection(false); // Apply the selection at its current position
            Main.gui.getGraphicView().getGraphicEditor().remove(selection); // Delete the selection from the graphic view
            Main.gui.getGraphicView().getGraphicEditor().repaint(selection.getBounds());
            selection = null;
        }
    }

    /**
     * Re-applies the selection so a change to the transparency setting shows in the image at once.
     */
    public void transparencyChanged() {
        if (selection != null) {
            selection.setSelection(true);
        }
    }

    // Panel that shows the selected area and remembers its content
    private class Selection extends JPanel {
		/**
		 * part stays null until select() runs on release; the tool reads that null as the resize
		 * phase. Cells are pixelSize = zoom * 4 screen pixels, with a one-pixel border around
		 * them.
		 */
		private static final long serialVersionUID = 4171395224750098816L;
		private int[][] originalPart; // The part of the image, data before creating the selection is remembered here
        int[][] part; // The selected part of the image
        int pixelSize;

        private Selection() {
            setOpaque(false); // Do not fill the area
            pixelSize = Main.gui.getZoom() * 4;
        }

        public void select() {
            // Runs only once per selection; later calls keep the first content and snapshot.
            if (part == null) {
                // The snapshot covers the whole view, not only the selected area, so each move can
                // undo everything the previous placement overwrote.
                originalPart = Main.gui.getGraphicView()
                        .getPart(Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
                                Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8, 128 / Main.gui.getZoom());
                // Store the selected part inside the selection
                part = Main.gui.getGraphicView().getPart(
                        (getX() + 1) / pixelSize + Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
                        (getY() + 1) / pixelSize + Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8,
                        (getWidth() - 2) / pixelSize,
                        (getHeight() - 2) / pixelSize);
                repaint();
            }
        }
        
        public void setSelection(boolean skipUndoList) {
            if (part != null) {
                // Reset the original part of the image on the selected position
                Main.gui.getGraphicView().setPart(Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
                        Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8, originalPart, true);

                // Only the part inside the 512 by 512 view is written; a selection dragged partly
                // off the edge is cut there.
                Rectangle visible = new Rectangle(getX() + 1, getY() + 1, getWidth() - 2, getHeight() - 2)
                        .intersection(
                                new Rectangle(0, 0, 512, 512));
                if (visible.width > 0 && visible.height > 0) { // Does the visible part have a width/height?
                    // X position
                    int x = visible.x / pixelSize;
                    // Y position
                    int y = visible.y / pixelSize;
                    // Width visible part in pixels
                    int w = visible.width / pixelSize;
                    // Height visible part in pixels
                    int h = visible.height / pixelSize;

                    int[][] subPart = new int[h][w];

                    for (int yy = 0; yy < subPart.length; ++yy) {
                        // The offsets skip hidden cells. With the left cell at -2 and visible.x 0,
                        // copying starts at column 2 of part.
                        System.arraycopy(part[yy + y - (getY() + 1) / pixelSize], x - (getX() + 1) / pixelSize,
                                subPart[yy], 0, w);
                    }

                    // Let the original image show through where the selection has the transparent color
                    if(Main.gui.isTransparentSelection()) {
                        // The right palette color counts as transparent. originalPart spans the
                        // whole view, so [y + yy][x + xx] always lies inside it.
                        int transparentColor = Main.gui.getGraphicView().getGraphicEditor().getPalette().getRightClicked();

                        for(int yy = 0; yy < subPart.length; ++yy) {
                            for(int xx = 0; xx < subPart[yy].length; ++xx) {
                                if(subPart[yy][xx] == transparentColor) {
                                    subPart[yy][xx] = originalPart[y + yy][x + xx];
                                }
                            }
                        }
                    }
                    // Set the selected part at the new position
                    Main.gui.getGraphicView().setPart(x + Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
                            y + Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8, subPart, skipUndoList);
                }
            }
        }

        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            if (part != null) {
                // Palette just selected
                int palettePos = Main.gui.getPalette() * Main.gui.getGraphicFormat().paletteSize();
                Color[] palette = JalreFen.Main.gui.paletteView().getColors(palettePos % 16,
                        palettePos / 16, Main.gui.getGraphicFormat().paletteSize());
                if(Main.gui.isTransparentSelection()) {
                    // A fully transparent color lets the image below show through the panel,
                    // matching the transparency rule in setSelection.
                    palette[Main.gui.getGraphicView().getGraphicEditor().getPalette().getRightClicked()] = new Color(0,0,0,0);
                }

                for (int y = 0; y < part.length; ++y) {
                    for (int x = 0; x < part[y].length; ++x) {
                        g.setColor(palette[part[y][x]]);
                        // Cells start one screen pixel in, past the border that setBounds leaves.
                        g.fillRect(x * pixelSize + 1, y * pixelSize + 1, pixelSize, pixelSize);
                    }
                }
            }
            Graphics2D g2D = (Graphics2D) g;
            // Line width 2, with dashes and gaps of 4.
            Stroke dashed = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] { 4 }, 0);
            g2D.setColor(JalreFen.Main.gui.paletteView().getBGColor());
            g2D.setStroke(dashed);
            g2D.drawRect(1, 1, getWidth() - 2, getHeight() - 2);
        }
    }
}
