/*
 * Handles each notification by its length: two-byte frames store and broadcast the firmware
 * version, and four-byte frames update the trip state kept in MagicSService's static fields. Null
 * and any other length are ignored. Trip edges are found by comparing each frame with lastStatus,
 * which persists between calls, so frames must be parsed in the order they arrive.
 */
package com.quademex.autobot.service.magics;

import android.content.Intent;

import com.quademex.autobot.bean.HexWordPair;
import com.quademex.autobot.util.DeviceUtils;
import com.quademex.autobot.view.drivenew.DrivingRecord;

/**
 * Reads the MagicS unit's notifications (the forms PowerService2 reads from the same unit): two
 * bytes carry the firmware version (second byte); four bytes carry two 16-bit words, a trip value
 * and the trip's duration in seconds. A duration appearing starts a trip, its return to zero ends
 * it.
 */
class CommandParser {
	void parse(MagicSService service, byte[] data) {
		if (data == null) {
			return;
		}
		if (data.length == 2) {
			int version = HexWordPair.parseSecondByte(data);
			DeviceUtils.setFwInfoMagic(service.appContext, "V" + version);
			Intent intent = new Intent("com.quademex.autobot.oad.VERSION_INFO_AVAILABLE");
			intent.putExtra("Version", "V" + version);
			service.sendBroadcast(intent);
		} else if (data.length == 4) {
			// big-endian words, as HexWordPair reads them
			int value = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
			// Example: the bytes 01 2C 00 3C give value 300 and duration 60.
			int duration = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
			MagicSService.receivedCount++;
			MagicSService.lastValue = value;
			// Only the edge counts: a 1 after anything other than 1 records the start value and
			// adds a new DrivingRecord, and repeated 1s add nothing.
			int status = duration > 0 ? 1 : 0;
			if (status == 1 && MagicSService.lastStatus != 1) {
				MagicSService.startValue = value;
				MagicSService.currentRecord = new DrivingRecord();
				MagicSService.records.add(MagicSService.currentRecord);
				service.showStartNotification();
			} else if (status == 0 && MagicSService.lastStatus == 1) {
				service.showDrivingEndNotification();
			}
			// Stored last, so the next frame is compared with this one.
			MagicSService.lastStatus = status;
		}
	}
}
