/*
 * Records the latest usable fix in activity.lastLocation, ignoring null results and any fix whose
 * latitude is exactly 0.0.
 */
package com.quademex.autobot.view.common;

import android.location.Location;

import com.quademex.autobot.callback.LocationCallback;

class LocationUpdateListener implements LocationCallback {

	final GoogleMapViewActivity activity;

	LocationUpdateListener(GoogleMapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocation(Location location) {
		if (location != null && location.getLatitude() != 0.0d) {
			activity.lastLocation = location;
		}
	}
}
