/*
 * Toggles the selected state of the tapped grid item in the activity's adapter and refreshes the
 * grid so the change shows.
 */
package com.quademex.autobot.view.bbs;

import android.view.View;

import com.jess.ui.TwoWayAdapterView;

class AddWeekItemClickListener
  implements TwoWayAdapterView.OnItemClickListener
{
  final AddWeekViewActivity activity;

  AddWeekItemClickListener(AddWeekViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id)
  {
    this.activity.adapter.toggleSelected(position);
    this.activity.adapter.notifyDataSetChanged();
  }
}
