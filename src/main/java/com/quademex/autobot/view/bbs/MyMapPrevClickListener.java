/*
 * Moves MyMapViewActivity to the previous Segment entry in its timeline and redraws that segment.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

import com.quademex.autobot.bean.Segment;

/**
 * 上个路段按钮点击事件
 */
class MyMapPrevClickListener implements View.OnClickListener
{
  final MyMapViewActivity activity;
  MyMapPrevClickListener(MyMapViewActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public void onClick(View v)
  {
    for (int i = activity.segmentIndex - 1; i >= 0; i--)
    {
      // This guard tests segmentIndex, not i. If the index already lies past the end of the list,
      // the loop stops with it unchanged; otherwise i is always in range.
      if (activity.segmentIndex >= activity.timeLines.size())
      {
        break;
      }
      // If no earlier Segment exists, segmentIndex stays unchanged and the current segment is
      // redrawn.
      if (activity.timeLines.get(i) instanceof Segment)
      {
        activity.segmentIndex = i;
        break;
      }
    }
    if (null != activity.routeLine)
    {
      activity.routeLine.remove();
    }
    activity.showSegment();
  }
}
