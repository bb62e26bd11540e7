/*
 * Click handler for the search box that stops voice recognition, shows and speaks the edit prompt,
 * and starts a new daemon thread running dotsRunnable.
 */
package com.quademex.autobot.view;

import android.view.View;

import com.vagoapp.autobot.R;

/**
 * 点击编辑框事件！
 */
class RestartRecognizeClickListener implements View.OnClickListener {
    final SoundRecognize soundRecognize;

    RestartRecognizeClickListener(SoundRecognize soundRecognize1) {
        soundRecognize = soundRecognize1;
    }

    public void onClick(View view) {
        soundRecognize.recognizer.release();
        soundRecognize.topHintView.setText(soundRecognize.getResources().getString(R.string.click_edit_show));
        soundRecognize.topNextHintView.setText("");
        // A new Thread is made each time because a Thread can be started only once; its loop keeps
        // going only while listeningState is 1.
        soundRecognize.tipsThread = new Thread(soundRecognize.dotsRunnable);
        soundRecognize.tipsThread.setDaemon(true);
        soundRecognize.tipsThread.start();
        soundRecognize.speechHelper.speak(soundRecognize.getResources().getString(R.string.click_edit_show));
        soundRecognize.voiceButton.setImageResource(R.drawable.btn_yuyin_pressed);
    }
}
