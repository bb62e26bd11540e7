/*
 * Makes a progress ring draggable: a press near the ring starts a drag, each move or release while
 * dragging maps the touch angle to progress, and crossings of the top are counted so the value
 * stops at 0 or the maximum instead of wrapping.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SeekCircle extends ProgressCircleFM {
	private SeekCircleListener listener;
	public void setListener(SeekCircleListener listener) {
		this.listener = listener;
	}

	public SeekCircle(Context context) {
		super(context);
	}

	public SeekCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeekCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	private boolean dragging = false;
	private float lastX;

	// Determine the number of times the user has gone round the circle.
	private int turns = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isHandled;

		float x = event.getX() - centerX;
		float y = centerY - event.getY();
		float d = (float) Math.sqrt(x * x + y * y);
		// y is flipped so that up is positive; a hit lies within the inherited touchTolerance of
		// the ring's radius.
		boolean onCircle = Math.abs(d - radius) <= touchTolerance;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (onCircle) {
				dragging = true;
				lastX = x;
				turns = 0;
				isHandled = true;
			} else
				isHandled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			isHandled = dragging;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			isHandled = false;
			break;
		case MotionEvent.ACTION_UP:
			isHandled = dragging;
			dragging = false;
			break;
		default:
			isHandled = false;
		}

		if (isHandled) {
			// Convert to a fraction of a full turn (0..1), measured clockwise from the top
			float degrees = (float) ((Math.atan2(-x, -y) + Math.PI) / (2 * Math.PI));
			// Example: a touch straight right of center gives 0.25, so with maxProgress 100 p is
			// 25.
			int p = Math.round((maxProgress - 0) * degrees + 0);

			if (event.getAction() != MotionEvent.ACTION_DOWN) {
				updateTurns(x, y);
				// Example: a fraction of 0.95 after one turn back gives -0.05, so progress sticks
				// at 0.
				float actualDegrees = degrees + turns;
				if (actualDegrees < 0)
					p = 0;
				else if (actualDegrees > 1)
					p = maxProgress;
			}

			lastX = x;
			setProgressAndNotify(p);
		} else
			isHandled = super.onTouchEvent(event);

		return isHandled;
	}

	private void updateTurns(float x, float y) {
		// Crossing the top from right to left counts one turn back, left to right one forward; the
		// count stays between -1 and 1.
		boolean topLeft = (y > 0) && (lastX >= 0) && (x < 0);
		boolean topRight = (y > 0) && (lastX <= 0) && (x > 0);

		if (topLeft) {
			turns--;
		} else if (topRight) {
			turns++;
		}

		turns = Math.max(-1, Math.min(1, turns));
	}

	@Override
	public boolean setProgress(int progress) {
		boolean changed = super.setProgress(progress);
		if (changed && listener != null) {
			listener.onAngleChanged(this, progress, false);
		}
		return changed;
	}

	/**
	 * Calls the parent directly so the listener gets one notification, flagged as from touch, not
	 * also the one from setProgress.
	 */
	private void setProgressAndNotify(int progress) {
		if (super.setProgress(progress)) {
			if (listener != null) {
				listener.onAngleChanged(this, progress, true);
			}
		}
	}
}
