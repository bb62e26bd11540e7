// Stand-in for the AMap 1.x map SDK (com.amap.api.maps.overlay.PoiOverlay): fits the camera to a list of places.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiOverlay {
	private final AMap map;
	private final List<PoiItem> items;

	public PoiOverlay(AMap map, List<PoiItem> items) {
		this.map = map;
		this.items = items;
	}

	/** Moves the camera so that every item (as the list holds them now) is in view. */
	public void zoomToSpan() {
		if (items == null || items.isEmpty()) {
			return;
		}
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (PoiItem item : items) {
			bounds.include(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
		}
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 5));
	}
}
