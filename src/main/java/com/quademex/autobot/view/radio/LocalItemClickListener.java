/*
 * On a tap, gets the shared music service if needed and fills its playlist from the fragment's
 * local files the first time. It then plays the tapped position and refreshes the host
 * CategoryActivity's play controls.
 */
package com.quademex.autobot.view.radio;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.autobot.model.Radio;
import com.quademex.autobot.view.drivenew.DrivingRecord;

/**
 * A tap on a local file makes the local files the player's playlist (once) and plays that file.
 */
class LocalItemClickListener implements AdapterView.OnItemClickListener {
	final LocalFragment fragment;

	LocalItemClickListener(LocalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.musicService == null) {
			fragment.musicService = CategoryActivity.getMusicService();
			// Without a service nothing can play, so the tap is ignored and tried again on the
			// next tap.
			if (fragment.musicService == null) {
				return;
			}
		}
		// The loaded flag keeps later taps from rebuilding the playlist, so positions stay those
		// of the list as it was first loaded.
		if (!fragment.loaded) {
			fragment.loaded = true;
			fragment.musicService.playlist.clear();
			for (Radio radio : fragment.radioList) {
				DrivingRecord record = new DrivingRecord();
				record.setLocalPath(radio.local_path);
				record.setTitle(radio.title);
				record.setArtist("");
				fragment.musicService.playlist.add(record);
			}
		}
		fragment.musicService.playAt(position);
		// The fragment may sit in another activity; only a CategoryActivity gets its controls
		// refreshed.
		if (fragment.getActivity() instanceof CategoryActivity) {
			CategoryActivity activity = (CategoryActivity) fragment.getActivity();
			activity.updatePlayButton(fragment.musicService.isPlaying());
			activity.refreshPlayInfo();
		}
	}
}
