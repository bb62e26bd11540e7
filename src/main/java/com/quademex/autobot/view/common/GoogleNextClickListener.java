/*
 * Steps the map selection forward one timeline entry and stops at the last. It removes the drawn
 * route line and lets the activity select and store the new entry.
 */
package com.quademex.autobot.view.common;

import android.view.View;

import com.quademex.autobot.bean.TimeLine;

class GoogleNextClickListener implements View.OnClickListener {
    
    final GoogleMapViewActivity activity;
    
    GoogleNextClickListener(GoogleMapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View arg0) {
        activity.selectedIndex++;
        // Clamps at the end: with three entries, index 2 becomes 3 and is set back to 2, so the
        // last entry is reselected. On an empty list the index becomes -1, which the size check
        // below keeps from being used.
        if (activity.selectedIndex >= activity.timeLines.size())
        {
        	activity.selectedIndex = activity.timeLines.size() - 1;
        }
        
        if (activity.timeLines.size() > 0)
        {
            if (activity.routeLine != null)
            {
                activity.routeLine.remove();
            }

            final TimeLine line = activity.timeLines.get(activity.selectedIndex);        
            activity.selectTimeLine(line);
    	
            activity.currentTimeLine = line;
        }        
    }

}
