/*
 * Single-method callback handed a PaletteChange; being functional in shape, a lambda can implement
 * it.
 */
package JalreFen;

public interface PaletteChangeListener
{
	void paletteChanged(PaletteChange change);
}
