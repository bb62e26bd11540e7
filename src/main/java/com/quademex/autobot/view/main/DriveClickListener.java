/*
 * Opens DriveActivity only while the fragment is connected, and passes parkingState along as the
 * ConnectionState extra.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.view.drive.DriveActivity;

class DriveClickListener
implements View.OnClickListener
{
	final TrackFragment fragment;
	
	DriveClickListener(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	public void onClick(View v)
	{
		// 驾驶
		if (this.fragment.parkingState == 2)
		{
			// Only state 2, set by ConnectedStateUpdater, reaches this line, so the extra carries
			// 2. Taps in any other state do nothing.
			Intent intent = new Intent(TrackFragment.appContext,
					DriveActivity.class);
			intent.putExtra("ConnectionState",
					this.fragment.parkingState);
			this.fragment.startActivity(intent);
		}
	}
}
