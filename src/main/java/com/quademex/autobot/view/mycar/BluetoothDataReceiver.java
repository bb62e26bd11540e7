/*
 * Receives broadcast data from two Bluetooth LE sources on the detection screen. When either
 * broadcast carries the characteristic UUID it checks for, it calls startCheckStep(1) on the
 * activity and then sets bluetoothError.
 */
package com.quademex.autobot.view.mycar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothDataReceiver extends BroadcastReceiver {
BluetoothDataReceiver(VehicleDetectNewActivity vehicleDetectNewActivity) {
	activity=vehicleDetectNewActivity;
}

final VehicleDetectNewActivity activity;

@Override
public void onReceive(Context context, Intent intent) {
	final String action = intent.getAction();
	if ("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
		String t = intent
				.getStringExtra("com.quademex.autobot.bluetooth.le.EXTRA_UUID_CHAR");
		if (t.equalsIgnoreCase("0000FFF5-0000-1000-8000-00805F9B34FB")) {
			activity.startCheckStep(1);
			// DetectHandler reads this flag on message 3 and skips startCheckStep(0) once it is
			// true.
			activity.bluetoothError = true;
		}
	}
	if ("com.quademex.autobotmini.bluetooth.le.ACTION_DTC_DATA".equals(action)) {
		String t = intent
				.getStringExtra("com.quademex.autobotmini.bluetooth.le.EXTRA_UUID_CHAR");
		if (t.equalsIgnoreCase("0000FFFA-0000-1000-8000-00805F9B34FB")) {
			activity.startCheckStep(1);
			activity.bluetoothError = true;
		}
	}
}

}
