/*
 * Handles the account-registration reply from SigninActivity. When SUCCESS is true, it shows a
 * success toast and chains a second request that registers the user's vehicle, passing this
 * handler along so the next one can reach the activity. A false SUCCESS is reported as
 * email_registered, while bad JSON and transport failures show network_error. The upload overlay
 * is hidden on every path.
 */
package com.quademex.autobot.view.login;

import com.loopj.android.http.RequestParams;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class SigninRegisterResponseHandler extends AsyncHttpResponseHandler {
	
	final SigninActivity activity;
	
	SigninRegisterResponseHandler(SigninActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		System.out.println("response" + content);
		CommonUtils2.hideLoading(activity.appContext, activity.uploadingIcon, activity.uploadingLayout);
		try {
			JSONObject json = new JSONObject(content);
			if (json.getBoolean("SUCCESS")) {
				Toast.makeText(activity.context, activity.getResources().getString(R.string.registered_success), Toast.LENGTH_LONG).show();
				RequestParams params = new RequestParams();
				// "carid" takes activity.userId and "name" takes activity.userName.
				// VehicleRegisterResponseHandler later parses the same userId with
				// Integer.valueOf, so it must hold an integer string or that parse throws.
				params.put("userid", activity.userInfo.getUid());
				params.put("carid", activity.userId);
				params.put("name", activity.userName);
				HttpUtil.post("http://203.0.113.10:8889/autobot/vehicle.cfc?method=regVerhicle", params, new VehicleRegisterResponseHandler(this));
			} else {
				Toast.makeText(activity.context, activity.getResources().getString(R.string.email_registered), Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity.context, activity.getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onFinish() {
		CommonUtils2.hideLoading(activity.appContext, activity.uploadingIcon, activity.uploadingLayout);

	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		CommonUtils2.hideLoading(activity.appContext, activity.uploadingIcon, activity.uploadingLayout);

		Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

	}
}
