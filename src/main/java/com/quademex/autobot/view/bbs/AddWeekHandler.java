/*
 * Passes the result of the week-list load to the activity on the handler's thread. A message with
 * what 1 builds a DrivingScoreAdapter over the shared static track list and binds it to the week
 * grid, and a message with what -1 shows a short toast. The activity is held weakly, so a message
 * that arrives after the activity is gone is dropped.
 */
package com.quademex.autobot.view.bbs;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quademex.autobot.adapter.DrivingScoreAdapter;

import java.lang.ref.WeakReference;

class AddWeekHandler extends Handler
{
  private WeakReference<AddWeekViewActivity> activityRef;

  public AddWeekHandler(AddWeekViewActivity activity)
  {
    this.activityRef = new WeakReference<AddWeekViewActivity>(activity);
  }

  @Override
  public void handleMessage(Message msg)
  {
    AddWeekViewActivity activity = this.activityRef.get();
    if (activity == null) {
      return;
    }
    if (msg.what == 1)
    {
      // An empty track list leaves the grid without a new adapter.
      if (AddWeekViewActivity.tracks.size() <= 0)
        return;
      activity.adapter = new DrivingScoreAdapter(AddWeekViewActivity.appContext, AddWeekViewActivity.tracks, activity.pageIndex, true);
      activity.adapter.setChartType(0);
      activity.weekGridView.setAdapter(activity.adapter);
      activity.adapter.notifyDataSetChanged();
      // Passing the list size, one past the last index, moves the grid toward its end.
      activity.weekGridView.setSelection(AddWeekViewActivity.tracks.size());
      return;
    }
    if (msg.what == -1)
    {
      Toast.makeText(AddWeekViewActivity.appContext, "加载失败", Toast.LENGTH_SHORT).show();
      return;
    }
  }
}
