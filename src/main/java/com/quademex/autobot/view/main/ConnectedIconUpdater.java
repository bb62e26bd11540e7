/*
 * Runnable posted on the UI thread when ACTION_STOP_DATA arrives. It resets the status icon to the
 * connected image that matches the locale.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class ConnectedIconUpdater
implements Runnable
{
	final BleStateReceiver receiver;
	
	ConnectedIconUpdater(BleStateReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	public void run()
	{
		// Nothing changes while startView is visible, so the start screen keeps its own look.
		if (this.receiver.fragment.startView.getVisibility() != View.VISIBLE)
		{
			if (CommonUtils2.isChinaLocale(TrackFragment.appContext))
			{
				this.receiver.fragment.connectStatusView
				.setImageResource(R.drawable.btn_yilianjie);
			}
			else
			{
				this.receiver.fragment.connectStatusView
				.setImageResource(R.drawable.btn_yilianjie_e);
			}
			// The icon is made visible only for pro fragments; otherwise it keeps its current
			// visibility.
			if (this.receiver.fragment.isPro)
			{
				this.receiver.fragment.connectStatusView
				.setVisibility(View.VISIBLE);
			}
		}
	}
}
