/*
 * Receives info-window clicks from the map and takes no action on them.
 */
package com.quademex.autobot.view.bbs;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class MyMapInfoWindowClickListener
  implements AMap.OnInfoWindowClickListener
{
  final MyMapViewActivity activity;

  MyMapInfoWindowClickListener(MyMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onInfoWindowClick(Marker marker)
  {
  }
}
