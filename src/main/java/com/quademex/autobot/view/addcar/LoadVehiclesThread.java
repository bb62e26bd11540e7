/*
 * Reads the logged-in user's vehicles from vehicleDb on a background thread into
 * activity.vehicles. It posts the outcome to activity.handler: 1 when at least one vehicle exists,
 * 0 when none, and -1 with the exception when the read fails.
 */
package com.quademex.autobot.view.addcar;

import android.os.Message;

class LoadVehiclesThread extends Thread {
	
	final AddCarActivity activity;
	LoadVehiclesThread(AddCarActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		try {
			activity.vehicles = activity.vehicleDb
					.getVehiclesByUserId(activity.appContext.loadUserInfo().getUid());
			if (activity.vehicles.size() > 0) {
				msg.what = 1;
				msg.obj = "ok";
			} else {
				msg.what = 0;
				msg.obj = "ok";
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		activity.handler.sendMessage(msg);
	}

}
