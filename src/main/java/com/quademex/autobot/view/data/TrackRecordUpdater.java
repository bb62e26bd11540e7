/*
 * An RxJava Action1 that applies a loaded Track to TrackRecordActivity. It draws the track, fills
 * the record list from the activity's history, hides the loading indicator and enables the
 * previous-day and next-day controls again.
 */
package com.quademex.autobot.view.data;

import com.quademex.autobot.bean.Track;
import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Action1;

class TrackRecordUpdater implements Action1<Track> {

    private final TrackRecordActivity activity;

    TrackRecordUpdater(TrackRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Track track) {
        refreshTrackList(track);
    }

    public void refreshTrackList(Track track) {
        activity.showTrack(track);
        // Clears records and refills the same list from history instead of assigning a new list,
        // so whatever holds a reference to records still sees the new contents.
        activity.records.clear();
        activity.records.addAll(activity.history);
        activity.adapter.notifyDataSetChanged();
        // The loader is hidden only after the track and list are updated.
        CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
        activity.mPreDayTV.setEnabled(true);
        activity.mNextDayTV.setEnabled(true);
    }
}
