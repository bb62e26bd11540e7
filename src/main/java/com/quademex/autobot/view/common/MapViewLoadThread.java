/*
 * Loads the track and one day's timeline off the main thread and reports to the activity's load
 * handler. It reads the track id, day key and starting position from the intent, attaches the
 * track's segments, picks that day's timeline group, rewrites point coordinates and sets
 * currentLine. It sends 1 on success and -1 with the exception on any error. When the day has no
 * entries, it keeps the default code 0.
 */
package com.quademex.autobot.view.common;

import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.util.LatLngUtils;

import java.util.ArrayList;

class MapViewLoadThread extends Thread {
    
    final MapViewActivity activity;
    
    MapViewLoadThread(MapViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            
            int SegmentBeanposition = activity.getIntent().getIntExtra("SegmentBean", 0);     
            String trackBean = activity.getIntent().getStringExtra("TrackBean");
            String currDate = activity.getIntent().getStringExtra("CurrDate");              
            activity.track = activity.dbHelper.getTrackByTrackId(trackBean);
            ArrayList<Segment> timelines = activity.dbHelper
                    .getSegments(trackBean);
            activity.track.setSegments(timelines);
            // The day group is looked up by the CurrDate extra, and the cast assumes the grouped
            // lists are ArrayList<TimeLine>.
            activity.timeLines = (ArrayList<TimeLine>) activity.track.groupTimelinesByDay(activity.track.getCreateTime()).get(currDate);
            for (TimeLine line : activity.timeLines) {
                if (line instanceof Segment) {
                    // Each point's lat and lng are passed through the map library's LatLng type
                    // and written back.
                    for (TrackPoint point : ((Segment) line).getPoints()) {
                        point.setLat(new LatLng(point.getLat(), point.getLng()).latitude);
                        point.setLng(new LatLng(point.getLat(), point.getLng()).longitude);
                    }
                }
            }
            
            UserInfo usevinfo = activity.appContext.loadUserInfo();
            
            // A missing autobot value counts the same as pro, so conversion runs in both cases.
            if (usevinfo.getAutobot()== null || usevinfo.getAutobot().equals("pro"))
            {
                
                // This loop walks all of the track's segments, not only the chosen day's, and
                // converts every point with LatLngUtils.toLatLng.
                for (int i = 0; i < activity.track.getSegments().size(); i++) {
                    
                    for(TrackPoint point : ((Segment)activity.track.getSegments().get(i)).getPoints()){
                        LatLng converted = LatLngUtils.toLatLng(activity.appContext, point.getLat(), point.getLng());
                        point.setLat(converted.latitude);
                        point.setLng(converted.longitude);
                    }
                }
            }

            if (activity.timeLines.size() > 0) {
                // An out-of-range starting position is clamped to the last entry: position 5 with
                // three entries selects index 2.
                if (SegmentBeanposition >= activity.timeLines.size()) {
                    SegmentBeanposition = activity.timeLines.size() - 1;
                }
                activity.currentLine = activity.timeLines.get(SegmentBeanposition);
                // The track was already used above and the list is non-empty, so this yields 1.
                msg.what = ((activity.track == null || activity.timeLines.size() <= 0) ? 0 : 1);
                msg.obj = "ok";
            }
        } catch (Exception e) {
        	e.printStackTrace();
            msg.what = -1;
            msg.obj = e;
            
        }
        // The message is sent on every path; on an empty day, msg.what keeps Message's default of
        // 0.
        activity.loadHandler.sendMessage(msg);
    }

}
