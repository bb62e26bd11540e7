/*
 * Opens BBSMyTrackActivity for the clicked trip and passes that trip's dates list under the dates
 * extra. The click position is used directly as the index into the activity's trips list.
 */
package com.quademex.autobot.view.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class TripItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BBSMyTripsActivity activity;

  TripItemClickListener(BBSMyTripsActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent(this.activity, BBSMyTrackActivity.class);
    intent.putStringArrayListExtra("dates", (ArrayList)this.activity.trips.get(position).get("dates"));
    this.activity.startActivity(intent);
  }
}
