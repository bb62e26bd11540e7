package com.quademex.autobot.view.main;

import android.view.View;

class DeviceSyncClickListener
implements View.OnClickListener
{
	DeviceSyncClickListener(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	public void onClick(View view)
	{
		// Asks the hosting activity to switch Bluetooth on (request code 2001).
		this.fragment.bleConnection.requestEnable(this.fragment.mainActivity);
	}
	
	final TrackFragment fragment;
}
