/*
 * Handles the server reply to a phone-binding request started from BindActivity. When SUCCESS is
 * true, it builds a new UserInfo that copies every field of the activity's current user except the
 * phone, which becomes the bound account. It then logs that user in through the app context and
 * closes the activity. Any other result only shows a toast, and the loading overlay is hidden on
 * success, failure and finish alike.
 */
package com.quademex.autobot.view.login;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.util.CommonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class BindResponseHandler extends AsyncHttpResponseHandler {
	
	final BindActivity activity;
	
	/**
	 * The phone number that was just bound; it replaces the phone in the logged-in copy of the
	 * user.
	 */
	private final String account;
	
	BindResponseHandler(BindActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}
	
	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
		try {
			JSONObject dataJson = new JSONObject(content);
			if (dataJson.getBoolean("SUCCESS")) {
				Toast.makeText(activity.appContext, activity.getString(R.string.bindSuccess), Toast.LENGTH_LONG).show();
				
				// A fresh UserInfo is filled instead of editing activity.userInfo, so the
				// activity's own object keeps its old phone and only the copy passed to login
				// carries the new one.
				UserInfo userInfo = new UserInfo();
				userInfo.setUid(activity.userInfo.getUid());
				userInfo.setAvatar(activity.userInfo.getAvatar());
				userInfo.setGender(activity.userInfo.getGender());
				userInfo.setName(activity.userInfo.getName());
				userInfo.setPhone(account);
				userInfo.setCarid(activity.userInfo.getCarid());
				userInfo.setEmail(activity.userInfo.getEmail());
				userInfo.setPwd(activity.userInfo.getPwd());
				userInfo.setDistance(activity.userInfo.getDistance());
				userInfo.setCreated(activity.userInfo.getCreated());
				userInfo.setAutobot(activity.userInfo.getAutobot());
				
				activity.appContext.login(userInfo);
				activity.finish();
			} else {
				Toast.makeText(activity.appContext, activity.getString(R.string.bindFaild), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.appContext, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onFinish() {
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
		Toast.makeText(activity.appContext, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}
}
