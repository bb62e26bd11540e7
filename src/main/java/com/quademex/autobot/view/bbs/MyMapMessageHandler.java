/*
 * Applies load and playback results to MyMapViewActivity on the thread that owns the handler. It
 * chooses what to draw or reset from msg.what, and codes outside 1, 2, 0 and -1 are ignored. Each
 * branch is a separate if, but only one can match a given code.
 */
package com.quademex.autobot.view.bbs;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.quademex.autobot.util.CommonUtils2;

class MyMapMessageHandler extends Handler
{
  final MyMapViewActivity activity;
  MyMapMessageHandler(MyMapViewActivity activity)
  {
    this.activity = activity;
  }
  /**
   * Codes 1, 2 and -1 hide the loading indicator. Codes 1 and 2 show navigation and re-enable the
   * play button. Code 1 redraws the whole map, while code 2 draws the routes and segment markers.
   */
  @Override
  public void handleMessage(Message msg)
  {
    // 成功加载所有数据
    if (msg.what == 1)
    {
      CommonUtils2.hideLoading(activity.appContext, activity.loadingIcon,
                               activity.loadingLayout);
      activity.navContentLayout.setVisibility(View.VISIBLE);
      activity.redrawMap();
      activity.playButton.setClickable(true);
    }

    if (msg.what == 2)
    {
      CommonUtils2.hideLoading(activity.appContext, activity.loadingIcon,
                               activity.loadingLayout);
      activity.navContentLayout.setVisibility(View.VISIBLE);
      activity.drawRoutes();
      activity.addSegmentMarkers();
      activity.playButton.setClickable(true);
    }

    // Code 0 hides the navigation panel and jumps the camera to a fixed point at zoom 10. Unlike
    // the other codes, it leaves the loading indicator as it was.
    if (msg.what == 0)
    {
      activity.navContentLayout.setVisibility(View.INVISIBLE);
      CameraPosition cameraPosition =
          new CameraPosition.Builder().target(new LatLng(39.904214, 116.407413))
              .zoom(10).build();
      // moveCamera jumps to the position at once, with no animation.
      activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    // Code -1 is the failure code posted by MyMapLoadThread. It resets the view the same way as
    // code 0.
    if (msg.what == -1)
    {
      CommonUtils2.hideLoading(activity.appContext, activity.loadingIcon,
                               activity.loadingLayout);
      activity.navContentLayout.setVisibility(View.INVISIBLE);
      CameraPosition cameraPosition =
          new CameraPosition.Builder().target(new LatLng(39.904214, 116.407413))
              .zoom(10).build();
      activity.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
  }
}
