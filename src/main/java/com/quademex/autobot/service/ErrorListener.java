/*
 * Resets the service's MediaPlayer after any playback error, whatever the what and extra codes
 * are.
 */
package com.quademex.autobot.service;

import android.media.MediaPlayer;

/**
 * Returns the player to idle after an error; returning false lets the completion listener move on.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {
	final MusicRadioService service;

	ErrorListener(MusicRadioService service) {
		this.service = service;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Reset returns the player to the idle state, so a data source must be set again before it
		// can play.
		service.mediaPlayer.reset();
		return false;
	}
}
