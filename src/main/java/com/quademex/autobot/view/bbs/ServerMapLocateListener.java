/*
 * Centres the map on the activity's last known location. The old location marker is replaced by an
 * ic_mylocation marker, and the camera animates there at zoom 13 over 200 ms. Without a location,
 * it shows the no_location string as a short toast.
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

class ServerMapLocateListener
  implements View.OnClickListener
{
  final ServerMapViewActivity activity;

  ServerMapLocateListener(ServerMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.lastLocation != null)
    {
      // Removing the previous marker keeps a single location marker across repeated clicks.
      if (this.activity.locationMarker != null)
        this.activity.locationMarker.remove();
      // The marker uses the raw latitude and longitude, while the camera target passes them
      // through LatLngUtils.toLatLng first.
      this.activity.locationMarker = this.activity.aMap.addMarker(new MarkerOptions().position(new LatLng(this.activity.lastLocation.getLatitude(), this.activity.lastLocation.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_mylocation)));
      CameraPosition cameraPosition = new CameraPosition.Builder().target(LatLngUtils.toLatLng(this.activity.appContext, this.activity.lastLocation.getLatitude(), this.activity.lastLocation.getLongitude())).zoom(13.0F).build();
      this.activity.aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 200L, null);
      return;
    }
    Toast.makeText(this.activity, this.activity.getResources().getString(R.string.no_location), Toast.LENGTH_SHORT).show();
  }
}
