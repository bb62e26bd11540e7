/*
 * Turns the eDog state into queued voice clips and broadcasts. ListenerThread calls onUpdate every
 * 500 ms, and onUpdate hands the EdogState singleton's values to playDataUpdate. Static EDogState
 * flags remember which camera was last announced, so the same point is not announced twice. The
 * tables below map camera types, speed limits and distances to raw audio resources. Clips queue up
 * through SpeechHelper.addAudioId, and only the flushAudio calls release them.
 */
package com.quademex.autobot.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.SpeechHelper;

import java.util.Timer;

/**
 * Handles playback of audio files corresponding to eDog data state. Note not only
 * will the data be played, but a configuration parameter will determine the verbosity
 * of info reported.
 */
public class EdogDataPlayer implements UpdateListener{

    private static final String logTag = EdogDataPlayer.class.getSimpleName();
    private Context context;

   

    /**
     * resetFlags sets both to -1.
     */
    public static int lastCameraId = -1;
    public static int lastSpeedId = -1;

    /**
     * Set on the first update, so the opening GPS clip plays only once per player.
     */
    boolean dataPlayed = false;

    boolean dataLoaded = false;

    private VoicePrompter settings;

    private SpeechHelper audio;

    long lastEventTime = 0;

    long lastSpeedTime = 0;
    
    Timer cameraTimer = null;
    Timer speedTimer = null;
    String ttsText;

    // Camera types 23 and 24 are stored at rows 16 and 17, hence the "- 7" lookups below.
    Integer[][] cameraTable =
            {
                    {0,		R.raw.aa00,		0,			R.raw.bb00,		R.raw.ff24,	R.raw.ff26,		R.raw.qq07},
                    {1,		R.raw.aa00,		R.raw.bb03,	R.raw.bb00,		R.raw.ff24,	R.raw.ff26,		R.raw.qq07},
                    {2,		R.raw.aa00,		0,			R.raw.bb01,		R.raw.ff24,	R.raw.ff26,		R.raw.qq08},
                    {3,		R.raw.aa00,		R.raw.bb02,	R.raw.bb01,		R.raw.ff24,	R.raw.ff26,		R.raw.qq08},
                    {4,		R.raw.aa00,		R.raw.bb03,	R.raw.bb01,		R.raw.ff24,	R.raw.ff26,		R.raw.qq08},
                    {5,		R.raw.aa00,		R.raw.bb04,	R.raw.bb01,		R.raw.ff24,	R.raw.ff26,		R.raw.qq08},
                    {6,		R.raw.aa00,		R.raw.bb05,	R.raw.bb01,		R.raw.ff24,	R.raw.ff26,		R.raw.qq08},
                    {7,		R.raw.aa00,		R.raw.bb06,	R.raw.bb01,		R.raw.ff24,	R.raw.ff26,		R.raw.qq08},
                    {8,		R.raw.aa00,		0,			R.raw.bb07,		R.raw.ff24,	R.raw.ff26,		R.raw.qq08},
                    {9,		R.raw.aa00,		R.raw.bb08,	R.raw.bb01,		R.raw.ff24,	R.raw.ff26,		R.raw.qq06},
                    {10,	R.raw.aa00,		0,			R.raw.bb10,		R.raw.ff25,	R.raw.ff26,		R.raw.qq08},
                    {11,	0,				0,			R.raw.bb12,		R.raw.ff25,	R.raw.ff26,		R.raw.qq08},
                    {12,	R.raw.aa00,		0,			R.raw.bb11,		0,			0,				0},
                    {13,	R.raw.aa00,		R.raw.bb13,	R.raw.bb01,		R.raw.ff24,	R.raw.ff26,		R.raw.qq08},
                    {14,	R.raw.aa00,		R.raw.bb14,	R.raw.bb01,		R.raw.ff24,	R.raw.ff26,		R.raw.qq08},
                    {15,	R.raw.aa00,		0,			R.raw.bb18,		R.raw.ff24,	R.raw.ff26,		R.raw.qq27},
                    {23,	R.raw.aa00,		0,			R.raw.bb15,		0,			0,				R.raw.qq09},
                    {24,	R.raw.aa00,		0,			R.raw.bb16,		0,			0,				R.raw.qq10},
                    {25,	R.raw.aa00,		0,			R.raw.cc00,		0,			0,				R.raw.qq08},
                    {26,	R.raw.aa00,		R.raw.cc01,	R.raw.cc02,		0,			0,				R.raw.qq11},
                    {27,	R.raw.aa00,		R.raw.cc01,	R.raw.cc03,		0,			0,				R.raw.qq11},
                    {28,	R.raw.aa00,		R.raw.cc01,	R.raw.cc04,		0,			0,				R.raw.qq11},
                    {29,	R.raw.aa00,		0,			R.raw.cc05,		0,			0,				R.raw.qq12},
                    {30,	R.raw.aa00,		0,			R.raw.cc06,		0,			0,				R.raw.qq06},
                    {31,	R.raw.aa00,		0,			R.raw.cc07,		0,			0,				R.raw.qq12},
                    {32,	R.raw.aa00,		0,			R.raw.cc08,		0,			0,				R.raw.qq06},
                    {33,	R.raw.aa00,		0,			R.raw.cc09,		0,			0,				R.raw.qq13},
                    {34,	R.raw.aa00,		0,			R.raw.cc10,		0,			0,				R.raw.qq06},
                    {35,	R.raw.aa00,		0,			R.raw.cc11,		0,			0,				R.raw.qq07},
                    {36,	R.raw.aa00,		0,			R.raw.cc12,		0,			0,				R.raw.qq06},
                    {37,	R.raw.aa00,		0,			R.raw.cc13,		0,			0,				R.raw.qq06},
                    {38,	R.raw.aa00,		0,			R.raw.cc14,		0,			0,				0},
                    {39,	R.raw.aa00,		0,			R.raw.cc15,		0,			0,				R.raw.qq07},
                    {40,	R.raw.aa00,		0,			R.raw.cc16,		0,			0,				R.raw.qq14},
                    {41,	R.raw.aa00,		0,			R.raw.cc17,		0,			0,				R.raw.qq06},
                    {42,	R.raw.aa00,		0,			R.raw.cc18,		0,			0,				R.raw.qq07},
                    {43,	R.raw.aa00,		0,			R.raw.cc19,		0,			0,				R.raw.qq07},
                    {44,	R.raw.aa00,		0,			R.raw.cc20,		0,			0,				R.raw.qq07},
                    {45,	R.raw.aa00,		0,			R.raw.cc21,		0,			0,				R.raw.qq15},
                    {46,	R.raw.aa00,		0,			R.raw.cc22,		0,			0,				R.raw.qq07},
                    {47,	R.raw.aa00,		0,			R.raw.cc23,		0,			0,				R.raw.qq16},
                    {48,	R.raw.aa00,		0,			R.raw.cc24,		0,			0,				R.raw.qq07},
                    {49,	R.raw.aa00,		0,			R.raw.cc25,		0,			0,				R.raw.qq07},
                    {50,	R.raw.aa00,		0,			R.raw.cc26,		0,			0,				R.raw.qq06},
                    {51,	R.raw.aa00,		0,			R.raw.cc27,		0,			0,				R.raw.qq06}
            };

    /**
     * Indexed by limit/10 - 2 in playSpeedLimit.
     */
    Integer[] speedSteps =
            {
                    R.raw.ss20_20,
                    R.raw.ss25_30,
                    R.raw.ss26_40,
                    R.raw.ss27_50,
                    R.raw.ss28_60,
                    R.raw.ss29_70,
                    R.raw.ss30_80,
                    R.raw.ss31_90,
                    R.raw.ss32_100,
                    R.raw.ss33_110,
                    R.raw.ss34_120,
                    R.raw.ss35_130,
                    R.raw.ss36_140,
                    R.raw.ss37_150,
                    R.raw.ss38_160,
            };

    /**
     * Indexed by distance/100 - 1 in playDistance.
     */
    Integer[] distanceSteps =
            {
                    R.raw.gg01_100,
                    R.raw.gg02_200,
                    R.raw.gg03_300,
                    R.raw.gg04_400,
                    R.raw.gg05_500,
                    R.raw.gg06_600,
                    R.raw.gg07_700,
                    R.raw.gg08_800,
                    R.raw.gg09_900,
                    R.raw.gg10_1000,
            };

    /**
     * Clamps to the table. For limit 60, 60/10 is 6 and index 4 gives ss28_60. For limit 15, 15/10
     * is 1, so the first entry plays. Any limit of 150 or more gives the last entry.
     */
    private void playSpeedLimit(int limit)
    {
        if((limit/10) > 1)
        {
            if((limit/10) < speedSteps.length)
            {
                audio.addAudioId(speedSteps[(limit/10)-2]);
            }
            else
            {
                audio.addAudioId(speedSteps[speedSteps.length - 1]);
            }
        }
        else
        {
            audio.addAudioId(speedSteps[0]);
        }
    }

    /**
     * For 350, 350/100 is 3 and index 2 gives gg03_300. Anything under 100 gives the first entry,
     * and 1000 or more gives the last.
     */
    private void playDistance(int distance)
    {
        if((distance/100) > 0)
        {
            if((distance/100) < distanceSteps.length)
            {
                audio.addAudioId(distanceSteps[(distance/100)-1]);
            }
            else
            {
                audio.addAudioId(distanceSteps[distanceSteps.length - 1]);
            }
        }
        else
        {
            audio.addAudioId(distanceSteps[0]);
        }
    }

    /**
     * Runs on every update, and the order of its stages matters: the one-time GPS clip, then a
     * new-camera announcement, then a new safety-type announcement, then proximity warnings.
     * Everything after the first stage runs only while EDogState.muted is false.
     */
    private void playDataUpdate(int state, int cameraType, int safeType) {
            Log.i(logTag, "fixDataPlayProcess");
        
        if(dataPlayed == false)
        {
            dataPlayed = true;
            if (settings != null) {
                audio.addAudioId(R.raw.qq01_gps);
                audio.flushAudio();
            }

        }

        // A cameraType of -1 does not return here, so safe-type and limit handling can still run.
        if (cameraType == 0 && EdogState.getInstance().getSpeedLimit() == 0) return;
        
        // ttsText is seeded with a separator only once per flag reset; later calls keep appending
        // to the same string.
        if (EDogState.separatorSet == false)
        {
        	EDogState.separatorSet = true;
        	ttsText = ",";
        }
        // Distance is read once here for the announcements, but the proximity checks further down
        // read it again from EdogState.
        int dateIndex = EdogState.getInstance().getDataIndex();
        int distance = EdogState.getInstance().getDistance();
        int limit = EdogState.getInstance().getSpeedLimit();
        final int voiceSetting = EdogState.getInstance().getVoiceSelection();
       

        if (EDogState.muted == false)
        {
            // A camera is announced only when its dataIndex differs from both of the last two
            // announced indices. If the eDog alternates between two nearby points A and B, neither
            // is repeated. Announcing also clears the warning flags, so the new camera gets its
            // own near and zero warnings.
            if(cameraType != -1 && distance != 0 && EDogState.lastCameraIndex != dateIndex && EDogState.prevCameraIndex != dateIndex)
            {
                EDogState.prevCameraIndex = EDogState.lastCameraIndex;
            EDogState.lastCameraIndex = dateIndex;
            EDogState.nearWarned = false;
            EDogState.zeroWarned = false;
            EDogState.pendingWarn = false;
            // Types above 24 skip this block; they are announced through safeType instead.
            if(cameraType <= 24)
            {
            	// When settings is null, the chime and camera broadcast are skipped. Clips queued
            	// by playRaw are then flushed only by a later flushAudio.
            	if(settings != null)
            	{
                    audio.addAudioId(R.raw.xx00);
            		audio.flushAudio();
                    broadcastIntExtra("action_edog_camera", "extra_edog_camera", cameraType);
            	}
            	// Voice settings 1 and 2 get the spoken detail; any other value gets only the
            	// chime.
            	if(voiceSetting == 2 || voiceSetting == 1)
        		{
                    playRaw(cameraTable[cameraType][1]);
            		playDistance(distance);
            		if(cameraType == 5 || cameraType == 6)
        			{
                        playRaw(cameraTable[cameraType][2]);
                        ttsText = ttsText + ",";
                        playRaw(cameraTable[cameraType][3]);
                    }
            		else
        			{
                        // Types 23 and 24 live at rows 16 and 17, as the table comment notes.
                        if(cameraType == 23 ||cameraType == 24) {
                            playRaw(cameraTable[cameraType - 7][2]);
                            playRaw(cameraTable[cameraType - 7][3]);
                        }
                        else {
                            playRaw(cameraTable[cameraType][2]);
                            playRaw(cameraTable[cameraType][3]);
                        }
        			}
            		
        			ttsText = ttsText + ",";
            		
        			// Only types 0 to 15, except 12, speak a limit; they say column 4, the limit,
        			// then column 5.
        			if(cameraType <= 15 && cameraType != 12)
        			{
                        playRaw(cameraTable[cameraType][4]);
                        ttsText = ttsText + limit;
        				playSpeedLimit(limit);
                        playRaw(cameraTable[cameraType][5]);
                        ttsText = ttsText + ",";
        				// Adds the overspeed clip when the adjusted speed from EdogDataPusher
        				// exceeds the limit; for example, speed 65 with limit 60 plays qq24.
        				if(EdogState.getInstance().getSpeed() > limit)
    					{
                            playRaw(R.raw.qq24);
    					}

                        // Limits below 20, including 0, are reported as "20".
                        broadcastStringExtra("action_edog_speed_limit", "extra_edog_speed_limit", (limit < 20 ? "20" : String.valueOf(limit)));

                    }
        		}
        		
        		// Setting 2 always adds column 6. Setting 1 adds it only for type 24, at row 17.
        		if(voiceSetting == 2)
        		{
        			if (cameraType == 23 || cameraType == 24) {
        			playRaw(cameraTable[cameraType - 7][6]);
        			}
        			else {
        			playRaw(cameraTable[cameraType][6]);
        			}
        		}
        		else if(voiceSetting == 1)
        		{
        			if(cameraType == 24)
        			{
                        playRaw(cameraTable[cameraType - 7][6]);
        			}
        		}
            }
        }

            // Each distinct safeType of 25 or more is announced once; the same value repeating on
            // later updates is ignored. For example, safeType 25 reads row 18.
            if (safeType != -1 && safeType >= 25 && EDogState.lastSpeedIndex != safeType) {
                EDogState.lastSpeedIndex = safeType;

                if (settings != null) {
                    audio.addAudioId(R.raw.xx03);
                    audio.flushAudio();
                }

                if (voiceSetting == 2 || voiceSetting == 1) {
                    playRaw(cameraTable[EDogState.lastSpeedIndex - 7][1]);
                    playDistance(distance);
                    playRaw(cameraTable[EDogState.lastSpeedIndex - 7][2]);
                    playRaw(cameraTable[EDogState.lastSpeedIndex - 7][3]);
                    ttsText = ttsText + ",";
                }
                if (voiceSetting == 2) {
                    playRaw(cameraTable[EDogState.lastSpeedIndex - 7][6]);
                    ttsText = ttsText + ",";
                }

            }

            // Re-read so the warnings below use the current value from EdogState.
            limit = EdogState.getInstance().getSpeedLimit();
            // Proximity warnings cover camera types up to 24, except 9, 11 and 13.
            if (cameraType != -1 && cameraType <= 24 && cameraType != 9 && cameraType != 11 && cameraType != 13)
            {
                // Plays once per announced camera, the first time distance falls under 50.
                if(EDogState.nearWarned == false && EdogState.getInstance().getDistance() < 50)
                {
                    EDogState.nearWarned = true;
                    if (settings != null)
                    {
                        audio.addAudioId(R.raw.xx01);
                    }
                }
                // At distance 0 the camera is finished. Clearing both indices lets the same
                // dataIndex be announced again on a later pass.
                if(EDogState.zeroWarned == false && EdogState.getInstance().getDistance() == 0)
                {
                    EDogState.zeroWarned = true;
                    if (settings != null)
                    {
                        audio.addAudioId(R.raw.xx02);
                    }
                    broadcastAction("action_edog_camera_end");
                    EDogState.lastCameraIndex = -1;
                    EDogState.prevCameraIndex = -1;
                }
                if (settings != null)
                {
                    audio.flushAudio();
                }
            }

            // Prints only when something beyond the lone separator was added.
            if (EDogState.debugLog && ttsText != null && !ttsText.equalsIgnoreCase(","))
            {
            	System.out.println("ttsString=" + ttsText);
            }

            if (settings != null)
            {
                audio.flushAudio();
            }

        }
    }

    /**
     * Registers itself with the controller, so ListenerThread starts calling onUpdate.
     */
    public EdogDataPlayer(Context context,EdogController contro) {
        this.context = context;
        settings = VoicePrompter.getInstance(context);
        audio = SpeechHelper.getInstance(context);
        contro.setListener(this);
    }

    @Override
    public void onUpdate() {
        // When EDogState.active is false, updates are ignored completely.
        if(EDogState.active ){
            playDataUpdate(EdogState.getInstance().getState(),EdogState.getInstance().getCameraType(),EdogState.getInstance().getSafeType());
        }
    }
    /**
     * Static, so it can run before any player exists. It clears the announcement history so the
     * next camera is treated as new, and turns active back on.
     */
    public static  void resetFlags()
    {
        EDogState.enabled = false;
        EDogState.active = true;
        lastCameraId = -1;
        lastSpeedId = -1;
        EDogState.muted = false;
        EDogState.pendingCamera = -1;
        EDogState.lastCameraIndex = -1;
        EDogState.prevCameraIndex = -1;
        EDogState.prevSpeedIndex = -1;
        EDogState.lastDataIndex = -1;
        EDogState.prevDataIndex = -1;
        EDogState.muted = false;
        EDogState.speechActive = false;
        EDogState.separatorSet = false;
        EDogState.nearWarned = false;
        EDogState.zeroWarned = false;
        EDogState.pendingWarn = false;
        EDogState.resetFlag = false;
       
    }

    /**
     * Skips the 0 placeholders in cameraTable.
     */
    private void playRaw(Integer resId)
    {
        if(resId != 0)
            audio.addAudioId(resId);
    }
    
    /**
     * The three helpers send an implicit broadcast through the stored context to any receiver
     * registered for the action.
     */
    private void broadcastIntExtra(String action, String name, int value) {
        Intent intent = new Intent(action);
        intent.putExtra(name, value);
        context.sendBroadcast(intent);
    }

    private void broadcastStringExtra(String action, String name, String value) {
        Intent intent = new Intent(action);
        intent.putExtra(name, value);
        context.sendBroadcast(intent);
    }

    private void broadcastAction(String action) {
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }
}
