/*
 * Handles location broadcasts for GoogleMapFragment. Each broadcast copies latitude, longitude and
 * heading from the intent into the fragment, adds the location marker if markerAdded is false, and
 * then moves the marker. The coordinates are static fields of GoogleMapFragment, so every reader
 * of those fields shares them.
 */
package com.quademex.autobot.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class GoogleMapReceiver extends BroadcastReceiver {
	final GoogleMapFragment owner;

	GoogleMapReceiver(GoogleMapFragment googlemapfragment) {
		super();
		owner = googlemapfragment;
	}

	public void onReceive(Context context, Intent intent) {
		GoogleMapFragment.latitude = intent.getDoubleExtra("Latitude", 0.0D);
		GoogleMapFragment.longitude = intent.getDoubleExtra("Longitude", 0.0D);
		owner.mapRotation = intent.getFloatExtra("Direction", 0.0F);
		Log.i(GoogleMapFragment.TAG, (new StringBuilder("lat : ")).append(
				GoogleMapFragment.latitude).append(" lon : ").append(
				GoogleMapFragment.longitude).toString());
		if (!owner.markerAdded)
			owner.addLocationMarker();
		owner.moveMarkerToLocation();
		// Once unusedFlag is set after the first broadcast, later broadcasts only move the marker
		// and leave the camera's zoom and centre untouched.
		if (!owner.unusedFlag) {
			owner.map.moveCamera(CameraUpdateFactory.zoomTo(owner.zoomLevel));
			// centre on the first fix (onResume would register the receivers a second time)
			owner.map.moveCamera(CameraUpdateFactory.newLatLng(
					new LatLng(GoogleMapFragment.latitude, GoogleMapFragment.longitude)));
			owner.unusedFlag = true;
		}
	}
}
