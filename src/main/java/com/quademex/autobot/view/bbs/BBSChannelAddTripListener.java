/*
 * On click, records a maketrip event with StatisticsAgent and opens AddWeekViewActivity from the
 * channel screen.
 */
package com.quademex.autobot.view.bbs;

import android.content.Intent;
import android.view.View;

class BBSChannelAddTripListener
  implements View.OnClickListener
{
  final BBSChannelActivity activity;

  BBSChannelAddTripListener(BBSChannelActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    com.analytics.agent.StatisticsAgent.onEvent(this.activity.appContext, "maketrip");
    this.activity.startActivity(new Intent(this.activity, AddWeekViewActivity.class));
  }
}
