/*
 * Finishes MusicListActivity when clicked.
 */
package com.quademex.autobot.view.radio;

import android.view.View;

/**
 * Back arrow: closes the screen.
 */
class BackClickListener2 implements View.OnClickListener {
	final MusicListActivity activity;

	BackClickListener2(MusicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
