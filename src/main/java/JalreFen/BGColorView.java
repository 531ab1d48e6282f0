/*
 * The swatch for the background colour, fixed at slot (-1,-1). Presses mirror ColorView but act on
 * the background mask or colour, and it has no Alt actions that span a whole row.
 */
package JalreFen;

import java.awt.event.MouseEvent;

public class BGColorView extends ColorView {
	private static final long serialVersionUID = -1942921088734307000L;
	public BGColorView(){
		super(-1, -1);
	}
	@Override public void mouseEntered(MouseEvent e){
		Main.gui.ActiveColor(-1, -1);
	}
	@Override public void mousePressed(MouseEvent e){
		if(Main.gui.isPaletteMaskEditing()){
			if(!e.isAltDown()){
				// The mask is set to the opposite of the current disabled state, which toggles it.
				Main.gui.paletteView().setBGMask(!isDisabled());
			}
		}else{
			if(e.getButton() == MouseEvent.BUTTON1){
				if(!e.isControlDown()){
					ColorSelect.showColorSelect(this);
				}else if(!e.isAltDown()){
					LMClipboard.writeColor(getColor());
				}
			}else if(e.getButton() == MouseEvent.BUTTON3 && !e.isAltDown()){
				// A right click pastes the clipboard colour as the new background.
				Main.gui.paletteView().setBG(LMClipboard.readColor());
			}
		}
	}
}
