/*
 * Applies playback messages to the Google map on the handler's thread. Message 0 carries a
 * TrackPoint, moves the single playback marker to it and animates the camera there. Message 1
 * resets the play button image, and other codes are ignored before the base handler runs.
 */
package com.quademex.autobot.view.common;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.TrackPoint;

class GoogleTrackHandler extends Handler {
    
    final GoogleMapViewActivity activity;
    
    GoogleTrackHandler(GoogleMapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        
        switch (msg.what) {
        case 0:
            // Removing the previous marker first means only the latest point is drawn, so playback
            // looks like one moving marker.
            if(activity.lastMarker != null) {
                activity.lastMarker.remove();
            }
            TrackPoint tp = (TrackPoint) msg.obj;
            activity.lastMarker = activity.googleMap.addMarker(new MarkerOptions().position(new LatLng(tp.getLat(), tp.getLng()))
                             .icon(BitmapDescriptorFactory.fromResource(R.drawable.drift_byfoot)));
            
            // This uses the same fixed zoom of 15.2 and 200 ms animation as the locate button.
            CameraPosition gpsPosition = new CameraPosition.Builder()
            .target(new LatLng(tp.getLat(), tp.getLng())).zoom(15.2f).build();
            activity.googleMap.animateCamera(
                   CameraUpdateFactory.newCameraPosition(gpsPosition), 200, null);
            
            break;
        case 1:
            // map_mode_btn is the same image the play toggle uses for its paused state.
            activity.playButton.setBackgroundResource(R.drawable.map_mode_btn);
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }

}
