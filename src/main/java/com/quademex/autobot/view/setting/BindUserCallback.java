/*
 * Handles the server reply to the guide adapter's bind request for one QR code. If the reply's
 * JSON SUCCESS flag is true, the user's device type becomes mini, the login is saved, the user id
 * and code are recorded in the local database, and the app restarts at the home screen on a fresh
 * task. If the flag is false, a scan-failure toast appears and the user stays on the guide.
 * Network failures show a network error toast, and the loading indicator is hidden on every path.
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

final class BindUserCallback extends AsyncHttpResponseHandler {

	final AutoBotMiniGuideAdapter guideAdapter;

	/**
	 * This is the code sent with the request, kept so it can be stored locally once the server
	 * agrees.
	 */
	private final String qrcode;

    BindUserCallback(AutoBotMiniGuideAdapter guideAdapter, final String qrcode) {
		this.guideAdapter = guideAdapter;
		this.qrcode = qrcode;
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		System.out.println("response" + t);
		CommonUtils2.hideLoading(guideAdapter.activity.appContext, guideAdapter.activity.uploadingImage,
				guideAdapter.activity.uploadingLayout);
		try {
			JSONObject jsonObjectresponse = new JSONObject(t);
			boolean hasSuccess = jsonObjectresponse.getBoolean("SUCCESS");
			if (hasSuccess) {
				guideAdapter.activity.userInfo.setAutobot("mini");
				guideAdapter.activity.appContext.login(guideAdapter.activity.userInfo);
				ContentValues values = new ContentValues();
				values.put("userid", guideAdapter.activity.userInfo.getUid());
				values.put("autobotid", qrcode);
				Long carId = guideAdapter.activity.database.insertAutobot(values);
				Intent intent = new Intent(guideAdapter.activity.appContext, HomeActivity.class);
				// Clearing the task removes the guide and any screens below it, so Back cannot
				// return to them.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				guideAdapter.activity.startActivity(intent);
				guideAdapter.activity.finish();
			} else {
				Toast.makeText(guideAdapter.activity, guideAdapter.activity.getResources().getString(R.string.scan_failure),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		CommonUtils2.hideLoading(guideAdapter.activity.appContext, guideAdapter.activity.uploadingImage,
				guideAdapter.activity.uploadingLayout);
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		CommonUtils2.hideLoading(guideAdapter.activity.appContext, guideAdapter.activity.uploadingImage,
				guideAdapter.activity.uploadingLayout);
		Toast.makeText(guideAdapter.activity.getApplicationContext(),
				guideAdapter.activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}
}
