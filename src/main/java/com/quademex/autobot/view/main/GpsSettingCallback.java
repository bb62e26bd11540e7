/*
 * Confirm-dialog listener. On confirm it stores the chosen GPS-recording switch under
 * sp_setting_track and relabels the fragment's mOpenGps button; on cancel it only closes the
 * dialog.
 */
package com.quademex.autobot.view.main;

import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.SettingsPrefs;

class GpsSettingCallback
implements ConfirmDialogListener
{
	final TrackFragment fragment;
	/**
	 * The value written on confirm. GpsToggleClickListener passes the opposite of the current
	 * setting.
	 */
	private final boolean enableTracking;
	/**
	 * The text shown on mOpenGps after confirm.
	 */
	private final String label;
	
	GpsSettingCallback( TrackFragment trackFragment, boolean enableTracking, String label )
	{
		this.fragment = trackFragment;
		this.enableTracking = enableTracking;
		this.label = label;
	}
	
	@Override
	public void onCancel( ConfirmDialog dialog )
	{
		dialog.dismiss();
	}
	
	@Override
	public void onConfirm( ConfirmDialog dialog )
	{
		// 保存gps记录开关
		SettingsPrefs.putBoolean2( TrackFragment.appContext,
				"sp_setting_track", this.enableTracking );
		this.fragment.mOpenGps.setText( this.label );
		dialog.dismiss();
	}
}
