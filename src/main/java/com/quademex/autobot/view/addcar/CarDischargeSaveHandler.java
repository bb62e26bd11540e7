/*
 * Handles the server's reply to saving a car. When the reply's SUCCESS flag is true, it stores the
 * vehicle in the activity's database, sets the new car id on the logged-in user, starts
 * SyncDataService and goes back to AddCarActivity. The handler shares the activity's database and
 * application context. On a network failure it dismisses the dialog and shows a network-error
 * toast.
 */
package com.quademex.autobot.view.addcar;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.service.SyncDataService;

import org.json.JSONException;
import org.json.JSONObject;

class CarDischargeSaveHandler extends AsyncHttpResponseHandler {

	/** The dialog. */
	private final Dialog dialog;

	/** The car id. */
	private final int carId;

	/** The user id. */
	private final String userId;
	
	private final String userName;

	final CarDischargeActivity activity;

	CarDischargeSaveHandler(CarDischargeActivity activity, int carId, String userId,String name, Dialog dialog) {
		this.activity = activity;
		this.carId = carId;
		this.userId = userId;
		this.userName = name;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		JSONObject jo = null;
		try {
			jo = new JSONObject(content);
			// The cast expects SUCCESS to be a JSON boolean. A missing key throws JSONException,
			// which is caught below. A false value skips every local change, and only the dialog
			// is dismissed.
			boolean success = (Boolean) jo.get("SUCCESS");
			if (success) {
				ContentValues v = new ContentValues();
				v.put("car_id", carId);
				v.put("user_id", userId);
				v.put("name", userName);
				// The created column gets the current time in epoch milliseconds.
				v.put("created", System.currentTimeMillis());
				activity.carDb.insertVehicle(v);
				// Calling login again with the changed user is what stores the new car id, so
				// later loadUserInfo calls return it.
				UserInfo user = activity.appContext.loadUserInfo();
				user.setCarid(carId);
				activity.appContext.login(user);
				Intent dataSync = new Intent(activity, SyncDataService.class);
				activity.startService(dataSync);
				Intent intent = new Intent(activity, AddCarActivity.class);
				// CLEAR_TOP brings an existing AddCarActivity forward and finishes every activity
				// above it in the stack. The finish call below also ends this activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
				activity.finish();
			}
		} catch (JSONException e) {
			dialog.dismiss();
			e.printStackTrace();
		}
		dialog.dismiss();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		dialog.dismiss();
		Toast.makeText(activity, activity.getResources().getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}
}
