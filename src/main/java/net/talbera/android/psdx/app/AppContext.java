/*
 * Base SurfaceView for a game: it reads display density, routes key and touch input into a Stage,
 * and runs the game on a worker thread started when the surface is created. The static running
 * flag and thread field coordinate that thread across instances. surfaceCreated waits until a
 * previous run has returned and surfaceDestroyed has cleared thread, then starts a new one.
 * Subclass onStart and onUpdate run once the activity's state reaches 1, and their loops can poll
 * isStopped.
 */
package net.talbera.android.psdx.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

public abstract class AppContext extends SurfaceView
	implements SurfaceHolder.Callback, Runnable
{
	public static int FPS = 40;
	/**
	 * Derived once from FPS, so 1000 / 40 gives 25 ms; later changes to FPS do not update it.
	 */
	public static int frameMillis = 1000 / FPS;
	public Stage stage;
	public float width;
	public float height;
	public float xdpi;
	public float ydpi;
	public Handler handler;
	public Context context;
	public SurfaceHolder holder;
	public static volatile Thread thread;
	/**
	 * Set to false while a game thread is inside run() and back to true when run() returns.
	 */
	public static volatile boolean running = true;

	public Activity activity;

	public abstract void onStart();
	public abstract void onUpdate();

	public AppContext(Context context)
	{
		super(context);
		this.context = context;
		this.activity = (Activity) context;

		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		this.xdpi = dm.xdpi;
		this.ydpi = dm.ydpi;

		holder = getHolder();
		holder.addCallback(this);

		stage = new Stage();
		// The context is cast to GameActivity here and to Activity above, so any other context
		// type throws ClassCastException.
		handler = ((GameActivity) this.context).handler;
	}

	public void vibrate(long duration)
	{
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(duration);
	}

	public void resize()
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		width = dm.widthPixels;
		height = dm.heightPixels;

		if (GameActivity.display.fullscreen == false) {

			Rect rect = new Rect();
			getWindowVisibleDisplayFrame(rect);

			// If the visible frame starts at the top but ends above the screen bottom, height
			// becomes rect.bottom (1920 with bottom 1800 gives 1800); otherwise the top inset is
			// removed (top 63 gives 1857).
			if (rect.top == 0 && rect.bottom < height)
				height -= height - rect.bottom;
			else
				height -= rect.top;
		}

		if (holder != null)
			holder.setFixedSize((int) width, (int) height);
	}

	public void finish()
	{
		((GameActivity) context).finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		stage.setKey(keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) stage.setPressed(true);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		stage.clearKey(keyCode);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		stage.handleTouch(event);
		return true;
	}

	@Override
	public void run()
	{
		// In state 0, if GameActivity.stage is missing or not ready the activity is finished;
		// otherwise state advances to 1 and is stored through logic.
		if (GameActivity.state == 0)
		{
			if (GameActivity.stage == null ||
				GameActivity.stage.isReady() == false)
			{
				if (GameActivity.stage != null)
				{
					GameActivity.stage.isReleased();
					GameActivity.stage = null;
				}

				((GameActivity) context).finish();
			}
			else
			{
				GameActivity.state = 1;
				try {
					GameActivity.logic.putInt(0, 56, GameActivity.state);
				} catch (AppException e) {}
			}
		}

		if (GameActivity.state == 1)
		{
			onStart();
			onUpdate();
		}

		running = true;
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		// Wait until the previous game thread has finished
		while (running == false || thread != null)
		{
			try
			{
				Thread.sleep(500);
			} catch (Exception ex) {}
		}

		running = false;
		thread = new Thread(this);
		thread.start();
	}

	public boolean isStopped()
	{
		// Becomes true once surfaceDestroyed has nulled thread or the thread was interrupted.
		return thread == null || thread.isInterrupted();
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		thread = null;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
}
