/*
 * Starts MusicPlayActivity from MusicListActivity on a tap. The intent carries no extras, so the
 * player is opened without any track chosen here.
 */
package com.quademex.autobot.view.radio;

import android.content.Intent;
import android.view.View;

/**
 * Mini player bar: opens the full radio player.
 */
class PlayRadioClickListener implements View.OnClickListener {
	final MusicListActivity activity;

	PlayRadioClickListener(MusicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MusicPlayActivity.class));
	}
}
