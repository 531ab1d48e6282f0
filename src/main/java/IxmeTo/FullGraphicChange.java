/*
 * Undo step for the whole sheet and its format: change hands both to the graphic view, and
 * createRestore records the current sheet and format so the step can be reversed.
 */
package IxmeTo;

/**
 * Undo entry for the whole sheet together with its graphic format.
 */
public class FullGraphicChange extends Change {
	private final int[] graphic;
	private final GraphicFormat format;

	public FullGraphicChange(int[] graphic, GraphicFormat format) {
		this.graphic = graphic;
		this.format = format;
	}

	@Override
	public void change(boolean skipUndoList) {
		Main.gui.getGraphicView().setGraphic(graphic, format, skipUndoList);
	}

	@Override
	public Change createRestore() {
		// The sheet is cloned so that the restore keeps the present pixels even after the view
		// changes them.
		return new FullGraphicChange(Main.gui.getGraphicView().getGraphic().clone(), Main.gui.getGraphicFormat());
	}
}
