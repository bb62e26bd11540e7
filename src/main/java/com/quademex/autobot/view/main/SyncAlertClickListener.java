/*
 * For pro users only, asks for confirmation before a data sync with a ConfirmDialog, whose answer
 * goes to SyncConfirmCallback. Other user types get no response to the tap.
 */
package com.quademex.autobot.view.main;

import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.util.CommonUtils2;

class SyncAlertClickListener implements View.OnClickListener
{
	final TrackFragment fragment;
	
	SyncAlertClickListener(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	public void onClick(View view)
	{
		if (("pro".equals(CommonUtils2.getUserType(TrackFragment.appContext))))
		{
			ConfirmDialog dialog = new ConfirmDialog(
					this.fragment.mainActivity,
					this.fragment.getString(R.string.sync_alert),
					this.fragment.getString(R.string.sure),
					this.fragment.getString(R.string.cancel),
					false,
					new SyncConfirmCallback(this));
			dialog.show();
			// Touching outside the dialog does not dismiss it, so the user must pick sure or
			// cancel.
			dialog.setCanceledOnTouchOutside(false);
		}
	}
}
