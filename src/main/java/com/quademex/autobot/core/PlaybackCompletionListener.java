/*
 * When a playback chain ends, clears busy and calls enqueueWav(0), which queues nothing but starts
 * any waiting sound.
 */
package com.quademex.autobot.core;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePrompter prompter;

    PlaybackCompletionListener(VoicePrompter prompter) {
        this.prompter = prompter;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        prompter.busy = false;
        prompter.enqueueWav(0);
    }
}
