/*
 * On a tap, gets the shared music service if needed and rebuilds its playlist from the album's
 * tracks. It then plays the tapped position and refreshes the activity's play button and
 * now-playing info.
 */
package com.quademex.autobot.view.radio;

import android.view.View;
import android.widget.AdapterView;

import com.quademex.autobot.common.AppPaths;
import com.quademex.autobot.model.Radio;
import com.quademex.autobot.view.drivenew.DrivingRecord;

/**
 * A tap on a track makes this album the player's playlist and plays that track. Downloaded
 * tracks play from their file.
 */
class RadioItemClickListener implements AdapterView.OnItemClickListener {
	final MusicListActivity activity;

	RadioItemClickListener(MusicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.radioService == null) {
			activity.radioService = CategoryActivity.getMusicService();
			if (activity.radioService == null) {
				return;
			}
		}
		// Cleared on every tap, so the playlist holds exactly this album's current list and its
		// positions line up with the rows.
		activity.radioService.playlist.clear();
		for (Radio radio : activity.radioList) {
			DrivingRecord r = new DrivingRecord();
			// A title in specialTitles has a saved file in musicDir, so that file's path replaces
			// the stream URL.
			if (RadioListAdapter.specialTitles.contains(radio.title)) {
				r.setUrl(AppPaths.musicDir + radio.title + ".mp3");
			} else {
				r.setUrl(radio.audio_url);
			}
			r.setTitle(radio.title);
			r.setArtist(radio.real_name);
			activity.radioService.playlist.add(r);
		}
		activity.playlistLoaded = true;
		activity.radioService.playAt(position);
		activity.updatePlayButton(activity.radioService.isPlaying());
		activity.updateNowPlaying();
	}
}
