/*
 * Runs on a worker thread to load one track and one day's timeline for GoogleMapViewActivity,
 * writing track, timeLines and currentTimeLine straight into the activity's fields. The intent
 * supplies the track id, the day key and the index of the timeline to select. The thread then
 * sends activity.loadHandler a Message: what is 1 when a non-empty day list was loaded, stays at
 * its default 0 when the list is empty, and is -1 with the exception as obj when any step throws.
 */
package com.quademex.autobot.view.common;

import android.os.Message;

import com.google.android.gms.maps.model.LatLng;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.util.LatLngUtils;

import java.util.ArrayList;

class DataLoadThread extends Thread {

	final GoogleMapViewActivity activity;

	DataLoadThread(GoogleMapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = new Message();
		try {
			int segmentPosition = activity.getIntent().getIntExtra("SegmentBean", 0);
			String trackId = activity.getIntent().getStringExtra("TrackBean");
			String currDate = activity.getIntent().getStringExtra("CurrDate");

			activity.track = activity.trackDb.getTrackByTrackId(trackId);
			ArrayList<Segment> segments = activity.trackDb.getSegments(trackId);
			activity.track.setSegments(segments);
			// groupTimelinesByDay gives a map keyed by day, and a missing currDate yields null;
			// the loop below then throws, which ends in what -1.
			activity.timeLines = activity.track.groupTimelinesByDay(activity.track.getCreateTime()).get(currDate);

			for (TimeLine line : activity.timeLines) {
				if (line instanceof Segment) {
					for (TrackPoint point : ((Segment) line).getPoints()) {
						point.setLat(new LatLng(point.getLat(), point.getLng()).latitude);
						point.setLng(new LatLng(point.getLat(), point.getLng()).longitude);
					}
				}
			}

			UserInfo info = activity.appContext.loadUserInfo();
			// A null autobot value is treated the same as "pro", and both convert every segment
			// point through LatLngUtils.
			if (info.getAutobot() == null || info.getAutobot().equals("pro")) {
				for (int i = 0; i < activity.track.getSegments().size(); i++) {
					for (TrackPoint point : activity.track.getSegments().get(i).getPoints()) {
						com.amap.api.maps.model.LatLng converted = LatLngUtils.toLatLng(activity.appContext, point.getLat(), point.getLng());
						point.setLat(converted.latitude);
						point.setLng(converted.longitude);
					}
				}
			}

			if (activity.timeLines.size() > 0) {
				// segmentPosition defaults to 0; an index past the end of the list throws and
				// produces what -1.
				activity.currentTimeLine = activity.timeLines.get(segmentPosition);
				msg.what = (activity.track != null && activity.timeLines.size() > 0) ? 1 : 0;
				msg.obj = "ok";
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		activity.loadHandler.sendMessage(msg);
	}
}
