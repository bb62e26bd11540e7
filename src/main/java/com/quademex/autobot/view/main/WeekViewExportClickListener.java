/*
 * Click handler that only calls WeekViewActivity.selectFuelTab, whatever view was tapped, so its
 * whole effect lives in that method.
 */
package com.quademex.autobot.view.main;

import android.view.View;

class WeekViewExportClickListener implements View.OnClickListener {

    final WeekViewActivity activity;

    WeekViewExportClickListener(WeekViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.selectFuelTab();
    }
}
