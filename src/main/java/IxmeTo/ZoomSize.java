/*
 * Zoom factors for the view; toString labels them, e.g. "4x Zoom".
 */
package IxmeTo;

public enum ZoomSize
{
	TwoTimes(2), FourTimes(4), EightTimes(8), SixTeenTimes(16);

	public final int zoom;

	ZoomSize(int zoom) {
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return zoom + "x Zoom";
	}
}
