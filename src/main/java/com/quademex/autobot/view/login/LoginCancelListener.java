/*
 * Closes LoginActivity when its cancel control is clicked.
 */
package com.quademex.autobot.view.login;

import android.view.View;

class LoginCancelListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	LoginCancelListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
