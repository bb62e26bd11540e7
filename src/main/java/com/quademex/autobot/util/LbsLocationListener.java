/*
 * A one-shot listener for the AMap location service. The first AMapLocation unregisters this
 * listener through LocationManagerProxy, and that location is then passed to the callback.
 */
package com.quademex.autobot.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.quademex.autobot.callback.LocationCallback;

/**
 * Hands the first AMap "lbs" fix to the callback, then stops listening.
 */
class LbsLocationListener implements AMapLocationListener {
	private final Context context;
	private final LocationCallback callback;

	LbsLocationListener(Context context, LocationCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void onLocationChanged(AMapLocation location) {
		LocationManagerProxy.getInstance(context).removeUpdates(this);
		callback.onLocation(location);
	}

	/**
	 * The plain Location overload is left empty, so only the AMap overload delivers a fix and
	 * removes the listener.
	 */
	public void onLocationChanged(Location location) {
	}

	/**
	 * Status and provider changes are ignored; the listener stays registered until an AMap fix
	 * arrives.
	 */
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
