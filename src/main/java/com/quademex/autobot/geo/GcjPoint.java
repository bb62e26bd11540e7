/*
 * A GCJ-02 coordinate pair that converts back to WGS-84 by inverting WgsPoint.toGcj.
 */
package com.quademex.autobot.geo;

/**
 * A GCJ-02 position (what Chinese maps use).
 */
public class GcjPoint {
	private final double lat;
	private final double lng;

	public GcjPoint(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	/**
	 * The WGS-84 position that maps to this point, to within a few metres (one correction step).
	 */
	public WgsPoint toWgs84() {
		// Applies toGcj to this point as if it were WGS-84, then subtracts that shift: lat -
		// (shiftedLat - lat). Outside China the shift is zero.
		GcjPoint shifted = new WgsPoint(lat, lng).toGcj();
		return new WgsPoint(lat * 2 - shifted.getLat(), lng * 2 - shifted.getLng());
	}
}
