/*
 * Restarts BluetoothLeService through the application context with the CMD extra AA6900.
 * GattCallback posts this task two seconds after an OB frame whose byte 3 is 0x02.
 */
package com.quademex.autobot.service;

import android.content.Intent;

class StartCommandTask implements Runnable {
	final GattCallback gattCallback;

	StartCommandTask(GattCallback gattCallback) {
		this.gattCallback = gattCallback;
	}

	@Override
	public void run() {
		Intent intent = new Intent(gattCallback.service.appContext, BluetoothLeService.class);
		intent.putExtra("CMD", "AA6900");
		gattCallback.service.appContext.startService(intent);
	}
}
