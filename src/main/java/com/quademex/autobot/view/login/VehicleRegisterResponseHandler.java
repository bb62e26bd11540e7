package com.quademex.autobot.view.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.HomeActivity;

class VehicleRegisterResponseHandler extends com.c.a.a.f {
	
	final SigninRegisterResponseHandler outer;
	
	VehicleRegisterResponseHandler(SigninRegisterResponseHandler outer) {
		this.outer = outer;
	}
	
	@Override
	public void a(String content) {
		super.a(content);
		Log.e("resJson", content);
		AppContext appContext = (AppContext) outer.activity.getApplication();
		outer.activity.userInfo.setCarid(Integer.valueOf(outer.activity.userId).intValue());
		outer.activity.userInfo.setCreated(System.currentTimeMillis());
		outer.activity.userInfo.setAutobot("");
		
		outer.activity.insertCar(Integer.valueOf(outer.activity.userId).intValue(), outer.activity.userInfo.getUid(), outer.activity.userName);
		
		appContext.login(outer.activity.userInfo);
		
		if (!CommonUtils2.isChinaLocale(outer.activity.context)) {
			com.c.a.a.i localRequestParams = new com.c.a.a.i();
			localRequestParams.a("userid", outer.activity.userInfo.getUid());
			localRequestParams.a("brand", outer.activity.carBrand);
			localRequestParams.a("name", outer.activity.userName);
			localRequestParams.a("years", outer.activity.carYears);
			localRequestParams.a("displacement", outer.activity.carDisplacement);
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
