/*
 * Handles the statistics reply for one analysis type. On a successful JSON reply it stores the
 * other users' averages on the activity with converted units, requests speed statistics for the
 * same type, and posts message 2 to the activity's handler. A false SUCCESS flag or a network
 * failure hides the loading view and shows a network error toast. Unparsable JSON only hides the
 * loading view.
 */
package com.quademex.autobot.view.data;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.os.Message;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

import org.json.JSONException;
import org.json.JSONObject;

class DriveStatisticsResponseHandler extends AsyncHttpResponseHandler {
	final DriveAnalysisActivity activity;
	private final int type;

	DriveStatisticsResponseHandler(DriveAnalysisActivity daa, int type) {
		this.activity = daa;
		this.type = type;
	}

	@Override
	public void onSuccess(String str) {
		super.onSuccess(str);

		System.out.println("---response::getDataStatic:::" + str);
		try {
			JSONObject json = new JSONObject(str);
			if (json.getBoolean("SUCCESS")) {
				JSONObject value = json.getJSONObject("DATA");
				// 其他用户的平均数据
				activity.spareFloatT = (float) (((float) value
						.optInt("avgdistance")) / 1000f);
				activity.spareFloatU = (float) (((float) value
						.optInt("avgslow")) / 60f);
				activity.spareFloatV = (float) ((float) value
						.optInt("maxspeed"));
				activity.spareFloatW = (float) ((float) value
						.optInt("habits"));
				activity.spareFloatX = (float) ((float) value
						.optInt("avgspeed"));

				// A maxspeed above 400 is replaced by 300 before it reaches the radar's speed
				// axis.
				if (activity.spareFloatV > 400) {
					activity.spareFloatV = 300;
				}

				activity.requestSpeedStatistics(type);

				Message msg = new Message();
				msg.what = 2;
				activity.handler.sendMessage(msg);

			} else {
				CommonUtils2.hideLoading(activity.appContext, activity.loadingImage,
						activity.loadingLayout);
				Toast.makeText(activity.appContext, activity.getResources()
						.getString(R.string.network_error), Toast.LENGTH_LONG)
						.show();
			}
		} catch (JSONException e) {
			com.quademex.autobot.util.CommonUtils2.hideLoading(activity.appContext,
					activity.loadingImage, activity.loadingLayout);
			e.printStackTrace();
		}

	}

	/**
	 * Left empty, so finishing a request does not hide the loading view by itself.
	 */
	@Override
	public void onFinish() {
	}

	@Override
	public void onFailure(Throwable error, String content) {
		System.out.println("---onFailure:" + content);
		com.quademex.autobot.util.CommonUtils2.hideLoading(activity.appContext, activity.loadingImage,
				activity.loadingLayout);
		Toast.makeText(activity.appContext,
				activity.getResources().getString(R.string.network_error),
				Toast.LENGTH_SHORT).show();
	}

}
