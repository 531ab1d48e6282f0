package IxmeTo;

/**
 * Undo entry for a rectangle of the sheet: the pixels that were at (x, y).
 */
public class GraphicChange extends Change {
	private final int x;
	private final int y;
	private final int[][] part;

	public GraphicChange(int x, int y, int[][] part) {
		this.x = x;
		this.y = y;
		this.part = part;
	}

	@Override
	public void change(boolean skipUndoList) {
		Main.gui.getGraphicView().setPart(x, y, part, skipUndoList);
	}

	@Override
	public Change createRestore() {
		return new GraphicChange(x, y, Main.gui.getGraphicView().getPart(x, y, part[0].length, part.length));
	}
}
