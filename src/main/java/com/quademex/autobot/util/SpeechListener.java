/*
 * Synthesizer callbacks for SpeechHelper, in which only completion changes behavior. An error's
 * description is shown as a long toast. With or without an error, a NextSpeakTask is scheduled one
 * second later on a new Timer to advance the speech queue. The other callbacks only log or do
 * nothing.
 */
package com.quademex.autobot.util;

import android.os.Bundle;
import android.widget.Toast;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

import java.util.Timer;

class SpeechListener implements SynthesizerListener {

    final SpeechHelper myTry2;

    SpeechListener(SpeechHelper myTry2) {
	this.myTry2 = myTry2;
    }

    @Override
    public void onBufferProgress(int progress, int beginPos, int endPos,
	    String info) {
	System.out.println("---------percent------------" + progress);
    }

    @Override
    public void onCompleted(SpeechError error) {
	System.out.println("-----------------------------------");
	if (error != null) {
	    error.getPlainDescription(true);
	    System.out.println("444444444:"+  error.getErrorDescription()+":"+error.getErrorCode()+":"+error.getCause());
	    Toast.makeText(myTry2.context, error.getErrorDescription(),
		    Toast.LENGTH_LONG).show();
	} 
	// The delayed call runs on the Timer's own background thread, not the callback's thread, and
	// each completion creates a fresh Timer.
	new Timer().schedule(new NextSpeakTask(this), 1000L);
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
	System.out.println("--------onEvent------------" + bundle);
    }

    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {

    }

    @Override
    public void onSpeakResumed() {
	System.out.println("-----onSpeakResumed--------");
    }
}
