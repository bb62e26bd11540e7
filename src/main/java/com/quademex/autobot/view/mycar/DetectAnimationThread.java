/*
 * Background loop for the detection screen's scanning animation: each pass updates the sweep angle
 * and part index, then posts message 2 for DetectHandler to redraw on the main thread.
 */
package com.quademex.autobot.view.mycar;

import android.os.Message;

/**
 * Runs until interrupted (the screen closing).
 */
class DetectAnimationThread extends Thread {
DetectAnimationThread(VehicleDetectNewActivity vehicleDetectNewActivity) {
	activity= vehicleDetectNewActivity;
}

final VehicleDetectNewActivity activity;

@Override
public void run() {
	while (!isInterrupted()) {
		// At 360 the angle resets to 0 without sleeping, so the wrap frame is posted at once.
		if (activity.checkedCount >= 360) {
			activity.checkedCount = 0;
		} else {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
			activity.checkedCount += 10;
		}
		// The index runs 0, 1, 2, 3, then back to 0.
		if (activity.index > 2) {
			activity.index = 0;
		} else {
			activity.index++;
		}
		Message message = new Message();
		message.what = 2;
		activity.handler.sendMessage(message);
	}
}

}
