/*
 * Location callback that starts a gas station search around the reported position, passing 100 to
 * GasStationUtils.searchGasStations.
 */
package com.quademex.autobot.receiver;

import android.content.Context;
import android.location.Location;

import com.quademex.autobot.callback.LocationCallback;
import com.quademex.autobot.util.GasStationUtils;

class LocationReporter implements LocationCallback {
	private final Context context;
	final VoiceBroadcastReceiver receiver;

	LocationReporter(VoiceBroadcastReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	public void onLocation(Location location) {
		System.out.println("-----=====" + location);
		// A null location, or a latitude or longitude of exactly zero, is skipped, so no search
		// runs.
		if ((location != null) && (location.getLatitude() != 0.0D) && (location.getLongitude() != 0.0D)) {
			GasStationUtils.searchGasStations(context, location, "加油站", 100);
		}
	}
}
