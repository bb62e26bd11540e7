/*
 * Extends ListView so a row can be dragged left to uncover a strip of rightOffset pixels at its
 * right edge, then left open or closed on release. onInterceptTouchEvent records the down point
 * and the touched row, keeping the row touched before it. onTouchEvent settles the swipe direction
 * once per gesture and scrolls the row while it is dragged horizontally. Opening and closing post
 * SwipeHandler messages, and itemOpened records the last outcome.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.vagoapp.autobot.R;

public class SwipeListView extends ListView {
	private final int maxOffset = 100;
	private final int minOffset = 10;
	/**
	 * Width in pixels of the strip that can be uncovered, read from the first SwipeListView styled
	 * attribute; it is 0 when the attribute is unset.
	 */
	private int rightOffset;
	private float downX;
	private float downY;
	private View currentItemView;
	private View previousItemView;
	/**
	 * Null until a gesture's direction is settled and reset on each ACTION_DOWN; true means
	 * horizontal and false means vertical.
	 */
	private Boolean swipeHorizontal;
	private boolean itemOpened;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		rightOffset = (int) typedArray.getDimension(0, 0);
		typedArray.recycle();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float currentX = ev.getX();
		float currentY = ev.getY();
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			swipeHorizontal = null;
			downX = currentX;
			downY = currentY;
			int position = pointToPosition((int) downX, (int) downY);
			if (position < 0){
				break;
			}
			View childView = getChildAt(position - getFirstVisiblePosition());
			previousItemView = currentItemView;
			currentItemView = childView;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// && binds tighter than ||, so nothing closes when no row is open, or when the same
			// row ends a touch inside its uncovered right strip; any other release closes the
			// earlier row.
			if (!itemOpened
					|| previousItemView == currentItemView
					&& !isXInContentArea(currentX)) {
				break;
			}
			closeItem(previousItemView);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = currentX - downX;
			float dy = currentY - downY;
			if (Math.abs(dx) >= 5.0F && Math.abs(dy) >= 5.0F) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isXInContentArea(float x) {
		return x < getWidth() - rightOffset;
	}

	private boolean checkSwipeDirection(float dx, float dy) {
		boolean hasDirection = true;
		// A direction needs more than 30 pixels on one axis and over twice the other: dx -40 with
		// dy 15 is horizontal, while dx -40 with dy 25 stays undecided until a later move.
		if (Math.abs(dx) > 30.0F && Math.abs(dx) > Math.abs(dy) * 2.0F) {
			swipeHorizontal = true;
		} else if (Math.abs(dy) > 30.0F && Math.abs(dy) > Math.abs(dx) * 2.0F) {
			swipeHorizontal = false;
		} else {
			hasDirection = false;
		}
		return hasDirection;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		float currentX = event.getX();
		float currentY = event.getY();
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			float dx = currentX - downX;
			float dy = currentY - downY;
			if (swipeHorizontal != null || checkSwipeDirection(dx, dy)) {
				if (swipeHorizontal.booleanValue()) {
					if (itemOpened && previousItemView != currentItemView) {
						closeItem(previousItemView);
					}
					// An open row already sits at scrollX rightOffset, so dx is shifted by that
					// amount: with rightOffset 200, a 50-pixel drag to the right gives dx -150 and
					// scrollX 150.
					if (itemOpened && previousItemView == currentItemView) {
						dx -= rightOffset;
					}
					if (dx < 0.0F && dx > -rightOffset) {
						currentItemView.scrollTo(-(int) dx, 0);
					}
					return handled;
				}
				
				if (itemOpened) {
					closeItem(previousItemView);
				}
			}
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			resetPressState();
			if (itemOpened) {
				closeItem(previousItemView);
			}
			if (swipeHorizontal != null && swipeHorizontal.booleanValue()) {
				// The row opens only after a drag left of more than half the strip, for example
				// beyond 100 pixels when rightOffset is 200; shorter drags close it again.
				if (downX - currentX > rightOffset / 2) {
					openItem(currentItemView);
					return handled;
				}
				closeItem(currentItemView);
				return handled;
			}
			break;
		}
		handled = super.onTouchEvent(event);
		return handled;
	}

	private void resetPressState() {
		if (currentItemView != null) {
			currentItemView.setPressed(false);
		}
		setPressed(false);
		refreshDrawableState();
	}

	private void openItem(View currentItemView) {
		Message message = new SwipeHandler(this).obtainMessage();
		message.obj = currentItemView;
		message.arg1 = currentItemView.getScrollX();
		message.arg2 = rightOffset;
		message.sendToTarget();
		itemOpened = true;
	}

	private void closeItem(View currentItemView) {
		if (currentItemView != null) {
			Message message = new SwipeHandler(this).obtainMessage();
			message.obj = currentItemView;
			message.arg1 = currentItemView.getScrollX();
			message.arg2 = 0;
			message.sendToTarget();
			itemOpened = false;
		}
	}

	public int getRightOffset() {
		return rightOffset;
	}
}
