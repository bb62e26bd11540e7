/*
 * Handles location broadcasts for MapFragment's aMap. The intent's coordinates go into
 * MapFragment's static fields and the heading into mapRotation. The marker is added if markerAdded
 * is false and is then moved on every broadcast.
 */
package com.quademex.autobot.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

class MapReceiver extends BroadcastReceiver {
	final MapFragment owner;

	MapReceiver(MapFragment mapfragment) {
		super();
		owner = mapfragment;
	}

	public void onReceive(Context context, Intent intent) {
		MapFragment.latitude = intent.getDoubleExtra("Latitude", 0.0D);
		MapFragment.longitude = intent.getDoubleExtra("Longitude", 0.0D);
		owner.mapRotation = intent.getFloatExtra("Direction", 0.0F);
		Log.i(MapFragment.TAG, (new StringBuilder("lat : "))
				.append(MapFragment.latitude).append(" lon : ")
				.append(MapFragment.longitude).toString());
		if (!owner.markerAdded)
			owner.addLocationMarker();
		owner.moveMarkerToLocation();
		// Only the first broadcast zooms and centres the map. changeLatLng moves the centre while
		// keeping the zoom level just applied. After unusedFlag is set, later broadcasts only move
		// the marker.
		if (!owner.unusedFlag) {
			owner.aMap.moveCamera(CameraUpdateFactory.zoomTo(owner.zoomLevel));
			// centre on the first fix (onResume would register the receivers a second time)
			owner.aMap.moveCamera(CameraUpdateFactory.changeLatLng(
					new LatLng(MapFragment.latitude, MapFragment.longitude)));
			owner.unusedFlag = true;
		}
	}
}
