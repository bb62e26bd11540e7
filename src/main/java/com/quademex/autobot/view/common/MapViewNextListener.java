/*
 * Moves the map selection to the next timeline entry and stops at the last. It removes the current
 * route line and lets the activity draw the chosen entry before storing it as currentLine.
 */
package com.quademex.autobot.view.common;

import android.view.View;

import com.quademex.autobot.bean.TimeLine;

class MapViewNextListener implements View.OnClickListener {

    final MapViewActivity activity;
    
    MapViewNextListener(MapViewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View arg0) {
        
        activity.index++;
        // Clamping to size - 1 makes taps at the end reselect the last entry; an empty list gives
        // -1, which the size check skips.
        if (activity.index >= activity.timeLines.size())
        {
            activity.index = activity.timeLines.size() - 1;
        }
        
        if (activity.timeLines.size() > 0)
        {
            if (activity.routeLine != null)
            {
                activity.routeLine.remove();
            }

            final TimeLine line = activity.timeLines.get(activity.index);        
            activity.selectLine(line);
    
            activity.currentLine = line;
        }        
    }

}
