/*
 * Runs on the UI thread for each nonzero tick, showing the task's remaining seconds in red, for
 * example 59s.
 */
package com.quademex.autobot.view.setting;

import android.graphics.Color;

class CountdownTickRunnable implements Runnable {
    final CountdownTask task;

    CountdownTickRunnable(CountdownTask countdownTask) {
        this.task = countdownTask;
    }

    @Override
    public void run() {
        task.activity.validateButton.setText(task.secondsLeft + "s");
        task.activity.validateButton.setTextColor(Color.RED);
    }
}
