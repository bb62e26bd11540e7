package com.quademex.autobot.view.main;

import android.view.View;

class DeviceSyncClickListener
implements View.OnClickListener
{
	DeviceSyncClickListener(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	public void onClick(View paramView)
	{
		// Starts a BLE connection attempt using the hosting activity.
		this.fragment.bleConnection.connect(this.fragment.mainActivity);
	}
	
	final TrackFragment fragment;
}
