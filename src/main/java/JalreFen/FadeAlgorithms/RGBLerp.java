/*
 * Fades by moving red, green and blue each along a straight line from the start colour to the end
 * colour; the result is opaque, so alpha is not carried over.
 */
package JalreFen.FadeAlgorithms;

import JalreFen.FadeAlgorithm;

import java.awt.Color;

/** Interpolates red, green and blue each on a straight line. */
public class RGBLerp extends FadeAlgorithm {
	public RGBLerp(){
		super("RGB Linear Interpolation");
	}
	@Override public Color lerp(Color start, Color end, double fraction){
		return new Color(lerp(start.getRed(), end.getRed(), fraction),
				lerp(start.getGreen(), end.getGreen(), fraction),
				lerp(start.getBlue(), end.getBlue(), fraction));
	}
	private static int lerp(int start, int end, double fraction){
		// Rounded to the nearest value: going from 10 to 20 at 0.25 gives 12.5, which becomes 13.
		return (int) Math.round(start + (end - start) * fraction);
	}
}
