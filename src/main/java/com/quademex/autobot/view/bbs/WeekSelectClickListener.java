/*
 * Collects the days of the tracks checked in AddWeekViewActivity and opens BBSMyTrackActivity with
 * them. The adapter's flags are matched by index to the static tracks list. If any checked track
 * has zero or negative distance, the whole selection is rejected with a toast naming that day.
 * With nothing checked, a select-travel hint is shown instead.
 */
package com.quademex.autobot.view.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;

class WeekSelectClickListener implements View.OnClickListener
{
  final AddWeekViewActivity activity;
  WeekSelectClickListener(AddWeekViewActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public void onClick(View v)
  {
    ArrayList<String> dates =
        new ArrayList<String>();
      // With no adapter, the click does nothing.
      if (activity.adapter != null)
      {
        ArrayList<Boolean> ischecks =
          activity.adapter.getSelectedFlags();
        for (int i = 0; i < ischecks.size(); i++)
        {
          if (ischecks.get(i))
          {
            Track track =
              (Track) AddWeekViewActivity.tracks
                .get(i);
            // The first checked track with no distance aborts the click, so no partial list is
            // ever sent.
            if (track.getDistance() <= 0)
            {
              Toast.makeText(
                AddWeekViewActivity.appContext,
                CommonUtils2.formatDateTime(
                  ((Track) AddWeekViewActivity.tracks
                    .get(i)).getCreateTime())
                  .substring(0, 10)
                  + activity
                    .getResources()
                    .getString(
                      R.string.ensure_mileage),
                Toast.LENGTH_LONG).show();
              return;
            }
            else
            {
              // Each day is the first 10 characters of formatDateTime's output. Two checked tracks
              // with the same day add that day twice.
              dates.add(CommonUtils2
                .formatDateTime(
                  ((Track) AddWeekViewActivity.tracks
                    .get(i)).getCreateTime())
                .substring(0, 10)
                + "");
            }

          }
        }
        if (dates.size() > 0)
        {
          Intent addIntent = new Intent(AddWeekViewActivity.appContext, BBSMyTrackActivity.class);
          addIntent.putStringArrayListExtra("dates", dates);
          // isFromAdd is always true here, and AddFromActivity passes on the activity's
          // fromAddActivity value.
          addIntent.putExtra("isFromAdd", true);
          addIntent.putExtra("AddFromActivity",activity.fromAddActivity);
          activity.startActivity(addIntent);
        }
        else
        {
          Toast.makeText(AddWeekViewActivity.appContext, activity.getResources().getString(R.string.select_travel),
              Toast.LENGTH_LONG).show();
        }
      }
  }
}
