/*
 * Moves MyMapViewActivity to the next Segment entry in its timeline and redraws that segment.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

import com.quademex.autobot.bean.Segment;

/**
 * 下个路段按钮点击事件
 */
class MyMapNextClickListener implements View.OnClickListener
{
  final MyMapViewActivity activity;
  MyMapNextClickListener(MyMapViewActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public void onClick(View v)
  {
    // Entries that are not Segment instances are skipped. If no later Segment exists, segmentIndex
    // stays unchanged and the current segment is shown again.
    for (int i = activity.segmentIndex + 1; i < activity.timeLines.size(); i++)
    {
      if (activity.timeLines.get(i) instanceof Segment)
      {
        activity.segmentIndex = i;
        break;
      }
    }
    // The old route line is removed so the redrawn segment does not overlap it.
    if (null != activity.routeLine)
    {
      activity.routeLine.remove();
    }
    activity.showSegment();
  }
}
