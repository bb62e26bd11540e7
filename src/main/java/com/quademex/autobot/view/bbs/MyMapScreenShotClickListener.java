/*
 * Takes a screenshot of MyMapViewActivity's map. It shows a loading message, then asks the map for
 * a screenshot.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

import com.amap.api.maps.AMap;
import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class MyMapScreenShotClickListener implements View.OnClickListener
{
  final MyMapViewActivity activity;
  MyMapScreenShotClickListener(MyMapViewActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public void onClick(View v)
  {
    activity.loadingText.setText(activity.appContext.getResources().getString(R.string.loading_screen));
    CommonUtils2.showLoading(activity.appContext, activity.loadingIcon,
                             activity.loadingLayout);
    // The activity's activity field is cast to AMap.OnMapScreenShotListener, and the screenshot is
    // delivered to it. If that object does not implement the interface, the cast throws
    // ClassCastException.
    activity.aMap.getMapScreenShot((AMap.OnMapScreenShotListener) activity.activity);
  }
}
