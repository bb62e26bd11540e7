/*
 * Loads the track for one day and stores it on the activity, together with a timeline built for
 * the same day, before returning the track downstream.
 */
package com.quademex.autobot.view.data;

import com.quademex.autobot.bean.Track;
import com.quademex.autobot.db.TimelineBuilder;
import com.quademex.autobot.util.CommonUtils2;

import rx.functions.Func1;

class TrackLoadMapper implements Func1<Long, Track> {
	final TrackRecordActivity activity;

	TrackLoadMapper(TrackRecordActivity activity) {
		this.activity = activity;
	}

	public Track loadTrack(Long dateInMillis) {
		Track track = CommonUtils2.getTrackForDate(activity.appContext, dateInMillis);

		activity.track = track;
		activity.history = TimelineBuilder.buildTimeline(activity.appContext, dateInMillis);

		return track;
	}

	@Override
	public Track call(Long dateInMillis) {
		return loadTrack((Long) dateInMillis);
	}
}
