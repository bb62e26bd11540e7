// Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps.UiSettings): which gestures and controls the map offers.
package com.google.android.gms.maps;

public final class UiSettings {
	/**
	 * Zoom controls and compass are only stored, so no buttons or compass appear, unlike the real
	 * map.
	 */
	boolean scrollGestures = true, zoomGestures = true, zoomControls = true, compass;

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}
}
