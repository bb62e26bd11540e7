/*
 * Timeout check for a camera Wi-Fi connection attempt. When run, it closes the activity's progress
 * dialog if it is still showing and reports that the connection failed.
 */
package com.quademex.autobot.view.camera;

import android.widget.Toast;

import com.vagoapp.autobot.R;

class ConnectTimeoutRunnable implements Runnable {
	final PasswordDialogListener listener;

	ConnectTimeoutRunnable(PasswordDialogListener passwordDialogListener) {
		this.listener = passwordDialogListener;
	}

	@Override
	public void run() {
		// If the dialog is null or already hidden, the run does nothing and no failure toast
		// appears.
		if(this.listener.parent.activity.progressDialog != null && this.listener.parent.activity.progressDialog.isShowing()) {
			this.listener.parent.activity.progressDialog.dismiss();
			Toast.makeText(this.listener.parent.activity.appContext, R.string.camera_camera_connect_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
