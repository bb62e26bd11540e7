/*
 * Shows the firmware upgrade text as a long toast on the activity held by the OAD service
 * connection, which posts this task to the UI thread.
 */
package com.quademex.autobot.view.setting;

import android.widget.Toast;

import com.vagoapp.autobot.R;

class OadFirmwareToastTask implements Runnable {
	
	final OadServiceConnection connection;
	
	OadFirmwareToastTask(OadServiceConnection connection) {
		
		this.connection = connection;
		
	}

	@Override
	public void run() {
		Toast.makeText(
				connection.activity,
				connection.activity.getResources().getString(
						R.string.firmware_upgrade), Toast.LENGTH_LONG)
				.show();
	}

}
