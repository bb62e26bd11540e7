/*
 * Closes the server map screen by finishing ServerMapViewActivity when the view is clicked.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

class ServerMapCloseListener
  implements View.OnClickListener
{
  final ServerMapViewActivity activity;

  ServerMapCloseListener(ServerMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.finish();
  }
}
