/*
 * Runnable run on the UI thread after a GATT-connect broadcast. It marks the fragment as
 * connected, refreshes the camera and parking views, then sets the status icon. Unlike
 * ConnectedIconUpdater, it can show a clickable sync button.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class ConnectedStateUpdater
implements Runnable
{
	final BleStateReceiver receiver;
	private final String action;
	
	ConnectedStateUpdater(BleStateReceiver receiver, String action)
	{
		this.receiver = receiver;
		this.action = action;
	}
	
	public void run()
	{
		// DriveClickListener requires parkingState 2 before it opens DriveActivity.
		this.receiver.fragment.parkingState = 2;
		this.receiver.fragment.initCameraAndParkingViews();
		if (this.receiver.fragment.startView.getVisibility() != View.VISIBLE)
		{
			// The sync icon appears for the base autobot connect action or for any pro user. The
			// mini, power and helper-service actions for non-pro users get the plain connected
			// icon chosen by locale.
			if (("com.quademex.autobot.bluetooth.le.ACTION_GATT_CONNECTED".equals(this.action))
					|| ("pro".equals(CommonUtils2.getUserType(TrackFragment.appContext))))
			{
				this.receiver.fragment.connectStatusView
				.setImageResource(R.drawable.btn_synchronousdata);
				this.receiver.fragment.connectStatusView.setClickable(true);
			}
			else if (CommonUtils2.isChinaLocale(TrackFragment.appContext))
			{
				this.receiver.fragment.connectStatusView
				.setImageResource(R.drawable.btn_yilianjie);
			}
			else
			{
				this.receiver.fragment.connectStatusView
				.setImageResource(R.drawable.btn_yilianjie_e);
			}
			if (this.receiver.fragment.isPro)
			{
				this.receiver.fragment.connectStatusView
				.setVisibility(View.VISIBLE);
			}
		}
	}
}
