/*
 * Wraps one bitmap; recycle frees its pixels, after which the sprite cannot be drawn.
 */
package net.talbera.android.psdx.app;

import android.graphics.Bitmap;

/**
 * A sheet of images that SpriteRenderer draws in parts.
 */
public class Sprite
{
	public Bitmap bitmap;

	public Sprite(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public void recycle()
	{
		bitmap.recycle();
	}
}
