/*
 * Handles the server reply to a password change. It hides the loading overlay, then reads the
 * boolean SUCCESS key to either close ChangePasswordActivity with a success toast or keep it open
 * with a failure toast. A body that isn't valid JSON and a transport failure both show the
 * network-error toast.
 */
package com.quademex.autobot.view.login;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordResponseHandler extends AsyncHttpResponseHandler {
	
	final ChangePasswordActivity activity;
	
	ChangePasswordResponseHandler(ChangePasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String content) {
		System.out.println(content);
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
		try {
			JSONObject json = new JSONObject(content);
			if (json.getBoolean("SUCCESS")) {
				// finish only schedules the teardown, so the toast created next with the app
				// context still appears after the screen closes.
				activity.finish();
				Toast.makeText(activity.appContext, activity.getResources().getString(R.string.update_password_success), Toast.LENGTH_SHORT)
				.show();
			} else {
				Toast.makeText(activity.appContext, activity.getResources().getString(R.string.update_password_failure), Toast.LENGTH_LONG)
				.show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getResources().getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Adds nothing to the default; the overlay is hidden in onSuccess and onFailure instead.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}
}
