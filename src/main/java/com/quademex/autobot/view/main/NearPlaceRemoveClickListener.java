/*
 * Opens a yes/no dialog titled remove. The dialog is built once and kept in the activity's dialog
 * field, so later clicks reuse it.
 */
package com.quademex.autobot.view.main;

import android.app.AlertDialog;
import android.view.View;

import com.vagoapp.autobot.R;

class NearPlaceRemoveClickListener implements View.OnClickListener {
	final NearPlaceGDActivity activity;

	NearPlaceRemoveClickListener(NearPlaceGDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog == null) {
			activity.dialog = new AlertDialog.Builder(activity)
					.setItems(
							new String[] {
									activity.getResources().getString(
											R.string.yes),
									activity.getResources().getString(
											R.string.no) },
							new NearPlaceRemoveDialogListener(this))
					.setTitle(
							activity.getResources().getString(
									R.string.remove)).create();
		}
		// This check prevents show from being called on a dialog that is already on screen.
		if (!activity.dialog.isShowing()) {
			activity.dialog.show();
		}
	}
}
