/*
 * Shows a short toast on the activity; because it is a Runnable, it can be posted to run on a
 * thread with a looper.
 */
package com.quademex.autobot.oad;

import android.widget.Toast;

/**
 * Tells the user that the command was not sent because the device service is not running.
 */
class ServiceNotRunningTask implements Runnable {
	final TestBleCmdActivity activity;

	ServiceNotRunningTask(TestBleCmdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "Service not running!", Toast.LENGTH_SHORT).show();
	}
}
