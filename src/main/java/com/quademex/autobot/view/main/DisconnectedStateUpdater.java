/*
 * Runnable run on the UI thread after a disconnect or device-change broadcast. It sets
 * parkingState to 0, refreshes the camera and parking views, and shows the not-connected icon.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class DisconnectedStateUpdater
implements Runnable
{
	final BleStateReceiver receiver;
	
	DisconnectedStateUpdater(BleStateReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	public void run()
	{
		// With parkingState at 0, DriveClickListener ignores taps.
		this.receiver.fragment.parkingState = 0;
		this.receiver.fragment.initCameraAndParkingViews();
		// The icon is left alone while either the start view or the Bluetooth view is showing; 0
		// here is View.VISIBLE.
		if ((this.receiver.fragment.startView.getVisibility() != View.VISIBLE) && (this.receiver
				.fragment.bluetoothView.getVisibility() != 0))
		{
			if (CommonUtils2.isChinaLocale(TrackFragment.appContext))
			{
				this.receiver.fragment.connectStatusView
				.setImageResource(R.drawable.btn_weilianjie);
			}
			else
			{
				this.receiver.fragment.connectStatusView
				.setImageResource(R.drawable.btn_weilianjie_e);
			}
			if (this.receiver.fragment.isPro)
			{
				this.receiver.fragment.connectStatusView
				.setVisibility(View.VISIBLE);
			}
		}
	}
}
