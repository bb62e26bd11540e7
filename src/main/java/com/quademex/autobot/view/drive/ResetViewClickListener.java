/*
 * Click handler that hides the show-pager button and asks the activity to slide the bottom panel
 * back in.
 */
package com.quademex.autobot.view.drive;

import android.view.View;

class ResetViewClickListener implements View.OnClickListener {

    final DriveActivity activity;

    ResetViewClickListener(DriveActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPagerButton.setVisibility(View.GONE);
        activity.slideInBottomView();
    }
}
