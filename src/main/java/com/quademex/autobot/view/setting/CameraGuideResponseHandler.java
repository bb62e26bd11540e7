/*
 * Handles the server reply to a bind request started from the camera guide. When the JSON reply
 * has SUCCESS set to true, it records the bound device in the local database. It then either goes
 * home or, in the eye flow with a magic code pending, starts a second bind for that code. The
 * loading indicator is hidden on success, on failure and at finish, and a failure also shows a
 * network error toast.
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

class CameraGuideResponseHandler extends AsyncHttpResponseHandler {

	final SetAutoBotCameraGuideActivity activity;
	/**
	 * Selects the success path. False stores "magic" as the user's type and goes home. True stores
	 * "AutoBoteye" and may chain a bind for magicQrCode.
	 */
	private final boolean isEyeFlow;

	CameraGuideResponseHandler(SetAutoBotCameraGuideActivity activity,
			boolean isEyeFlow) {

		super();

		this.activity = activity;
		this.isEyeFlow = isEyeFlow;

	}

	/**
	 * 成功获取到数据
	 */
	@Override
	public void onSuccess(String content) {

		super.onSuccess(content);
		System.out.println("response" + content);

		CommonUtils2.hideLoading(activity.appContext, activity.uploadingImage,
				activity.uploadingLayout);

		try {
			JSONObject customerJsonObject = new JSONObject(content);
			// A reply with SUCCESS false only hides the indicator. A reply with no SUCCESS key, or
			// one that is not valid JSON, ends in the catch below.
			if (customerJsonObject.getBoolean("SUCCESS")) {

				if (!isEyeFlow) {
					activity.userInfo.setAutobot("magic");
					activity.appContext.login(activity.userInfo);

					ContentValues values = new ContentValues();
					values.put("userid", activity.userInfo.getUid());
					values.put("autobotid", "magic");
					activity.database.insertAutobot(values);

					activity.startActivity(new Intent(activity.appContext,
							HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK));

					activity.finish();
				} else {
					ContentValues values = new ContentValues();
					values.put("userid", activity.userInfo.getUid());
					values.put("autobotid", "AutoBoteye");
					activity.database.insertAutobot(values);

					if (activity.magicQrCode != null
							&& !"".equals(activity.magicQrCode)) {

						activity.bindAutoBot(activity.magicQrCode, false);
					} else {
						activity.startActivity(new Intent(activity.appContext,
								HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
								| Intent.FLAG_ACTIVITY_NEW_TASK));

						activity.finish();
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFinish() {

		// The library calls this after onSuccess or onFailure, so the indicator is hidden on every
		// outcome.
		CommonUtils2.hideLoading(activity.appContext, activity.uploadingImage,
				activity.uploadingLayout);

	}

	@Override
	public void onFailure(Throwable error, String content) {

		CommonUtils2.hideLoading(activity.appContext, activity.uploadingImage,
				activity.uploadingLayout);

		Toast.makeText(activity.getApplicationContext(),// 错误提示
				activity.getResources().getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();

	}

}
