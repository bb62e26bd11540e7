/*
 * Completes sign-up once the vehicle registration returns, without reading the reply body. It
 * parses activity.userId as the car id, stamps the creation time, stores the car locally, logs the
 * user in and opens HomeActivity on a cleared task. Outside a China locale, it also posts brand,
 * years and displacement to the overseas endpoint without waiting for the answer. Finally it
 * records whether the phone or email form was used and closes the sign-in screen.
 */
package com.quademex.autobot.view.login;

import com.loopj.android.http.RequestParams;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.HomeActivity;

class VehicleRegisterResponseHandler extends AsyncHttpResponseHandler {
	
	final SigninRegisterResponseHandler outer;
	
	VehicleRegisterResponseHandler(SigninRegisterResponseHandler outer) {
		this.outer = outer;
	}
	
	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		Log.e("resJson", content);
		AppContext appContext = (AppContext) outer.activity.getApplication();
		// Integer.valueOf throws NumberFormatException if userId is not an integer string, and
		// nothing here catches it.
		outer.activity.userInfo.setCarid(Integer.valueOf(outer.activity.userId).intValue());
		outer.activity.userInfo.setCreated(System.currentTimeMillis());
		outer.activity.userInfo.setAutobot("");
		
		outer.activity.insertCar(Integer.valueOf(outer.activity.userId).intValue(), outer.activity.userInfo.getUid(), outer.activity.userName);
		
		appContext.login(outer.activity.userInfo);
		
		// The overseas post is fire-and-forget: navigation and finish below proceed without
		// waiting for its result.
		if (!CommonUtils2.isChinaLocale(outer.activity.context)) {
			RequestParams params = new RequestParams();
			params.put("userid", outer.activity.userInfo.getUid());
			params.put("brand", outer.activity.carBrand);
			params.put("name", outer.activity.userName);
			params.put("years", outer.activity.carYears);
			params.put("displacement", outer.activity.carDisplacement);
			HttpUtil.post("http://203.0.113.10:8889/autobot/vehicle.cfc?method=regOverSea", params, new OverseaRegisterResponseHandler(this));
		}
		
		outer.activity.startActivity(new Intent(outer.activity, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		SharedPreferences.Editor editor = outer.activity.getSharedPreferences("Phone_Email", Context.MODE_PRIVATE).edit();
		// The mode is taken from the phone field's visibility, which ToggleInputListener sets:
		// VISIBLE means phone mode, anything else means email. commit writes the preference
		// synchronously, before finish.
		if (outer.activity.phoneInput.getVisibility() == View.VISIBLE) {
			editor.putString("Phone_Email", "Phone");
		} else {
			editor.putString("Phone_Email", "Email");
		}
		editor.commit();
		outer.activity.finish();
		
	}
}
