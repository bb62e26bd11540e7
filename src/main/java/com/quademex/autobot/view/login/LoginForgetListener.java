/*
 * Opens the password-reset web page in WebActivity. The page address goes in the "uri" extra and
 * the localized reset-password title goes in "eventName".
 */
package com.quademex.autobot.view.login;

import android.content.Intent;
import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.view.common.WebActivity;

class LoginForgetListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	LoginForgetListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, WebActivity.class).putExtra("uri", "http://company.example/forget.cfm")
				.putExtra("eventName", activity.getString(R.string.resetPassword)));
	}
}
