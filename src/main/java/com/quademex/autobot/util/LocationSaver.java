/*
 * Receives one location fix and stores it as a track point under the given track id and
 * segmentType value, opening and closing a database for each fix.
 */
package com.quademex.autobot.util;

import android.content.Context;
import android.location.Location;

import com.quademex.autobot.callback.LocationCallback;
import com.quademex.autobot.db.AutobotDatabase;

class LocationSaver implements LocationCallback {
	private final Context context;
	private final String trackId;
	private final int segmentType;

	LocationSaver(Context context, String trackId, int segmentType) {
		this.context = context;
		this.trackId = trackId;
		this.segmentType = segmentType;
	}

	@Override
	public void onLocation(Location location) {
		// Null fixes and fixes whose latitude is exactly 0.0 are dropped without being stored.
		if (location != null && location.getLatitude() != 0.0D) {
			AutobotDatabase autobotDb = new AutobotDatabase(context);
			autobotDb.insertTrackPoint(trackId, segmentType, location);
			autobotDb.close();
		}
	}
}
