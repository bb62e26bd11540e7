/*
 * Relays SMSSDK callbacks to the activity's message handler by packing event, result and data into
 * arg1, arg2 and obj, so SigninCodeHandler processes them on its own thread.
 */
package com.quademex.autobot.view.login;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventHandler2 extends EventHandler {
	
	final SigninActivity activity;
	
	SmsEventHandler2(SigninActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterEvent(int event, int result, Object data) {
		Message m = new Message();
		m.arg1 = event;
		m.arg2 = result;
		m.obj = data;
		activity.messageHandler.sendMessage(m);
	}
}
