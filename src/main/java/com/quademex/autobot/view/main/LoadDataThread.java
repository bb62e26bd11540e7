/*
 * Background thread that loads one day's track for the logged-in user and reports the result to
 * the fragment's syncCallback handler. The track id is the md5 of the uid, the car id and the day
 * as yyyy-MM-dd, so each user, car and day maps to a single id. The thread clears and refills the
 * fragment's timeLines, track, timeLineMap and avgSpeed directly.
 */
package com.quademex.autobot.view.main;

import android.os.Message;

import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;
import java.util.Date;

class LoadDataThread extends Thread
{
	private final Date date;
	final TrackFragment fragment;
	
	LoadDataThread(TrackFragment trackFragment, Date date)
	{
		this.fragment = trackFragment;
		this.date = date;
	}
	
	public void run()
	{
		// what is 1 when timelines were found and 0 when none were found. On any exception it is
		// -1, with the exception as obj.
		Message msg = new Message();
		try
		{
			UserInfo loginUser = TrackFragment.appContext
					.loadUserInfo();
			// Example: uid 12 and car id A1 hash the string "12A1" followed by the day's
			// yyyy-MM-dd text.
			String track_id = CommonUtils2.md5(String.valueOf(loginUser
					.getUid())
					+ loginUser.getCarid()
					+ CommonUtils.formatMillis(this.date.getTime(),
							"yyyy-MM-dd"));
			// Old results are dropped first, so a failed load leaves empty timelines and a null
			// track or map rather than the previous day's data.
			this.fragment.timeLines.clear();
			this.fragment.track = null;
			this.fragment.timeLineMap = null;
			this.fragment.track = this.fragment.trackDao
					.getTrackByTrackId(track_id);
			// A returned track with a null id counts as not found. Segments and avgSpeed are
			// skipped and timeLineMap stays null, which gives what 0.
			if (this.fragment.track.getTrackId() != null)
			{
				this.fragment.avgSpeed = this.fragment.dbHelper
						.getAvgSpeed(track_id);
				ArrayList<Segment> segments = this.fragment.trackDao
						.getSegments(this.fragment.track.getTrackId());
				this.fragment.track.setSegments(segments);
				this.fragment.timeLineMap = this.fragment.track
						.groupTimelinesByDay(this.date.getTime());
			}
			if ((this.fragment.track == null)
					|| (this.fragment.timeLineMap == null)
					|| (this.fragment.timeLineMap.size() <= 0))
			{
				msg.what = 0;
			}
			else
			{
				msg.what = 1;
			}
			msg.obj = "ok";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		// The message is sent in every case, including exceptions, so the handler hears back once
		// per run.
		this.fragment.syncCallback.sendMessage(msg);
	}
}
