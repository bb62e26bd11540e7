/*
 * Receives messages for the mini guide activity. Code 1 is accepted and ignored, and every other
 * code goes to the default Handler handling.
 */
package com.quademex.autobot.view.setting;

import android.os.Handler;
import android.os.Message;

class MiniGuideHandler extends Handler {

	final SetAutoBotMiniGuideActivity activity;
	
	MiniGuideHandler(SetAutoBotMiniGuideActivity activity) {
		
		this.activity = activity;
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			break;

		default:
			super.handleMessage(msg);
			break;
		}

	}

}
