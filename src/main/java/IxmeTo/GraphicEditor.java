/*
 * Zoomed editing panel over a window of the GraphicView's 128-pixel-wide sheet of palette indices.
 * The window's offset is xPos and yPos, counted in 8-pixel tiles. Each mouse event is converted to
 * sheet pixel coordinates and passed to the toolbar's selected tool, except control-presses, which
 * pick a color into the palette preview. Painting reads the current palette from the palette view
 * and redraws only the clip area. A palette listener repaints when the changed colors overlap that
 * palette.
 */
package IxmeTo;

import JalreFen.PaletteChange;
import JalreFen.PaletteChangeListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

public class GraphicEditor extends JPanel implements MouseInputListener{
	private static final long serialVersionUID = -7816568311843898688L;
	public static final int size = 4;
	public static final int width = 128;
	public static final int height = 128;
	
	private GraphicView view;
	private ToolBar toolbar;
	private PalettePreview palette;
	private int xPos;
	private int yPos;
	
	public GraphicEditor(GraphicView view){
		this.view = view;
		toolbar = new ToolBar();
		palette = new PalettePreview();
		
		// The panel stays 512 by 512 screen pixels; zoom changes how many sheet pixels fit, not
		// the panel size.
		setPreferredSize(new Dimension(width*size, height*size));
		setMinimumSize(new Dimension(width*size, height*size));
		setMaximumSize(new Dimension(width*size, height*size));
		setSize(new Dimension(width*size, height*size));
		addMouseListener(this);
		addMouseMotionListener(this);
		setLayout(null);
		JalreFen.Main.gui.paletteView().addChangeListener(new PaletteChanged());
	}
	
	public void setPos(int x, int y){
		// Clamps the window inside the sheet: at zoom 2, 8 tiles show, so x may reach 16 minus 8,
		// that is 8, and y may reach the sheet's tile rows minus 8.
		x = Math.max(0, Math.min(x, 16-width/(8*Main.gui.getZoom())));
		y = Math.max(0, Math.min(y, view.getGraphicHeight()/8-height/(8*Main.gui.getZoom())));
		if(x != xPos || y != yPos){
			// The tool hears it is deselected before the offset changes, and only when the
			// position actually moves.
			toolbar.getSelectedTool().toolDeselected();
			xPos = x;
			yPos = y;
			view.repaint();
			repaint();
		}
	}
	
	public int getXPos(){
		return xPos;
	}
	public int getYPos(){
		return yPos;
	}
	
	public ToolBar getToolBar(){
		return toolbar;
	}
	public PalettePreview getPalette(){
		return palette;
	}
	
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		final int[] graphic = view.getGraphic();
		final int pixelSize = Main.gui.getZoom()*size;
		final int xStart = (int) Math.floor(g.getClipBounds().x/(double) pixelSize);
		final int yStart = (int) Math.floor(g.getClipBounds().y/(double) pixelSize);
		// Capped at the visible sheet pixels, 128 divided by zoom, so nothing is drawn past the
		// zoomed sheet.
		final int xEnd = Math.min(width/Main.gui.getZoom(), (int)(Math.ceil(g.getClipBounds().width/(double) pixelSize)+Math.ceil(g.getClipBounds().x/(double) pixelSize)));
		final int yEnd = Math.min(height/Main.gui.getZoom(), (int)(Math.ceil(g.getClipBounds().height/(double) pixelSize)+Math.ceil(g.getClipBounds().y/(double) pixelSize)));
		final boolean showGrid = Main.gui.showGrid();
		final int palettePos = Main.gui.getPalette()*Main.gui.getGraphicFormat().paletteSize();
		final Color[] palette = JalreFen.Main.gui.paletteView().getColors(palettePos%16, palettePos/16, Main.gui.getGraphicFormat().paletteSize());
		final Color[] invertedPalette = new Color[palette.length];
		for(int i=0;i<palette.length;i++){
			invertedPalette[i] = new Color(palette[i].getRGB()^0xFFFFFF);
		}
		for(int y=yStart;y<yEnd;y++){
			for(int x=xStart;x<xEnd;x++){
				// Each stored value picks from the current palette, so it must be below the
				// palette size.
				g.setColor(palette[graphic[(y+yPos*8)*width+(x+xPos*8)]]);
				g.fillRect(x*pixelSize, y*pixelSize, pixelSize, pixelSize);
				
				if(showGrid){
					// As the offset is a whole number of tiles, screen x modulo 8 falls on sheet
					// tile edges; grid lines take the inverted pixel color so they show on any
					// color.
					if(x%8==0){
						g.setColor(invertedPalette[graphic[(y+yPos*8)*width+(x+xPos*8)]]);
						g.drawLine(x*pixelSize, y*pixelSize, x*pixelSize, y*pixelSize+pixelSize);
					}
					if(y%8==0){
						g.setColor(invertedPalette[graphic[(y+yPos*8)*width+(x+xPos*8)]]);
						g.drawLine(x*pixelSize, y*pixelSize, x*pixelSize+pixelSize, y*pixelSize);
					}
				}
			}
		}
	}
	
	private class PaletteChanged implements PaletteChangeListener{
		@Override
		public void paletteChanged(PaletteChange change) {
			if(Main.gui != null){
				final int changeStart = change.x+change.y*16;
				final int changeEnd = change.x+change.y*16+change.colors.length;
				final int paletteStart = Main.gui.getPalette()*Main.gui.getGraphicFormat().paletteSize();
				final int paletteEnd = Main.gui.getPalette()*Main.gui.getGraphicFormat().paletteSize()+Main.gui.getGraphicFormat().colors();
				
				// Repaints when the changed range overlaps the current palette's range.
				if(changeStart <= paletteEnd && changeEnd >= paletteStart){
					repaint();
				}
			}else{
				repaint();
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// At zoom 2 a sheet pixel is 8 screen pixels, so with xPos 3 a click at screen x 20
		// reaches sheet x 24 plus 2, that is 26.
		toolbar.getSelectedTool().mouseClicked(xPos*8+e.getX()/(Main.gui.getZoom()*size), yPos*8+e.getY()/(Main.gui.getZoom()*size), e.getButton());
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		toolbar.getSelectedTool().mouseEntered(xPos*8+e.getX()/(Main.gui.getZoom()*size), yPos*8+e.getY()/(Main.gui.getZoom()*size), e.getModifiers());
	}

	@Override
	public void mouseExited(MouseEvent e) {
		toolbar.getSelectedTool().mouseExited(xPos*8+e.getX()/(Main.gui.getZoom()*size), yPos*8+e.getY()/(Main.gui.getZoom()*size), e.getModifiers());
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if(e.isControlDown()){
			if(e.getButton() == MouseEvent.BUTTON1){
				// Samples the index under the cursor into the preview's left or right slot; the
				// tool never sees this press.
				palette.setLeftClicked(view.getPart(xPos*8+e.getX()/(Main.gui.getZoom()*size), yPos*8+e.getY()/(Main.gui.getZoom()*size), 1)[0][0]);
			}else if(e.getButton() == MouseEvent.BUTTON3){
				palette.setRightClicked(view.getPart(xPos*8+e.getX()/(Main.gui.getZoom()*size), yPos*8+e.getY()/(Main.gui.getZoom()*size), 1)[0][0]);
			}
		}else{
			toolbar.getSelectedTool().mousePressed(xPos*8+e.getX()/(Main.gui.getZoom()*size), yPos*8+e.getY()/(Main.gui.getZoom()*size), e.getButton());
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		toolbar.getSelectedTool().mouseReleased(xPos*8+e.getX()/(Main.gui.getZoom()*size), yPos*8+e.getY()/(Main.gui.getZoom()*size), e.getButton());
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		toolbar.getSelectedTool().mouseDragged(xPos*8+e.getX()/(Main.gui.getZoom()*size), yPos*8+e.getY()/(Main.gui.getZoom()*size), e.getModifiers());
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		final int x = xPos*8+e.getX()/(Main.gui.getZoom()*size);
		final int y = yPos*8+e.getY()/(Main.gui.getZoom()*size);
		// Tiles are numbered 16 per row, the 128-pixel sheet width divided by 8.
		Main.gui.setSelectedTile(y/8*16+x/8);
		toolbar.getSelectedTool().mouseMoved(x, y, e.getModifiers());
	}
}
