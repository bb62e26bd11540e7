/*
 * Closes the map activity when its attached view is clicked, with no other state change.
 */
package com.quademex.autobot.view.common;

import android.view.View;

class MapViewFinishListener implements View.OnClickListener {
    
    final MapViewActivity activity;
    
    MapViewFinishListener(MapViewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
