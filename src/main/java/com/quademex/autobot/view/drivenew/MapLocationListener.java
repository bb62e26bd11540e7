/*
 * Location callback that pushes a fix into MapFragment's shared coordinates and refreshes the
 * marker. Unlike the broadcast path, it never moves the camera.
 */
package com.quademex.autobot.view.drivenew;

import android.location.Location;

import com.quademex.autobot.callback.LocationCallback;

class MapLocationListener implements LocationCallback {
    final MapFragment fragment;

    MapLocationListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocation(Location location) {
        // Null locations and a latitude of exactly 0 are treated as no fix and leave the previous
        // position.
        if (location != null && location.getLatitude() != 0) {
            MapFragment.currentLatitude = location.getLatitude();
            MapFragment.currentLongitude = location.getLongitude();
            fragment.showCurrentMarker();
            fragment.updateCurrentMarker();
        }
    }
}
