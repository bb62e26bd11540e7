/*
 * Asks for confirmation before removing the current item on NearPlaceGGActivity. It uses a titled
 * two-item yes/no list dialog, and RemoveDialogClickListener handles the choice.
 */
package com.quademex.autobot.view.main;

import android.app.AlertDialog;
import android.view.View;

import com.vagoapp.autobot.R;

class NearPlaceGGRemoveClickListener implements View.OnClickListener {
	NearPlaceGGRemoveClickListener(NearPlaceGGActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The dialog is built once and kept on the activity, so later taps reuse it.
		if (activity.dialog == null) {
			activity.dialog = new AlertDialog.Builder(activity)
					.setItems(
							new String[] {
									activity.getResources().getString(
											R.string.yes),
									activity.getResources().getString(
											R.string.no) },
							new RemoveDialogClickListener(this))
					.setTitle(
							activity.getResources()
									.getString(R.string.remove)).create();
		}
		// Skipping show while the dialog is already visible stops repeated taps from reopening it.
		if (!activity.dialog.isShowing())
			activity.dialog.show();
	}

	final NearPlaceGGActivity activity;
}
