/*
 * Polls playback progress for MusicListActivity's circular view. Message 0 reads progress from the
 * activity's MagicMusicService when sourceMode is 1, and from its MusicPlayerService otherwise,
 * then posts message 0 again after one second on activity.handler.
 */
package com.quademex.autobot.view.magic2;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final MusicListActivity activity;

    ProgressHandler(MusicListActivity musiclistactivity) {
        activity = musiclistactivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                try {
                    // Progress is multiplied by 360 and truncated, so 0.5 gives 180. An exception,
                    // such as one from a null service, shows 0 instead.
                    if (MagicMusicService.sourceMode == 1)
                        activity.mMusicProcessCV.setProgress(
                                (int) (activity.magicService.getProgress() * 360F));
                    else
                        activity.mMusicProcessCV.setProgress(
                                (int) (activity.playerService.getProgress() * 360F));
                } catch (Exception exception) {
                    activity.mMusicProcessCV.setProgress(0);
                }
                // Rescheduling happens outside the try, so polling continues after a failed read.
                activity.handler.sendEmptyMessageDelayed(0, 1000L);
                break;

        }
    }
}
