/*
 * Click listener on the third history entry that posts message code 14 to
 * DriveSecondPageFragment.messageHandler and finishes SoundRecognize.
 */
package com.quademex.autobot.view;

import android.os.Message;
import android.view.View;

import com.quademex.autobot.view.drive.DriveSecondPageFragment;

/**
 * 第三个历史记录事件
 */
class MapDriveClickListener implements View.OnClickListener {
    final SoundRecognize soundRecognize;

    MapDriveClickListener(SoundRecognize soundRecognize1) {
        soundRecognize = soundRecognize1;
    }

    public void onClick(View view) {
        // Cleared first so the dot loop ends before the activity closes.
        soundRecognize.listeningState = 0;
        Message initParamMessage = new Message();
        initParamMessage.what = 14;
        DriveSecondPageFragment.messageHandler.sendMessage(initParamMessage);
        soundRecognize.finish();
    }
}
