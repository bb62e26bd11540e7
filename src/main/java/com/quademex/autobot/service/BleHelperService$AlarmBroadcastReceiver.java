/*
 * Fired by the alarm that BleHelperService schedules, it starts that service with cmd_scan_once so
 * that the next scan round begins.
 */
package com.quademex.autobot.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 定时唤醒BleHelperService，开始搜索设备
 * */
public class BleHelperService$AlarmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(BleHelperService.TAG, "start scan from AlarmBroadcastReceiver");
		Intent serviceIntent = new Intent(context, BleHelperService.class);
		// Unlike cmd_scan, this command skips the running-service and empty-device checks.
		serviceIntent.putExtra("CMD", "cmd_scan_once");
		context.startService(serviceIntent);
	}

}
