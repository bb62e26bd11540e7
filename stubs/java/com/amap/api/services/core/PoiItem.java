// Stand-in for the AMap 1.x search SDK (com.amap.api.services.core.PoiItem): one place.
package com.amap.api.services.core;

public class PoiItem {
	private final String poiId, title, snippet;
	private final LatLonPoint point;

	public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
		this.poiId = poiId;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
