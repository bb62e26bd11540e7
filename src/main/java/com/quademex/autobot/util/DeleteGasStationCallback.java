/*
 * Handles the server's reply to deleting one gas station record, then applies the delete locally
 * and closes the screen. When the reply parses as JSON, it clears the station's flag, removes the
 * row and repairs the neighbouring data. If the row is the one queryLastGasStation returned, the
 * saved running record is rolled back. Otherwise, the record found by the deleted row's time takes
 * over its start time and distance and is uploaded again. A reply that is not JSON leaves the
 * dialog open; a network failure closes the dialog and shows a toast.
 */
package com.quademex.autobot.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteGasStationCallback extends AsyncHttpResponseHandler {
	
	private final Context context;
	private final String stationId;
	private final Dialog dialog;
	private final Activity activity;
	
	DeleteGasStationCallback(Context context, String stationId, Dialog dialog, Activity activity) {
		super();
		this.context = context;
		this.stationId = stationId;
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		System.out.println("-----delFuleStation-response-" + response);
		try {
			JSONObject json = new JSONObject(response);
			// The flag only picks the log line, and the local cleanup below runs either way; a
			// missing SUCCESS key throws JSONException, which skips all of it.
			if(json.getBoolean("SUCCESS")) {
				System.out.println("---删除成功");
			}
			GasStationUtils.removeStationFlag(context, stationId);

			AutobotDatabase adb = new AutobotDatabase(context);
			// The record and the latest record are read before the delete, so that the deleted
			// record's distance and start time can still be used and it can be told whether it was
			// the latest one.
			GasStationInfo info = adb.queryGasStation(stationId);
			GasStationInfo target = adb.queryLastGasStation();
			adb.deleteGasStation(stationId);
			if(target != null && target.getFid().equals(stationId)) {
				long lastGasDatetime = target.getLastDateTime();
				// Rolls the saved total back by the deleted stretch and restarts it at that
				// stretch's start time; e.g. a saved 12000 less a target distance of 3000 stores
				// 9000.
				int distance = (int) (GasStationUtils.getLastDistance((AppContext)context.getApplicationContext()).intValue() - target.getDistance());
				GasStationUtils.saveRecord((AppContext)context.getApplicationContext(), distance, lastGasDatetime);
				System.out.println("----删除最后一条数据：" + distance);
			} else if (info != null) {
				GasStationInfo target2 = adb.queryGasStationByLastDatetime(info.getDateTime() + "");
				if(target2 != null) {
					// Merges the deleted stretch into this record, first in the database, then in
					// the object that is uploaded: distances add (5000 + 3000 gives 8000) and the
					// start time becomes the deleted one's.
					adb.updateGasStationTrip(target2.getFid(), info.getLastDateTime(), target2.getDistance() + info.getDistance());
					target2.setDistance(target2.getDistance() + info.getDistance());
					target2.setLastDateTime(info.getLastDateTime());
					GasStationUtils.uploadGasStation(context, target2);
				} else {
					System.out.println("------============");
				}
			}
			adb.close();
			dialog.cancel();
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(Throwable t, String msg) {
		t.printStackTrace();
		System.out.println("---onFailure-" + msg);
		dialog.cancel();
		Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}

}
