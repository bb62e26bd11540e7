/*
 * Toggles map playback of a track. The first tap, made while no timer exists, starts playback at
 * the first Segment in the timeline and switches the button to the playing image. Later taps only
 * flip activity.isPlaying and swap the button between the paused and playing images.
 */
package com.quademex.autobot.view.common;

import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;

class GooglePlayToggleListener implements View.OnClickListener {
    
    final GoogleMapViewActivity activity;
    
    GooglePlayToggleListener(GoogleMapViewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View arg0) {
        if(activity.playTimer == null && activity.playTimerTask == null ) {
            // start playback from the first segment of the timeline
            int i=0;
            // i counts positions, so playIndex ends at the Segment's index; if no entry is a
            // Segment, i ends at the list size and segment keeps its earlier value.
            for (final Object line : activity.timeLines)
            {
                if (line instanceof Segment)
                {
                    activity.segment = (Segment) activity.timeLines.get(i);
                    break;
                }
                i++;
            }
            activity.playIndex = i;
            activity.pointIterator = activity.segment.getPoints().iterator();
            activity.isPlaying = true;
            activity.startPlayback();
            activity.playButton.setBackgroundResource(R.drawable.map_hud_btn);
        } else {
            // Pause and resume leave the timer alone; only the flag and the button image change.
            if(activity.isPlaying) {
                activity.isPlaying = false;
                activity.playButton.setBackgroundResource(R.drawable.map_mode_btn);
            } else {
                activity.isPlaying = true;
                activity.playButton.setBackgroundResource(R.drawable.map_hud_btn);
            }
        }
    }

}
