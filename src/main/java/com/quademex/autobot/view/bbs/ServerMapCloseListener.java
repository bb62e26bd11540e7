package com.quademex.autobot.view.bbs;

import android.view.View;

class ServerMapCloseListener
  implements View.OnClickListener
{
  final ServerMapViewActivity activity;

  ServerMapCloseListener(ServerMapViewActivity paramServerMapViewActivity)
  {
    this.activity = paramServerMapViewActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
