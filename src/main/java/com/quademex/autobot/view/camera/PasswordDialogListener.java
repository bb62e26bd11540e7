/*
 * Handles the confirm and cancel buttons of the password dialog opened for one scanned Wi-Fi
 * network. Confirm hides the keyboard and checks the trimmed password. It then finishes the
 * activity if Camera reports a connection right after init. Otherwise it shows a progress dialog,
 * starts connecting and schedules ConnectTimeoutRunnable to run 30 seconds later. All state is
 * read and written on the owning AddWifiActivity through the parent click listener, so the timeout
 * runnable later finds the same progressDialog.
 */
package com.quademex.autobot.view.camera;

import android.app.ProgressDialog;
import android.net.wifi.ScanResult;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.camera.Camera;

class PasswordDialogListener implements ConfirmDialogListener {
	
	final WifiItemClickListener parent;
	private final ScanResult scanResult;

	PasswordDialogListener(WifiItemClickListener parent, ScanResult scanResult) {
		this.parent = parent;
		this.scanResult = scanResult;
	}

	@Override
	public void onCancel(ConfirmDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		InputMethodManager imm = (InputMethodManager) parent.activity
				.getSystemService("input_method");
		// Toggles the soft keyboard away so it does not cover the toast or progress dialog that
		// follows.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		String password = dialog.getInput().getText().toString().trim();

		// Empty and too-short passwords only show a toast and leave the dialog open for another
		// try. For example, "  abc1234 " trims to 7 characters and is rejected.
		if (password.isEmpty()) {
			Toast.makeText(
					parent.activity.appContext,
					this.parent.activity.getResources().getString(
							R.string.validation_password_is_null),
					Toast.LENGTH_SHORT).show();
		} else if (password.length() < 8) {
			Toast.makeText(
					parent.activity.appContext,
					this.parent.activity.getResources().getString(
							R.string.validation_password_length_8),
					Toast.LENGTH_SHORT).show();
		} else {
			// Camera is initialised with the chosen SSID, BSSID and password before the connection
			// check reads its state.
			Camera.init(this.parent.activity, null,
					this.scanResult.SSID, this.scanResult.BSSID, password);
			if (Camera.isConnectedToCamera()) {
				dialog.dismiss();

				// On an immediate connection the credentials are saved before the camera is turned
				// off and the activity closes.
				this.parent.activity
						.saveWifiInfo(this.scanResult.SSID,
								this.scanResult.BSSID, password);
                this.parent.activity.turnOffCamera();
                this.parent.activity.finish();
			} else {
                // Stored on the activity so ConnectTimeoutRunnable can find and dismiss it if the
                // connection does not come up.
                this.parent.activity.progressDialog = ProgressDialog.show(
                        this.parent.activity, "",
                        this.parent.activity.getResources().getString(
                                R.string.prompt_init));
				Camera.connectToCamera();
                this.parent.activity.selectedResult = this.scanResult;
                this.parent.activity.selectedSsid = password;
                // give up waiting for the connection after 30 seconds
                this.parent.activity.mListView.postDelayed(new ConnectTimeoutRunnable(this),
						30000L);
				dialog.dismiss();
			}
		}
	}
}
