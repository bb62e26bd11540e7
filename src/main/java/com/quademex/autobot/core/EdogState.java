/*
 * A shared singleton with the latest eDog inputs and results. EdogDataPusher writes the fields and
 * EdogDataPlayer reads them. The version, speed-adjustment and voice getters re-read
 * SharedPreferences once init has supplied a context; before that they return the cached fields,
 * which start at 0 or null.
 */
package com.quademex.autobot.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper class for managing the low-level state interactions with the eDog.
 */
public class EdogState {
    private int state;
    private int speed;
    private int heading;
    private int distance;
    private int speedLimit;
    private int dataIndex;
    private int cameraType;
    private int safeType;
    private  int voiceSelection;
    private int sourceMode;
    private String programVersion;
    private String dataVersion;
    private int speedAdjustment;
    private Context context;
    /**
     * Preference file name and keys. This class reads or writes the program version, data version,
     * speed adjustment and voice selection keys.
     */
    private String prefsName = "setMessage";
    private String speedKey = "setingspeed";
    private String modeKey = "setingmode";
    private String overSpeedKey = "setingoverspeed";
    private String speedAdjustKey = "setingspeedadjustment";
    private String voiceKey = "setingvoiceselection";
    private String moniKey = "setingmoni";
    private String programVersionKey = "setingProgramVersion";
    private String dataVersionKey =  "setingDataVersion";
    private SharedPreferences prefs;
    public void setSourceMode(int aMode) {
        sourceMode = aMode;
    }
    
    public int getDataIndex() {
		return dataIndex;
	}


	public void setDataIndex(int dataIndex) {
		this.dataIndex = dataIndex;
	}


	public int getSafeType() {
		return safeType;
	}


	public void setSafeType(int safeType) {
		this.safeType = safeType;
	}


	public int getCameraType() {
		return cameraType;
	}


	public void setCameraType(int cameraType) {
		this.cameraType = cameraType;
	}


	static EdogState instance;
    public static EdogState getInstance()
    {
        if (instance == null)
        {
            instance = new EdogState();
        }
        return instance;
    }

    /**
     * The next getInstance returns a new object with zeroed fields and no preferences until init
     * is called again.
     */
    public static void resetInstance()
    {
        if (instance != null)
        {
            instance = null;
        }
    }

    /**
     * Needed before the preference-backed getters return stored values.
     */
    public void init(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }

   

    public void setProgramVersion(String version) {
        if(prefs != null){
        	// commit writes synchronously, and this runs on every push.
        	prefs.edit().putString(programVersionKey, version).commit();
        }
        programVersion = version;
    }
    

    public String getDataVersion() {
        if(prefs != null){
        	// An empty string when nothing is stored.
        	dataVersion = prefs.getString(dataVersionKey, "");        	
        }
        return dataVersion;
    }

    public int getSpeedAdjustment() {
        if(prefs != null){
        	// The default of 10 makes EdogDataPusher's speed change zero.
        	speedAdjustment = prefs.getInt(speedAdjustKey, 10);
        }        
        return speedAdjustment;
    }

    public int getVoiceSelection() {
        if(prefs != null){
        	// The default is 1, which gives the spoken detail without the extra column-6 clip.
        	voiceSelection = prefs.getInt(voiceKey, 1);
        }        	
        return voiceSelection;
    }
}
