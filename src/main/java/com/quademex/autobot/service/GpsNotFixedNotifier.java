/*
 * Runnable posted by GpsFixTimerTask; it speaks the gps_not_fixed string resource through the
 * VoicePrompter for the service's application context.
 */
package com.quademex.autobot.service;

import com.vagoapp.autobot.R;
import com.quademex.autobot.core.VoicePrompter;

class GpsNotFixedNotifier implements Runnable {
	final GpsFixTimerTask task;

	GpsNotFixedNotifier(GpsFixTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		VoicePrompter.getInstance(task.service.getApplicationContext()).speak(
				task.service.getResources().getString(R.string.gps_not_fixed));
	}
}
