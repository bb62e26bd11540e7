/*
 * Voice button handler that alternates between starting and stopping recognition by the parity of
 * SoundRecognize.toggleCount, which it increments before checking.
 */
package com.quademex.autobot.view;

import android.view.View;

import com.vagoapp.autobot.R;

/**
 * 开始识别事件
 */
class ToggleRecognizeClickListener implements View.OnClickListener {
    final SoundRecognize soundRecognize;

    ToggleRecognizeClickListener(SoundRecognize soundRecognize1) {
        soundRecognize = soundRecognize1;
    }

    public void onClick(View view) {
        soundRecognize.toggleCount++;
        if (soundRecognize.idleAnimation != null || soundRecognize.speakAnimation != null) {
            soundRecognize.voiceButton.clearAnimation();
        }
        soundRecognize.listeningState = 1;
        // From the initial value 1, the first press gives 2 and stops listening; the second gives
        // 3 and starts again.
        if (soundRecognize.toggleCount % 2 != 0) {
            // Restarting creates a new recognizer, handler and set of listeners, then a new dot
            // thread and the speaking animation.
            soundRecognize.startRecognition();
            soundRecognize.initHandler();
            soundRecognize.bindClickListeners();
            soundRecognize.topHintView.setText(soundRecognize.getResources().getString(R.string.speak));
            soundRecognize.topNextHintView.setText("");
            soundRecognize.tipsThread = new Thread(soundRecognize.dotsRunnable);
            soundRecognize.tipsThread.setDaemon(true);
            soundRecognize.tipsThread.start();
            soundRecognize.voiceButton.setImageResource(R.drawable.btn_yuyin_pressed);
            soundRecognize.voiceButton.setAnimation(soundRecognize.speakAnimation);
        } else {
            // Stopping releases the recognizer and switches to the click-to-speak prompt, with the
            // idle animation on the button.
            soundRecognize.recognizer.release();
            soundRecognize.topHintView.setText(soundRecognize.getResources().getString(R.string.click2speak));
            soundRecognize.topNextHintView.setText("");
            if (soundRecognize.speakAnimation != null) {
                soundRecognize.voiceButton.clearAnimation();
            }
            soundRecognize.voiceButton.setImageResource(R.drawable.btn_yuyin_pressed);
            soundRecognize.voiceButton.setAnimation(soundRecognize.idleAnimation);
        }
    }
}
