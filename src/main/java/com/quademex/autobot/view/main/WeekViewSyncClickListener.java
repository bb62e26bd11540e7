/*
 * Click handler that only calls WeekViewActivity.selectScoreTab, whatever view was tapped, so its
 * whole effect lives in that method.
 */
package com.quademex.autobot.view.main;

import android.view.View;

class WeekViewSyncClickListener implements View.OnClickListener {

    final WeekViewActivity activity;

    WeekViewSyncClickListener(WeekViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectScoreTab();
    }
}
