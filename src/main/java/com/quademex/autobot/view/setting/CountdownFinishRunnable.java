/*
 * Runs on the UI thread when the countdown reaches zero, restoring the verification button's
 * label, black text and clickability.
 */
package com.quademex.autobot.view.setting;

import android.graphics.Color;

class CountdownFinishRunnable implements Runnable {
    final CountdownTask task;

    CountdownFinishRunnable(CountdownTask countdownTask) {
        this.task = countdownTask;
    }

    @Override
    public void run() {
        task.activity.validateButton.setText("获取验证码");
        task.activity.validateButton.setClickable(true);
        task.activity.validateButton.setTextColor(Color.BLACK);
    }
}
