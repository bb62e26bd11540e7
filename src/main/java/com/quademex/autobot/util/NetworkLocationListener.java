package com.quademex.autobot.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.quademex.autobot.callback.LocationCallback;

/**
 * Hands the first network fix to the callback, then stops listening.
 */
class NetworkLocationListener implements LocationListener {
	private final Context context;
	private final LocationCallback callback;

	NetworkLocationListener(Context context, LocationCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onLocationChanged(Location location) {
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		callback.onLocation(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
