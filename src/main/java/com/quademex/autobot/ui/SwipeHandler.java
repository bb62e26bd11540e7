/*
 * Each message moves the row one step and then re-sends itself with the same row. It does this
 * until the target is reached, then redraws the list. The fields carry the slide from one message
 * to the next.
 */
package com.quademex.autobot.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Slides a SwipeListView row (msg.obj) from scroll x arg1 to arg2 in steps of a tenth of the
 * distance, one step per 10 ms.
 */
class SwipeHandler extends Handler {
	private final SwipeListView listView;
	private int step;
	private int from;
	private int to;
	private View row;

	SwipeHandler(SwipeListView listView) {
		this.listView = listView;
	}

	@Override
	public void handleMessage(Message msg) {
		// A different row starts a new slide. Messages for the current row keep the stored target
		// and step.
		if (row != msg.obj) {
			row = (View) msg.obj;
			from = msg.arg1;
			to = msg.arg2;
			// At least one pixel per step: 0 to 250 gives 25, and 0 to 5 gives 1.
			step = Math.max(1, Math.abs(to - from) / 10);
		}
		int x = row.getScrollX();
		// The direction comes from the current scroll compared with the target. The step is
		// clamped, so the row never passes the target.
		int next = x < to ? Math.min(to, x + step) : Math.max(to, x - step);
		row.scrollTo(next, 0);
		if (next != to) {
			sendMessageDelayed(obtainMessage(0, from, to, row), 10);
		} else {
			listView.invalidate();
		}
	}
}
