/*
 * Background loop that, every 500 ms while SoundRecognize.listeningState is 1, posts message code
 * 7 to recognizeHandler so the UI thread advances the dot hint.
 */
package com.quademex.autobot.view;

import android.os.Message;

/**
 * 动画设置线程
 */
class DotAnimationRunnable implements Runnable {
    final SoundRecognize soundRecognize;

    DotAnimationRunnable(SoundRecognize soundRecognize1) {
        soundRecognize = soundRecognize1;
    }

    public void run() {
        while (soundRecognize.listeningState == 1)  {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Checked again after sleeping, so no tick is posted if listening stopped during the
            // wait.
            if (soundRecognize.listeningState == 1) {
                Message message = new Message();
                message.what = 7;
                SoundRecognize.recognizeHandler.sendMessage(message);
            }
        }
    }
}
