/*
 * Info-window click listener for GoogleMapViewActivity whose handler has an empty body, so tapping
 * a marker's info window changes nothing on screen.
 */
package com.quademex.autobot.view.common;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

	final GoogleMapViewActivity activity;

	InfoWindowClickListener(GoogleMapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}
}
