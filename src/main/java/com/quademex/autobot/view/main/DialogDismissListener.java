package com.quademex.autobot.view.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Closes the dialog only; unlike ExitDialogConfirmListener, the activity stays open.
 */
class DialogDismissListener implements View.OnClickListener {
	final HomeActivity activity;
	private final AlertDialog dialog;

	DialogDismissListener(HomeActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
