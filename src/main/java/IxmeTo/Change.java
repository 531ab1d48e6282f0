package IxmeTo;

public abstract class Change {
	/**
	 * Applies this change. The flag is passed on as skipUndoList: true, as UnDo and ReDo pass it,
	 * writes without recording a new undo step.
	 */
	public abstract void change(boolean skipUndoList);
	public abstract Change createRestore();
}
