/*
 * Opens BBSTrackActivity for the tapped channel row. Its startdate, user_id and car_id are copied
 * as strings, and its dates list is taken from that row's map in activity.channels.
 */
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

  BBSChannelItemClickListener(BBSChannelActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent(this.activity, BBSTrackActivity.class);
    // Concatenating with an empty string turns a missing key into the text "null" rather than a
    // null extra.
    intent.putExtra("time", "" + ((HashMap)this.activity.channels.get(position)).get("startdate"));
    intent.putExtra("user_id", "" + ((HashMap)this.activity.channels.get(position)).get("user_id"));
    intent.putExtra("car_id", "" + ((HashMap)this.activity.channels.get(position)).get("car_id"));
    intent.putStringArrayListExtra("dates", (ArrayList)((HashMap)this.activity.channels.get(position)).get("dates"));
    this.activity.startActivity(intent);
  }
}
