package JalreFen;

import java.awt.Color;

/**
 * All 256 cells together with the back area colour, so that one undo takes back a whole loaded
 * palette.
 */
public class FullChange extends PaletteChange {
	private final Color bg;

	public FullChange(Color[] colors, Color bg){
		super(0, 0, colors);
		this.bg = bg;
	}
	@Override public void change(boolean skipUndoList){
		Main.gui.paletteView().setColors(x, y, colors, skipUndoList);
		Main.gui.paletteView().setBGColor(bg, skipUndoList);
	}
	@Override public FullChange createRestore(){
		return new FullChange(Main.gui.paletteView().getUnanimatedColors(x, y, colors.length),
				Main.gui.paletteView().getBGColor());
	}
}
