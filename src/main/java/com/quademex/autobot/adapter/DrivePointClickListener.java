/*
 * Opens the track map when a drive row's icon is tapped, passing TrackItemAdapter.openMap the
 * record's sequence minus one, its code and its title, as the distance-area listener does.
 */
package com.quademex.autobot.adapter;

import android.view.View;

import com.quademex.autobot.bean.RecordInfo;

class DrivePointClickListener implements View.OnClickListener {
    final TrackItemAdapter adapter;
    private final RecordInfo drivePoint;

    DrivePointClickListener(TrackItemAdapter adapter, RecordInfo drivePoint) {
        this.adapter = adapter;
        this.drivePoint = drivePoint;
    }

    public void onClick(View v) {
        adapter.openMap(drivePoint.getSequence() -1, drivePoint.getCode(),
                             drivePoint.getTitle());
    }
}
