/*
 * Click handler for the get-code button. It arms canSubmit and resets countdown to 60 seconds. If
 * the trimmed phone passes isValidPhone, it asks SMSSDK to send a code and starts CountdownThread2
 * to update the button label.
 */
package com.quademex.autobot.view.login;

import android.view.View;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.vagoapp.autobot.R;

class SendCodeListener implements View.OnClickListener {
	
	final SigninActivity activity;
	
	SendCodeListener(SigninActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.canSubmit = true;
		activity.countdown = 60;
		if ("".equals(activity.phoneInput.getText().toString().trim()) || !activity.isValidPhone(activity.phoneInput.getText().toString().trim())) {
			Toast.makeText(activity.context, activity.getString(R.string.phoneError), Toast.LENGTH_SHORT).show();
		} else {
			SMSSDK.getVerificationCode("86", activity.phoneInput.getText().toString().trim());
			new CountdownThread2(this).start();
		}
	}
}
