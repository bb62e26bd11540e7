/*
 * Returns early unless the service, the list, its adapter and a selection all exist. It then sets
 * the selected row's bar to progress times its max: 0.25 with a max of 100 gives 25.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;
import android.widget.ProgressBar;

import com.vagoapp.autobot.R;

/**
 * Shows the player's progress on the row of the selected song.
 */
class MusicProgressBindRunnable implements Runnable {
	final MusicFragment fragment;

	MusicProgressBindRunnable(MusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.playerService == null || fragment.mListView == null || fragment.selectedIndex < 0
				|| fragment.mListView.getAdapter() == null) {
			return;
		}
		View row = fragment.getItemView(fragment.selectedIndex, fragment.mListView);
		ProgressBar bar = (ProgressBar) row.findViewById(R.id.pb_music_progress);
		bar.setProgress((int) (fragment.playerService.getProgress() * bar.getMax()));
	}
}
