/*
 * When a track ends, moves on to the next track while the playlist has entries. With an empty
 * playlist it only posts a PlayStateEvent, so subscribers learn the current play state.
 */
package com.quademex.autobot.service;

import android.media.MediaPlayer;

import com.quademex.autobot.view.drivenew.PlayStateEvent;

import de.greenrobot.event.EventBus;

/**
 * Plays the next track when one ends, while the playlist holds tracks.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
	final MusicRadioService service;

	CompletionListener(MusicRadioService service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (service.playlist.size() > 0) {
			service.next();
		} else {
			EventBus.getDefault().post(new PlayStateEvent(service.playingId));
		}
	}
}
