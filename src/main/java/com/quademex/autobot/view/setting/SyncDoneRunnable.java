/*
 * Runs on the UI thread when SyncHandler gets the sync-done message. It sets the loading text to
 * 100 and hides the loading overlay.
 */
package com.quademex.autobot.view.setting;

import android.view.View;

/**
 * 接收同步完成消息，更改UI
 */
class SyncDoneRunnable implements Runnable {
    final SyncHandler handler;

    SyncDoneRunnable(SyncHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.loadingText.setText("100");
        handler.activity.loadingLayout.setVisibility(View.GONE);
    }
}
