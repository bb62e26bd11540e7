/*
 * Reads the trimmed phone and code fields of BindActivity and stops with a toast if either is
 * blank. Otherwise it hands both to SMSSDK for verification; the outcome arrives asynchronously
 * through the SDK, not in this method.
 */
package com.quademex.autobot.view.login;

import android.view.View;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.vagoapp.autobot.R;

class BindSubmitListener implements View.OnClickListener {
	
	final BindActivity activity;
	
	BindSubmitListener(BindActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String phone = activity.phoneInput.getText().toString().trim();
		String code = activity.codeInput.getText().toString().trim();
		
		String errorMsg = null;
		
		// canBind is set before validation, so it is already true even when a blank field stops
		// the submit.
		activity.canBind = true;
		
		if ("".equals(phone)) {
			errorMsg = activity.getString(R.string.login_phone);
			Toast.makeText(activity.appContext, errorMsg, Toast.LENGTH_SHORT).show();
			return;
		}
		
		if ("".equals(code)) {
			errorMsg = activity.getString(R.string.login_code);
			Toast.makeText(activity.appContext, errorMsg, Toast.LENGTH_SHORT).show();
			return;
		}
		
		SMSSDK.submitVerificationCode("86", phone, code);
	}
}
