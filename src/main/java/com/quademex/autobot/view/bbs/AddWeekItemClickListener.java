package com.quademex.autobot.view.bbs;

import android.view.View;

import com.jess.ui.TwoWayAdapterView;

class AddWeekItemClickListener
  implements TwoWayAdapterView.OnItemClickListener
{
  final AddWeekViewActivity activity;

  AddWeekItemClickListener(AddWeekViewActivity paramAddWeekViewActivity)
  {
    this.activity = paramAddWeekViewActivity;
  }

  @Override
  public void onItemClick(TwoWayAdapterView<?> paramTwoWayAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.activity.adapter.toggleSelected(paramInt);
    this.activity.adapter.notifyDataSetChanged();
  }
}
