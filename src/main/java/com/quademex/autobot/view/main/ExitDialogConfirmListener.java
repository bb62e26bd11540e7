package com.quademex.autobot.view.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ExitDialogConfirmListener implements View.OnClickListener {
	final HomeActivity activity;
	private final AlertDialog dialog;

	ExitDialogConfirmListener(HomeActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Dismiss before finishing so the dialog is not left attached to a closing window.
		dialog.dismiss();
		activity.finish();
	}
}
