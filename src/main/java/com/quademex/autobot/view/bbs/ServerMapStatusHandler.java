/*
 * Reacts to load progress for ServerMapViewActivity on the handler's thread, and each handled code
 * first hides the loading indicator. A message with what 1 shows the navigation panel, draws
 * everything and makes play clickable. A message with what 2 draws the track line and segment
 * markers. A message with what -1 hides the panel and moves the camera to a fixed point at zoom
 * 10.
 */
package com.quademex.autobot.view.bbs;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.quademex.autobot.util.CommonUtils2;

class ServerMapStatusHandler extends Handler
{
  final ServerMapViewActivity activity;

  ServerMapStatusHandler(ServerMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Each message carries one what value, so at most one of these branches runs, and any other
    // code, such as 0, does nothing.
    if (msg.what == 1)
    {
      CommonUtils2.hideLoading(this.activity.appContext, this.activity.loadingIcon, this.activity.loadingLayout);
      this.activity.navContentLayout.setVisibility(View.VISIBLE);
      this.activity.drawAll();
      this.activity.playButton.setClickable(true);
    }
    if (msg.what == 2)
    {
      CommonUtils2.hideLoading(this.activity.appContext, this.activity.loadingIcon, this.activity.loadingLayout);
      this.activity.drawTrackLine();
      this.activity.drawSegmentMarkers();
    }
    if (msg.what == -1)
    {
      CommonUtils2.hideLoading(this.activity.appContext, this.activity.loadingIcon, this.activity.loadingLayout);
      this.activity.navContentLayout.setVisibility(View.INVISIBLE);
      CameraPosition position = new CameraPosition.Builder().target(new LatLng(39.904214D, 116.407413D)).zoom(10.0F).build();
      this.activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
    }
  }
}
