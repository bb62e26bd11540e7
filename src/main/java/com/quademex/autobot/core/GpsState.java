/*
 * A shared mutable singleton with the latest position fix. GpsBroadcastThread writes it, and
 * EdogDataPusher and EdogListener read it.
 */
package com.quademex.autobot.core;

import com.teldetec.edog.bean.SUTCTime;

/**
 * Holds the most recent GPS fix that is passed on to the eDog.
 */
public class GpsState {

	private static GpsState instance;

	public static GpsState getInstance() {
		if (instance == null) {
			instance = new GpsState();
		}
		return instance;
	}

	/**
	 * Float degrees; EdogListener scales them to integers.
	 */
	private float longitude;

	private  float latitude;
	private float speed;
	/**
	 * EdogDataPusher reads bearing as the heading, while EdogListener reports heading.
	 */
	private int bearing;

	private int state;

	private float heading;

	/**
	 * Null until setUtcTime is called.
	 */
	private SUTCTime utcTime;


	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getBearing() {
		return bearing;
	}

	public int getState() {
		return state;
	}

	public float getHeading() {
		return heading;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setHeading(float heading) {
		this.heading = heading;
	}

	@Override
	public String toString() {
		// Prints heading as "direction" and bearing as "dir".
		return "GPS [state=" + state + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", speed=" + speed + ", direction=" + heading + ", dir=" + bearing
				+ ", utcTime=" + utcTime + "]";
	}

	public SUTCTime getUtcTime() {
		return utcTime;
	}

	public void setUtcTime(SUTCTime utcTime) {
		this.utcTime = utcTime;
	}
	

}
