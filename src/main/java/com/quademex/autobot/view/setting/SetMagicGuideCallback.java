/*
 * Handles the server reply to SetMagicGuideActivity's bind request for one QR code. If the JSON
 * SUCCESS flag is true, the user's device type becomes magic, the login is saved, the user id and
 * code are recorded in the activity's database, and the app restarts at the home screen on a fresh
 * task. A false flag shows a scan-failure toast. Network failures show a network error toast, and
 * the loading indicator is hidden on every path, including finish.
 */
package com.quademex.autobot.view.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class SetMagicGuideCallback extends AsyncHttpResponseHandler {

	final SetMagicGuideActivity activity;

    private final String qrcode;

    SetMagicGuideCallback(SetMagicGuideActivity activity, final String qrcode) {
		this.activity = activity;
		this.qrcode = qrcode;
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		System.out.println("response" + t);
		CommonUtils2.hideLoading(activity.appContext, activity.uploadingImage, activity.uploadingLayout);
		try {
			JSONObject jsonObjectresponse = new JSONObject(t);
			boolean hasSuccess = jsonObjectresponse.getBoolean("SUCCESS");
			if (hasSuccess) {
				activity.userInfo.setAutobot("magic");
				activity.appContext.login(activity.userInfo);
				ContentValues values = new ContentValues();
				values.put("userid", activity.userInfo.getUid());
				values.put("autobotid", qrcode);
				Long carId = activity.database.insertAutobot(values);
				Intent intent = new Intent(activity.appContext, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(intent);
				activity.finish();
			} else {
				Toast.makeText(activity, activity.getResources().getString(R.string.scan_failure), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		CommonUtils2.hideLoading(activity.appContext, activity.uploadingImage, activity.uploadingLayout);
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		CommonUtils2.hideLoading(activity.appContext, activity.uploadingImage, activity.uploadingLayout);
		Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT)
				.show();
	}
}
