// Stand-in for the AMap 1.x map SDK (com.amap.api.maps.UiSettings): which gestures and controls the map offers.
package com.amap.api.maps;

public final class UiSettings {
	boolean scrollGestures = true, zoomGestures = true, zoomControls = true, scaleControls, compass;

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControls = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}
}
