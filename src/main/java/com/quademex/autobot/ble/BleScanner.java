/*
 * Starts and stops BLE scans for one callback. It keeps a scanning flag shared with
 * ScanTimeoutTask, which the handler runs after the given delay to end the scan.
 */
package com.quademex.autobot.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.util.Log;

@TargetApi(18)
public class BleScanner {

	/**
	 * Bound to the Looper of the thread that builds the scanner; the timeout task runs there.
	 */
	private final Handler handler = new Handler();

	final BluetoothAdapter.LeScanCallback callback;
	boolean scanning;
	final BleHelper helper;

	public BleScanner(BluetoothAdapter.LeScanCallback callback, BleHelper helper) {
		this.callback = callback;
		this.helper = helper;
	}

	public void stopScan() {
		if (scanning) {
			BluetoothAdapter adapter = helper.getAdapter();
			adapter.stopLeScan(callback);
			scanning = false;
		}
	}

	public void setScanning(int delayMillis, boolean enable) {

		if (enable) {
			if (!scanning) {

				if (!helper.isEnabled()) {
					helper.showEnableNotification();
				} else {
					helper.cancelNotification();
				}

				Log.d("TAG", "~ Starting Scan");

				// Clears any earlier timeout before posting a new one; a delay of 0 or less scans
				// until stopped.
				handler.removeCallbacksAndMessages(null);
				if (delayMillis > 0) {
					handler.postDelayed(new ScanTimeoutTask(this), delayMillis);
				}

				// The flag is set before starting, so it stays true even if startLeScan throws and
				// the error is ignored.
				scanning = true;

				try {
					helper.getAdapter().startLeScan(callback);
				} catch (Exception e) {
					// 启动扫描失败时忽略
				}
			}
		} else {
			Log.d("TAG", "~ Stopping Scan");

			// Stopping does not remove a pending timeout; that task then finds scanning false and
			// does nothing.
			scanning = false;

			helper.getAdapter().stopLeScan(callback);
		}
	}
}
