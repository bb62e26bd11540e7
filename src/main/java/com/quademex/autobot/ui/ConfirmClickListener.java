/*
 * Routes clicks on a ConfirmDialog's confirm and cancel views: either click dismisses the dialog
 * first, then, if a listener is set, calls onConfirm or onCancel with that dialog.
 */
package com.quademex.autobot.ui;

import android.view.View;

import com.vagoapp.autobot.R;

class ConfirmClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	ConfirmClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Clicks from views with any other id are ignored.
		switch (v.getId()) {
		case R.id.confirm:
			if (dialog.listener == null) {
				dialog.dialog.dismiss();
			} else {
				dialog.dialog.dismiss();
				dialog.listener.onConfirm(dialog.dialog);
			}
			break;

		case R.id.cancel:
			if (dialog.listener == null) {
				dialog.dialog.dismiss();
			} else {
				dialog.dialog.dismiss();
				dialog.listener.onCancel(dialog.dialog);
			}
			
			break;
		}

	}
}
