/*
 * Worker that loads the current car's record and stored fault-code count off the main thread. The
 * count goes to stepIndex and the score to progress. It then posts 1 if the vehicle was found, 0
 * if not, or -1 with the exception.
 */
package com.quademex.autobot.view.mycar;

import android.os.Message;

import com.quademex.autobot.bean.Vehicles;

class VehicleLoadThread extends Thread {
VehicleLoadThread(VehicleDetectNewActivity vehicleDetectActivity, int i) {
	activity=vehicleDetectActivity;
	delayFlag=i;
}

final VehicleDetectNewActivity activity;
private  final int delayFlag;

@Override
public void run() {
	Message msg = new Message();
	try {
		if (delayFlag == 1) {
			// A delayFlag of 1 waits 3 seconds before loading; any other value loads at once.
			Thread.sleep(3000);
		}
		
		Vehicles vehicle = activity.dao.getVehicleByCarId(activity.user.getCarid());
		// stepIndex is set before the null check, so the count is also kept when message 0 is
		// sent.
		activity.stepIndex = activity.dao.countDtcs(
				activity.user.getCarid(), 0);
		if (vehicle != null) {
			activity.progress = vehicle.getScores();
			msg.what = 1;
			msg.obj = "ok";
		} else {
			msg.what = 0;
		}
		
	
	} catch (Exception e) {
		e.printStackTrace();
		msg.what = -1;
		msg.obj = e;
	}
	activity.handler.sendMessage(msg);
}
}
