/*
 * Handles the server reply to the bind request started by OnlineGuideActivity.bindAutobot, using
 * the activity's package-visible fields. It always hides the loading indicator. On a successful
 * reply it updates the user, stores the binding locally and moves to HomeActivity.
 */
package com.quademex.autobot.view.guide;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

class BindAutobotCallback extends AsyncHttpResponseHandler {
	final OnlineGuideActivity activity;
	/**
	 * Holds the qrcode string passed to bindAutobot, which is stored as the autobotid column.
	 */
	private final String autobotId;

	BindAutobotCallback(OnlineGuideActivity activityContext, String s) {
		activity = activityContext;
		autobotId = s;
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		System.out.println("response" + response);
		CommonUtils2.hideLoading(activity.appContext,
				activity.uploadingImage, activity.uploadingLayout);
		try {
			final JSONObject json = new JSONObject(response);
			// The reply must be a JSON object with a boolean SUCCESS field. If the body is not
			// JSON, or the field is missing or not boolean, a JSONException is printed and no
			// toast is shown.
			if (json.getBoolean("SUCCESS")) {
				Toast.makeText(
						activity.appContext,
						activity.getResources().getString(
								R.string.Boot_success), Toast.LENGTH_LONG).show();
				// Marks the user as pro and saves the session through login before the local row
				// is written.
				activity.userInfo.setAutobot("pro");
				activity.appContext.login(activity.userInfo);
				final ContentValues values = new ContentValues();
				values.put("userid", activity.userInfo.getUid());
				values.put("autobotid", autobotId);
				final Long id = Long.valueOf(activity.dbHelper
						.insertAutobot(values));
				// CLEAR_TASK together with NEW_TASK clears the existing task, so HomeActivity
				// becomes its root and back does not return to the guide.
				activity.startActivity(new Intent(activity.appContext,
						HomeActivity.class).setFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TASK
								| Intent.FLAG_ACTIVITY_NEW_TASK));
				activity.finish();
			} else {
				Toast.makeText(
						activity.appContext,
						activity.getResources().getString(
								R.string.Boot_failure), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		CommonUtils2.hideLoading(activity.appContext,
				activity.uploadingImage, activity.uploadingLayout);
	}

	@Override
	public void onFailure(Throwable throwable, String content) {
		Log.e("signin", content);
		CommonUtils2.hideLoading(activity.appContext,
				activity.uploadingImage, activity.uploadingLayout);
		Toast.makeText(
				activity.getApplicationContext(),
				activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT)
				.show();
		Log.e("signin", content);
	}

}
