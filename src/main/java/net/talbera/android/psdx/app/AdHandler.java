/*
 * Turns the Stage's raw pointer and key state into edge events for the game loop. Each cycle the
 * loop calls pollEvent, may call draw to show the trail, then calls endCycle. enableInput and
 * release switch the handler on and off. mask, touchMode and queueSize decide which pointers count
 * and how long the trail is.
 */
package net.talbera.android.psdx.app;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.KeyEvent;

import java.util.ArrayDeque;

/**
 * The game's input handler over a Stage. Each pollEvent compares the Stage with what was seen
 * last and answers the changes as bits: 0x40000000 a touch went down, 0x80000000 it went up (the
 * point is in getTouchX/Y), 0x400 the left key and 0x800 the right key were pressed.
 */
public class AdHandler
{
	private Stage stage;
	private AppContext view;
	/**
	 * Bit i lets pointer i count.
	 */
	private int mask;
	/**
	 * 1: only pointer 0 counts; else the first of the counted pointers that is down.
	 */
	private int touchMode;
	/**
	 * How many of the current touch's points are kept for draw.
	 */
	private int queueSize;
	private boolean enabled;
	private boolean wasDown;
	private int lastKey = -1;
	private float touchX;
	private float touchY;
	private ArrayDeque<PointF> moves = new ArrayDeque<PointF>();
	private Paint paint = new Paint();

	public AdHandler(Stage stage, AppContext view)
	{
		this.stage = stage;
		this.view = view;
		paint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
	}

	public void setMask(int mask)
	{
		this.mask = mask;
	}

	public void release()
	{
		enabled = false;
		moves.clear();
	}

	/**
	 * Starts answering events; a touch or key already held then is not reported.
	 */
	public void enableInput()
	{
		enabled = true;
		// Seeding wasDown and lastKey from the current state means the first poll sees no change
		// for anything already held.
		wasDown = pointer() >= 0;
		lastKey = stage.key;
	}

	public int getTouchMode()
	{
		return touchMode;
	}

	public void setTouchMode(int touchMode)
	{
		this.touchMode = touchMode;
	}

	public int getQueueSize()
	{
		return queueSize;
	}

	public void setQueueSize(int queueSize)
	{
		this.queueSize = queueSize;
	}

	public float getTouchX()
	{
		return touchX;
	}

	public float getTouchY()
	{
		return touchY;
	}

	private int pointer()
	{
		// touchMode 1 looks only at pointer 0, and only if bit 0 of mask is set; with mask 0 no
		// pointer ever counts.
		int count = touchMode == 1 ? 1 : stage.pointerDown.length;
		for (int i = 0; i < count; i++)
			if ((mask & (1 << i)) != 0 && stage.pointerDown[i])
				return i;
		return -1;
	}

	public int pollEvent()
	{
		if (!enabled)
			return 0;
		int event = 0;
		int p = pointer();
		if (p >= 0)
		{
			touchX = stage.points[p].x;
			touchY = stage.points[p].y;
			moves.addLast(new PointF(touchX, touchY));
			// A queueSize of 0 or less keeps no points.
			while (moves.size() > queueSize)
				moves.removeFirst();
		}
		// Edges only: a touch held over many polls gives 0x40000000 once when it lands and
		// 0x80000000 once when it lifts. touchX and touchY then keep the last point.
		if ((p >= 0) != wasDown)
			event |= p >= 0 ? 0x40000000 : 0x80000000;
		wasDown = p >= 0;

		int key = stage.key;
		// A key reports only when it changes to left or right; holding it, letting it go, or any
		// other key sets no bit.
		if (key != lastKey)
		{
			if (key == KeyEvent.KEYCODE_DPAD_LEFT)
				event |= 0x400;
			else if (key == KeyEvent.KEYCODE_DPAD_RIGHT)
				event |= 0x800;
		}
		lastKey = key;
		return event;
	}

	/**
	 * Ends an input cycle: the points of a touch that is over are dropped.
	 */
	public void endCycle()
	{
		// After the up event the trail stays until this call, so a draw in the same cycle still
		// shows it.
		if (!wasDown)
			moves.clear();
	}

	/**
	 * Marks the points of the current touch.
	 */
	public void draw(Canvas canvas)
	{
		for (PointF point : moves)
			canvas.drawCircle(point.x, point.y, 4 * view.xdpi / 160, paint);
	}
}
