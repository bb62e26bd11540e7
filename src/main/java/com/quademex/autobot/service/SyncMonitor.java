/*
 * Polls the sync transfer once a second while the service's syncing flag is set. Each tick
 * broadcasts progress, computed from the syncBuffer size against the expected size in
 * syncStartTime. The sync ends either by parsing the buffer or by discarding it.
 */
package com.quademex.autobot.service;

import android.os.SystemClock;

import com.quademex.autobot.util.FloatUtils;

class SyncMonitor implements Runnable {
	final BluetoothLeService service;

	SyncMonitor(BluetoothLeService service) {
		this.service = service;
	}

	@Override
	public void run() {
		int unChanged = 0;
		int bufferSize = 0;
		while (service.syncing) {
			float progress = 0;
			// Progress is half the received percentage plus one. With syncStartTime 10000 and 5000
			// bytes buffered, 5000 / 10000 * 100 * 0.5 + 1 = 26.
			if (service.syncStartTime > 0) {
				progress = FloatUtils.boxFloat(service.syncBuffer.size()) / FloatUtils.boxFloat(service.syncStartTime)
						* 100 * 0.5f + 1;
			}

			service.broadcastProgress("com.quademex.autobot.bluetooth.le.ACTION_UPDATE_SYNC", progress);

			if (service.syncBuffer.size() > 0) {
				if (0 == service.syncStartTime) {
					service.syncBuffer.reset();
					service.syncStartTime = 0;
					service.syncing = false;
					service.updateSummaries();
					progress = 100;
					service.broadcastProgress("com.quademex.autobot.bluetooth.le.ACTION_UPDATE_SYNC", progress);
					SystemClock.sleep(500);
					service.broadcastProgress("com.quademex.autobot.bluetooth.le.ACTION_END_SYNC", progress);
					break;
				} else if (service.syncBuffer.size() != bufferSize) {
					bufferSize = service.syncBuffer.size();
					unChanged = 0;
				} else if (service.syncStartTime == service.syncBuffer.size() - 7) {
					service.parseSyncBuffer();
					service.syncing = false;
					break;
				} else if (service.syncBuffer.size() == bufferSize) {
					unChanged++;
					if (unChanged >= 5) {
						service.parseSyncBuffer();
						service.syncing = false;
						break;
					}
				}
			} else {
				// If nothing is buffered for five ticks, the sync is abandoned and reported as
				// finished.
				unChanged++;
				if (unChanged >= 5) {
					service.syncBuffer.reset();
					service.syncStartTime = 0;
					service.syncing = false;
					service.updateSummaries();
					progress = 100;
					service.broadcastProgress("com.quademex.autobot.bluetooth.le.ACTION_END_SYNC", progress);
					break;
				}
			}
			SystemClock.sleep(1000);
		}
	}
}
