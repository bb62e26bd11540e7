/*
 * Location callback that stores each usable fix in MapFragment's static coordinates and calls
 * addLocationMarker, but unlike LocationFollowListener it never moves the marker. Null fixes and a
 * latitude of exactly 0 are skipped.
 */
package com.quademex.autobot.fragment;

import android.location.Location;

import com.quademex.autobot.callback.LocationCallback;

class LocationUpdateListener implements LocationCallback {
	final MapFragment owner;

	LocationUpdateListener(MapFragment mapfragment) {
		super();
		owner = mapfragment;
	}

	@Override
	public void onLocation(Location location) {
		if (location != null && location.getLatitude() != 0) {
			MapFragment.latitude = location.getLatitude();
			MapFragment.longitude = location.getLongitude();
			owner.addLocationMarker();
		}
	}
}
