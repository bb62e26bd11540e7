/*
 * Steps the map selection back one timeline entry and stops at the first. It removes the route
 * line and selects and stores the new entry.
 */
package com.quademex.autobot.view.common;

import android.view.View;

import com.quademex.autobot.bean.TimeLine;

class GooglePrevClickListener implements View.OnClickListener {
    
    final GoogleMapViewActivity activity;
    
    GooglePrevClickListener(GoogleMapViewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View arg0) {
        activity.selectedIndex--;
        // Index 0 decrements to -1 and is clamped back to 0, so a tap at the start reselects the
        // first entry. The check below also rejects an index left past the end of a shorter list.
        if (activity.selectedIndex <= 0)
        {
            activity.selectedIndex = 0;
        }
        
        if (activity.timeLines.size() > 0 && activity.selectedIndex < activity.timeLines.size())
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
