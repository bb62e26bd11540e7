/*
 * Chains audio clips: when one clip ends, it calls playAudio with the same list, from which
 * playAudio has already removed the clip just played.
 */
package com.quademex.autobot.util;

import android.media.MediaPlayer;

import java.util.List;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final SpeechHelper myTry2;
    
    PlaybackCompletionListener(SpeechHelper myTry2, List remainingIds) {
        super();
	this.myTry2 = myTry2;
	this.remainingIds = remainingIds;
    }

    private final List remainingIds;

    @Override
    public void onCompletion(MediaPlayer player) {
	this.myTry2.playAudio(this.remainingIds);
    }
}
