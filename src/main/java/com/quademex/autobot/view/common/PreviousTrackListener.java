/*
 * Moves the map screen back to the previous timeline entry when clicked. It reads and writes the
 * activity's index, timeLines, routeLine and currentLine fields.
 */
package com.quademex.autobot.view.common;

import android.view.View;

import com.quademex.autobot.bean.TimeLine;

class PreviousTrackListener implements View.OnClickListener {
    final MapViewActivity activity;

    PreviousTrackListener(MapViewActivity mapViewActivity) {
        this.activity = mapViewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.index--;
        // Clamps at the first entry: at index 0 a click goes to -1 and back to 0, so the first
        // line is selected again.
        if (this.activity.index <= 0) {
            this.activity.index = 0;
        }
        if (this.activity.timeLines.size() > 0 && this.activity.index < this.activity.timeLines.size()) {
            // The old route is removed before selectLine, so only one route stays on the map.
            if (this.activity.routeLine != null) {
                this.activity.routeLine.remove();
            }
            TimeLine line = (TimeLine) this.activity.timeLines.get(this.activity.index);
            this.activity.selectLine(line);
            this.activity.currentLine = line;
        }
    }
}
