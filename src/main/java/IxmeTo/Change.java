package IxmeTo;

public abstract class Change {
	/**
	 * The flag selects whether this applies or reverts the edit.
	 */
	public abstract void change(boolean undo);
	public abstract Change createRestore();
}
