/*
 * Click listener on the first history entry that stops listening and closes SoundRecognize. It
 * posts message code 12 to DriveSecondPageFragment.messageHandler, the same code RecognizeHandler
 * sends for code 3.
 */
package com.quademex.autobot.view;

import android.os.Message;
import android.view.View;

import com.quademex.autobot.view.drive.DriveSecondPageFragment;

/**
 * 第一个历史事件
 */
class ExitDriveClickListener implements View.OnClickListener {
    final SoundRecognize soundRecognize;

    ExitDriveClickListener(SoundRecognize soundRecognize1) {
        soundRecognize = soundRecognize1;
    }

    public void onClick(View view) {
        soundRecognize.listeningState = 0;
        Message message = new Message();
        message.what = 12;
        DriveSecondPageFragment.messageHandler.sendMessage(message);
        soundRecognize.finish();
    }
}
