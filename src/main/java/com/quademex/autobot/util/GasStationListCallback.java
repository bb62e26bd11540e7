/*
 * Imports the gas station records returned by the server into the local database. Each element of
 * the "result" array becomes one record assigned to the given user key and is inserted in array
 * order. The database is opened only when that array exists; a reply without it does nothing, and
 * a network failure only shows a toast.
 */
package com.quademex.autobot.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.content.Context;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.db.AutobotDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GasStationListCallback extends AsyncHttpResponseHandler {
	
	private final Context context;
	private final String userKey;
	
	GasStationListCallback(String userKey, Context context) {
		super();
		this.userKey = userKey;
		this.context = context;
	}

	@Override
	public void onSuccess(String response) {
		try {
			System.out.println("------==upLoadGasStation="+response);
			JSONObject json = new JSONObject(response);
			JSONArray jsonArray = json.optJSONArray("result");
			if (jsonArray == null) {
				return;
			}
			AutobotDatabase database = new AutobotDatabase(context);
			// Absent number fields take the org.json defaults: 0 from optInt and NaN from
			// optDouble, so a missing price or cost is stored as NaN.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jor = jsonArray.optJSONObject(i);
				GasStationInfo gas = new GasStationInfo();
				gas.setFid(jor.optString("f_id"));
				gas.setUid(userKey);
				gas.setCarid(jor.optInt("car_id"));
				gas.setDateTime(DateUtils.parseDateTime(jor.optString("date")));
				gas.setLastDateTime(DateUtils.parseDateTime(jor.optString("startdate")));
				gas.setDistance(jor.optInt("distance"));
				gas.setFuelPrice((float) jor.optDouble("fuelvalue"));
				gas.setCost((float) jor.optDouble("cost"));
				gas.setLng(jor.optDouble("lng"));
				gas.setLat(jor.optDouble("lat"));
				gas.setName(jor.optString("name"));
				database.insertGasStation(gas);
			}
			database.close();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(Throwable t, String msg) {
		Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}

}
