/*
 * Starts sharing the map by showing the loading overlay with its screen text and then asking the
 * map for an asynchronous snapshot. GoogleSnapshotCallback receives this listener so it can reach
 * the activity and hide the overlay.
 */
package com.quademex.autobot.view.common;

import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class GoogleShareClickListener implements View.OnClickListener {
    
    final GoogleMapViewActivity activity;
    
    GoogleShareClickListener(GoogleMapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View arg0) {
        
        activity.loadingText.setText(activity.appContext.getResources().getString(R.string.loading_screen));
        CommonUtils2.showLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
        
        activity.googleMap.snapshot(new GoogleSnapshotCallback(this));
        
    }

}
