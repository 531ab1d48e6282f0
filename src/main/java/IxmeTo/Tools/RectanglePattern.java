package IxmeTo.Tools;

import IxmeTo.IO;
import IxmeTo.Main;
import IxmeTo.Tool;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Fills the rectangle between the press point and the drag point with a checkerboard in the chosen
 * palette color. Cells not set keep the snapshot content.
 */
public class RectanglePattern extends Tool {
    @Override
    public Icon getIcon() {
        return IO.getButton(24);
    }

    @Override
    public KeyStroke getHotkey() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_5, 0);
    }

    @Override
    public String toString() {
        return "Rectangle(Pattern)";
    }

    @Override
    public String getToolTip() {
        return "<html>Rectangle(Pattern)<br>(5)</html>";
    }

    @Override
    public int toolNumber() {
        return 5;
    }

    /** Which mouse button is pressed */
    private int mouseButton = -1;
    /** The visible part of the image as it was before drawing started */
    int[][] originalPart;
    /** X coordinate of the point where drawing started */
    private int x;
    /** Y coordinate of the point where drawing started */
    private int y;

    @Override
    public void mouseDragged(int x, int y, int modifiers) {
        if (this.mouseButton == MouseEvent.BUTTON1 || this.mouseButton == MouseEvent.BUTTON3) {
            // Restore the original part of the image before drawing the new rectangle
            Main.gui.getGraphicView().setPart(Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
                    Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8, originalPart, true);

            int[][] color;
            if (this.mouseButton == MouseEvent.BUTTON1) { // Drawing with the left mouse button?
                color = new int[][] {
                        new int[] { Main.gui.getGraphicView().getGraphicEditor().getPalette().getLeftClicked() } };
            } else { // Drawing with the right mouse button
                color = new int[][] {
                        new int[] { Main.gui.getGraphicView().getGraphicEditor().getPalette().getRightClicked() } };
            }

            // The Offset of the top left pixel
            int xMin = Math.max(Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
                    Math.min(this.x, x));

            // The Offset of the bottom right pixel
            int xMax = Math.min(
                    Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8 + 128 / Main.gui.getZoom() - 1,
                    Math.max(this.x, x));

            // Clamped to the visible square as for x. With YPos 3 at zoom 2, rows stay within 24
            // to 87.
            int yMin = Math.max(Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8, Math.min(this.y, y));

            int yMax = Math.min(
                    Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8 + 128 / Main.gui.getZoom() - 1,
                    Math.max(this.y, y));

            // A cell is set when xx + yy has the same parity as this.x + this.y, because the low
            // bit of an XOR is the parity of the sum. For start (3,5), row 6 and xMin 2, 2^6^3^5
            // is even, so the row starts at column 2. The start pixel is always part of the
            // pattern, and the checkerboard never shifts as the rectangle changes.
            for (int yy = yMin; yy <= yMax; ++yy) { // Draw lines
                // Checkerboard: the first column of each row depends on its parity relative to the start point
                for (int xx = xMin + ((xMin ^ yy ^ this.x ^ this.y) & 1); xx <= xMax; xx += 2) {
                    Main.gui.getGraphicView().setPart(xx, yy, color, true);
                }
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
        // Pressing the other button while one is held also passes this check. That restarts the
        // pattern from the new point with a fresh backup and snapshot.
        if (mouseButton != this.mouseButton
                && (mouseButton == MouseEvent.BUTTON1 || mouseButton == MouseEvent.BUTTON3)) {
            // Back up the original image
            Main.gui.getGraphicView().backup(Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
                    Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8, 128 / Main.gui.getZoom());

            this.mouseButton = mouseButton; // Store which mouse button is pressed

            // Snapshot of the whole visible square, 128 / zoom pixels per side. Each drag restores
            // it, so cells set by a larger earlier rectangle are cleared again.
            originalPart = Main.gui.getGraphicView().getPart(
                    Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
                    Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8, 128 / Main.gui.getZoom());

            this.x = x;
            this.y = y;

            // The start pixel set here also matches the pattern of every later drag.
            if (mouseButton == MouseEvent.BUTTON1) {
                Main.gui.getGraphicView().setPart(x, y, new int[][] { new int[] {
                        Main.gui.getGraphicView().getGraphicEditor().getPalette().getLeftClicked() } }, true);
            } else {
                Main.gui.getGraphicView().setPart(x, y, new int[][] { new int[] {
                        Main.gui.getGraphicView().getGraphicEditor().getPalette().getRightClicked() } }, true);
            }
        }
    }

    @Override
    public void mouseReleased(int x, int y, int mouseButton) {
        if (mouseButton == this.mouseButton) {
            this.mouseButton = -1; // Unset the mouse button
        }
    }

    @Override
    public void toolDeselected() {
        mouseButton = -1; // Unset the mouse button
    }
}
