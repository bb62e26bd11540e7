/*
 * Handles a fuel-station search reply, treating the visit as a refuel when the closest result lies
 * within the distance limit. It reads the odometer total and the previous refuel's total and time
 * from shared preferences, keyed by a hash of user and car. It then builds a record, notifies the
 * user, stores the record locally and overwrites the preference values with the current total and
 * time. The record is also uploaded only when an earlier total exists; a network failure only
 * shows a toast.
 */
package com.quademex.autobot.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FuelSearchCallback extends AsyncHttpResponseHandler {
	
	private final Context context;
	private final int distanceLimit;
	
	FuelSearchCallback(int distanceLimit, Context context) {
		super();
		this.distanceLimit = distanceLimit;
		this.context = context;
	}

	@Override
	public void onSuccess(String response) {
		System.out.println("-----fuelSearch-response-" + response);
		try {
			JSONObject json = new JSONObject(response);
			JSONArray array = json.optJSONArray("pointList");
			// A missing or empty "pointList" writes nothing and shows no notice.
			if(array != null && array.length() > 0) {
				// Only the first entry is checked, and a distance equal to the limit still counts.
				JSONObject obj = array.optJSONObject(0);
				int distance = obj.optInt("distance");
				if(distance <= distanceLimit) {	//将在加油站附近的时候作为加油记录发出提醒
					int currentDistance = CommonUtils2.getTotalDistance(context);
					UserInfo userInfo = ((AppContext)context.getApplicationContext()).loadUserInfo();
					SharedPreferences sp = context.getSharedPreferences("sp_gas_satation", Context.MODE_PRIVATE);
					String uid = CommonUtils2.md5(userInfo.getUid() + userInfo.getCarid()); 
					// -1 marks a user and car with no earlier refuel; the time then defaults to 0.
					int lastDistance = sp.getInt(uid + "Distance", -1);
					long lastDatetime = sp.getLong(uid + "Time", 0);
					String name = obj.optString("name");
					JSONObject locationObj = obj.optJSONObject("location");
					double lat = locationObj.optDouble("lat");
					double lng = locationObj.optDouble("lng");
					long datetime = System.currentTimeMillis();
					// Two detections within the same minute give the same fid.
					String fid = CommonUtils2.md5(userInfo.getUid() + userInfo.getCarid() + CommonUtils2.formatTimeWithPattern(datetime, "yyyy-MM-dd HH:mm"));	//每分钟创建一个唯一ID
					GasStationInfo gasInfo;
					String noticeContent;
					if(lastDistance != -1) {
						// Distance driven since the last refuel; e.g. totals 152000 and 140000
						// give 12000. A negative difference is replaced by a random value from
						// 300000 up to 500000.
						int dist = currentDistance - lastDistance;
						if(dist < 0)
							dist = (int) ((Math.random() * 200 + 300) * 1000);
						gasInfo = new GasStationInfo(fid, userInfo.getUid(), userInfo.getCarid(), datetime, lastDatetime, dist, name, lat, lng, 0, 0);
						GasStationUtils.uploadGasStation(context, gasInfo);
						// The notice shows the total difference in kilometres with one decimal,
						// e.g. 12000 as 12.0.
						noticeContent = "您刚才在" + name + "进行加油，上次加油距现在一共行驶" + String.format("%.1f", (currentDistance - lastDistance)/1000f) + "公里，您可以及时添加您的油价记录您的油耗哦！";
					} else {
						// On the first visit the whole current total is stored as the distance,
						// and the record is not uploaded.
						gasInfo = new GasStationInfo(fid, userInfo.getUid(), userInfo.getCarid(), datetime, lastDatetime, currentDistance, name, lat, lng, 0, 0);
						noticeContent = "您使用AutoBot第一次来到加油站加油，AutoBot记住了，以后AutoBot会自动的帮您记录加油的公里数，您可以添加您这次加油的油价和费用哦!";
					}
					GasStationUtils.showRefuelNotification(context, noticeContent, gasInfo);	//发出提醒
					AutobotDatabase adb = new AutobotDatabase(context);
					adb.insertGasStation(gasInfo);
					adb.close();
					// Written last, so this visit becomes the baseline for the next detection.
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt(uid + "Distance", currentDistance);
					editor.putLong(uid + "Time", datetime);
					editor.commit();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(Throwable t, String msg) {
		Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
	}

}
