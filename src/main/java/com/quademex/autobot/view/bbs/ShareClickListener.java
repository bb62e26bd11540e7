/*
 * On click, records a sharpie statistics event and then asks the track activity to capture its
 * screen.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

class ShareClickListener
  implements View.OnClickListener
{
  final BBSMyTrackActivity activity;

  ShareClickListener(BBSMyTrackActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    com.analytics.agent.StatisticsAgent.onEvent(this.activity.appContext, "sharpie");
    this.activity.captureScreen();
  }
}
