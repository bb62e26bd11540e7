/*
 * Moves segmentIndex forward to the next Segment entry in timeLines, skipping other entry types.
 * It then removes the current route line and redraws the selected segment. If there is no later
 * Segment, the index stays put and the same segment is redrawn.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

import com.quademex.autobot.bean.Segment;

class ServerMapNextSegmentListener
  implements View.OnClickListener
{
  final ServerMapViewActivity activity;

  ServerMapNextSegmentListener(ServerMapViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    for (int i = 1 + this.activity.segmentIndex; i < this.activity.timeLines.size(); i++)
    {
      if (this.activity.timeLines.get(i) instanceof Segment)
      {
        this.activity.segmentIndex = i;
        break;
      }
    }
    if (this.activity.routeLine != null)
      this.activity.routeLine.remove();
    this.activity.drawSelectedSegment();
  }
}
