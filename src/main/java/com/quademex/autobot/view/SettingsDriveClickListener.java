/*
 * Click listener on the second history entry that sets listeningState to 0, ending the dot loop.
 * It then posts message code 13 to DriveSecondPageFragment.messageHandler and finishes
 * SoundRecognize.
 */
package com.quademex.autobot.view;

import android.os.Message;
import android.view.View;

import com.quademex.autobot.view.drive.DriveSecondPageFragment;

/**
 * 第二个历史记录事件
 */
class SettingsDriveClickListener implements View.OnClickListener {
    final SoundRecognize soundRecognize;

    SettingsDriveClickListener(SoundRecognize soundRecognize1) {
        soundRecognize = soundRecognize1;
    }

    public void onClick(View view) {
        soundRecognize.listeningState = 0;
        Message initParamMessage = new Message();
        initParamMessage.what = 13;
        DriveSecondPageFragment.messageHandler.sendMessage(initParamMessage);
        soundRecognize.finish();
    }
}
