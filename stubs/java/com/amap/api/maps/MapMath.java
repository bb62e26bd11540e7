// Stand-in for the AMap 1.x map SDK: the web-Mercator sums the stand-in map draws with.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

final class MapMath {
	static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

	private MapMath() {
	}

	/** x of a longitude on a world 1 unit wide. */
	static double x(double lng) {
		return (lng + 180) / 360;
	}

	/** y of a latitude on a world 1 unit high (0 at the north edge). */
	static double y(double lat) {
		double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	static double lng(double x) {
		return x * 360 - 180;
	}

	static double lat(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
	}

	/** Width in pixels of the whole world at this zoom. */
	static double worldSize(float zoom, float density) {
		return 256 * density * Math.pow(2, zoom);
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	/** The largest zoom at which the box fits in width x height less the padding. */
	static float zoomToFit(LatLngBounds b, int width, int height, int padding, float density) {
		double dx = x(b.northeast.longitude) - x(b.southwest.longitude);
		double dy = y(b.southwest.latitude) - y(b.northeast.latitude);
		double w = Math.max(1, width - 2 * padding), h = Math.max(1, height - 2 * padding);
		double scale = Math.min(dx > 0 ? w / dx : Double.MAX_VALUE, dy > 0 ? h / dy : Double.MAX_VALUE);
		if (scale == Double.MAX_VALUE) {
			return MAX_ZOOM;
		}
		return clampZoom((float) (Math.log(scale / (256 * density)) / Math.log(2)));
	}

	static LatLng center(LatLngBounds b) {
		return new LatLng(lat((y(b.southwest.latitude) + y(b.northeast.latitude)) / 2),
				(b.southwest.longitude + b.northeast.longitude) / 2);
	}
}
