/*
 * Closes MyMapViewActivity when its back control is clicked.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

class MyMapBackClickListener implements View.OnClickListener
{
  final MyMapViewActivity activity;
  MyMapBackClickListener(MyMapViewActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public void onClick(View v)
  {
    activity.finish();
  }
}
