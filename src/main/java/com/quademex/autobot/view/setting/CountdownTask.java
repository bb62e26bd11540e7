/*
 * Timer task that counts down one step per run and posts each UI update to the activity's UI
 * thread.
 */
package com.quademex.autobot.view.setting;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 60秒倒计时
 */
class CountdownTask extends TimerTask {
    final CarInfoActivity activity;
    private final Timer timer;
    /**
     * Decremented before it is checked, so the first run shows 59s and the 60th run finishes the
     * countdown.
     */
    int secondsLeft = 60;

    CountdownTask(CarInfoActivity carInfoActivity, Timer timer) {
        this.activity=carInfoActivity;
        this.timer = timer;
    }

    @Override
    public void run() {
        this.secondsLeft--;
        if (secondsLeft == 0) {
            activity.runOnUiThread(new CountdownFinishRunnable(this));
            // Cancelling the timer stops all further runs. The counter is not reset.
            timer.cancel();
        } else {
            activity.runOnUiThread(new CountdownTickRunnable(this));
        }
    }
}
