// Stand-in for the AMap 1.x navigation SDK (com.amap.api.navi.model.NaviLatLng): a route point.
package com.amap.api.navi.model;

public class NaviLatLng {
	private final double latitude, longitude;

	public NaviLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
