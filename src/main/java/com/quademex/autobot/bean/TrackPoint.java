/*
 * Serializable single point of a track. Latitude, longitude, time, speed and altitude can be read
 * and written, bearing can only be read, and the two ids and the create time have no accessors, so
 * these keep their defaults unless restored by deserialization.
 */
package com.quademex.autobot.bean;

import java.io.Serializable;

public class TrackPoint implements Serializable {

	private static final long serialVersionUID = -4701588461282433763L;

	private int mTrackPointId;
	private int mSegmentId;

	public double getLat() {
		return mLat;
	}

	public void setLat(double mLat) {
		this.mLat = mLat;
	}

	public double getLng() {
		return mLng;
	}

	public void setLng(double mLng) {
		this.mLng = mLng;
	}

	private double mLat;
	private double mLng;
	private long time;

	private double mSpeed;
	private double mBearing;
	private long mCreateTime;
	private double mAltitude;

	public double getSpeed() {
		return mSpeed;
	}

	public void setSpeed(double mSpeed) {
		this.mSpeed = mSpeed;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getBearing() {
		return mBearing;
	}

	public double getAltitude() {
		return mAltitude;
	}

	public void setAltitude(double mAltitude) {
		this.mAltitude = mAltitude;
	}
}
