/*
 * Centres the Google map on the activity's last known location when the locate button is tapped,
 * and replaces any earlier location marker; without a location it only shows a short toast. It
 * reads and writes the activity's lastLocation, currentMarker and googleMap fields directly.
 */
package com.quademex.autobot.view.common;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vagoapp.autobot.R;

class GoogleLocateClickListener implements View.OnClickListener {
    
    final GoogleMapViewActivity activity;
    
    GoogleLocateClickListener(GoogleMapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View arg0) {
        if (activity.lastLocation != null) {
            
            // Removing the old marker first stops repeated taps from stacking location markers.
            if (activity.currentMarker != null)
            {
                activity.currentMarker.remove();
            }
            
            activity.currentMarker = activity.googleMap.addMarker(new MarkerOptions()
            .position(new LatLng(activity.lastLocation.getLatitude(), activity.lastLocation.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mylocation)));				
            
            LatLng gpsLatLng = new LatLng(activity.lastLocation.getLatitude(), activity.lastLocation.getLongitude());
            // Zoom 15.2 is a fixed close-up level, and the camera animates to it over 200 ms with
            // no completion callback.
            CameraPosition gpsPosition = new CameraPosition.Builder()
            .target(gpsLatLng).zoom(15.2f).build();
            activity.googleMap.animateCamera(
                    CameraUpdateFactory.newCameraPosition(gpsPosition), 200, null);
        }
        else
        {
            // Reached when no location fix has been stored yet, so nothing on the map changes.
            Toast.makeText(activity, 
                    activity.getResources().getString(
                            R.string.no_location), Toast.LENGTH_SHORT).show();
        }
        
    }

}
