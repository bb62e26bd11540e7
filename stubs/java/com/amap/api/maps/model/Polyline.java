// Stand-in for the AMap 1.x map SDK (com.amap.api.maps.model.Polyline): a line kept on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	/** The map that shows this line: told when the line goes. */
	public interface Host {
		void removed(Polyline line);
	}

	private final Host host;
	private final List<LatLng> points;
	private final int color;
	private final float width;
	private final float zIndex;

	public Polyline(Host host, PolylineOptions o) {
		this.host = host;
		points = new ArrayList<LatLng>(o.points);
		color = o.color;
		width = o.width;
		zIndex = o.zIndex;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}

	public float getZIndex() {
		return zIndex;
	}

	public void remove() {
		host.removed(this);
	}
}
