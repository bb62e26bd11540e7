/*
 * Finishes ServerNearPlaceActivity when the view it is attached to is clicked.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

class ServerNearPlaceCloseListener
  implements View.OnClickListener
{
  final ServerNearPlaceActivity activity;

  ServerNearPlaceCloseListener(ServerNearPlaceActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
