/*
 * Wraps an anti-aliased monospace Paint at size 24 and exposes text metrics; ascent and descent
 * are returned as positive distances, so lineHeight is their sum.
 */
package net.talbera.android.psdx.app;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font
{
	public float size;
	private int style;
	public Paint paint;

	public Font(int style)
	{
		this.style = style;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));

		setSize(24);
	}

	public static Font create(int style)
	{
		return new Font(style);
	}

	public float ascent()
	{
		return Math.abs(paint.ascent());
	}

	public float measureWidth(String text)
	{
		return paint.measureText(text);
	}

	public float breakWidth(String text, int start, int length, int measuredWidth)
	{
		// breakText counts how many characters of the slice fit in measuredWidth; adding start
		// turns that count into an index into the full text, so start 10 with 6 fitting gives 16.
		float charSequenceWidth =
				paint.breakText(text.subSequence(start, start + length),
					0, length, true, measuredWidth, null);
		return charSequenceWidth + start;
	}

	public void setSize(float size)
	{
		this.size = size;
		paint.setTextSize(this.size);
	}

	public float descent()
	{
		return Math.abs(paint.descent());
	}

	public float lineHeight() {
		return ascent() + descent();
	}
}
