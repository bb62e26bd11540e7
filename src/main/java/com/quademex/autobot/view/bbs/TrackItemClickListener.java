/*
 * Maps list clicks to track segments. Position 0 is ignored and the rest shift down by one, so
 * position 3 opens segment 2.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;
import android.widget.AdapterView;

class TrackItemClickListener
  implements AdapterView.OnItemClickListener
{
  final BBSMyTrackActivity activity;

  TrackItemClickListener(BBSMyTrackActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (position > 0)
      this.activity.openSegment(position - 1);
  }
}
