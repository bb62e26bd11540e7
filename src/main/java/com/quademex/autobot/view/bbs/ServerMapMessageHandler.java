/*
 * Applies playback ticks from ServerMapPlaybackTask on the handler's thread. A message with what 0
 * carries an Integer index into currentTrackPoints. The previous movingMarker is removed, a new
 * marker is placed there, and the camera animates to it at zoom 13.2 over 200 ms. A message with
 * what 1 resets the play button to map_mode_btn, and other codes do nothing.
 */
package com.quademex.autobot.view.bbs;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.TrackPoint;

class ServerMapMessageHandler extends Handler
{
  final ServerMapViewActivity activity;

  ServerMapMessageHandler(ServerMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      {
        if (this.activity.movingMarker != null)
          this.activity.movingMarker.remove();
        // The index must arrive as an Integer in obj, or the cast throws.
        TrackPoint point = this.activity.currentTrackPoints.get(((Integer)msg.obj).intValue());
        LatLng latLng = new LatLng(point.getLat(), point.getLng());
        this.activity.movingMarker = this.activity.aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.drift_byfoot)));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(13.2F).build();
        this.activity.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 200L, null);
        break;
      }
    case 1:
      this.activity.playButton.setBackgroundResource(R.drawable.map_mode_btn);
      break;
    default:
      break;
    }
    super.handleMessage(msg);
  }
}
