/*
 * Input state filled from view callbacks and read by game code: up to five touch pointers with
 * positions and down flags, the last key code, a seven-slot keys array, and ready, pressed and
 * released flags. reset restores all of these to idle values.
 */
package net.talbera.android.psdx.app;

import android.graphics.PointF;
import android.view.MotionEvent;

public class Stage
{
	public PointF[] points;
	public boolean[] pointerDown;
	public int key;
	public boolean ready;
	public boolean pressed;
	public boolean released;
	public boolean[] keys;

	public Stage()
	{
		keys = new boolean[7];
		reset();
	}

	public void reset()
	{
		// The pointer arrays are reallocated, so references taken before a reset stop seeing
		// updates.
		points = new PointF[5];
		pointerDown = new boolean[5];
		for (int i = 0; i < points.length; i++)
		{
			points[i] = new PointF();
			pointerDown[i] = false;
		}

		ready = false;
		pressed = false;
		released = false;
		key = -1;
		for (int i = 0; i < keys.length; i++)
			keys[i] = false;
	}

	public void setKey(int key)
	{
		this.key = key;
	}

	public void setPoint(int pointerIndex, float x, float y)
	{
		if (pointerIndex < points.length) {
			points[pointerIndex].x = x;
			points[pointerIndex].y = y;
		}
	}

	public void setReady(boolean ready)
	{
		this.ready = ready;
	}

	public boolean handleTouch(MotionEvent event)
	{
		int action = event.getAction();
		int pointerIndex = event.getActionIndex();
		int pointerId = event.getPointerId(pointerIndex);
		int pointerCount = event.getPointerCount();

		// Masking strips the pointer-index bits that POINTER_DOWN and POINTER_UP carry. Slots are
		// indexed by pointer id, and ids of 5 or more are ignored; on up only the flag clears, so
		// the last position stays.
		switch (action & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			if (pointerId < points.length) {
				pointerDown[pointerId] = true;
				setPoint(pointerId,
						event.getX(pointerIndex), event.getY(pointerIndex));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if (pointerId < points.length)
				pointerDown[pointerId] = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// MOVE events carry every pointer, so each one that is down gets its position updated.
			for (pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++)
			{
				pointerId = event.getPointerId(pointerIndex);
				if (pointerId < pointerDown.length && pointerDown[pointerId]) {
					setPoint(pointerId,
							event.getX(pointerIndex), event.getY(pointerIndex));
				}
			}
			break;
		}

		return true;
	}

	public void clearKey(int key)
	{
		// Any key release sets the stored key to -1, whatever code is passed.
		this.key = -1;
	}

	public void setPressed(boolean pressed)
	{
		this.pressed = pressed;
	}

	public boolean isReady()
	{
		return ready;
	}

	public void setReleased(boolean released)
	{
		this.released = released;
	}

	public boolean isPressed()
	{
		return pressed;
	}

	public boolean isReleased()
	{
		return released;
	}
}
