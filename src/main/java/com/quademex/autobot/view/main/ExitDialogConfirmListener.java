/*
 * Click handler that dismisses the dialog before finishing the activity, so the dialog is not left
 * attached when the activity closes.
 */
package com.quademex.autobot.view.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

class ExitDialogConfirmListener implements View.OnClickListener {
	final Activity activity;
	private final DialogInterface dialog;

	ExitDialogConfirmListener(Activity activity, DialogInterface dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
