// Stand-in for the AMap 1.x navigation SDK (com.amap.api.navi.view.RouteOverLay): draws a route on the map.
package com.amap.api.navi.view;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class RouteOverLay {
	private final AMap map;
	private final List<NaviLatLng> route;

	public RouteOverLay(AMap map, List<NaviLatLng> route) {
		this.map = map;
		this.route = route;
	}

	/** Adds the route as a line; with no route, nothing. */
	public void addToMap() {
		if (map == null || route == null) {
			return;
		}
		PolylineOptions line = new PolylineOptions().color(Color.rgb(0, 108, 242)).width(16);
		for (NaviLatLng p : route) {
			line.add(new LatLng(p.getLatitude(), p.getLongitude()));
		}
		map.addPolyline(line);
	}
}
