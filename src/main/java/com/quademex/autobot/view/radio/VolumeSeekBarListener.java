/*
 * Applies drags on the radio player's volume bar to the music stream, and stores the raw bar value
 * in the activity's lastVolume.
 */
package com.quademex.autobot.view.radio;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * Volume bar of the radio player; its units are half steps of the music stream volume.
 */
class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MusicPlayActivity activity;

	VolumeSeekBarListener(MusicPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made by setProgress in code are ignored, so syncing the bar from the system
		// volume does not feed back into it.
		if (fromUser) {
			activity.lastVolume = progress;
			// Integer halving: progress 7 sets volume 3. Flag 0 sets it without showing the system
			// volume UI.
			activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress / 2, 0);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
