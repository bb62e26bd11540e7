/*
 * Drives a once-per-second refresh of the activity's circular progress view. It reads the music
 * service's playback fraction and re-posts message 0 through the activity's uiHandler, so the loop
 * runs until that message is removed.
 */
package com.quademex.autobot.view.radio;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 shows the player's progress on the circle (0..360) and comes back every second until
 * it is removed.
 */
class SubCategoryHandler extends Handler {
	final SubCategoryActivity activity;

	SubCategoryHandler(SubCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			if (activity.musicService != null) {
				// The fraction is scaled to degrees: 0.25 gives 90. The cast truncates, so 0.999
				// gives 359 rather than 360.
				activity.processView.setProgress((int) (activity.musicService.getProgress() * 360F));
			}
			// Re-posted even while musicService is null, so polling keeps going and resumes
			// drawing once the service appears.
			activity.uiHandler.sendEmptyMessageDelayed(0, 1000L);
		}
	}
}
