/*
 * Opens the track map when a stop row's icon is tapped, passing TrackItemAdapter.openMap the
 * stop's level minus one, its label and its remark.
 */
package com.quademex.autobot.adapter;

import android.view.View;

import com.quademex.autobot.bean.LocationRecord;

class StopPointClickListener implements View.OnClickListener {

    final TrackItemAdapter adapter;
    private final LocationRecord stopPoint;

    StopPointClickListener(TrackItemAdapter adapter, LocationRecord stopPoint) {
        this.adapter = adapter;
        this.stopPoint = stopPoint;
    }

    public void onClick(View view) {
        this.adapter.openMap(stopPoint.getLevel() - 1, stopPoint.getLabel(),
                             stopPoint.getRemark());
    }
}
