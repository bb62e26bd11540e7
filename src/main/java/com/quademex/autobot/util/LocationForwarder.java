/*
 * Passes each location fix to WeatherHelper.requestLocation as strings, longitude first and then
 * latitude; null fixes are dropped, so no weather request follows them.
 */
package com.quademex.autobot.util;

import android.location.Location;

import com.quademex.autobot.callback.LocationCallback;

class LocationForwarder implements LocationCallback {
	final WeatherHelper target;

	LocationForwarder(WeatherHelper weatherhelper) {
		super();
		target = weatherhelper;
	}

	@Override
	public void onLocation(Location location) {
		if (location != null) {
			target.requestLocation(new StringBuilder(String.valueOf(location
					.getLongitude())).toString(), new StringBuilder(String
					.valueOf(location.getLatitude())).toString());
		}
	}

}
