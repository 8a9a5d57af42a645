/*
 * Background thread that draws a loading message and an animated progress indicator until
 * stopLoading is called or the app view stops. Of several such threads, only the one whose id is
 * in the static activeId draws. The first to start takes that slot, and stopLoading frees it so a
 * waiting thread claims it on its next loop. The message uses Paint text, or a bitmap font when
 * its image loads.
 */
package net.talbera.android.psdx.app;

import android.graphics.Canvas;
import android.graphics.Color;

public class LoadingThread extends Thread
{
	private static int frameDelayMillis;

	private Screen screen = null;
	private volatile boolean running = false;

	// Shared by all loading threads, so that one of them draws at a time.
	private static volatile int activeId = -1;
	private static int nextId = 0;
	private int threadId;

	private String message;
	private AppContext app;
	private int tick;

	public LoadingThread(AppContext game, Screen screen, int frameDelay, String message)
	{
		app = game;
		this.screen = screen;
		// frameDelayMillis is static, so the newest thread's delay paces every loading thread.
		frameDelayMillis = frameDelay;
		this.message = message;
	}

	public void stopLoading()
	{
		running = false;

		if (activeId == threadId)
			activeId = -1;
	}

	public void drawMessage(SpriteRenderer r, String message, Sprite sprite)
	{
		if (message != null)
		{
			try
			{
				int color = Color.argb(220, 16, 16, 16);
				r.setColor(color);

				int y = r.target.getHeight() / 2;

				r.fillRect(
						0,
						(int) (y + 50 - 15 * r.scaleY),
						r.target.getWidth(),
						(int) (30 * r.scaleY));

				r.setColor(Color.WHITE);

				if (sprite == null) {
					Font loadingFont = Font.create(1912602624);
					float baseY = r.target.getHeight() / 2 + 50;
					r.drawText(
							message,
							(int) ((r.target.getWidth() - r.paint.measureText(message)) / 2),
							(int) ((loadingFont.ascent() - 12) * r.scaleY + baseY));
				}
				else {
					// Bitmap font: 16 glyphs per row, 8x11 pixels each, starting at ' '
					int vx = (int) ((r.target.getWidth() - message.length() * 7 * r.scaleX) / 2);
					int vy = (int) (r.target.getHeight() / 2 + 50 - 12 * r.scaleY);
					for (int i = 0; i < message.length(); i++) {
						// 'A' gives 65 - 32 = 33, which is column 1, row 2, so its source
						// rectangle starts at (8, 22). Characters advance 7 scaled pixels, so
						// 8-pixel glyphs overlap by one.
						int glyph = message.charAt(i) - 32;
						r.drawSprite(
								sprite,
								(int) (vx + i * 7 * r.scaleX),
								vy,
								(int) (8 * r.scaleX),
								(int) (11 * r.scaleY),
								(glyph % 16) * 8, (glyph / 16) * 11, 8, 11);
					}
				}

				// Eight-segment progress indicator, the highlight moves with the tick
				int segments = 8;
				for (int i = 0; i < segments; i++)
				{
					// The lead index is tick / 50 mod 8. With tick 175 that is 3, so segment 3 is
					// white, 2 gray, 1 dark gray and the rest black, a trail behind the lead.
					if (tick / 50 % segments == i)
						r.setColor(Color.WHITE);
					else if (tick / 50 % segments == (i + 1) % segments)
						r.setColor(Color.GRAY);
					else if (tick / 50 % segments == (i + 2) % segments)
						r.setColor(Color.DKGRAY);
					else
						r.setColor(Color.BLACK);

					r.fillRect(
							(int) (r.target.getWidth() / 2 +
								(-28 + i * 8) * r.scaleX),
							(int) (r.target.getHeight() / 2 + 50 + 8 * r.scaleY),
							(int) (5 * r.scaleX),
							(int) (4 * r.scaleY));
				}
			}
			catch (Exception e1) {}

			// Advancing outside the try keeps the animation moving even when drawing threw; the
			// tick resets to 0 if the int overflows.
			tick += frameDelayMillis;
			if (tick < 0)
				tick = 0;
		}
	}

	@Override
	public void run()
	{
		Util.markStart();

		SpriteRenderer r = screen.createRenderer();

		Sprite sprite = null;
		try {
			sprite = new Sprite(
					AssetLoader.loadBitmap(
						app.context, "IMG", 13));
		}
		catch (AppException e) {}

		while (running)
		{
			if (activeId == -1)
				activeId = threadId;

			if (activeId == threadId)
			{
				r.beginFrame();
				r.clearFrame();
				// Draw into the back buffer, then restore the target
				Canvas restore = r.target;
				r.target = r.backCanvas;
				if (r.target != null)
					drawMessage(r, message, sprite);
				r.target = restore;
				r.present(true);
			}

			Util.sleep(frameDelayMillis);

			if (app.isStopped())
				break;
		}

		if (sprite != null)
			sprite.recycle();
	}

	@Override
	public void start()
	{
		// The id is assigned before super.start, so run always sees it set.
		threadId = nextId;
		nextId++;

		if (activeId == -1)
			activeId = threadId;

		tick = 0;
		running = true;
		super.start();
	}
}
