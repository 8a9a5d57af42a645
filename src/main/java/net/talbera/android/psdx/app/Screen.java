/*
 * Holds the surface, size and scale for drawing, and owns an offscreen ARGB_8888 bitmap whose
 * Canvas createRenderer hands to each new SpriteRenderer. The constructor does not allocate the
 * bitmap, so until setup runs, renderers get a null canvas and bitmap.
 */
package net.talbera.android.psdx.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

public class Screen
{
	public final static int BLACK = SpriteRenderer.rgb(0, 0, 0);
	public final static int WHITE = SpriteRenderer.rgb(255, 255, 255);

	public float scaleX = 1.0f;
	public float scaleY = 1.0f;

	private SurfaceHolder holder;
	private Bitmap bitmap;
	private Canvas canvas;
	private int width;
	private int height;

	public Screen(SurfaceHolder holder, int width, int height, float scaleX, float scaleY)
	{
		this.holder = holder;
		this.width = width;
		this.height = height;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public void recycleBitmap()
	{
		if (bitmap != null && bitmap.isRecycled() == false)
		{
			bitmap.recycle();
			bitmap = null;
		}
	}

	public SpriteRenderer createRenderer()
	{
		return new SpriteRenderer(canvas, holder, bitmap, scaleX, scaleY);
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setup(SurfaceHolder holder, int width, int height, float scaleX, float scaleY)
	{
		this.holder = holder;
		this.width = width;
		this.height = height;
		this.scaleX = scaleX;
		this.scaleY = scaleY;

		// The previous bitmap is recycled before reallocating at the new size, so renderers
		// created earlier still hold a canvas over a recycled bitmap.
		recycleBitmap();

		canvas = null;

		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.TRANSPARENT);
		canvas = new Canvas(bitmap);
	}
}
