/*
 * Each message 0 sets progressCV to the service's progress fraction times 360 and reposts itself
 * after 1000 ms; 0.5, for example, gives 180.
 */
package com.quademex.autobot.view.radio;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 shows the player's progress on the circle (0..360) and comes back every second until
 * it is removed.
 */
class MusicPlayRefreshHandler extends Handler {
	final MusicPlayActivity activity;

	MusicPlayRefreshHandler(MusicPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.radioService != null) {
				activity.progressCV.setProgress((int) (activity.radioService.getProgress() * 360F));
			}
			// Posted even when no service is set, so the loop stops only when message 0 is
			// removed.
			activity.refreshHandler.sendEmptyMessageDelayed(0, 1000L);
		}
	}
}
