/*
 * Lookup tables and integer helpers for angles and distances.
 */
package net.talbera.android.psdx.app;

/**
 * Integer math: a full turn is 1280 table steps, sines and cosines are times 1000.
 */
public class FixedMath
{
	public static final int[] SIN = new int[1280];
	public static final int[] COS = new int[1280];

	static
	{
		for (int i = 0; i < 1280; i++)
		{
			// Step i is i/1280 of a turn: SIN[320] is 1000 and COS[640] is -1000.
			SIN[i] = (int) Math.round(Math.sin(i * Math.PI / 640) * 1000);
			COS[i] = (int) Math.round(Math.cos(i * Math.PI / 640) * 1000);
		}
	}

	public static int abs(int value)
	{
		return value < 0 ? -value : value;
	}

	/**
	 * The angle of x, y in thousandths of a radian, from -3142 to 3142.
	 */
	public static int atan2(int y, int x)
	{
		return (int) Math.round(Math.atan2(y, x) * 1000);
	}

	/**
	 * The integer square root of n by Newton's method, starting from guess.
	 */
	public static long sqrt(long n, long guess)
	{
		// An n of zero or less gives 0.
		if (n <= 0)
			return 0;
		long x = guess > 0 ? guess : 1;
		// Stops once x*x <= n < (x+1)*(x+1); n 10 from guess 1 goes 1, 5, 3.
		while (x * x > n || (x + 1) * (x + 1) <= n)
			x = (x + n / x) / 2;
		return x;
	}

	public static long distanceSquared(long x1, long y1, long x2, long y2)
	{
		return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
	}

	public static long distance(long x1, long y1, long x2, long y2)
	{
		// Example: 0,0 to 3,4 squares to 25, giving 5.
		return sqrt(distanceSquared(x1, y1, x2, y2), 1);
	}
}
