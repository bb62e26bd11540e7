/*
 * Handles the reply to uploading one gas station record: a successful reply only logs, while a
 * network failure shows a toast and clears the station flag kept for that record's fid.
 */
package com.quademex.autobot.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.content.Context;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;

import org.json.JSONException;
import org.json.JSONObject;

class UploadGasStationCallback extends AsyncHttpResponseHandler {
	
	private final Context context;
	private final GasStationInfo station;
	
	UploadGasStationCallback(Context context, GasStationInfo station) {
		super();
		this.context = context;
		this.station = station;
	}

	@Override
	public void onSuccess(String response) {
		System.out.println("-----upGasStation-response-" + response);
		try {
			JSONObject json = new JSONObject(response);
			// A missing SUCCESS key throws JSONException, which is only printed.
			if(json.getBoolean("SUCCESS")) {
				System.out.println("---上传成功");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(Throwable t, String msg) {
		Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		GasStationUtils.clearStationFlag(context, station.getFid());
	}

}
