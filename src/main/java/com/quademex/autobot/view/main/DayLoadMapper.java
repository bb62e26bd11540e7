/*
 * Runs as an Rx map step for one day and hands the day's track downstream.
 */
package com.quademex.autobot.view.main;

import com.quademex.autobot.bean.Track;
import com.quademex.autobot.db.TimelineBuilder;
import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Func1;

/**
 * Loads one day for TrackRecordActivity (on an io thread): the day's track, returned, and the
 * day's timeline, stored on the activity for DayLoadCallback.
 */
class DayLoadMapper implements Func1<Long, Track> {
	final TrackRecordActivity activity;

	DayLoadMapper(TrackRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public Track call(Long day) {
		Track t = CommonUtils2.getTrackForDate(activity.appContext, day);
		// The track and the timeline are stored on the activity before the track is returned, so
		// anything downstream of this step finds both fields set.
		activity.track = t;
		activity.trackItems = TimelineBuilder.buildTimeline(activity, day);
		return t;
	}
}
