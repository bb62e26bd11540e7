/*
 * When a track finishes, moves on through playNext, but only while the shared static playlist is
 * not empty.
 */
package com.quademex.autobot.service;

import android.media.MediaPlayer;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
	final MusicPlayService service;

	MusicCompletionListener(MusicPlayService service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (MusicPlayService.playlist.size() > 0) {
			service.playNext();
		}
	}
}
