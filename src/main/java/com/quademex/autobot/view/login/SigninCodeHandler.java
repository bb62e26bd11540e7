/*
 * Handler for the sign-in screen that serves two kinds of message: countdown ticks (what 2) from
 * CountdownThread2, and SMSSDK results relayed by SmsEventHandler2 in arg1, arg2 and obj. Ticks
 * update the get-code button. SDK results either trigger registration, show a toast, or reset the
 * button; relayed messages keep what at 0, so they never hit the tick branch.
 */
package com.quademex.autobot.view.login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.vagoapp.autobot.R;

class SigninCodeHandler extends Handler {
	
	final SigninActivity activity;
	
	SigninCodeHandler(SigninActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		// countdown tick
		if (msg.what == 2) {
	        // Each tick disables the button and shows the seconds left. At 0 or below, it clears
	        // canSubmit, which ends CountdownThread2's loop, and restores the label and
	        // clickability.
	        activity.getCodeButton.setClickable(false);
	        activity.getCodeButton.setText(activity.countdown + "s");
	        if (activity.countdown <= 0) {
	        	activity.canSubmit = false;
	        	activity.getCodeButton.setText(activity.getString(R.string.getCode));
	        	activity.getCodeButton.setClickable(true);
			}
			return;
		}
		
		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;
		Log.e("event", "event=" + event);
		
		// SMS SDK result codes: -1 complete, 0 error
		if (result == -1) {
			// 提交验证码成功
			if (event == 3) {
				// submitPending makes a verified code register the user only once per submit; it
				// is cleared after registerUser, so a repeated event does not register twice.
				if (activity.submitPending) {
					activity.registerUser(activity.defaultName, "", activity.passwordInput.getText().toString().trim(), activity.phoneInput.getText().toString().trim());
					activity.submitPending = false;
				}
			} else if (event == 2) {
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sendCode), Toast.LENGTH_SHORT).show();
			} else {
				// For any other successful event, data is treated as a Throwable; if the cast
				// fails, the resulting exception is caught and printed instead.
				try {
					((Throwable) data).printStackTrace();
				} catch (Exception t) {
					t.printStackTrace();
				}
			}
		} else if (result == 0) {
			// 短信验证码错误
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.codeError), Toast.LENGTH_SHORT).show();
			// Clearing canSubmit also stops a running countdown thread once its current sleep
			// ends.
			activity.canSubmit = false;
			activity.getCodeButton.setText(activity.getString(R.string.getCode));
        	activity.getCodeButton.setClickable(true);
		}
	}
}
