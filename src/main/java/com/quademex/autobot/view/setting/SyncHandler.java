/*
 * Handles sync messages for the Pro settings screen. Code 6 posts SyncDoneRunnable to the
 * activity's UI thread, and every other code falls through to Handler's default handling.
 */
package com.quademex.autobot.view.setting;

import android.os.Handler;
import android.os.Message;

class SyncHandler extends Handler {
    final AutoBotProSetingsActivity activity;

    SyncHandler(AutoBotProSetingsActivity autoBotProSetingsActivity) {
        this.activity = autoBotProSetingsActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 同步完成
            case 6:
                activity.runOnUiThread(new SyncDoneRunnable(this));
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
