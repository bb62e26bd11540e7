/*
 * Relays BLE broadcasts to MainActivity.openDriveIfNeeded. Either GATT-connected action counts
 * only when the stored user type is "phone" or "magic"; either data-available action counts for
 * every user type.
 */
package com.quademex.autobot.view.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quademex.autobot.util.CommonUtils2;

class BluetoothStateReceiver extends BroadcastReceiver {
	final MainActivity activity;

	BluetoothStateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The type is read again on every broadcast, so a change of user type takes effect with
		// the next broadcast.
		String type = CommonUtils2.getUserType(context);
		if (type.equals("phone") || type.equals("magic")) {
			if ("com.quademex.autobot.service.blehelperservice.action_gatt_connected".equals(action)
					|| "com.quademex.autobotpower.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				activity.openDriveIfNeeded();
			}
		}
		if (action.equals("com.quademex.autobot.bluetooth.le.ACTION_DATA_AVAILABLE")
				|| action.equals("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE")) {
			activity.openDriveIfNeeded();
		}
	}
}
