/*
 * Runs WeekViewActivity.buildWeekRecords off the UI thread and reports through activity.handler.
 * It posts what 1 with "ok" on success, or -1 carrying the exception, so the view work happens on
 * the handler's thread.
 */
package com.quademex.autobot.view.main;

import android.os.Message;

class WeekDataLoadThread extends Thread {

    final WeekViewActivity activity;

    WeekDataLoadThread(WeekViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            activity.buildWeekRecords();
            msg.what = 1;
            msg.obj = "ok";
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -1;
            msg.obj = e;
        }
        activity.handler.sendMessage(msg);
    }
}
