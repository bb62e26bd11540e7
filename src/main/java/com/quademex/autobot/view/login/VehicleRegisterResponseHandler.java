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
		outer.activity.userInfo.setCarid(Integer.valueOf(outer.activity.userId).intValue());
		outer.activity.userInfo.setCreated(System.currentTimeMillis());
		outer.activity.userInfo.setAutobot("");
		
		outer.activity.insertCar(Integer.valueOf(outer.activity.userId).intValue(), outer.activity.userInfo.getUid(), outer.activity.userName);
		
		appContext.login(outer.activity.userInfo);
		
		if (!CommonUtils2.isChinaLocale(outer.activity.context)) {
			RequestParams localRequestParams = new RequestParams();
			localRequestParams.put("userid", outer.activity.userInfo.getUid());
			localRequestParams.put("brand", outer.activity.carBrand);
			localRequestParams.put("name", outer.activity.userName);
			localRequestParams.put("years", outer.activity.carYears);
			localRequestParams.put("displacement", outer.activity.carDisplacement);
			HttpUtil.post("http://203.0.113.10:8889/autobot/vehicle.cfc?method=regOverSea", localRequestParams, new OverseaRegisterResponseHandler(this));
		}
		
		outer.activity.startActivity(new Intent(outer.activity, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		SharedPreferences.Editor localEditor = outer.activity.getSharedPreferences("Phone_Email", Context.MODE_PRIVATE).edit();
		if (outer.activity.phoneInput.getVisibility() == View.VISIBLE) {
			localEditor.putString("Phone_Email", "Phone");
		} else {
			localEditor.putString("Phone_Email", "Email");
		}
		localEditor.commit();
		outer.activity.finish();
		
	}
}
