// Stand-in for the AMap 1.x map SDK (com.amap.api.maps.CameraUpdate): a change of the camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
	private final CameraPosition position;
	private final LatLng target;
	private final float zoom, zoomBy;
	private final LatLngBounds bounds;
	private final int width, height, padding;

	CameraUpdate(CameraPosition position, LatLng target, float zoom, float zoomBy,
			LatLngBounds bounds, int width, int height, int padding) {
		this.position = position;
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
		this.bounds = bounds;
		this.width = width;
		this.height = height;
		this.padding = padding;
	}

	/** The camera after this change, on a view of the given size. */
	CameraPosition apply(CameraPosition now, int viewWidth, int viewHeight, float density) {
		if (position != null) {
			return new CameraPosition(position.target != null ? position.target : now.target,
					MapMath.clampZoom(position.zoom), position.tilt, position.bearing);
		}
		if (bounds != null) {
			int w = width > 0 ? width : viewWidth, h = height > 0 ? height : viewHeight;
			return new CameraPosition(MapMath.center(bounds),
					MapMath.zoomToFit(bounds, w, h, padding, density), 0, 0);
		}
		float z = MapMath.clampZoom(Float.isNaN(zoom) ? now.zoom + zoomBy : zoom);
		return new CameraPosition(target != null ? target : now.target, z, now.tilt, now.bearing);
	}
}
