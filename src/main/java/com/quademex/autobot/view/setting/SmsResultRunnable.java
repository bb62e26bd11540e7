/*
 * Turns an SMS SDK event into UI feedback. Event 2 toasts whether sending the code succeeded, and
 * event 3 either saves and submits the car info or reports a wrong code.
 */
package com.quademex.autobot.view.setting;

import android.widget.Toast;

/**
 * 更改UI
 */
class SmsResultRunnable implements Runnable {
    final SmsEventHandler parent;
    private final int eventType;
    private final int result;

    SmsResultRunnable(SmsEventHandler smsEventHandler, int event, int result) {
        this.parent = smsEventHandler;
        this.eventType = event;
        this.result = result;
    }

    @Override
    public void run() {
        // A result of -1 is the success case in both branches, and any other event type is
        // ignored.
        if (this.eventType == 2) {
            if (this.result == -1) {
                Toast.makeText(parent.activity, "发送成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(parent.activity, "发送失败", Toast.LENGTH_SHORT).show();
            }
        } else if (this.eventType == 3) {
            if (this.result == -1) {
                // The local save runs before the submit, and both happen only after verification
                // succeeds.
                parent.activity.saveCarInfo();
                parent.activity.submitCarInfo();
            } else {
                Toast.makeText(parent.activity, "验证码错误", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
