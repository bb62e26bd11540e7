/*
 * Stores each location fix in the map activity's lastLocation. Null fixes and fixes whose latitude
 * is exactly 0.0 are ignored, so the earlier fix is kept.
 */
package com.quademex.autobot.view.common;

import android.location.Location;

import com.quademex.autobot.callback.LocationCallback;

class MapLocationListener implements LocationCallback {
    
    final MapViewActivity activity;
    
    MapLocationListener(MapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLocation(Location location) {
        if (location != null && location.getLatitude() != 0.0) {
            activity.lastLocation = location;
        }
    }

}
