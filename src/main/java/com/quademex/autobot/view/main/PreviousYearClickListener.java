/*
 * Calls WeekViewActivity.selectDayTab, then scrolls the grid near the stored day position and
 * shows the four-digit year of that day's track in the title.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import java.util.Date;

import org.apache.commons.httpclient.util.DateUtil;

class PreviousYearClickListener implements View.OnClickListener {

    final WeekViewActivity activity;

    PreviousYearClickListener(WeekViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectDayTab();
        // A null or empty track list leaves the view as it is. Day position 0 selects the last
        // track. Above 3 it selects three earlier, so position 5 selects item 2. Positions 1 to 3
        // select item 0.
        if (WeekViewActivity.tracks != null && WeekViewActivity.tracks.size() > 0) {
            if (activity.dayPosition == 0) {
                activity.gridView.setSelection(WeekViewActivity.tracks.size() - 1);
                activity.weekViewText.setText(DateUtil.formatDate(new Date(WeekViewActivity.tracks.get(WeekViewActivity.tracks.size() - 1).getCreateTime()), "yyyy"));
            } else if (activity.dayPosition > 3) {
                activity.gridView.setSelection(activity.dayPosition - 3);
                activity.weekViewText.setText(DateUtil.formatDate(new Date(WeekViewActivity.tracks.get(activity.dayPosition - 3).getCreateTime()), "yyyy"));
            } else {
                activity.gridView.setSelection(0);
                activity.weekViewText.setText(DateUtil.formatDate(new Date(WeekViewActivity.tracks.get(0).getCreateTime()), "yyyy"));

            }
        }
    }
}
