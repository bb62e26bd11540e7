/*
 * Handles a tap on a model row of CarDischargeActivity. A logged-in user gets the model registered
 * to their account, unless its m_id is already among their vehicles, in which case a toast reports
 * the duplicate. A user who is not logged in is sent to SigninActivity with the model's m_id, its
 * name and the qrcode extra.
 */
package com.quademex.autobot.view.addcar;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.login.SigninActivity;

import java.util.Map;

class DischargeItemClickListener implements AdapterView.OnItemClickListener {
	final CarDischargeActivity activity;
	DischargeItemClickListener(CarDischargeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The session is restored first so isLoggedIn reflects the stored login.
		activity.appContext.restoreSession();
		/** 判断用户是否登陆 **/
		if (activity.appContext.isLoggedIn()) {
			Map<String, String> map = activity.engineAdapter.getRow(position);
			if (CommonUtils2.hasVehicle(activity.appContext,
					CommonUtils.toInt(map.get("m_id")))) {
				Toast.makeText(activity.appContext, "该车型已经存在，添加失败！",
						Toast.LENGTH_LONG).show();
			} else {
				activity.registerVehicle(
						activity.appContext.loadUserInfo().getUid(),
						CommonUtils.toInt(map.get("m_id")), map.get("name"));
			}
		} else {
			Intent intent = new Intent(activity, SigninActivity.class);
			// This branch reads modelMaps directly; DischargeMapResponseHandler builds the adapter
			// over this same list.
			String m_id = (String) ((Map) activity.modelMaps.get(position)).get("m_id");
			String name = (String) ((Map) activity.modelMaps.get(position)).get("name");
			Log.e("map", m_id.toString());
			intent.putExtra("m_id", m_id);
			intent.putExtra("name", name);
			intent.putExtra("qrcode", activity.getIntent().getStringExtra("qrcode"));
			activity.startActivity(intent);
		}
	}

}
