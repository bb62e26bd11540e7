/*
 * Shows the loading_screen text and the loading indicator, then asks AMap for a screenshot. The
 * result is delivered to activity.activity, which must implement AMap.OnMapScreenShotListener or
 * the cast throws.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

import com.amap.api.maps.AMap;
import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class ServerMapScreenshotListener
  implements View.OnClickListener
{
  final ServerMapViewActivity activity;

  ServerMapScreenshotListener(ServerMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.loadingText.setText(this.activity.appContext.getResources().getString(R.string.loading_screen));
    CommonUtils2.showLoading(this.activity.appContext, this.activity.loadingIcon, this.activity.loadingLayout);
    this.activity.aMap.getMapScreenShot((AMap.OnMapScreenShotListener)this.activity.activity);
  }
}
