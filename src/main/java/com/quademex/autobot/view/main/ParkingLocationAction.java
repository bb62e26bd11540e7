/*
 * RxJava Action1 that writes each emitted parking-location string into the fragment's
 * mParkingLocation text view.
 */
package com.quademex.autobot.view.main;

import rx.functions.Action1;

class ParkingLocationAction
implements Action1<String>
{
	final TrackFragment fragment;
	
	ParkingLocationAction(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	// 显示停车位置
	public void showParkingLocation(String location)
	{
		this.fragment.mParkingLocation.setText(location);
	}
	
	@Override
	public void call( String t )
	{
		showParkingLocation(t);
	}
}
