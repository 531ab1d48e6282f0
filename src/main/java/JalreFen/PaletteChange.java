package JalreFen;

import java.awt.Color;
import java.util.Arrays;

/**
 * One step of the palette's undo and redo lists, and the event sent to PaletteChangeListeners:
 * colours for the grid from cell (x, y) on, row after row. A null colour leaves its cell as it is.
 */
public class PaletteChange {
	public final int x;
	public final int y;
	public final Color[] colors;

	public PaletteChange(int x, int y, Color[] colors){
		this.x = x;
		this.y = y;
		this.colors = colors;
	}

	/** writes the colours into the palette; skipUndoList keeps the write out of the undo list */
	public void change(boolean skipUndoList){
		Main.gui.paletteView().setColors(x, y, colors, skipUndoList);
	}

	/** the change that puts back the colours the cells hold now */
	public PaletteChange createRestore(){
		return new PaletteChange(x, y, Main.gui.paletteView().getUnanimatedColors(x, y, colors.length));
	}

	@Override public int hashCode(){
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(colors);
		result = prime * result + x;
		result = prime * result + y;
		return result;
	}

	@Override public boolean equals(Object obj){
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PaletteChange other = (PaletteChange) obj;
		return x == other.x && y == other.y && Arrays.equals(colors, other.colors);
	}
}
