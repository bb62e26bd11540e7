package com.quademex.autobot.view.bbs;

import com.jess.ui.TwoWayAbsListView;
import com.quademex.autobot.bean.Track;

import java.util.Date;

import org.apache.commons.httpclient.util.DateUtil;

class AddWeekScrollListener
  implements TwoWayAbsListView.OnScrollListener
{
  final AddWeekViewActivity activity;

  AddWeekScrollListener(AddWeekViewActivity paramAddWeekViewActivity)
  {
    this.activity = paramAddWeekViewActivity;
  }

  @Override
  public void onScroll(TwoWayAbsListView paramTwoWayAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    int j = paramInt1;
    int i = 0;
    String str1 = null;
    // The bound on paramInt3 means an empty list never enters the loop and the text is left
    // unchanged.
    while ((j < paramInt1 + paramInt2) && (j < paramInt3))
    {
      Track localTrack = (Track)AddWeekViewActivity.tracks.get(paramInt1);
      if (i == 0)
        str1 = DateUtil.formatDate(new Date(localTrack.getCreateTime()), "yyyy-MM");
      if ((str1 != null) && (!str1.equalsIgnoreCase(DateUtil.formatDate(new Date(((Track)AddWeekViewActivity.tracks.get(paramInt1 + paramInt2 - 1)).getCreateTime()), "yyyy-MM"))))
      {
        // first and last visible months differ: show them as a range
        this.activity.weekViewText.setText(new StringBuilder(String.valueOf(str1)).append("/").append(DateUtil.formatDate(new Date(((Track)AddWeekViewActivity.tracks.get(paramInt1 + paramInt2 - 1)).getCreateTime()), "yyyy-MM")).toString());
      }
      else
      {
        this.activity.weekViewText.setText(DateUtil.formatDate(new Date(localTrack.getCreateTime()), "yyyy-MM"));
      }
      j++;
      i++;
    }
  }

  @Override
  public void onScrollStateChanged(TwoWayAbsListView paramTwoWayAbsListView, int paramInt)
  {
  }
}
