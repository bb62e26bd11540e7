/*
 * Looks up the tapped song's track id by list position. Playback restarts only when another track
 * is current or nothing is playing. The selection is then recorded and the state and list are
 * refreshed.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a song plays it, unless it is the song already playing.
 */
class MusicItemClickListener implements AdapterView.OnItemClickListener {
	final MusicFragment fragment;

	MusicItemClickListener(MusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int musicId = fragment.songs.get(position).getTrackId();
		// Tapping the current song while it is paused replays it from the start, because playById
		// reopens the file.
		if (fragment.playerService.getCurrentMusicId() != musicId || !fragment.playerService.isPlaying()) {
			fragment.playerService.playById(musicId);
		}
		fragment.selectedIndex = position;
		fragment.updatePlayState();
		fragment.refreshList();
	}
}
