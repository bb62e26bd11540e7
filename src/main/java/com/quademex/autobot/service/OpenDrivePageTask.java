/*
 * Runnable that sets MainActivity.firstRun to true when run; run does not read the receiver it
 * holds.
 */
package com.quademex.autobot.service;

import android.util.Log;

import com.quademex.autobot.view.main.MainActivity;

class OpenDrivePageTask implements Runnable {
	final BleHelperService$GATTConnectionStatusReceiver receiver;

	OpenDrivePageTask(BleHelperService$GATTConnectionStatusReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		Log.d(BleHelperService.TAG, "set OPEN_DRIVE_PAGE_WHEN_DATA_AVAILABLE to true");
		MainActivity.firstRun = true;
	}
}
