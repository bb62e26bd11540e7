/*
 * Posted by AppStart.onCreate; it runs openNextScreen after the splash delay.
 */
package com.quademex.autobot.view;

class StartDelayRunnable implements Runnable {
    final AppStart appStart;

    StartDelayRunnable(AppStart appStart1) {
        appStart = appStart1;
    }

    public void run() {
        appStart.openNextScreen();
    }
}
