/*
 * Drives MusicPlayActivity's circular progress view. Each message 0 reads progress from
 * MagicMusicService when sourceMode is 1, and from MusicPlayerService otherwise, then queues the
 * next message 0 two seconds later.
 */
package com.quademex.autobot.view.magic2;

import android.os.Handler;
import android.os.Message;

class PlayProgressHandler extends Handler {

    final MusicPlayActivity activity;

    PlayProgressHandler(MusicPlayActivity musicplayactivity) {
        activity = musicplayactivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                try {
                    // getProgress is multiplied by 360 and truncated, so 0.25 becomes 90. Any
                    // exception, such as one from a null static service, sets the circle to 0
                    // instead.
                    if (MagicMusicService.sourceMode == 1)
                        activity.mMusicProcessCV.setProgress((int) (MusicPlayActivity.magicMusicService
                                .getProgress() * 360F));
                    else
                        activity.mMusicProcessCV.setProgress((int) (MusicPlayActivity.musicPlayerService
                                .getProgress() * 360F));
                } catch (Exception exception) {
                    activity.mMusicProcessCV.setProgress(0);
                }
                // The next tick is posted outside the try, so a failed read does not stop the
                // polling.
                activity.uiHandler.sendEmptyMessageDelayed(0, 2000L);
                break;

        }
    }
}
