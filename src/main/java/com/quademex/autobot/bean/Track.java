/*
 * Serializable summary of one recorded trip: totals, sync and cover data, and its segments.
 * setSegments stores the segments and, while the distance is still 0, derives distance and total
 * time from them. buildTimelines flattens segments and their images into one list, and the two
 * grouping methods file them under a day key. Each of these three rebuilds its cached field on
 * every call. Segments must be set before grouping, as neither grouping method checks for null.
 */
package com.quademex.autobot.bean;

import com.quademex.autobot.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Track implements Serializable {

	/**
	 * Fixed serial id; changing it makes previously serialized Track instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -5937006422933477793L;

	private float mAvgfuel;

	private String mName;

	private ArrayList<Segment> mSegment;

	/**
	 * Starts at 0, which is what lets setSegments derive the distance; a nonzero value set earlier
	 * stops that derivation.
	 */
	private float mDistance = 0;

	private double mSpeed;

	private long mCreateTime;

	private long mEndTime;

	private float mScores;

	private int completed;

	private boolean isdeal;

	public int getCompleted() {
		return completed;
	}

	public void setCompleted(int completed) {
		this.completed = completed;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	private String mUserId;

	private String mSyncKey;

	private int mIsSync;

	private String coverUrl;

	public String getSyncKey() {
		return mSyncKey;
	}

	public void setSyncKey(String mSyncKey) {
		this.mSyncKey = mSyncKey;
	}

	public int getIsSync() {
		return mIsSync;
	}

	public void setIsSync(int mIsSync) {
		this.mIsSync = mIsSync;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	private ArrayList<TimeLine> mTimelines;

	private HashMap<String, ArrayList<TimeLine>> mDaysTimelines;// 按天分组的数据

	private int mCarId;

	public float getTotalTime() {
		return mTotalTime;
	}

	public void setTotalTime(float mTotalTime) {
		this.mTotalTime = mTotalTime;
	}

	private float mTotalTime = 0;

	private String mTrackId;

	public String getTrackId() {
		return mTrackId;
	}

	public void setTrackId(String mTrackId) {
		this.mTrackId = mTrackId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public float getDistance() {
		return mDistance;
	}

	public void setDistance(float mDistance) {
		this.mDistance = mDistance;
	}

	public void setSpeed(double mSpeed) {
		this.mSpeed = mSpeed;
	}

	public long getCreateTime() {
		return mCreateTime;
	}

	public void setCreateTime(long mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

	public ArrayList<Segment> getSegments() {
		return mSegment;
	}

	public long getEndTime() {
		return mEndTime;
	}

	public void setEndTime(long mEndTime) {
		this.mEndTime = mEndTime;
	}

	/**
	 * Derivation runs only while mDistance is 0. It resets mTotalTime, then adds time and distance
	 * from segments of type 1 or 10 and skips all others. E.g. segments typed 1 (12.5, 600), 3
	 * (4.0, 200) and 10 (2.5, 300) give distance 15.0 and total time 900. A null list is accepted
	 * only when the distance is already nonzero.
	 */
	public void setSegments(ArrayList<Segment> mSegment) {
		if (mDistance == 0) {
			mTotalTime = 0;
			for (Segment s : mSegment) {
				if (s.getType() != 1 && s.getType() != 10)
					continue;
				mTotalTime += s.getTotalTime();
				mDistance += s.getTotalDistance();
			}
		}
		this.mSegment = mSegment;
	}

	public ArrayList<TimeLine> buildTimelines() {
		mTimelines = new ArrayList<TimeLine>();

		// A null list and an empty list both yield the freshly made empty list.
		if (mSegment == null || mSegment != null && mSegment.size() <= 0)
			return mTimelines;

		for (Segment segment : mSegment) {
			mTimelines.add(segment);

			// Each image's type is overwritten with its segment's type before the image is added,
			// so images are tagged like the segment they follow; getImagelist must not return
			// null.
			if (segment.getImagelist().size() > 0) {
				for (MediaImage img : segment.getImagelist()) {
					img.setType(segment.getType());
					mTimelines.add(img);
				}
			}
		}

		return mTimelines;
	}

	public HashMap<String, ArrayList<TimeLine>> groupTimelinesByDay(long lastTime) {
		mDaysTimelines = new HashMap<String, ArrayList<TimeLine>>();

		for (Segment segment : mSegment) {
			// The key comes from lastTime alone, not from the segment, so all segments and images
			// of one call land in a single list.
			String day = CommonUtils.formatMillis(lastTime, "yyyy-MM-dd");
			if (mDaysTimelines.containsKey(day)) {
				mDaysTimelines.get(day).add(segment);
			} else {
				ArrayList<TimeLine> list = new ArrayList<TimeLine>();
				list.add(segment);
				mDaysTimelines.put(day, list);
			}

			if (segment.getImagelist().size() > 0) {
				for (MediaImage img : segment.getImagelist()) {
					img.setType(segment.getType());
					mDaysTimelines.get(day).add(img);
				}
			}
		}

		return mDaysTimelines;
	}

	/**
	 * Same day grouping as groupTimelinesByDay, but with segments only; images are neither added
	 * nor retagged.
	 */
	public HashMap<String, ArrayList<TimeLine>> groupSegmentsByDay(long lastTime) {
		mDaysTimelines = new HashMap<String, ArrayList<TimeLine>>();

		for (Segment segment : mSegment) {
			String day = CommonUtils.formatMillis(lastTime, "yyyy-MM-dd");
			if (mDaysTimelines.containsKey(day)) {
				mDaysTimelines.get(day).add(segment);
			} else {
				ArrayList<TimeLine> list = new ArrayList<TimeLine>();
				list.add(segment);
				mDaysTimelines.put(day, list);
			}
		}

		return mDaysTimelines;
	}

	public float getAvgfuel() {
		return mAvgfuel;
	}

	public void setAvgfuel(float mAvgfuel) {
		this.mAvgfuel = mAvgfuel;
	}

	public float getScores() {
		return mScores;
	}

	public void setScores(float mScores) {
		this.mScores = mScores;
	}

	public int getCarId() {
		return mCarId;
	}

	public void setCarId(int mCarId) {
		this.mCarId = mCarId;
	}
}
