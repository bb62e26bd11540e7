/*
 * Rx function that turns a creation time into the Track for that date. As side effects it stores
 * the Track in fragment.track and builds fragment.loadedTracks, the list that TrackUpdateAction
 * later copies into the adapter.
 */
package com.quademex.autobot.view.main;

import com.quademex.autobot.bean.Track;
import com.quademex.autobot.db.TimelineBuilder;
import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Func1;

class TrackLoader implements Func1 {

    final TrackRecordFragment fragment;

    TrackLoader(TrackRecordFragment fragment) {
        this.fragment = fragment;
    }

    public Object call(Object value) {
        return loadTrack((Long) value);
    }

    public Track loadTrack(Long createTime) {
        Track t = CommonUtils2.getTrackForDate(fragment.appContext, createTime);
        fragment.track = t;
        fragment.loadedTracks = TimelineBuilder.buildTimeline(fragment.homeActivity, createTime);
        return t;
    }
}
