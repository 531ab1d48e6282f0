package JalreFen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** this class holds a 16x16 field of colorViews with the right background color and default palette.
 * it has functions to interact with the stored colors*/
public class PaletteView extends JPanel{
	private static final long serialVersionUID = -3075739473360448899L;
	/** the default row-wise palette to be loaded at program start*/
	private static final int[] defaultPalette ={
		0xf8,0xe0,0xb0,	0xe8,0xf0,0xf8,	0,0x58,0x10,	0x20,0x68,0,	0x40,0x78,0,	0x60,0x88,0,	0x88,0xa0,0,	0xa8,0xb8,0,	0x98,0xe0,0xe0,	0,0,0,	0xd8,0x38,0x18,	0x58,0xf8,0x58,	0x98,0xe0,0xe0,	0,0,0,	0xe8,0xf0,0xf8,	0xf8,0x58,0x58,
		0xf8,0xe0,0xb0,	0xe8,0xf0,0xf8,	0xf8,0xf8,0xf8,	0,0,0,	0,0xb8,0xf8,	0,0xc8,0xf8,	0,0xe0,0xf8,	0,0xf8,0xf8,	0x98,0xe0,0xe0,	0,0,0,	0x58,0xa8,0xf0,	0xf8,0xf8,0xf8,	0x98,0xe0,0xe0,	0,0,0,	0xd8,0xa0,0x38,	0xf8,0xd8,0x70,
		0xf8,0xe0,0xb0,	0xe8,0xf0,0xf8,	0,0,0,	0x78,0x68,0x18,	0xc8,0x98,0x58,	0,0x78,0x48,	0xe0,0xc0,0x50,	0,0xc8,0,	0,0,0,	0xf8,0xf8,0xf8,	0,0,0,	0,0xc8,0,	0xb0,0,0,	0xf8,0,0,	0xf8,0x58,0,	0xf8,0xa0,0,
		0xf8,0xe0,0xb0,	0xe8,0xf0,0xf8,	0,0,0,	0x58,0x58,0x58,	0x78,0x78,0x78,	0x98,0x98,0x98,	0xc0,0xc0,0xc0,	0xe0,0xe0,0xe0,	0,0,0,	0xf8,0xf8,0xf8,	0,0,0,	0,0xc8,0,	0xe8,0x18,0x68,	0xf0,0x40,0xa8,	0xf8,0x78,0xc8,	0xf8,0xc0,0xf0,
		0xf8,0xe0,0xb0,	0xe8,0xf0,0xf8,	0x70,0x70,0x70,	0,0,0,	0xc0,0xc0,0xc0,	0xa0,0xc8,0xf8,	0xa8,0xe0,0xf8,	0xc0,0xf8,0xf8,	0,0,0,	0xf8,0xf8,0xf8,	0,0,0,	0,0xc8,0,	0,0xe0,0,	0x88,0xf8,0x38,	0xc8,0xf8,0,	0xf8,0xf8,0x98,
		0xf8,0xe0,0xb0,	0xe8,0xf0,0xf8,	0,0,0,	0xb8,0xa8,0x60,	0xd8,0xf8,0xc8,	0,0x80,0,	0,0xc8,0,	0,0xf8,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,
		0xf8,0xe0,0xb0,	0xe8,0xf0,0xf8,	0,0,0,	0x88,0x58,0x18,	0xf8,0x08,0xf8,	0xd8,0xa0,0x38,	0xf8,0xd8,0x20,	0xf8,0xf8,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,
		0xf8,0xe0,0xb0,	0xe8,0xf0,0xf8,	0,0,0,	0xb8,0,0x50,	0xf8,0,0x80,	0x48,0x48,0x88,	0x68,0x68,0xb0,	0x80,0x80,0xc8,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,
		0xf8,0xe0,0xb0,	0xf8,0xf8,0xf8,	0,0,0,	0x88,0x58,0x18,	0xd8,0xa0,0x38,	0xf8,0xd8,0x70,	0xf8,0xd0,0xc0,	0xe8,0,0xb0,	0x50,0,0,	0xf8,0x40,0x70,	0x20,0x30,0x88,	0x40,0x80,0x98,	0x80,0xd8,0xc8,	0xb0,0x28,0x60,	0xf8,0x70,0x68,	0xf8,0xf8,0,
		0xf8,0xe0,0xb0,	0xf8,0xf8,0xf8,	0,0,0,	0x70,0x70,0x70,	0xa0,0xa0,0xa0,	0xc0,0xc0,0xc0,	0xe0,0xe0,0xe0,	0xf8,0x10,0x58,	0,0,0,	0xf8,0xf8,0xf8,	0,0,0,	0,0xc8,0,	0xb0,0,0,	0xf8,0,0,	0xf8,0x58,0,	0xf8,0xa0,0,
		0xf8,0xe0,0xb0,	0xf8,0xf8,0xf8,	0,0,0,	0xf8,0x78,0,	0xf8,0xc0,0,	0xf8,0xf8,0,	0xb8,0x28,0,	0xf8,0x88,0,	0,0,0,	0xf8,0xf8,0xf8,	0,0,0,	0,0xc8,0,	0xe8,0x18,0x68,	0xf0,0x40,0xa8,	0xf8,0x78,0xc8,	0xf8,0xc0,0xf0,
		0xf8,0xe0,0xb0,	0xf8,0xf8,0xf8,	0,0,0,	0x40,0x40,0xd8,	0x68,0x68,0xd8,	0x88,0x88,0xf8,	0xb8,0x28,0,	0xf8,0x88,0,	0,0,0,	0xf8,0xf8,0xf8,	0,0,0,	0,0xc8,0,	0,0xe0,0,	0x88,0xf8,0x38,	0xc8,0xf8,0,	0xf8,0xf8,0x98,
		0xf8,0xe0,0xb0,	0xf8,0xf8,0xf8,	0,0,0,	0x88,0,0,	0xb8,0,0,	0xf8,0,0,	0xb8,0x28,0,	0xf8,0x88,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,
		0xf8,0xe0,0xb0,	0xf8,0xf8,0xf8,	0,0,0,	0,0x78,0,	0,0xb8,0,	0,0xf8,0,	0xb8,0x28,0,	0xf8,0x88,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,
		0xf8,0xe0,0xb0,	0xf8,0xf8,0xf8,	0,0,0,	0x28,0x30,0x48,	0x48,0x50,0x58,	0x68,0x68,0x58,	0x98,0x90,0x40,	0xc0,0xc0,0x78,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,
		0xf8,0xe0,0xb0,	0xf8,0xf8,0xf8,	0x18,0x48,0x48,	0x20,0x70,0x68,	0x28,0x88,0x78,	0x30,0xa0,0x88,	0x38,0xb8,0x98,	0xf8,0,0x80,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0,	0,0,0};

	/** the number rows of colorViews*/
	public static final int rows=16;
	/** the number columns of colorViews*/
	public  static final int columns=16;
	/** the field of colorViews*/
	private ColorView[][] ColorViews=new ColorView[rows][columns];
	/** a reference to the colorView at the position (4/6) witch is animated */
	private AnimatedColorView color64;
	/** a reference to the bg colorView*/
	private BGColorView bg;
	private GradientSelection gradientSelection; 
	/** contains the last full palette loaded from file.*/
	private int[] lastLoaded;
	
	/** contains the last mask from the palette loaded from file.*/
	private boolean[] lastMask;
	/** contains a number of PaletteChanges to undo*/
	private SizedStack<PaletteChange> undoList;
	/** contains a number of PaletteChanges to redo*/
	private SizedStack<PaletteChange> redoList;
	/**this is the selected color for fading*/
	private Point selectedColor;
	/** Listeners to palette changes*/
	private ArrayList<PaletteChangeListener>changeListeners;
	
	
	/**
	 * Creates a new PaletteView with 100 deep undo/redo stacks and 
	 * loads the default palette
	 */
	public PaletteView(){
		super();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for(int y=0;y<rows;y++){
			JPanel row=new JPanel();
			row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));
			for(int x=0;x<columns;x++){
				// The cell at column 4, row 6 is the only animated one; color64 keeps a direct
				// reference so setAnimation can reach it without searching the grid.
				if(x==4&&y==6){
					ColorViews[x][y]=color64=new AnimatedColorView(x,y);
				}else{
					ColorViews[x][y]=new ColorView(x,y);
				}
				row.add(ColorViews[x][y]);
			}
			add(row);
		}
		bg=new BGColorView();
		gradientSelection=new GradientSelection(); 
		undoList = new SizedStack<PaletteChange>(100);
		redoList = new SizedStack<PaletteChange>(100);
		// The mask has 257 entries: 256 grid cells plus index 256 for the background. No entry is
		// set, so nothing starts masked. Passing true keeps the default palette out of the undo
		// stack.
		setPalette(defaultPalette, new boolean[257], true);
		// Preferred, minimum and maximum sizes are equal, which pins the panel at 288x320 in any
		// layout.
		setPreferredSize(new Dimension(288,320));
		setMinimumSize(new Dimension(288,320));
		setMaximumSize(new Dimension(288,320));
	}
	/**
	 * sets the palette to the given one with the given mask and stores the change in the undo stack
	 * @param palette a row-wise rgb palette with the first color the background one
	 * @param mask a bollean array indicating masked colors
	 */
	public void setPalette(int[] palette, boolean[] mask){
		setPalette(palette, mask, false);
	}
	
	/**
	 * sets the palette to the given one with the given mask
	 * @param palette a row-wise rgb palette with the first color the background one
	 * @param mask a boolean array indicating masked colors
	 */
	public void setPalette(int[] palette, boolean[] mask, boolean skipUndoList){
		// black stays true only if the first cell of every row (x=0, y=0..15) is black, the state
		// a loaded palette leaves behind.
		boolean black=true;
		for(int i=0;black && i<rows;i++){
			black&=getColor(0,i).equals(Color.black);
		}
		// A palette identical to the current one is skipped only while column 0 is still black.
		// During construction lastLoaded is null, so getPalette returns null and the default
		// palette is always applied.
		if((palette!=null)&&(!Arrays.equals(palette,getPalette())||!black)){
			lastLoaded=palette;
			lastMask=mask;
			if(!skipUndoList){
				// The snapshot of all 256 cells and the background is taken before anything is
				// written, so one undo restores the whole previous palette.
				PaletteChange p=new FullChange(
						getUnanimatedColors(0,0,256),getBGColor());
				// Each step reads one RGB triple and stops at 256 colors even if the array is
				// longer. i/3 is the color index, i/3%16 the column and i/48 the row; for example
				// i=57 gives color 19, so x=3, y=1.
				for(int i=0;(i+2<palette.length)&&(i+2<768);i+=3){
					if((i/3<mask.length)&&mask[i/3]){
						setMask(i/3%columns,i/(columns*3),true);
					}else{
						Color c;
						// Column 0 is always written as black. The real value for those slots is
						// the background color.
						if((i/3)%columns==0){
							c=Color.black;
						}else{
							c=new Color(palette[i],palette[i+1],palette[i+2]);
						}
						setColor(i/3%columns,i/(columns*3),c,true);
						setMask(i/3%columns,i/(columns*3),false);
					}
				}
				// The background is taken from the first triple, palette[0..2], unless mask[256]
				// marks it as masked.
				if((256<mask.length)&&mask[256]){
					setBGMask(true);
				}else{
					setBGColor(new Color(palette[0],palette[1],palette[2]),true);
					setBGMask(false);
				} 
				Do(p);
			}else{
				for(int i=0;(i+2<palette.length)&&(i+2<768);i+=3){
					if((i/3<mask.length)&&mask[i/3]){
						setMask(i/3%columns,i/(columns*3),true);
					}else{
						Color c;
						if((i/3)%columns==0){
							c=Color.black;
						}else{
							c=new Color(palette[i],palette[i+1],palette[i+2]);
						}
						setColor(i/3%columns,i/(columns*3),c,true);
						setMask(i/3%columns,i/(columns*3),false);
					}
				}
				if((256<mask.length)&&mask[256]){
					setBGMask(true);
				}else{
					setBGColor(new Color(palette[0],palette[1],palette[2]),true);
					setBGMask(false);
				} 
			}
		}
	}
	public void reloadPalette(){
		setPalette(lastLoaded, lastMask);
	}
	/** gets the palette for output or file generation*/
	public int[] getPalette(){
		// The result is null until a palette has been loaded. After that it is always 768 values,
		// i.e. 256 RGB triples.
		if(lastLoaded!=null){
			int[] palette=new int[768];		
			for(int i=0;i+2<palette.length;i+=3){
				Color c;
				// Every column-0 slot is written with the background color, which mirrors how
				// setPalette reads them.
				if((i/3)%columns==0){
					c=getBGColor();
				}else{
					c=getUnanimatedColor(i/3%columns,i/(columns*3));		
				}
				palette[i]=c.getRed();
				palette[i+1]=c.getGreen();
				palette[i+2]=c.getBlue();		
			}
			return palette;
		}else{
			return null;
		}
	}
	
	public void setColors(int x, int y, Color[] colors){
		setColors(x, y, colors, false);
	}
	/** sets colors starting from a position in the grid 
	 * with x, y coordinates continuing counting into the next lines
	 * stores the change in the undo stack*/
	public void setColors(int x, int y,  Color[] colors, boolean skipUndoList){
		if(colors!=null){
			boolean eq=true;
			// Null entries never count as a difference. If every non-null entry already matches,
			// nothing is written and no undo entry is pushed.
			for(int i=0;(i<colors.length) && eq;i++){
				if((colors[i]!=null)&&
					!getColor((x+i)%columns, y+(x+i)/columns)
						.equals(colors[i])){
						eq=false;
				}
			}
			if(!eq){
				if(!skipUndoList){
					PaletteChange p=new PaletteChange(x,y,getUnanimatedColors
							(x,y,colors.length));
					// xy is the row-major cell index, and writing continues into the next rows.
					// For example x=14, y=2, i=3 gives xy+i=49, so x=1, y=3.
					int xy=y*columns+x;
					for(int i=0;i<colors.length;i++){
						setColor((xy+i)%columns, (xy+i)/columns, colors[i],true);
					}
					Do(p);
				}else{
					int xy=y*columns+x;
					for(int i=0;i<colors.length;i++){
						setColor((xy+i)%columns, (xy+i)/columns, colors[i],true);
					}
				}
			}
		}
	}
	/** gets an array of Colors from a position in the grid
	 * with x, y coordinates continuing counting into the next lines without
	 * taking animation in Account.*/
	public Color[] getUnanimatedColors(int x, int y, int count){
		Color[] colors=new Color[count];
		int xy=y*columns+x;
		for(int i=0;i<colors.length;i++){
			colors[i]= getUnanimatedColor((xy+i)%columns,(xy+i)/columns);
		}
		return colors;
	}
	/** gets an array of Colors from a position in the grid
	 * with x, y coordinates continuing counting into the next lines.*/
	public Color[] getColors(int x, int y, int count){
		Color[] colors=new Color[count];
		int xy=y*columns+x;
		for(int i=0;i<colors.length;i++){
			colors[i]= getColor((xy+i)%columns,(xy+i)/columns);
		}
		return colors;
	}
	
	public void setColor(int x, int y, Color c){
		setColor(x, y, c, false);
	}
	
	/**sets the Color at the coordinates x, y in the grid to the given Color
	 * and stores the change in the undo stack.*/
	public void setColor(int x, int y, Color c, boolean skipUndoList){
		// Coordinates outside the 16x16 grid are ignored.
		if((x>=0)&&(x<columns)&&(y>=0)&&(y<rows)){
			// An unchanged color creates no undo entry.
			if(!getColor(x, y).equals(c)){
				if(!skipUndoList){
					// The unanimated color is stored so that undo restores the base value, not the
					// current animation frame.
					PaletteChange p = new PaletteChange(x, y, new Color[]
						{getUnanimatedColor(x,y)});
					ColorViews[x][y].setColor(c);
					Do(p);
				}else{
					ColorViews[x][y].setColor(c);
				}
			}
		}
	}
	
	/** gets the Color at the position x,y in the grid*/
	public Color getColor(int x, int y){
		if((x>=0)&&(x<columns)&&(y>=0)&&(y<rows)){
			return ColorViews[x][y].getColor();
		}
		return null;
	}
	/** gets the Color at the position x, y taking in account that this could be an AnimatedColor*/
	public Color getUnanimatedColor(int x, int y){
		if((x>=0)&&(x<columns)&&(y>=0)&&(y<rows)){
			return ColorViews[x][y].getUnanimatedColor();
		}
		return null;
	}
	
	public void setBG(Color c){
		setBGColor(c, false);
	}
	/** changes the background color and stores the change in the undo stack*/
	public void setBGColor(Color c, boolean skipUndoList){
		// Setting the background to its current color does nothing and pushes no undo entry.
		if(!getBGColor().equals(c)){
			if(!skipUndoList){
				PaletteChange p=new BGChange(bg.getColor());
				bg.setColor(c);
				Do(p);
			}else{
				bg.setColor(c);
			}
		}
	}
	
	public Color getBGColor(){
		return bg.getColor();
	}
	
	public void setAnimation(boolean on){
		color64.setAnimation(on);
	}
	/** masks a line of pixels*/
	public void setMasks(int x, int y,boolean[] masks){
		// A null array is ignored. Cells past the end of the grid are skipped by setMask.
		if(masks!=null){
			int xy=y*columns+x;
			for(int i=0;i<masks.length;i++){
				setMask((xy+i)%columns, (xy+i)/columns, masks[i]);
			}
		}
	}
	/** gets a line of pixel masks*/
	public boolean[] getMasks(int x, int y,int count){
		boolean[] masks=new boolean[count];
		int xy=y*columns+x;
		for(int i=0;i<masks.length;i++){
			masks[i]=getMask((xy+i)%columns, (xy+i)/columns);
		}
		return masks;
	}
	/** (dis/en)-ables the colorView at the position x, y*/
	public void setMask(int x, int y, boolean masked){
		if((x>=0)&&(x<columns)&&(y>=0)&&(y<rows)){
			ColorViews[x][y].setDisabled(masked);
		}
	}
	public boolean getMask(int x, int y){
		if((x>=0)&&(x<columns)&&(y>=0)&&(y<rows)){
			return ColorViews[x][y].isDisabled();
		}else{
			// Positions outside the grid report as masked.
			return true;
		}
	}
	/** (dis/en)ables the background colorView*/
	public void setBGMask(boolean masked){
		bg.setDisabled(masked);
	}
	public boolean getBGMask(){
		return bg.isDisabled();
	}
	
	/** fades from selected Color to the newly selected Color.
	 * changes the selected Color accordingly */
	public void fade(Point p){
		// The first call only remembers the point and highlights it. The second call applies the
		// fade and clears the selection.
		if(selectedColor==null){
			selectedColor=p;
			gradientSelection.SetSelection(p.x, p.y);
		}else{
			Point p1=selectedColor;
			Point p2=p;
			// The two points are ordered row-major so that p1 comes first, since the colors are
			// written forward starting at p1.
			if(p.y<selectedColor.y||(p.y==selectedColor.y&&p.x<selectedColor.x)){
				p1=p;
				p2=selectedColor;
			}
			setColors(p1.x, p1.y,Main.gui.getFadeAlgorithm().Fade(p1, p2));
			selectedColor=null;
			// (-1, -1) clears the highlighted selection.
			gradientSelection.SetSelection(-1, -1);
		}
	}
	
	public BGColorView getBGView(){
		return bg;
	}
	
	public GradientSelection getGradientSelection(){
		return gradientSelection;
	}
	/*Changes management*/
	/** adds a PaletteChangeListener to this PaletteView*/
	public void addChangeListener(PaletteChangeListener listener){
		if(listener!=null){
			// The list is created lazily, so firePaletteChange must allow for it being null.
			if(changeListeners==null){
				changeListeners=new ArrayList<PaletteChangeListener>();
			}
			changeListeners.add(listener);
		}
	}
	/** removes a PaletteChangeListener from this PaletteView*/
	public void removeChangeListener(PaletteChangeListener listener){
		if(listener!=null){
			if(changeListeners==null){
				changeListeners=new ArrayList<PaletteChangeListener>();
			}
			changeListeners.remove(listener);
		}
	}
	
	/** fires a palette change*/
	public void firePaletteChange(PaletteChange change){
		if(changeListeners!=null){
			for(int i=0;i<changeListeners.size();i++){
				changeListeners.get(i).paletteChanged(change);
			}
		}
	}
	
	/*Undo stack management*/
	private void Do(PaletteChange p){
		// Any new change empties the redo stack, because those steps were based on the state being
		// replaced.
		undoList.push(p);
		redoList.clear();
		Main.gui.setUndo(true);
		Main.gui.setRedo(false);
		firePaletteChange(p);
	}
	
	public void UnDo(){
		PaletteChange p=undoList.pop();
		if(p!=null){
			// The restore is built before p is applied, so it records the state that p overwrites.
			redoList.push(p.createRestore());
			p.change(true);
			Main.gui.setRedo(true);
		}
		Main.gui.setUndo(!undoList.isEmpty());
		firePaletteChange(p);
	}
	
	public void ReDo(){
		PaletteChange p=redoList.pop();
		if(p!=null){
			// The restore is built before p is applied, so a later undo returns to the current
			// state.
			undoList.push(p.createRestore());
			p.change(true);
			Main.gui.setUndo(true);
		}
		Main.gui.setRedo(!redoList.isEmpty());
		firePaletteChange(p);
	}

}
