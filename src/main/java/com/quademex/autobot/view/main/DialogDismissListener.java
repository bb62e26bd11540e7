/*
 * Click handler that closes the dialog it was built with and leaves the activity running.
 */
package com.quademex.autobot.view.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final Activity activity;
	private final DialogInterface dialog;

	DialogDismissListener(Activity activity, DialogInterface dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
