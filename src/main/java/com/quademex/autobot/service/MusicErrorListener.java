/*
 * On a player error, resets the service's MediaPlayer and returns false, so MediaPlayer then also
 * calls the completion listener.
 */
package com.quademex.autobot.service;

import android.media.MediaPlayer;

class MusicErrorListener implements MediaPlayer.OnErrorListener {
	final MusicPlayService service;

	MusicErrorListener(MusicPlayService service) {
		this.service = service;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		service.mediaPlayer.reset();

		return false;
	}
}
