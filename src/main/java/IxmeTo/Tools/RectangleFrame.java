package IxmeTo.Tools;

import IxmeTo.IO;
import IxmeTo.Main;
import IxmeTo.Tool;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Draws the outline of a rectangle between the press point and the current drag point. It uses the
 * left or right palette color depending on which button started it.
 */
public class RectangleFrame extends Tool {
    @Override
    public Icon getIcon() {
        return IO.getButton(25);
    }

    @Override
    public KeyStroke getHotkey() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_6, 0);
    }

    @Override
    public String toString() {
        return "Rectangle(Frame)";
    }

    @Override
    public String getToolTip() {
        return "<html>Rectangle(Frame)<br>(6)</html>";
    }

    @Override
    public int toolNumber() {
        return 6;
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

            // Both corners are clamped to the visible square. With YPos 3 at zoom 2, rows stay
            // within 24 to 87, so the part of a drag past the edge is not drawn.
            int yMin = Math.max(Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8, Math.min(this.y, y));

            int yMax = Math.min(
                    Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8 + 128 / Main.gui.getZoom() - 1,
                    Math.max(this.y, y));

            // When xMin equals xMax, both calls hit the same column, giving a one-pixel-wide line.
            for (int yy = yMin; yy <= yMax; ++yy) { // Draw vertical lines
                Main.gui.getGraphicView().setPart(xMin, yy, color, true);
                Main.gui.getGraphicView().setPart(xMax, yy, color, true);
            }

            for (int xx = xMin; xx <= xMax; ++xx) { // Draw horizontal lines
                Main.gui.getGraphicView().setPart(xx, yMin, color, true);
                Main.gui.getGraphicView().setPart(xx, yMax, color, true);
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
        // rectangle from the new point with a fresh backup and snapshot.
        if (mouseButton != this.mouseButton
                && (mouseButton == MouseEvent.BUTTON1 || mouseButton == MouseEvent.BUTTON3)) {
            // Back up the original image
            Main.gui.getGraphicView().backup(Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
                    Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8, 128 / Main.gui.getZoom());

            this.mouseButton = mouseButton; // Store which mouse button is pressed

            // Snapshot of the whole visible square, 128 / zoom pixels per side from the view
            // origin (64 by 64 at zoom 2). Each drag restores it first, so earlier rectangles of
            // the same stroke do not pile up.
            originalPart = Main.gui.getGraphicView().getPart(
                    Main.gui.getGraphicView().getGraphicEditor().getXPos() * 8,
                    Main.gui.getGraphicView().getGraphicEditor().getYPos() * 8, 128 / Main.gui.getZoom());

            this.x = x;
            this.y = y;

            // A press without any drag still leaves the start pixel set.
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
            // Releasing a button other than the one that started the rectangle keeps drawing
            // active.
            this.mouseButton = -1; // Unset the mouse button
        }
    }

    @Override
    public void toolDeselected() {
        // After this, drags draw nothing until a new press takes a fresh snapshot.
        mouseButton = -1; // Unset the mouse button
    }
}
