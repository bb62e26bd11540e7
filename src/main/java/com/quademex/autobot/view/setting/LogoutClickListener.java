/*
 * Opens a confirmation dialog when the logout control is tapped; the logout itself runs in
 * LogoutDialogListener on confirm.
 */
package com.quademex.autobot.view.setting;

import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;

final class LogoutClickListener implements View.OnClickListener {

	final SettingFragment fragment;

    LogoutClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        final ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity(), fragment.getString(R.string.sure_quit_current_account),
				fragment.getString(R.string.sure), fragment.getString(R.string.cancel), false,
                new LogoutDialogListener(this));
		dialog.show();
		// Touching outside the dialog does not dismiss it, so only its buttons end it.
		dialog.setCanceledOnTouchOutside(false);

	}	
}
