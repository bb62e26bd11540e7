/*
 * Handles the GPS-record toggle. The toggle is refused while GeoLoggerService runs or TrackManager
 * is recording. Otherwise the user is asked through the fragment's showConfirmDialog to flip the
 * sp_setting_track setting.
 */
package com.quademex.autobot.view.main;

import android.view.View;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.util.TrackManager;

class GpsToggleClickListener implements View.OnClickListener
{
	final TrackFragment fragment;
	
	GpsToggleClickListener ( TrackFragment trackFragment )
	{
		this.fragment = trackFragment;
	}
	
	public void onClick( View v )
	{
		// In this case the user sees only the prompt_need_unconnect_ble toast, and the stored
		// setting stays unchanged.
		if ( CommonUtils2.isServiceRunning( this.fragment.mainActivity,
				"com.quademex.autobot.service.GeoLoggerService" )
				|| (TrackManager.recording))
		{
			Toast.makeText( TrackFragment.appContext,
					R.string.prompt_need_unconnect_ble, Toast.LENGTH_SHORT )
					.show();
			return;
		}
		// Example: with tracking off, the dialog offers to turn it on and passes true with the
		// close_gps_record label. With tracking on, it passes false with open_gps_record.
		boolean trackMode = SettingsPrefs.getBoolean( TrackFragment.appContext,
				"sp_setting_track" );
		if ( !trackMode )
		{
			this.fragment.showConfirmDialog(
					this.fragment.getString( R.string.confirm_open_gps_record ),
					true,
					this.fragment.getString( R.string.close_gps_record ) );
			return;
		}
		this.fragment.showConfirmDialog(
				this.fragment.getString( R.string.confirm_close_gps_record ),
				false,
				this.fragment.getString( R.string.open_gps_record ) );
	}
}
