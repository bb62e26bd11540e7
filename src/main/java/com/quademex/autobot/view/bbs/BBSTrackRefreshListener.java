/*
 * Pages a BBSTrackActivity through its list of day strings when the list is pulled. A pull down
 * steps back one day and a pull up steps forward one day. Each step derives the track id as the
 * MD5 of user id, car id and that day's string, then reloads the track list and the timeline for
 * that id. refreshMode records the direction (2 back, 1 forward), which TimelineResponseHandler
 * reads to adjust headerOffset. When hasPrevious or hasNext is false, the list is only refreshed.
 */
package com.quademex.autobot.view.bbs;

import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.xlistview.PullToRefreshLayout;
import com.quademex.autobot.xlistview.PullToRefreshListener;

import java.util.ArrayList;

public class BBSTrackRefreshListener implements PullToRefreshListener {
    final BBSTrackActivity activity;

    public BBSTrackRefreshListener(BBSTrackActivity trackActivity) {
        activity = trackActivity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout layout) {
        activity.refreshMode = 2;
        if (activity.hasPrevious) {
            ArrayList<String> dates = activity.dates;
            BBSTrackActivity current = activity;
            // pageNum is moved before it indexes dates, so hasPrevious must be false at page 0;
            // otherwise dates.get(-1) throws IndexOutOfBoundsException. Example: pageNum 3 becomes
            // 2, and the id is built from dates[2].
            current.pageNum = (-1 + current.pageNum);
            activity.trackId = CommonUtils2.md5(activity.userId + ""
                    + activity.carId
                    + ((String) dates.get(current.pageNum)));
            // Both loads use the trackId just computed, so they fetch data for the same day.
            activity.loadTrackList(activity.userId, activity.carId,
                    activity.trackId);
            activity.loadTimeline(activity.trackId);
        } else {
            activity.refreshList();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout layout) {
        activity.refreshMode = 1;
        if (activity.hasNext) {
            ArrayList<String> dates = activity.dates;
            BBSTrackActivity current = activity;
            // Same as the pull-down path, but one day forward. hasNext must be false on the last
            // index, or dates.get runs past the end.
            current.pageNum = (1 + current.pageNum);
            activity.trackId = CommonUtils2.md5(activity.userId + ""
                    + activity.carId
                    + ((String) dates.get(current.pageNum)));
            activity.loadTrackList(activity.userId, activity.carId,
                    activity.trackId);
            activity.loadTimeline(activity.trackId);
        } else {
            activity.refreshList();
        }
    }
}
