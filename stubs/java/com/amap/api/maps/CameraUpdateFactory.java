// Stand-in for the AMap 1.x map SDK (com.amap.api.maps.CameraUpdateFactory): makes camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(CameraPosition position) {
		return new CameraUpdate(position, null, Float.NaN, 0, null, 0, 0, 0);
	}

	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(null, target, Float.NaN, 0, null, 0, 0, 0);
	}

	public static CameraUpdate changeLatLng(LatLng target) {
		return newLatLng(target);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, null, zoom, 0, null, 0, 0, 0);
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate(null, null, Float.NaN, 1, null, 0, 0, 0);
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, null, Float.NaN, -1, null, 0, 0, 0);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, null, Float.NaN, 0, bounds, 0, 0, padding);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(null, null, Float.NaN, 0, bounds, width, height, padding);
	}
}
