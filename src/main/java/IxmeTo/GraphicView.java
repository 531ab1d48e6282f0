/*
 * Holds an image as a flat row-major array of palette indices, 128 pixels wide and at least 64
 * tall, and paints it at 4 screen pixels per image pixel, with an optional grid every 8 pixels and
 * a dashed rectangle around the area the GraphicEditor shows. setGraphic replaces the whole buffer
 * and setPart replaces a rectangular region. Both push the previous state as a Change onto the
 * undo stack through Do, which also empties the redo stack. UnDo and ReDo move changes between the
 * two stacks. Mouse presses and drags move the editor window in 8-pixel blocks, and palette edits
 * that overlap the current palette trigger a repaint.
 */
package IxmeTo;

import IxmeTo.GraphicFormats.SNES2BPP;

import JalreFen.PaletteChange;
import JalreFen.PaletteChangeListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;

import javax.swing.JPanel;

public class GraphicView extends JPanel implements MouseMotionListener, MouseListener {
    private static final long serialVersionUID = 5344621329580694069L;
    private int[] graphic, originalGraphic;
    public static final int blockSize = 8;
    public static final int size = 4;
    public static final int minHeight = 64;
    public static final int width = blockSize*0x10;
    private int height;
    /**
     * Created in a field initializer, so it already exists when the constructor's setGraphic calls
     * graphicEditor.repaint.
     */
    private GraphicEditor graphicEditor = new GraphicEditor(this);
    private JalreFen.SizedStack<Change> undoList = new JalreFen.SizedStack<>(100);
    private JalreFen.SizedStack<Change> redoList = new JalreFen.SizedStack<>(100);

    public GraphicView() {
        // The initial blank buffer is loaded with skipUndoList set, so it is never an undo step;
        // this.graphic is still null here, so the equality check passes.
        setGraphic(new int[minHeight*width], new SNES2BPP(), true);
        addMouseListener(this);
        addMouseMotionListener(this);
        setLayout(null);
        JalreFen.Main.gui.paletteView().addChangeListener(new PaletteChanged());
    }

    public void setGraphic(int[] graphic, GraphicFormat format) {
        setGraphic(graphic,format,false);
    }

    public void setGraphic(int[] graphic, GraphicFormat format, boolean skipUndoList) {
        // A null array, or one equal in content to the current buffer, changes nothing: no undo
        // entry, no format change, no repaint.
        if(graphic != null && !Arrays.equals(graphic,this.graphic)) {
            if(!skipUndoList) {
                // The buffer and format being replaced are recorded before anything is
                // overwritten, so an undo restores both.
                Do(new FullGraphicChange(this.graphic, Main.gui.getGraphicFormat()));
            }
            if(Main.gui != null) {
                Main.gui.setGraphicFormat(format);
            }
            // The caller's unpadded array is kept for reloadGraphic, while the view works on a
            // padded copy.
            originalGraphic = graphic;
            // Height is rounded up to whole 8-pixel block rows. For example, 20000 pixels / 1024
            // pixels per block row = 19.53, which rounds up to 20 rows, giving 160; the buffer
            // becomes 160*128 and the tail past 20000 stays 0.
            height = Math.max(minHeight,(int)Math.ceil((double)graphic.length/(width*blockSize))*blockSize);
            this.graphic = new int[height*width];
            System.arraycopy(graphic, 0, this.graphic, 0, graphic.length);
            // All four sizes are pinned to the scaled image so layouts cannot stretch or shrink
            // the view, e.g. 512x640 for a 160-pixel-high image.
            this.setPreferredSize(new Dimension(width*size,height*size));
            this.setMinimumSize(new Dimension(width*size,height*size));
            this.setMaximumSize(new Dimension(width*size,height*size));
            this.setSize(new Dimension(width*size,height*size));
            repaint();
            graphicEditor.repaint();
        }
    }

    public int[] getGraphic() {
        return graphic;
    }

    public void reloadGraphic() {
        // This goes through the undoable overload, so reverting to the loaded data can itself be
        // undone; it does nothing if the buffer still matches.
        setGraphic(originalGraphic, Main.gui.getGraphicFormat());
    }

    public void changeGraphicFormat(GraphicFormat from, GraphicFormat to) {
        // The undo entry is taken under the old format. The conversion then round-trips through
        // bytes and passes skipUndoList so only one entry is recorded.
        Do(new FullGraphicChange(graphic, from));
        setGraphic(to.bytesToGraphic(from.graphicToBytes(graphic)), to, true);
    }

    /**
     * Copies a wh-by-wh square, one row per arraycopy, using the row stride of width. For example,
     * x=8, y=16 reads row i from index (16+i)*128+8. System.arraycopy throws if the square leaves
     * the buffer.
     */
    public int[][] getPart(int x, int y, int wh) {
        int[][] part = new int[wh][wh];
        for(int i = 0; i < wh; i++) {
            System.arraycopy(graphic, ((y+i)*width)+x, part[i], 0, wh);
        }
        return part;
    }

    public int[][] getPart(int x, int y, int w, int h) {
        int[][] part = new int[h][w];
        for(int i = 0; i < h; i++) {
            System.arraycopy(graphic, ((y+i)*width)+x, part[i], 0, w);
        }
        return part;
    }

    public void setPart(int x, int y, int[][] part) {
        setPart(x,y,part,false);
    }

    /**
     * part must be non-empty and rectangular, since its width is taken from part[0]. Identical
     * content skips the write and the undo entry, but both views are still repainted.
     */
    public void setPart(int x, int y, int[][] part, boolean skipUndoList) {
        if(part != null) {
            int[][] old = getPart(x,y,part[0].length,part.length);
            if(!Arrays.deepEquals(part, old)) {
                if(!skipUndoList) {
                    Do(new GraphicChange(x,y,old));
                }
                for(int i = 0; i < part.length; i++) {
                    System.arraycopy(part[i], 0, graphic, ((y+i)*width)+x, part[i].length);
                }
            }
            repaint(x*size,y*size,part[0].length*size,part.length*size);
            // The edited rectangle is clipped to the editor's window, which starts at its block
            // position times 8 and is width/zoom pixels square. It is then shifted to
            // window-relative coordinates and scaled by zoom*4. With zoom 4, editor at (1,2) and a
            // 4x4 part at (12,20), this gives (4,4,4,4), and the editor repaints (64,64,64,64).
            Rectangle rect = new Rectangle(x,y,part[0].length,part.length)
                .intersection(new Rectangle(graphicEditor.getXPos()*blockSize,graphicEditor.getYPos()*blockSize,width/Main.gui.getZoom(),width/Main.gui.getZoom()));
            rect.translate(-(graphicEditor.getXPos()*blockSize),-(graphicEditor.getYPos()*blockSize));
            int size = Main.gui.getZoom()*GraphicView.size;
            graphicEditor.repaint(rect.x*size,rect.y*size,rect.width*size,rect.height*size);
        }
    }

    /**
     * Records a square region without changing it, so a later setPart with skipUndoList set can
     * still be undone.
     */
    public void backup(int x, int y, int wh) {
        Do(new GraphicChange(x,y,getPart(x,y,wh)));
    }

    /**
     * Any new edit empties the redo stack, because redo entries only apply to the state they were
     * undone from.
     */
    private void Do(Change change) {
        undoList.push(change);
        redoList.clear();
        Main.gui.setUndo(true);
        Main.gui.setRedo(false);
    }

    /**
     * createRestore runs before change(true) applies the stored state, so the inverse pushed onto
     * redo is built from the buffer as it was before this undo.
     */
    public void UnDo() {
        Change change = undoList.pop();
        if(change != null) {
            redoList.push(change.createRestore());
            change.change(true);
            Main.gui.setRedo(true);
        }
        Main.gui.setUndo(!undoList.isEmpty());
    }

    public void ReDo() {
        Change change = redoList.pop();
        if(change != null) {
            undoList.push(change.createRestore());
            change.change(true);
            Main.gui.setUndo(true);
        }
        Main.gui.setRedo(!redoList.isEmpty());
    }

    public int getGraphicHeight() {
        return height;
    }

    public GraphicEditor getGraphicEditor() {
        return graphicEditor;
    }

    @Override
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        // Converts the clip bounds to the range of image pixels it touches, capped at the image
        // size. For example, clip x=6, width=10 gives pixels 1 to 4, which cover screen pixels 4
        // to 19.
        int xStart = (int)Math.floor((double)g.getClipBounds().x/size);
        int yStart = (int)Math.floor((double)g.getClipBounds().y/size);
        int xEnd = Math.min(width,(int)(Math.ceil((double)g.getClipBounds().width/size)+Math.ceil((double)g.getClipBounds().x/size)));
        int yEnd = Math.min(height,(int)(Math.ceil((double)g.getClipBounds().height/size)+Math.ceil((double)g.getClipBounds().y/size)));
        boolean showGrid = Main.gui.showGrid();
        // The palette view is laid out 16 colors per row, so the palette's starting index is split
        // into a column (%16) and a row (/16). For example, palette 3 of size 16 starts at 48,
        // which is column 0, row 3.
        int palettePos = Main.gui.getPalette()*Main.gui.getGraphicFormat().paletteSize();
        Color[] palette = JalreFen.Main.gui.paletteView().getColors(palettePos%16,palettePos/16,Main.gui.getGraphicFormat().paletteSize());
        Color[] invertedPalette = new Color[palette.length];
        for(int i = 0; i < palette.length; i++) {
            // XOR with 0xFFFFFF flips each RGB channel, so grid lines contrast with the pixel they
            // cross.
            invertedPalette[i] = new Color(palette[i].getRGB()^0xFFFFFF);
        }
        for(int y = yStart; y < yEnd; y++) {
            for(int x = xStart; x < xEnd; x++) {
                g.setColor(palette[graphic[y*width+x]]);
                g.fillRect(x*size,y*size,size,size);
                if(showGrid) {
                    // Grid lines sit on the left edge of every 8th column and the top edge of
                    // every 8th row, each drawn one pixel segment at a time.
                    if(x%blockSize == 0) {
                        g.setColor(invertedPalette[graphic[y*width+x]]);
                        g.drawLine(x*size, y*size, x*size, y*size+size);
                    }
                    if(y%blockSize == 0) {
                        g.setColor(invertedPalette[graphic[y*width+x]]);
                        g.drawLine(x*size, y*size, x*size+size, y*size);
                    }
                }
            }
        }
        // SelectionRectangle
        Graphics2D g2D = (Graphics2D)g;
        Stroke dashed = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] {4}, 0);
        g2D.setColor(JalreFen.Main.gui.paletteView().getBGColor());
        g2D.setStroke(dashed);
        // The 1-pixel inset and 2-pixel shrink keep the 2-pixel dashed stroke inside the editor's
        // width/zoom-pixel window.
        g2D.drawRect((graphicEditor.getXPos()*blockSize)*size+1, (graphicEditor.getYPos()*blockSize)*size+1, (width/Main.gui.getZoom())*size-2, (width/Main.gui.getZoom())*size-2);
    }

    private class PaletteChanged implements PaletteChangeListener {
        @Override
        public void paletteChanged(PaletteChange change) {
            if(Main.gui != null) {
                // Palette positions are linearized at 16 per row, the same way paletteComponent
                // splits them.
                int changeStart = change.x+change.y*16;
                int changeEnd = change.x+change.y*16+change.colors.length;
                int paletteStart = Main.gui.getPalette()*Main.gui.getGraphicFormat().paletteSize();
                int paletteEnd = Main.gui.getPalette()*Main.gui.getGraphicFormat().paletteSize()+Main.gui.getGraphicFormat().colors();
                // Repaints if the changed range overlaps the current palette.
                if(changeStart <= paletteEnd && changeEnd >= paletteStart) {
                    GraphicView.this.repaint();
                }
            } else {
                // Before the main GUI exists the current palette cannot be read, so every change
                // repaints.
                GraphicView.this.repaint();
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if(this.getVisibleRect().contains(e.getX(),e.getY())) {
            // Tiles are 32 screen pixels square, 16 per row. For example, point (70,100) is row 3,
            // column 2, which gives tile 50. The selected tile only updates while the pointer is
            // inside the visible area, but the editor position always follows the drag.
            Main.gui.setSelectedTile((e.getY()/(size*blockSize))*(width/blockSize) + (e.getX()/(size*blockSize)));
        }
        graphicEditor.setPos(e.getX()/(size*blockSize),e.getY()/(size*blockSize));
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Main.gui.setSelectedTile((e.getY()/(size*blockSize))*(width/blockSize) + (e.getX()/(size*blockSize)));
    }

    @Override
    public void mouseClicked(MouseEvent e) {    }

    @Override
    public void mouseEntered(MouseEvent e) {    }

    @Override
    public void mouseExited(MouseEvent e) {    }

    @Override
    public void mousePressed(MouseEvent e) {
        graphicEditor.setPos(e.getX()/(size*blockSize),e.getY()/(size*blockSize));
    }

    @Override
    public void mouseReleased(MouseEvent e) {    }

}
