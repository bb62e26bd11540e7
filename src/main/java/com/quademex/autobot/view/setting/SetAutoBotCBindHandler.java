/*
 * Response handler for both bind requests of the AutoBot C guide, which isCamera tells apart. A
 * camera success stores the code unless hasAutoBotC already reports one. It then chains a second
 * bindAutoBot for magicQrCode with isCamera false. That second success sets the session's device
 * to magic, stores the row and opens home with the task cleared. Every outcome hides the loading
 * overlay; a network failure also shows a toast.
 */
package com.quademex.autobot.view.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.HomeActivity;
import com.vagoapp.autobot.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to binding a device in the AutoBot C guide. A bound device is stored in
 * the user's device table (autobot). After the camera itself, a Magic chosen on step 2 is bound
 * too; then the home screen opens.
 */
class SetAutoBotCBindHandler extends AsyncHttpResponseHandler {

	final SetAutoBotCGuideActivity activity;
	/**
	 * True for the camera's own request, false for the chained Magic request.
	 */
	private final boolean isCamera;
	private final String qrcode;

	SetAutoBotCBindHandler(SetAutoBotCGuideActivity activity, boolean isCamera, String qrcode) {
		this.activity = activity;
		this.isCamera = isCamera;
		this.qrcode = qrcode;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		CommonUtils2.hideLoading(activity.appContext, activity.mLoadingIV, activity.mLoadingLL);
		try {
			// Malformed JSON or a missing SUCCESS key lands in the catch, which only prints it and
			// leaves the page open.
			if (!new JSONObject(content).getBoolean("SUCCESS")) {
				Toast.makeText(activity, activity.getString(R.string.scan_failure), Toast.LENGTH_LONG).show();
				return;
			}
			if (!isCamera) {
				// The session user is logged in again with device magic before the Magic row is
				// inserted.
				activity.userInfo.setAutobot("magic");
				activity.appContext.login(activity.userInfo);
				insertDevice();
			} else {
				if (!activity.hasAutoBotC()) {
					insertDevice();
				}
				// With no Magic code, the camera success goes straight on to the home screen.
				if (activity.magicQrCode != null && !"".equals(activity.magicQrCode)) {
					activity.bindAutoBot(activity.magicQrCode, false);
					// Returns without navigating; the chained request's own success opens home.
					return;
				}
			}
			activity.startActivity(new Intent(activity.appContext, HomeActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts the user's uid with this handler's code, the one its request was made with.
	 */
	private void insertDevice() {
		ContentValues values = new ContentValues();
		values.put("userid", activity.userInfo.getUid());
		values.put("autobotid", qrcode);
		AutobotDatabase database = new AutobotDatabase(activity);
		database.insertAutobot(values);
		database.close();
	}

	@Override
	public void onFinish() {
		CommonUtils2.hideLoading(activity.appContext, activity.mLoadingIV, activity.mLoadingLL);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		CommonUtils2.hideLoading(activity.appContext, activity.mLoadingIV, activity.mLoadingLL);
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}
}
