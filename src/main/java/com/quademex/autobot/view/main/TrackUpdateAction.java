package com.quademex.autobot.view.main;

import com.quademex.autobot.bean.Track;
import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Action1;

class TrackUpdateAction implements Action1 {

    final TrackRecordFragment fragment;

    TrackUpdateAction(TrackRecordFragment fragment) {
        this.fragment = fragment;
    }

    public void call(Object value) {
        showTrack((Track) value);
    }

    /**
     * Expects TrackLoader to have filled fragment.loadedTracks. The adapter's list is refilled in place,
     * so the adapter keeps the same list object.
     */
    public void showTrack(Track track) {
        fragment.showTrack(track);

        fragment.timelineTracks.clear();
        fragment.timelineTracks.addAll(fragment.loadedTracks);
        fragment.timelineAdapter.notifyDataSetChanged();

        CommonUtils2.hideLoading(fragment.appContext,
                fragment.loadingImage, fragment.loadingLayout);
        // Day navigation is enabled again once loading finishes.
        fragment.mPreDayTV.setEnabled(true);
        fragment.mNextDayTV.setEnabled(true);
    }
}
