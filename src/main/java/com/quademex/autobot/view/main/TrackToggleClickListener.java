/*
 * Starts or stops phone-based track recording, depending on the fragment's isRecording flag.
 * Starting launches the tracking service, shows record icon 1, broadcasts the helper-service
 * connected action and stores the start time. Stopping saves the parking start time, stops
 * tracking, shows icon 0, broadcasts the disconnected action and starts UploadTrackService.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.quademex.autobot.service.UploadTrackService;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;

import java.util.Date;

class TrackToggleClickListener
implements View.OnClickListener
{
	final TrackFragment fragment;
	
	TrackToggleClickListener(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	public void onClick(View view)
	{
		if (!this.fragment.isRecording)
		{
			CommonUtils2.startTrackingService(TrackFragment.appContext);
			this.fragment.setRecordIcon(1);
			this.fragment.isRecording = true;
			
			// BleStateReceiver treats this action as a connect and the one below as a disconnect,
			// so its fragment's status icon and parkingState follow the recording state.
			TrackFragment.appContext.sendBroadcast(new Intent(
					"com.quademex.autobot.service.blehelperservice.action_gatt_connected"));
			// The time is kept to the minute and saved as AutoBotPhoneTime in the synTimeSetting
			// preferences. commit writes it synchronously.
			String s = DateUtils.formatDate(new Date(System.currentTimeMillis()),
					"yyyy-MM-dd HH:mm");
			SharedPreferences.Editor editor = TrackFragment.appContext
					.getSharedPreferences("synTimeSetting", 0).edit();
			editor.putString("AutoBotPhoneTime", s);
			editor.commit();
		}
		else
		{
			CommonUtils2.saveParkingStartTime(TrackFragment.appContext);
			CommonUtils2.stopTrackingService(TrackFragment.appContext);
			this.fragment.setRecordIcon(0);
			this.fragment.isRecording = false;
			TrackFragment.appContext.sendBroadcast(new Intent(
					"com.quademex.autobot.service.blehelperservice.action_gatt_disconnected"));
			Intent intent = new Intent(TrackFragment.appContext,
					UploadTrackService.class);
			TrackFragment.appContext.startService(intent);
		}
	}
}
