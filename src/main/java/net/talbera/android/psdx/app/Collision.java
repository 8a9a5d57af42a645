/*
 * Overlap of axis-aligned rectangles; edges that only touch do not count, so x 0 width 10 misses
 * bx 10.
 */
package net.talbera.android.psdx.app;

public class Collision
{
	/**
	 * True when the rectangle at x, y of w by h overlaps the one at bx, by of bw by bh.
	 */
	public static boolean hitTest(float x, float y, float w, float h,
			float bx, float by, float bw, float bh)
	{
		return x < bx + bw && bx < x + w && y < by + bh && by < y + h;
	}
}
