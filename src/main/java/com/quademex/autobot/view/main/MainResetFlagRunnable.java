/*
 * Sets MainActivity's exitPending back to false when run, ending its pending-exit state.
 */
package com.quademex.autobot.view.main;

class MainResetFlagRunnable implements Runnable {
    final MainActivity activity;

    MainResetFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
