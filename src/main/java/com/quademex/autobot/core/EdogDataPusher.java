/*
 * Copies the current GPS fix from GpsState into the EdogState singleton and adjusts the speed. It
 * passes the fix to GeoLoggerService.edogCallback and copies the camera fields from the latest
 * DogInfo into EdogState. EdogController.pushData calls it, on PushThread and on
 * GpsBroadcastThread.
 */
package com.quademex.autobot.core;

import android.content.Context;
import android.util.Log;

import com.quademex.autobot.service.GeoLoggerService;
import com.teldetec.edog.bean.DogInfo;

public class EdogDataPusher {
	
	int count;
	
    private Context context;
    
    Boolean enabled;
    VoicePrompter settings;
    
    private EdogState edogState;
    
    boolean active = false;
    
    public static final String VERSION = "625";
    
    DogInfo dogInfo;

    
    public EdogDataPusher(Context context) {
        enabled = true;
        count = 0;
        dogInfo = null;
        this.context = context;
        settings = VoicePrompter.getInstance(context);
    }


	public void push() {
		
		// init runs on every push, so the preferences are fetched again each time.
		edogState = EdogState.getInstance();
		edogState.init(context);
		edogState.setState(GpsState.getInstance().getState());
		
		int speed = (int) GpsState.getInstance().getSpeed();
		
		// Speeds of 30 or more get the stored adjustment minus 10 added. The default of 10 leaves
		// the speed unchanged; an adjustment of 15 turns 50 into 55.
		if (speed >= 30) {
			int spdm;
			spdm = EdogState.getInstance().getSpeedAdjustment() - 10;
			speed = speed + spdm;
		}
		
		edogState.setSpeed(speed);
		edogState.setHeading(GpsState.getInstance().getBearing());
		
		// Gives the listener the fix it returns from onGetLocationInfo.
		GeoLoggerService.edogCallback.setGpsState(GpsState.getInstance());
		dogInfo = GeoLoggerService.edogCallback.getDogInfo();
		
		// With no DogInfo yet, EdogState keeps its earlier camera values.
		if(dogInfo != null){
            edogState.setDataIndex(dogInfo.dataindex);
            edogState.setCameraType(dogInfo.cameratype);
            edogState.setSafeType(dogInfo.safetype);
            // Scaled by 10, so a reported 6 becomes a limit of 60.
            edogState.setSpeedLimit(dogInfo.speedlimit * 10);
            edogState.setDistance(dogInfo.distance);
            edogState.setSourceMode(GeoLoggerService.edogCallback.getUpdateState());
		}

        edogState.setProgramVersion(VERSION);
        
        if (EDogState.debugLog)
        	Log.e("edogdata", "index=" + edogState.getDataIndex() + ";camtype=" + edogState.getCameraType() + ";safetype=" + edogState.getSafeType() + ";limit=" + edogState.getSpeedLimit() + ";dis=" + edogState.getDistance() + ";ver=" + edogState.getDataVersion());

	}

}
