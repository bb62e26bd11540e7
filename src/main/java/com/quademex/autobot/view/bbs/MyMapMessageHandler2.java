/*
 * Applies playback steps for MyMapViewActivity on the handler's thread. A message with what 0
 * carries an Integer index into currentPoints. The previous firstMarker is removed, a new marker
 * is placed at that point, and the camera animates there at zoom 15.2 over 200 ms. A message with
 * what 1 restores the play button's map_mode_btn background, and other codes do nothing.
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

class MyMapMessageHandler2 extends Handler
{
  final MyMapViewActivity activity;

  MyMapMessageHandler2(MyMapViewActivity activity)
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
        // Removing the old marker first keeps a single moving marker on the map.
        if (this.activity.firstMarker != null)
          this.activity.firstMarker.remove();
        TrackPoint point = this.activity.currentPoints.get(((Integer)msg.obj).intValue());
        LatLng latLng = new LatLng(point.getLat(), point.getLng());
        this.activity.firstMarker = this.activity.aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.drift_byfoot)));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15.2F).build();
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
