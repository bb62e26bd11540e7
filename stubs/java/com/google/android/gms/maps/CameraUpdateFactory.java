// Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps.CameraUpdateFactory): makes camera changes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position, null, Float.NaN, 0, null, 0, 0, 0);
	}

	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(null, target, Float.NaN, 0, null, 0, 0, 0);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, null, zoom, 0, null, 0, 0, 0);
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate(null, null, Float.NaN, 1, null, 0, 0, 0);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(null, null, Float.NaN, 0, bounds, width, height, padding);
	}
}
