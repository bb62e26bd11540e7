/*
 * Click listener on the fourth history entry that stops listening, posts message code 15 to
 * DriveSecondPageFragment.messageHandler and closes SoundRecognize.
 */
package com.quademex.autobot.view;

import android.os.Message;
import android.view.View;

import com.quademex.autobot.view.drive.DriveSecondPageFragment;

/**
 * 第四个历史记录事件
 */
class CancelRecognizeClickListener implements View.OnClickListener {
    final SoundRecognize soundRecognize;

    CancelRecognizeClickListener(SoundRecognize soundRecognize1) {
        soundRecognize = soundRecognize1;
    }

    public void onClick(View view) {
        // A value of 0 ends DotAnimationRunnable's loop and makes RecognizeHandler ignore late
        // results.
        soundRecognize.listeningState = 0;
        Message initParamMessage = new Message();
        initParamMessage.what = 15;
        DriveSecondPageFragment.messageHandler.sendMessage(initParamMessage);
        soundRecognize.finish();
    }
}
