/*
 * Reacts to GATT connect and disconnect broadcasts from the device services. On connect it stops
 * scanning, may start the camera and checks for a firmware update. On disconnect it resumes
 * scanning for magic and mini users and, if the service's handler exists, schedules
 * OpenDrivePageTask half a second later.
 */
package com.quademex.autobot.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quademex.autobot.oad.OadUtil;
import com.quademex.autobot.util.CommonUtils2;

/**
 * 接收各BLE服务的GATT连接与断开广播
 * */
public class BleHelperService$GATTConnectionStatusReceiver extends
		BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		Intent serviceIntent = new Intent(context, BleHelperService.class);

		if (action.equals("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_CONNECTED")
				|| action.equals("com.quademex.autobot.bluetooth.le.ACTION_GATT_CONNECTED")
				|| action.equals("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_CONNECTED")
				|| action.equals("com.quademex.autobot.oad.ACTION_GATT_CONNECTED")) {
			serviceIntent.putExtra("CMD", "cmd_stop_scanner");
			context.startService(serviceIntent);
			CommonUtils2.startCameraIfWifi(context);
			OadUtil.checkFirmwareUpdate(context);
		} else if (action
				.equals("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_DISCONNECTED")
				|| action.equals("com.quademex.autobot.bluetooth.le.ACTION_GATT_DISCONNECTED")
				|| action.equals("com.quademex.autobotpower.bluetooth.le.ACTION_GATT_DISCONNECTED")
				|| action.equals("com.quademex.autobot.service.blehelperservice.action_gatt_disconnected")) {
			// Other user types, such as pro, get no rescan here. The disconnect actions include
			// the one that BleHelperService.checkConnectionStatus sends.
			if (CommonUtils2.getUserType(context).equals("magic")
					|| CommonUtils2.getUserType(context).equals("mini")) {
				serviceIntent.putExtra("CMD", "cmd_scan");
				context.startService(serviceIntent);
			}
			// The handler is static and is set only in BleHelperService.onCreate, so it stays null
			// until that service has been created with BLE support.
			if (BleHelperService.handler != null)
				BleHelperService.handler.postDelayed(new OpenDrivePageTask(this), 500);
		}
	}
}
