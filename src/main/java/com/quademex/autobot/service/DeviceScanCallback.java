/*
 * Receives BLE scan results, matches the advertised name against the device type chosen in
 * BleHelperService, and starts the matching Bluetooth service with the device address after
 * stopping the scan. For the pro and magic types, boot-mode names also open the firmware update
 * activity.
 */
package com.quademex.autobot.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;

import com.quademex.autobot.oad.BluetoothLeOadService;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
	final BleHelperService helperService;

	DeviceScanCallback(BleHelperService service) {
		this.helperService = service;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Devices without a name are skipped, so the getName().toString() call below is never
		// reached with null.
		if (device.getName() != null) {
			Log.i(BleHelperService.TAG, "scanned device name : " + device.getName() + "---" + device.getAddress());
			Intent service = null;
			String address = device.getAddress();
			String name = device.getName().toString().trim().toLowerCase();
			if ("mini".equalsIgnoreCase(helperService.getSelectedDeviceName())) {
				if ("autobot mini".equalsIgnoreCase(name)) {
					service = new Intent(helperService, MiniBluetoothLeService.class);
				} else if ("BT Boot".equalsIgnoreCase(name)) {

				}
			} else if ("pro".equals(helperService.getSelectedDeviceName())) {
				// The "pro" type is compared case-sensitively, unlike the other types, so the
				// selected name must be exactly "pro" to reach this branch.
				if ("autobot".equalsIgnoreCase(name)) {
					service = new Intent(helperService, BluetoothLeService.class);
				} else if ("BT Boot".equalsIgnoreCase(name)) {
					// On this path stopScanner runs twice, here and again below, and the OAD
					// service is still started with the address after the update activity opens.
					service = new Intent(helperService, BluetoothLeOadService.class);
					helperService.stopScanner();
					helperService.startFwUpdateActivity();
				}
			} else if ("magic".equalsIgnoreCase(helperService.getSelectedDeviceName())) {
				if ("autobot magic".equalsIgnoreCase(name)) {
					service = new Intent(helperService, PowerService.class);
				} else if ("BT Magic".equalsIgnoreCase(name)) {
					service = new Intent(helperService, BluetoothLeOadService.class);
					helperService.stopScanner();
					helperService.startFwUpdateActivity();
				}
			} else if ("MagicS".equalsIgnoreCase(helperService.getSelectedDeviceName())) {
				if ("AutoBot MagicS".equalsIgnoreCase(name)) {
					service = new Intent(helperService, PowerService2.class);
				}
			}
			// The scan is stopped before the service is started. The device address travels in
			// "extra_device_address".
			if (service != null) {
				helperService.stopScanner();
				service.putExtra("extra_device_address", address);
				helperService.startService(service);
			}
		}
	}
}
