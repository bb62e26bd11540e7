/*
 * Handles the answer to the firmware upgrade prompt. On confirm, for a logged-in user, it picks
 * the service that matches the user's device kind. If that service is running, it resends the
 * start intent with an upgrade command in the "CMD" extra and clears the notification posted under
 * the service_started id. Whether or not a command went out, the prompt closes and a restart
 * dialog follows, using the button texts given to the constructor.
 */
package com.quademex.autobot.oad;

import android.content.Intent;
import android.util.Log;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.service.MiniBluetoothLeService;
import com.quademex.autobot.service.PowerService;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.CommonUtils2;

/**
 * confirmText and cancelText label the follow-up restart dialog, not the dialog this listener
 * answers.
 */
class UpgradeDialogListener implements ConfirmDialogListener {
	final PreFwUpdateActivity activity;
	private final String confirmText;
	private final String cancelText;

	UpgradeDialogListener(PreFwUpdateActivity activity, String confirmTxt, String cancelTxt) {
		this.activity = activity;
		confirmText = confirmTxt;
		cancelText = cancelTxt;
	}

	@Override
	public void onConfirm(ConfirmDialog confirmDialog) {
		Intent miniServiceIntent = new Intent(activity, MiniBluetoothLeService.class);
		Intent bluetoothServiceIntent = new Intent(activity, BluetoothLeService.class);
		Intent powerServiceIntent = new Intent(activity, PowerService.class);

		// A user who is not logged in sends no command but still gets the restart dialog below.
		if (activity.appContext.isLoggedIn()) {
			UserInfo info = activity.appContext.loadUserInfo();
			if (info.getAutobot().equals("pro")) {
				// Calling startService on a running service does not create a second one; it
				// delivers this intent and its extra to the running instance.
				if (CommonUtils2.isServiceRunning(activity.appContext,
						"com.quademex.autobot.service.BluetoothLeService")) {
					Log.i(PreFwUpdateActivity.TAG, "send upgrade cmd for pro : AABB");
					bluetoothServiceIntent.putExtra("CMD", "AABB");
					activity.appContext.startService(bluetoothServiceIntent);
					activity.notificationManager.cancel(R.string.service_started);
				}
			} else if (info.getAutobot().equals("mini")) {
				// The mini command goes out only when the service is running and its static
				// connection state equals 2; otherwise nothing is sent and no notification is
				// cleared.
				if (CommonUtils2.isServiceRunning(activity.appContext,
						"com.quademex.autobot.service.MiniBluetoothLeService") &&
						MiniBluetoothLeService.connectionState == 2) {
					Log.i(PreFwUpdateActivity.TAG, "send upgrade cmd for mini : ATUPDATE\r\n");
					miniServiceIntent.putExtra("CMD", "ATUPDATE\r\n");
					activity.appContext.startService(miniServiceIntent);
					activity.notificationManager.cancel(R.string.service_started);
				}
			} else if(info.getAutobot().equals("magic")){
				if (CommonUtils2.isServiceRunning(activity.appContext, PowerService.class
						.getName())) {
					Log.d(PreFwUpdateActivity.TAG, "send upgrade cmd for magic : AA");
					powerServiceIntent.putExtra("CMD", "AA");
					activity.appContext.startService(powerServiceIntent);
					activity.notificationManager.cancel(R.string.service_started);
				}
			}
		}
		confirmDialog.dismiss();
		String restartApp = activity.getString(R.string.restart_app);
		// The restart dialog gets a null listener, so nothing here reacts to its buttons.
		new ConfirmDialog(activity, restartApp, confirmText, cancelText, false, null).show();
	}

	@Override
	public void onCancel(ConfirmDialog confirmDialog) {
		confirmDialog.dismiss();
	}
}
