/*
 * Stores the seek bar's progress in MusicPlayActivity.volume while it is dragged, and applies that
 * value only when the touch ends.
 */
package com.quademex.autobot.view.magic2;

import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MusicPlayActivity activity;

    VolumeSeekBarListener(MusicPlayActivity musicplayactivity) {
        activity = musicplayactivity;
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
        activity.volume = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        // The if guards only the next statement: in source mode 1 the volume is also sent through
        // MagicMusicService, while the Android stream volume is set in every mode.
        if (MagicMusicService.sourceMode == 1)

            MusicPlayActivity.magicMusicService.setVolume(activity.volume);
        activity.audioManager.setStreamVolume(3, activity.volume, 4);
    }
}
