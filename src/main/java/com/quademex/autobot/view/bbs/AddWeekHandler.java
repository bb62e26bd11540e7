package com.quademex.autobot.view.bbs;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quademex.autobot.adapter.DrivingScoreAdapter;

import java.lang.ref.WeakReference;

class AddWeekHandler extends Handler
{
  /**
   * A weak reference, so a pending message does not keep the activity alive.
   */
  private WeakReference<AddWeekViewActivity> activityRef;

  public AddWeekHandler(AddWeekViewActivity paramAddWeekViewActivity)
  {
    this.activityRef = new WeakReference<AddWeekViewActivity>(paramAddWeekViewActivity);
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    AddWeekViewActivity localAddWeekViewActivity = (AddWeekViewActivity)this.activityRef.get();
    if (localAddWeekViewActivity == null) {
      return;
    }
    if (paramMessage.what == 1)
    {
      // An empty track list leaves the grid without a new adapter.
      if (AddWeekViewActivity.tracks.size() <= 0)
        return;
      ((AddWeekViewActivity)this.activityRef.get()).adapter = new DrivingScoreAdapter(AddWeekViewActivity.appContext, AddWeekViewActivity.tracks, ((AddWeekViewActivity)this.activityRef.get()).pageIndex, true);
      ((AddWeekViewActivity)this.activityRef.get()).adapter.setChartType(0);
      ((AddWeekViewActivity)this.activityRef.get()).weekGridView.setAdapter(((AddWeekViewActivity)this.activityRef.get()).adapter);
      ((AddWeekViewActivity)this.activityRef.get()).adapter.notifyDataSetChanged();
      ((AddWeekViewActivity)this.activityRef.get()).weekGridView.setSelection(AddWeekViewActivity.tracks.size());
      return;
    }
    if (paramMessage.what == -1)
    {
      // The failure toast uses the static appContext, not the referenced activity.
      Toast.makeText(AddWeekViewActivity.appContext, "加载失败", 0).show();
      return;
    }
  }
}
