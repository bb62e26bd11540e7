/*
 * Receives the OAD service when binding completes and stores it on the mini guide activity. If
 * initialize fails, the activity is closed. Otherwise it connects to the activity's device address
 * when a device is set, and it posts the firmware upgrade toast to the UI thread. Disconnecting
 * clears the stored service.
 */
package com.quademex.autobot.view.setting;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.quademex.autobot.oad.OadBinder;

class OadServiceConnection implements ServiceConnection {
	
	final SetAutoBotMiniGuideActivity activity;
	
	OadServiceConnection(SetAutoBotMiniGuideActivity activity) {
		
		this.activity = activity;
		
	}

	@Override
	public void onServiceConnected(ComponentName componentName,
			IBinder iBinder) {
		activity.oadService = ((OadBinder) iBinder).getService();

		if (!activity.oadService.initialize()) {
			Log.e("AppTab",
					"Unable to initialize Oad Service");
			activity.finish();
		} else {
			if (activity.device != null) {
				activity.oadService.connect(activity.device.getAddress());
			}

			activity.runOnUiThread(new OadFirmwareToastTask(this));

		}
	}

	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		activity.oadService = null;
		Log.i("AppTab", "Oad Service disconnected");
	}

}
