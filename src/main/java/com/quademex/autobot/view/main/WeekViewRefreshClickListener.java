/*
 * Click handler that only calls WeekViewActivity.selectMileageTab, whatever view was tapped, so
 * its whole effect lives in that method.
 */
package com.quademex.autobot.view.main;

import android.view.View;

class WeekViewRefreshClickListener implements View.OnClickListener {

    final WeekViewActivity activity;

    WeekViewRefreshClickListener(WeekViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectMileageTab();
    }
}
