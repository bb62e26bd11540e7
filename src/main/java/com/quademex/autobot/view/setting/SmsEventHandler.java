/*
 * Posts each SMS SDK event's type and result code to the UI thread as a SmsResultRunnable. The
 * data payload is not passed on.
 */
package com.quademex.autobot.view.setting;

import cn.smssdk.EventHandler;

/**
 * 重写smssdk的afterEvent函数，以处理短信验证码事件的结果
 */
class SmsEventHandler extends EventHandler {
    final CarInfoActivity activity;

    SmsEventHandler(CarInfoActivity carInfoActivity) {
        this.activity = carInfoActivity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        activity.runOnUiThread(new SmsResultRunnable(this, event, result));
    }
}
