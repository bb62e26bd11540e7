package com.quademex.autobot.view.bbs;

import android.view.View;

class ServerNearPlaceCloseListener
  implements View.OnClickListener
{
  final ServerNearPlaceActivity activity;

  ServerNearPlaceCloseListener(ServerNearPlaceActivity paramServerNearPlaceActivity)
  {
    this.activity = paramServerNearPlaceActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
