/*
 * Opens BindActivity from the sign-in screen using the activity's stored context field; the
 * sign-in screen stays on the back stack beneath it.
 */
package com.quademex.autobot.view.login;

import android.content.Intent;
import android.view.View;

class OpenBindListener implements View.OnClickListener {
	
	final SigninActivity activity;
	
	OpenBindListener(SigninActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.context, BindActivity.class));
	}
}
