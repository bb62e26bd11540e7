/*
 * Implements the eDog device callbacks. It keeps the most recent DogInfo for EdogDataPusher to
 * poll and builds a NavPositionInfo from the GpsState it was given. It also records whether a data
 * update is in progress.
 */
package com.quademex.autobot.core;

import android.util.Log;

import com.teldetec.edog.bean.DogInfo;
import com.teldetec.edog.bean.NavPositionInfo;
import com.teldetec.edog.listener.DevListener;

public class EdogListener implements DevListener {
	
	/**
	 * Static, so the sequence keeps counting across all listener instances.
	 */
	private static long timestamp = 0;
	
	private GpsState gpsState = null;
	
	private DogInfo mDogInfo = null;
	
	// 0=Standby  1=Updating  2=Update Complete
	private int updateState = 0;

	@Override
	public void onReceiveDogInfo(DogInfo dogInfo) {
		Log.e("EDog", dogInfo.cameratype + "," + dogInfo.safetype + "," + dogInfo.distance + ","+ dogInfo.speedlimit+","+dogInfo.dataindex);
		this.mDogInfo = dogInfo;
	}
	public DogInfo getDogInfo() {
		return mDogInfo;
	}

	public EdogListener() {
	}

	public void setGpsState(GpsState gpsState) {
		this.gpsState = gpsState;
	}

	@Override
	public NavPositionInfo onGetLocationInfo() {
		NavPositionInfo info = new NavPositionInfo();

		// Returns null until setGpsState has been called.
		if (gpsState == null) {
			return null;
		}

		// Degrees are scaled by 1,000,000 and truncated, so 31.5 becomes 31500000.
		info.latitude = (int) (gpsState.getLatitude() * 1000000);
		info.longitude = (int) (gpsState.getLongitude() * 1000000);
		info.heading = gpsState.getHeading();
		info.speed = gpsState.getSpeed();
		info.status = (int) gpsState.getState();
		// The timestamp is the call count, not a clock time.
		info.timestamp = (int) timestamp++;
		info.UTCTime = gpsState.getUtcTime();

		System.out.println("EDog=" + info.latitude + ";" + info.longitude + ";" + info.heading + info.speed + ";" + info.status);
		return info;
	}

	@Override
	public void onBeginUpdateData() {
		updateState = 1;
	}

	@Override
	public void onFinishUpdateData() {
		updateState =2;
	}
	public int getUpdateState() {
		return updateState;
	}	
}
