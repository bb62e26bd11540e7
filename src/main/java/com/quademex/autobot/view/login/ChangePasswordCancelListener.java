/*
 * Closes ChangePasswordActivity when its cancel control is clicked, discarding anything typed.
 */
package com.quademex.autobot.view.login;

import android.view.View;

class ChangePasswordCancelListener implements View.OnClickListener {
	
	final ChangePasswordActivity activity;
	
	ChangePasswordCancelListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
