/*
 * Handles the server reply to a profile-name request from SigninActivity. It hides the upload
 * overlay; when SUCCESS is true, it logs in the activity's existing UserInfo, shows update_success
 * and closes the screen. A false SUCCESS is reported as nicknameExist and the screen stays open
 * for another try. Malformed JSON and transport failures both show network_error.
 */
package com.quademex.autobot.view.login;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.util.Log;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.CommonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class NicknameResponseHandler extends AsyncHttpResponseHandler {
	
	final SigninActivity activity;
	
	NicknameResponseHandler(SigninActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String content) {
		Log.v("regitst response info", content);
		CommonUtils2.hideLoading(activity.appContext, activity.uploadingIcon, activity.uploadingLayout);
		try {
			JSONObject dataJson = new JSONObject(content);
			if ((Boolean) dataJson.get("SUCCESS")) {
				AppContext appContext = (AppContext) activity.getApplication();
				appContext.login(activity.userInfo);
				Toast.makeText(activity.getApplicationContext(), R.string.update_success, Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				Toast.makeText(activity.getApplicationContext(), R.string.nicknameExist, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	@Override
	public void onFailure(Throwable argThrowable, String content) {
		CommonUtils2.hideLoading(activity.appContext, activity.uploadingIcon, activity.uploadingLayout);
		Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}
}
