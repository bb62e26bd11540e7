/*
 * Moves segmentIndex back to the nearest earlier Segment in timeLines, then removes the route line
 * and redraws. Starting from index 3, with a non-Segment at 2 and a Segment at 1, it lands on 1.
 * If none is found, the index is unchanged.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

import com.quademex.autobot.bean.Segment;

class ServerMapPrevSegmentListener
  implements View.OnClickListener
{
  final ServerMapViewActivity activity;

  ServerMapPrevSegmentListener(ServerMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    for (int i = -1 + this.activity.segmentIndex; i >= 0; i--)
    {
      if (!(this.activity.timeLines.get(i) instanceof Segment))
        continue;
      this.activity.segmentIndex = i;
      break;
    }
    if (this.activity.routeLine != null)
      this.activity.routeLine.remove();
    this.activity.drawSelectedSegment();
  }
}
