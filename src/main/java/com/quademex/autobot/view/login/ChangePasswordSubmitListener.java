/*
 * Click handler for the change-password submit button: it hides the soft keyboard first, then asks
 * the activity to reset the password only if its own validation passes.
 */
package com.quademex.autobot.view.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChangePasswordSubmitListener implements View.OnClickListener {
	
	final ChangePasswordActivity activity;
	
	ChangePasswordSubmitListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// hideInput
		if (activity.inputMethodManager.isActive()) {
			activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

		// A false return ends the click without calling resetPassword, so nothing is sent.
		if (activity.validateInput()) {
			activity.resetPassword();
		}

	}
}
