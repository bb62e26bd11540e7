/*
 * Pages through the track activity's dates on pull gestures. Pull-down sets refreshMode 2 and
 * steps pageIndex back when an earlier page exists; pull-up sets refreshMode 1 and steps forward
 * when a later page exists. The new page's key is the MD5 of userId, carId and that date joined,
 * stored as currentDateKey and passed to loadTrack. With no page in that direction, refreshList is
 * called instead.
 */
package com.quademex.autobot.view.bbs;

import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.xlistview.PullToRefreshLayout;
import com.quademex.autobot.xlistview.PullToRefreshListener;

import java.util.ArrayList;

public class TrackRefreshListener
  implements PullToRefreshListener
{
  final BBSMyTrackActivity activity;

  public TrackRefreshListener(BBSMyTrackActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onRefresh(PullToRefreshLayout layout)
  {
    this.activity.refreshMode = 2;
    if (this.activity.hasPrevious)
    {
      BBSMyTrackActivity trackActivity = this.activity;
      StringBuilder keyBuilder = new StringBuilder(String.valueOf(this.activity.userId)).append(this.activity.carId);
      ArrayList dates = this.activity.dates;
      BBSMyTrackActivity pagedActivity = this.activity;
      // pageIndex is decremented before the lookup, so hasPrevious must only be true when the new
      // index is 0 or more; otherwise dates.get throws.
      int index = pagedActivity.pageIndex - 1;
      pagedActivity.pageIndex = index;
      // For example, userId 12, carId 3 and date string D give the MD5 of the text "123D".
      trackActivity.currentDateKey = CommonUtils2.md5(keyBuilder.append((String)dates.get(index)).toString());
      this.activity.loadTrack(this.activity.currentDateKey);
      return;
    }
    this.activity.refreshList();
  }

  @Override
  public void onLoadMore(PullToRefreshLayout layout)
  {
    this.activity.refreshMode = 1;
    if (this.activity.hasNext)
    {
      BBSMyTrackActivity trackActivity = this.activity;
      StringBuilder keyBuilder = new StringBuilder(String.valueOf(this.activity.userId)).append(this.activity.carId);
      ArrayList dates = this.activity.dates;
      BBSMyTrackActivity pagedActivity = this.activity;
      // pageIndex is incremented first, so hasNext must only be true when the new index is below
      // dates.size().
      int index = 1 + pagedActivity.pageIndex;
      pagedActivity.pageIndex = index;
      trackActivity.currentDateKey = CommonUtils2.md5(keyBuilder.append((String)dates.get(index)).toString());
      this.activity.loadTrack(this.activity.currentDateKey);
      return;
    }
    this.activity.refreshList();
  }
}
