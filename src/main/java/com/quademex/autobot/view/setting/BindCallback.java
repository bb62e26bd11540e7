/*
 * HTTP response handler for the AutoBot S bind request. When the reply's SUCCESS flag is true, it
 * inserts a userid and serial row into AutobotDatabase unless hasAutoBotS was set. It then starts
 * a new guide page at step 7 with the same serial and finishes the current page. Every outcome
 * hides the activity's loading overlay.
 */
package com.quademex.autobot.view.setting;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.util.CommonUtils2;
import com.vagoapp.autobot.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to binding an AutoBot S. The device is stored in the user's device table
 * (autobot) unless it is there already; then the guide's last page (calibration) opens.
 */
class BindCallback extends AsyncHttpResponseHandler {

	final SetAutoBotSGuideActivity activity;
	/**
	 * Taken when the request is made; true skips the insert so the device is not stored a second
	 * time.
	 */
	private final boolean hasAutoBotS;
	private final String sn;

	BindCallback(SetAutoBotSGuideActivity activity, boolean hasAutoBotS, String sn) {
		this.activity = activity;
		this.hasAutoBotS = hasAutoBotS;
		this.sn = sn;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		// Hidden before the reply is parsed, so the overlay is gone before a toast shows or the
		// next page starts.
		CommonUtils2.hideLoading(activity.appContext, activity.mLoadingIV, activity.mLoadingLL);
		try {
			// Non-JSON text or a missing SUCCESS key throws JSONException, which is only printed,
			// so the user stays on this page.
			if (!new JSONObject(content).getBoolean("SUCCESS")) {
				Toast.makeText(activity, activity.getString(R.string.scan_failure), Toast.LENGTH_LONG).show();
				return;
			}
			if (!hasAutoBotS) {
				ContentValues values = new ContentValues();
				values.put("userid", activity.userInfo.getUid());
				values.put("autobotid", sn);
				AutobotDatabase database = new AutobotDatabase(activity);
				database.insertAutobot(values);
				database.close();
			}
			// A new page instance opens at step 7 rather than this one advancing; this one then
			// finishes.
			activity.startActivity(new Intent(activity, SetAutoBotSGuideActivity.class)
					.putExtra("qrcode", sn).putExtra("step", 7));
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		CommonUtils2.hideLoading(activity.appContext, activity.mLoadingIV, activity.mLoadingLL);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		CommonUtils2.hideLoading(activity.appContext, activity.mLoadingIV, activity.mLoadingLL);
		// The application context is used for the toast, so it does not depend on the activity.
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}
}
