/*
 * Timer task that calls speak(null) on the listener's SpeechHelper, so the next queued item plays
 * without any new text being added.
 */
package com.quademex.autobot.util;

import java.util.TimerTask;

class NextSpeakTask extends TimerTask {

    NextSpeakTask(SpeechListener speechListener) {
        super();
	this.speechListener = speechListener;
    }

   

    final SpeechListener speechListener;

    @Override
    public void run() {
	this.speechListener.myTry2.speak((String)null);
    }
    
}
