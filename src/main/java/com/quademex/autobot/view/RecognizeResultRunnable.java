/*
 * Blocks its thread for a second, so it must not run on the UI thread. It works with
 * SoundRecognize only through the recognizer's finished flag, destroyedFlag and the static
 * recognizeHandler.
 */
package com.quademex.autobot.view;

import android.os.Message;

/**
 * Runs after a recognition result has been stored as the first history entry: it stops the
 * timeout watcher, leaves a second for the spoken confirmation, then posts what 3, which sends the
 * first history entry to the drive page and closes the screen.
 */
class RecognizeResultRunnable implements Runnable {
    final SoundRecognize soundRecognize;

    RecognizeResultRunnable(SoundRecognize soundRecognize1) {
        soundRecognize = soundRecognize1;
    }

    public void run() {
        soundRecognize.recognizer.finished = 1;
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the message is still sent.
            e.printStackTrace();
        }
        // Skipped once destroyedFlag is no longer 0, so no message goes out for a screen that is
        // gone.
        if (soundRecognize.destroyedFlag == 0) {
            Message message = new Message();
            message.what = 3;
            SoundRecognize.recognizeHandler.sendMessage(message);
        }
    }
}
