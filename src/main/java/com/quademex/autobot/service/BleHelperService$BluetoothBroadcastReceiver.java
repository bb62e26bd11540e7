/*
 * Turns Bluetooth adapter state changes into commands for BleHelperService. Turning on starts a
 * scan. Turning off notifies subscribers through EventBus, then shuts down the device services and
 * the scanner. Nothing happens for logged-in pro users or on releases older than 4.3.
 */
package com.quademex.autobot.service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.view.drivenew.BluetoothOffEvent;

import de.greenrobot.event.EventBus;

/**
 * 接收BluetoothAdapter.ACTION_STATE_CHANGED广播，启动BleHelperService
 * */
public class BleHelperService$BluetoothBroadcastReceiver extends
		BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppContext appContext = (AppContext) context.getApplicationContext();
		// only act when logged out, or for non-pro devices on Android 4.3+
		if (appContext.isLoggedIn()
				&& ("pro".equals(appContext.loadUserInfo().getAutobot())
						|| Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)) {
			return;
		}

		if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			// A missing extra yields -1, which matches neither branch, and transitional states
			// such as turning on or off are ignored as well.
			final int state = intent.getIntExtra(
					BluetoothAdapter.EXTRA_STATE, -1);
			if (state == BluetoothAdapter.STATE_ON) {
				Intent serviceIntent = new Intent(context,
						BleHelperService.class);
				serviceIntent.putExtra("CMD", "cmd_scan");
				context.startService(serviceIntent);
			} else if (state == BluetoothAdapter.STATE_OFF) {
				EventBus.getDefault().post(new BluetoothOffEvent());
				Intent serviceIntent = new Intent(context,
						BleHelperService.class);
				// Both commands travel in one array and run in this order: the device services
				// first, then the scanner and its alarm.
				serviceIntent.putExtra("CMDS", new String[] {
						"cmd_stop_ble_service", "cmd_stop_scanner" });
				context.startService(serviceIntent);
			}
		}
	}
}
