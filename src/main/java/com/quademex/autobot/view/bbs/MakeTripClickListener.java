/*
 * On click, records a maketrip statistics event, then opens AddWeekViewActivity with the
 * AddFromActivity extra set to true.
 */
package com.quademex.autobot.view.bbs;

import android.content.Intent;
import android.view.View;

class MakeTripClickListener
  implements View.OnClickListener
{
  final BBSMyTripsActivity activity;

  MakeTripClickListener(BBSMyTripsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    com.analytics.agent.StatisticsAgent.onEvent(this.activity.appContext, "maketrip");
    this.activity.startActivity(new Intent(this.activity.appContext, AddWeekViewActivity.class).putExtra("AddFromActivity", true));
  }
}
