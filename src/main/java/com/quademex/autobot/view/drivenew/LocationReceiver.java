/*
 * Handles location broadcasts for the map. Every broadcast overwrites the coordinates that
 * MapFragment shares statically and keeps the marker in step. The camera is zoomed and centred
 * only once, on the first fix, after which the user can pan freely.
 */
package com.quademex.autobot.view.drivenew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

class LocationReceiver extends BroadcastReceiver {
    final MapFragment fragment;

    LocationReceiver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Absent extras default to 0, so a broadcast without coordinates moves the marker to 0,0.
        MapFragment.currentLatitude = intent.getDoubleExtra("Latitude", 0f);
        MapFragment.currentLongitude = intent.getDoubleExtra("Longitude", 0f);
        fragment.unusedFloat = intent.getFloatExtra("Direction", 0f);

        Log.i(MapFragment.TAG, "lat : " + MapFragment.currentLatitude + " lon : " + MapFragment.currentLongitude);

        // The marker is created once; later fixes only move it.
        if (!fragment.markerShown) {
            fragment.showCurrentMarker();
        }
        fragment.updateCurrentMarker();
        if (!fragment.unusedFlag) {
            fragment.map.moveCamera(CameraUpdateFactory
                    .zoomTo(fragment.zoomLevel));
            // centre on the first fix (onResume would register the receivers a second time)
            fragment.map.moveCamera(CameraUpdateFactory.changeLatLng(
                    new LatLng(MapFragment.currentLatitude, MapFragment.currentLongitude)));
            // Setting the flag after centring stops later fixes from pulling the camera back.
            fragment.unusedFlag = true;
        }
    }
}
