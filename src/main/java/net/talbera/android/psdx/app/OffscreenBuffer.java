/*
 * Pairs an ARGB bitmap with a renderer at scale 1 and no surface holder, so beginFrame never locks
 * a surface and present does nothing; all drawing stays in the bitmap.
 */
package net.talbera.android.psdx.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bitmap off the screen with a renderer that draws into it.
 */
public class OffscreenBuffer
{
	public Bitmap bitmap;
	private SpriteRenderer renderer;

	public static OffscreenBuffer create(int width, int height)
	{
		OffscreenBuffer buffer = new OffscreenBuffer();
		buffer.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		buffer.renderer = new SpriteRenderer(new Canvas(buffer.bitmap), null, buffer.bitmap, 1f, 1f);
		return buffer;
	}

	public SpriteRenderer getRenderer()
	{
		return renderer;
	}

	public void release()
	{
		bitmap.recycle();
	}
}
