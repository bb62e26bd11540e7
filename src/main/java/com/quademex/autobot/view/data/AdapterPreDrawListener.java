/*
 * Pre-draw callback that refreshes the statistics adapter once, the first time a frame is about to
 * draw, and never cancels a draw.
 */
package com.quademex.autobot.view.data;

import android.view.ViewTreeObserver;

class AdapterPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final DataStatisticsAdapter adapter;

	AdapterPreDrawListener(DataStatisticsAdapter das) {
		this.adapter = das;
	}

	@Override
	public boolean onPreDraw() {
		if (!adapter.preDrawDone) {
			adapter.preDrawDone = true;
			adapter.notifyDataSetChanged();
		}
		return true;
	}

}
