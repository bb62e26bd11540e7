/*
 * Ends a scan when its timeout fires, clearing the scanner's shared flag before stopping and
 * ignoring any error from the stop.
 */
package com.quademex.autobot.ble;

import android.util.Log;

/**
 * 扫描超时任务。
 * 
 */
class ScanTimeoutTask implements Runnable {

	final BleScanner scanner;

	ScanTimeoutTask(BleScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void run() {
		Log.d("TAG", "~ Stopping Scan (timeout)");

		try {
			if (scanner.scanning) {
				scanner.scanning = false;
				scanner.helper.getAdapter().stopLeScan(scanner.callback);
			}
		} catch (Exception e) {
			// 停止扫描失败时忽略
		}
	}
}
