/*
 * Keeps one driving track per day in the local databases, together with its segments, and starts
 * location capture for the current segment. updateSegment is the entry point: getOrCreateTrack
 * derives the day's track id and either inserts that track or reopens it. The latest segment is
 * then extended when online and of type 4, or replaced by a new type 4 segment; when offline,
 * closeSegment records a type 10 gap segment and opens a new type 4 one. createSegment numbers
 * segments by counting those already stored for the track.
 */
package com.quademex.autobot.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;

import java.util.Date;
import java.util.List;

public class TrackManager {

	public static boolean recording = false;

	
	/**
	 * The online flag chooses between extending and replacing the current segment; offline closes
	 * it. The method ends by requesting one location fix tagged with the resulting segment's
	 * number.
	 */
	public static void updateSegment(Context context, boolean online) {
		Date date = new Date(System.currentTimeMillis());
		Track track = getOrCreateTrack(context, date);
		Segment segment;
		AutobotDatabase autobotdbinstance = new AutobotDatabase(context);
		TrackDatabase trackdatabase = new TrackDatabase(context);
		int segmentCount = autobotdbinstance.countSegments(track.getTrackId());
		//根段数,设置段,如果段数大于0,即有段,有片段的情况
		if (segmentCount > 0) {
			segment = trackdatabase.getLatestSegment(track.getTrackId());
			if (online) {
				if (segment.getType() == 4) {				//段是在线时更新更新它的结束时间和总时间
					long now = System.currentTimeMillis();
					ContentValues contentvalues = new ContentValues();
					contentvalues.put("track_id", track.getTrackId());
					contentvalues.put("endtime", Long.valueOf(now));
					// total_time is stored in seconds from the segment's start: start 1000 ms and
					// now 61000 ms give 60.0.
					contentvalues.put("total_time", Float.valueOf((float) (now - segment.getStarttime()) / 1000F));
					autobotdbinstance.updateSegment(segment.getId(), contentvalues);
				} else {							//段不在线时,创建一个新的段,类型值4,在线
					// Reassigning segment makes the location request at the end use the new
					// segment's number.
					segment = createSegment(context, track.getTrackId(), new Date(System.currentTimeMillis()),4);
				}
			} else {
				closeSegment(context, track, segment);		//关闭段,并创建新的离线段
			}
		} else {							
			segment = createSegment(context, track.getTrackId(), new Date(System.currentTimeMillis()), 4);			//没有段的情况下新建一个类型为4的段
		}
		autobotdbinstance.close();
		trackdatabase.close();
		// On the offline path closeSegment has already requested a fix for its new segment, and
		// this call still uses the latest segment read above, so two requests are made.
		recordLocation(context, track.getTrackId(), segment.getSegmentId());
	}

	/**
	 * The segment number (segmentId, not the row id) is passed as LocationSaver's segmentType, so
	 * track points are keyed by track id and segment number.
	 */
	private static void recordLocation(Context context, String trackId, int segmentType) {
		CommonUtils2.requestLocation(context, new LocationSaver(context, trackId, segmentType));
	}

//关闭段,更新数据并创建新的段
	private static void closeSegment(Context context, Track track, Segment segment) {		
		// The gap segment spans from the old segment's end time to now: an end of 100000 ms and a
		// now of 160000 ms give starttime 100000 and total_time 60.0 s.
		long now = System.currentTimeMillis();
		AutobotDatabase autobotdbinstance = new AutobotDatabase(context);
		// createSegment sets the gap segment's start and end to now, and the update below moves
		// its start back to the old segment's end.
		Segment offlineSegment = createSegment(context, track.getTrackId(), new Date(now), 10);					//创建离线段  类型为10
		
		//更新该段数据
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("track_id", track.getTrackId());
		contentvalues.put("endtime", Long.valueOf(now));
		contentvalues.put("starttime", Long.valueOf(segment.getEndtime()));
		contentvalues.put("total_time", Float.valueOf((float) (now - segment.getEndtime()) / 1000F));
		// Distance and average speed are zero for the gap, since no GPS points were recorded in
		// it.
		contentvalues.put("total_distance", Integer.valueOf(0));
		contentvalues.put("avg_speed", Integer.valueOf(0));
		
		
		// Hard acceleration, hard braking and fuel figures collected in sp_no_gps_segment (mode 0,
		// private) are copied into the gap segment. The file is then cleared, so the next gap
		// starts again from 0.
		SharedPreferences sharedpreferences = context.getSharedPreferences("sp_no_gps_segment", 0);
		android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
		
		contentvalues.put("hard_accles", Float.valueOf(sharedpreferences.getFloat("hard_accles", 0F)));
		contentvalues.put("hard_brakes", Float.valueOf(sharedpreferences.getFloat("hard_brakes", 0F)));
		contentvalues.put("avg_fuel", Float.valueOf(sharedpreferences.getFloat("avg_fuel", 0F)));
		editor.clear();
		editor.commit();
		//更新最新段的数据
		autobotdbinstance.updateSegment(offlineSegment.getId(), contentvalues);
		
		//更新该次数据
		System.out.println("-----------time-" + (track.getTotalTime() + (float) (now - segment.getEndtime()) / 1000F));
		
		// Adds the gap seconds to the track's total time, truncated to long.
		autobotdbinstance.updateLandbook(track.getTrackId(), "", 
				0.0D + track.getDistance(),
				0.0D, null, "", 0,
				(long) (track.getTotalTime() + (float) (now - segment.getEndtime()) / 1000F), 
				((AppContext) context.getApplicationContext()).loadUserInfo().getUid(), 0.0D, 0, 0);
		
		//创建新的段
		segment =  createSegment(context, track.getTrackId(), new Date(System.currentTimeMillis()), 4);		
		// The final location fix is tagged with the number of the newly created type 4 segment.
		autobotdbinstance.close();	
		recordLocation(context, track.getTrackId(), segment.getSegmentId());
	}

	/**
	 * The track id is built by passing the uid, the car id and the date formatted as yyyy-MM-dd,
	 * concatenated, to CommonUtils2.md5. The same user and car therefore map to one track for each
	 * calendar day, and a track is reused across calls within that day.
	 */
	public static Track getOrCreateTrack(Context context, Date date) {
		TrackDatabase trackdatabase = new TrackDatabase(context);
		
		UserInfo userinfo = ((AppContext) context.getApplicationContext()).loadUserInfo();
		String trackId = CommonUtils2.md5((new StringBuilder(String.valueOf(userinfo.getUid()))).append(userinfo.getCarid())
				.append(CommonUtils.formatMillis(date.getTime(), "yyyy-MM-dd")).toString());
		Track track = trackdatabase.getTrackByTrackId(trackId);
		// A car id of 0 on the looked-up track is taken to mean that no stored track exists, so a
		// new row is inserted.
		if (track.getCarId() == 0) {	
			track.setCarId(userinfo.getCarid());
			track.setDistance(0F);
			track.setIsSync(0);
			track.setName((new StringBuilder(String.valueOf(CommonUtils.formatMillis(date.getTime(), "yy-MM-dd"))))
					.append("track").toString());
			track.setScores(0F);
			track.setSyncKey(trackId);
			track.setTrackId(trackId);
			track.setCreateTime(date.getTime());
			track.setUserId(userinfo.getUid());
			track.setCompleted(1);

			ContentValues contentvalues = new ContentValues();
			contentvalues.put("car_id", Integer.valueOf(userinfo.getCarid()));
			contentvalues.put("creationtime", Long.valueOf(track.getCreateTime()));
			contentvalues.put("name", track.getName());
			contentvalues.put("user_id", track.getUserId());
			contentvalues.put("sync_key", track.getSyncKey());
			contentvalues.put("trackid", track.getTrackId());
			contentvalues.put("scores", Float.valueOf(track.getScores()));
			contentvalues.put("is_sync", Integer.valueOf(track.getIsSync()));
			contentvalues.put("completed", Integer.valueOf(0));
			trackdatabase.insertTrack(contentvalues);
		} else {
			// An existing track is marked unsynced and not completed, both in the returned object
			// and in its database row.
			track.setIsSync(0);
			track.setCompleted(0);
			ContentValues contentvalues1 = new ContentValues();
			contentvalues1.put("is_sync", Integer.valueOf(0));
			contentvalues1.put("completed", Integer.valueOf(0));
			trackdatabase.updateTrack(track.getTrackId(), contentvalues1);
		}
		trackdatabase.close();
		return track;
	}

	/**
	 * The new segment number is the count of stored segments plus one, so three existing segments
	 * give 4. Start, end and creation times are all set to the given date, and the returned
	 * object's id is the inserted row id.
	 */
	public static Segment createSegment(Context context, String trackId, Date date, int type) {
		TrackDatabase trackDb = new TrackDatabase(context);
		List segments =trackDb.getSegments(trackId);
		int size = segments.size();
		if (size == 0) {
			size = 1;
		} else {
			size += 1;
		}
		Segment segment = new Segment();
		segment.setTrackId(trackId);
		segment.setCreationtime(date.getTime());
		segment.setEndtime(date.getTime());
		segment.setStarttime(date.getTime());
		segment.setIsSync(0);
		segment.setSegmentId(size);
		segment.setTotalTime(0L);
		segment.setTotalDistance(0.0F);
		segment.setType(type);
		ContentValues cv = new ContentValues();
		cv.put("track_id", trackId);
		cv.put("endtime", Long.valueOf(segment.getEndtime()));
		cv.put("segment_type", Integer.valueOf(type));
		cv.put("total_time", Long.valueOf(segment.getTotalTime()));
		cv.put("starttime", Long.valueOf(segment.getStarttime()));
		cv.put("total_distance", Integer.valueOf(0));
		cv.put("timeline_id", Integer.valueOf(size));
		cv.put("place_type", "");
		cv.put("creationtime", Long.valueOf(date.getTime()));
		cv.put("timeline_id", Integer.valueOf(segment.getSegmentId()));
		// insertSegment's long row id is narrowed to int before it is stored in the segment.
		segment.setId((int) trackDb.insertSegment(cv));
		return segment;
	}
}
