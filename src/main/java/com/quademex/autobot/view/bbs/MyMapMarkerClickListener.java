/*
 * Handles marker taps by returning true, which tells AMap the event is consumed so its default
 * marker behavior does not run.
 */
package com.quademex.autobot.view.bbs;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

class MyMapMarkerClickListener
  implements AMap.OnMarkerClickListener
{
  final MyMapViewActivity activity;

  MyMapMarkerClickListener(MyMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onMarkerClick(Marker marker)
  {
    return true;
  }
}
