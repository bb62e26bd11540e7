/*
 * Pauses MusicRadioService on any loss of audio focus and posts a PlayStateEvent with playingId.
 * Only a transient loss sets pausedByLoss, so a later focus gain resumes playback, while a
 * permanent loss leaves the service paused.
 */
package com.quademex.autobot.service;

import android.media.AudioManager;

import com.quademex.autobot.view.drivenew.PlayStateEvent;

import de.greenrobot.event.EventBus;

/**
 * Pauses the player when another app takes the audio focus, and resumes it when the focus comes
 * back after a loss that paused it.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final MusicRadioService service;
	/**
	 * True only after a transient loss paused playback; it is cleared when focus returns.
	 */
	private boolean pausedByLoss = false;

	AudioFocusListener(MusicRadioService service) {
		this.service = service;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS
				|| focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
				|| focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
			if (service.isPlaying()) {
				service.pause();
				// AUDIOFOCUS_LOSS yields false, so playback never resumes on its own after a
				// permanent loss; both transient kinds yield true.
				pausedByLoss = focusChange != AudioManager.AUDIOFOCUS_LOSS;
				EventBus.getDefault().post(new PlayStateEvent(service.playingId));
			}
		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && pausedByLoss) {
			// The flag is cleared first, so a second gain does not call play again.
			pausedByLoss = false;
			service.play();
			EventBus.getDefault().post(new PlayStateEvent(service.playingId));
		}
	}
}
