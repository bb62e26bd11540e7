/*
 * Centres MyMapViewActivity's map on the last known location when the locate control is clicked.
 * It replaces the single my-location marker with one at that point and animates the camera there
 * at zoom 13. If no location is known yet, it shows a no-location toast instead.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.vagoapp.autobot.R;
import com.quademex.autobot.util.LatLngUtils;

class MyMapLocateClickListener implements View.OnClickListener
{
  final MyMapViewActivity activity;
  MyMapLocateClickListener(MyMapViewActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public void onClick(View v)
  {
    if (null != activity.lastLocation)
    {
      // The previous marker is removed first, so repeated clicks leave only one my-location marker
      // on the map.
      if (activity.secondMarker != null)
      {
        activity.secondMarker.remove();
      }
      // The marker uses the raw latitude and longitude. The camera target below passes the same
      // values through LatLngUtils.toLatLng with the app context.
      activity.secondMarker =
          activity.aMap.addMarker(new MarkerOptions().position(
              new LatLng(activity.lastLocation.getLatitude(),
                         activity.lastLocation.getLongitude())).icon(
              BitmapDescriptorFactory.fromResource(R.drawable.ic_mylocation)));
      CameraPosition cp =
          new CameraPosition.Builder()
              .target(LatLngUtils.toLatLng(activity.appContext,
                                           activity.lastLocation.getLatitude(),
                                           activity.lastLocation.getLongitude()))
              .zoom(13).build();
      // The animation lasts 200 ms and has no completion callback.
      activity.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp),
                                  200, null);
    }
    else
    {
      Toast.makeText(activity, activity.getResources().getString(R.string.no_location), Toast.LENGTH_SHORT)
          .show();
    }
  }
}
