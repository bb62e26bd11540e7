/*
 * Meant to be posted to the UI thread. Running it makes MusicListActivity's adapter redraw its
 * rows, which picks up the changed download state and progress.
 */
package com.quademex.autobot.view.radio;

import com.quademex.autobot.model.Radio;

/**
 * On the UI thread: a track of the list changed its download state, so the rows are redrawn.
 */
class RadioEventRunnable implements Runnable {
	final MusicListActivity activity;
	final Radio radio;

	RadioEventRunnable(MusicListActivity activity, Radio radio) {
		this.activity = activity;
		this.radio = radio;
	}

	@Override
	public void run() {
		activity.adapter.notifyDataSetChanged();
	}
}
