/*
 * Draws sprites, images, text and filled rectangles onto target using one shared Paint, whose
 * colour setColor changes for all later calls. A frame runs beginFrame, then the drawing, then
 * present. The static screen and overlay are how Loader and ResourceReader share one picture.
 */
package net.talbera.android.psdx.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * Draws into a bitmap, normally the Screen's. A frame is posted to the surface when one can be
 * locked; without a surface the bitmap alone holds the picture.
 */
public class SpriteRenderer
{
	public static Screen screen;
	/**
	 * The renderer whose picture is dimmed under a dialog.
	 */
	public static SpriteRenderer overlay;

	/**
	 * Where drawing goes: the bitmap's canvas unless a caller points it elsewhere.
	 */
	public Canvas target;
	public Canvas backCanvas;
	/**
	 * The frame being shown: the locked surface, else the bitmap.
	 */
	public Canvas screenCanvas;
	public Paint paint;
	public Font font;
	public float scaleX;
	public float scaleY;

	private SurfaceHolder holder;
	private Bitmap bitmap;
	private Canvas surface;

	public SpriteRenderer(Canvas canvas, SurfaceHolder holder, Bitmap bitmap, float scaleX, float scaleY)
	{
		// All three canvases start as the bitmap's canvas; only beginFrame and present move
		// screenCanvas.
		target = backCanvas = screenCanvas = canvas;
		this.holder = holder;
		this.bitmap = bitmap;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		// Ten design units a line of text.
		font = Font.create(0);
		// At scale 2 the text is 20 pixels.
		font.setSize(10 * scaleY);
		paint = font.paint;
	}

	public static int rgb(int r, int g, int b)
	{
		return Color.rgb(r, g, b);
	}

	/**
	 * Draws the part sx, sy, sw, sh of bitmap into x, y, w, h with alpha from 0 to 255.
	 */
	public static void drawSprite(Canvas canvas, Bitmap bitmap, int x, int y, int w, int h,
			int sx, int sy, int sw, int sh, int alpha)
	{
		// A fresh Paint carries only the alpha, so setColor has no effect on sprites.
		Paint p = new Paint();
		p.setAlpha(alpha);
		canvas.drawBitmap(bitmap, new Rect(sx, sy, sx + sw, sy + sh), new Rect(x, y, x + w, y + h), p);
	}

	public void setColor(int color)
	{
		paint.setColor(color);
	}

	public void fillRect(int x, int y, int w, int h)
	{
		target.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawText(String text, int x, int y)
	{
		target.drawText(text, x, y, paint);
	}

	public void drawSprite(Sprite sprite, int x, int y, int w, int h, int sx, int sy, int sw, int sh)
	{
		drawSprite(target, sprite.bitmap, x, y, w, h, sx, sy, sw, sh, 255);
	}

	/**
	 * Copies the w by h part of image at sx, sy to x, y.
	 */
	public void drawImage(OffscreenBuffer image, int x, int y, int sx, int sy, int w, int h)
	{
		drawSprite(target, image.bitmap, x, y, w, h, sx, sy, w, h, 255);
	}

	public void beginFrame()
	{
		// lockCanvas can return null when no surface is ready; the frame then falls back to
		// backCanvas and present posts nothing.
		surface = holder == null ? null : holder.lockCanvas();
		screenCanvas = surface != null ? surface : backCanvas;
	}

	public void clearFrame()
	{
		// Clears the bitmap's canvas even when target points elsewhere.
		backCanvas.drawColor(Color.BLACK);
	}

	/**
	 * Copies the bitmap onto the locked surface.
	 */
	public void flush()
	{
		if (surface != null)
			surface.drawBitmap(bitmap, 0, 0, null);
	}

	/**
	 * Posts the frame to the surface, flushing the bitmap onto it first when flush is true.
	 */
	public void present(boolean flush)
	{
		// Without a locked surface there is nothing to post, so present before beginFrame does
		// nothing.
		if (surface == null)
			return;
		if (flush)
			flush();
		holder.unlockCanvasAndPost(surface);
		// Forgetting the surface makes a second present in the same frame do nothing instead of
		// posting twice.
		surface = null;
		screenCanvas = backCanvas;
	}
}
