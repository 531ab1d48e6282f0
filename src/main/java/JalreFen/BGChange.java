/*
 * A PaletteChange for the background colour, using (-1,-1) as its slot. change applies the colour
 * to the palette view's background, and createRestore captures the current background so the step
 * can be undone.
 */
package JalreFen;

import java.awt.Color;

public class BGChange extends PaletteChange {
	public BGChange(Color color){
		super(-1, -1, new Color[] {color});
	}
	@Override public void change(boolean skipUndoList){
		Main.gui.paletteView().setBGColor(colors[0], skipUndoList);
	}
	@Override public BGChange createRestore(){
		return new BGChange(Main.gui.paletteView().getBGColor());
	}
	@Override public int hashCode(){
		return super.hashCode();
	}
	@Override public boolean equals(Object obj){
		return super.equals(obj);
	}
}
