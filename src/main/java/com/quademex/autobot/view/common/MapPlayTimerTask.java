/*
 * Timer task that feeds playback points to the activity's update handler, one point per run while
 * isLoaded is set. When the current point iterator runs out, it moves activity.count to the next
 * timeline entry and, for a Segment, starts iterating its points. After the last entry it stops
 * the timer, clears isLoaded and sends message 1.
 */
package com.quademex.autobot.view.common;

import android.os.Message;

import com.quademex.autobot.bean.Segment;

import java.util.TimerTask;

class MapPlayTimerTask extends TimerTask {
    
    final MapViewActivity activity;
    
    MapPlayTimerTask(MapViewActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if(activity.isLoaded) {
            if (activity.pointIterator.hasNext()) {
                Message message = new Message();
                    message.what = 0;
                    message.obj = activity.pointIterator.next();
                    activity.updateHandler.sendMessage(message);
            } else {
                if((activity.count + 1) < activity.timeLines.size()) {
                    activity.count++;
                    
                    // A non-Segment entry sends nothing on this run, and the iterator stays
                    // exhausted, so the next run advances again. A Segment with no points behaves
                    // the same way.
                    if (activity.timeLines.get(activity.count) instanceof Segment) {
                        
                        activity.currentSegment = (Segment) activity.timeLines.get(activity.count);

                        activity.pointIterator = activity.currentSegment
                        .getPoints().iterator();
                        Message message = new Message();
                        message.what = 0;
                        if (activity.pointIterator.hasNext()) {
                            message.obj = activity.pointIterator.next();
                            activity.updateHandler
                                    .sendMessage(message);
                        } 
                    }
                } else {
                    // With three entries, count 2 gives 3, which is not below 3, so playback ends
                    // here.
                    activity.stopTimer();
                    activity.isLoaded = false;
                    Message message = new Message();
                    message.what = 1;
                    message.obj = "";
                    activity.updateHandler.sendMessage(message);
                }
            }
        }
    }
}
