/*
 * Runs the wait on its own thread: it sleeps for SCAN_TIMEOUT and then posts message 3 to the
 * activity's handler.
 */
package com.quademex.autobot.view.mycar;

/**
 * Waits for the device's answer to the check command. When the wait runs out it sends what 3, and
 * DetectHandler then starts the check from the stored data unless a BLE broadcast already did.
 * An interrupt (the screen closing) ends the wait without a message.
 */
class ScanThread extends Thread {

	/** How long the device gets to answer, in ms. */
	static final long SCAN_TIMEOUT = 10000;

	final VehicleDetectNewActivity activity;

	ScanThread(VehicleDetectNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(SCAN_TIMEOUT);
		} catch (InterruptedException e) {
			// Returning here skips the message, so an interrupted wait never reaches the handler.
			return;
		}
		activity.handler.sendEmptyMessage(3);
	}
}
