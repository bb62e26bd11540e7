/*
 * Updates the month label as the week grid scrolls by formatting track creation times as
 * year-month. When the first and last visible tracks fall in different months, the label shows
 * both months joined by a slash. Otherwise it shows only the first visible track's month.
 */
package com.quademex.autobot.view.bbs;

import com.jess.ui.TwoWayAbsListView;
import com.quademex.autobot.bean.Track;

import java.util.Date;

import org.apache.commons.httpclient.util.DateUtil;

class AddWeekScrollListener
  implements TwoWayAbsListView.OnScrollListener
{
  final AddWeekViewActivity activity;

  AddWeekScrollListener(AddWeekViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    int position = firstVisibleItem;
    int count = 0;
    String firstMonth = null;
    // The bound on totalItemCount means an empty list never enters the loop and the text is left
    // unchanged.
    while ((position < firstVisibleItem + visibleItemCount) && (position < totalItemCount))
    {
      Track track = AddWeekViewActivity.tracks.get(firstVisibleItem);
      if (count == 0)
        firstMonth = DateUtil.formatDate(new Date(track.getCreateTime()), "yyyy-MM");
      // The last visible index is firstVisibleItem + visibleItemCount - 1, so with the first
      // visible item at 4 and 6 items visible, the compared track is 9.
      if ((firstMonth != null) && (!firstMonth.equalsIgnoreCase(DateUtil.formatDate(new Date(AddWeekViewActivity.tracks.get(firstVisibleItem + visibleItemCount - 1).getCreateTime()), "yyyy-MM"))))
      {
        // first and last visible months differ: show them as a range
        this.activity.weekViewText.setText(new StringBuilder(String.valueOf(firstMonth)).append("/").append(DateUtil.formatDate(new Date(AddWeekViewActivity.tracks.get(firstVisibleItem + visibleItemCount - 1).getCreateTime()), "yyyy-MM")).toString());
      }
      else
      {
        this.activity.weekViewText.setText(DateUtil.formatDate(new Date(track.getCreateTime()), "yyyy-MM"));
      }
      position++;
      count++;
    }
  }

  /**
   * Scroll state changes need no action, since onScroll alone updates the label.
   */
  @Override
  public void onScrollStateChanged(TwoWayAbsListView view, int scrollState)
  {
  }
}
