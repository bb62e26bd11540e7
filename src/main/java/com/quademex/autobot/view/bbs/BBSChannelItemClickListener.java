package com.quademex.autobot.view.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

class BBSChannelItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BBSChannelActivity activity;

  BBSChannelItemClickListener(BBSChannelActivity paramBBSChannelActivity)
  {
    this.activity = paramBBSChannelActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Intent localIntent = new Intent(this.activity, BBSTrackActivity.class);
    localIntent.putExtra("time", "" + ((HashMap)this.activity.channels.get(paramInt)).get("startdate"));
    localIntent.putExtra("user_id", "" + ((HashMap)this.activity.channels.get(paramInt)).get("user_id"));
    localIntent.putExtra("car_id", "" + ((HashMap)this.activity.channels.get(paramInt)).get("car_id"));
    localIntent.putStringArrayListExtra("dates", (ArrayList)((HashMap)this.activity.channels.get(paramInt)).get("dates"));
    this.activity.startActivity(localIntent);
  }
}
