/*
 * Calls WeekViewActivity.selectWeekTab, then scrolls the grid near the stored week position and
 * puts that week record's year in the title.
 */
package com.quademex.autobot.view.main;

import android.view.View;

class NextYearClickListener implements View.OnClickListener {

    final WeekViewActivity activity;

    NextYearClickListener(WeekViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectWeekTab();
        // With no week records nothing scrolls. Position 0 jumps to the last record. Above 3 it
        // selects three earlier, so position 10 selects item 7 and the chosen week sits a few
        // cells in. Positions 1 to 3 select item 0.
        if (WeekViewActivity.weekRecords.size() > 0) {
            if (activity.weekPosition == 0) {
                activity.gridView.setSelection(WeekViewActivity.weekRecords.size() - 1);
                activity.weekViewText.setText(WeekViewActivity.weekRecords.get(WeekViewActivity.weekRecords.size() - 1).get("year").toString());
            } else if (activity.weekPosition > 3) {
                activity.gridView.setSelection(activity.weekPosition - 3);
                activity.weekViewText.setText(WeekViewActivity.weekRecords.get(activity.weekPosition - 3).get("year").toString());
            } else {
                activity.gridView.setSelection(0);
                activity.weekViewText.setText(WeekViewActivity.weekRecords.get(0).get("year").toString());
            }
        }
    }
}
