/*
 * Action run with the loaded Track that pushes it into TrackRecordActivity's views.
 */
package com.quademex.autobot.view.main;

import com.quademex.autobot.bean.Track;
import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Action1;

/**
 * Shows the day DayLoadMapper loaded: the statistics and the timeline (the adapter's list is
 * refilled in place), then hides the loading overlay and enables the day buttons again.
 */
class DayLoadCallback implements Action1<Track> {
	final TrackRecordActivity activity;

	DayLoadCallback(TrackRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Track track) {
		activity.updateStats(track);
		// Copies trackItems after updateStats has run, keeping the same list object that the
		// adapter holds.
		activity.timelineItems.clear();
		activity.timelineItems.addAll(activity.trackItems);
		activity.adapter.notifyDataSetChanged();
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
		// The day buttons are re-enabled only after the new day is on screen.
		activity.prevDayText.setEnabled(true);
		activity.nextDayText.setEnabled(true);
	}
}
