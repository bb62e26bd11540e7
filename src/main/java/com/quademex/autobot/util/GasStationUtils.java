/*
 * Handles refuel records end to end: it queries a map place search for nearby stations, stores
 * each refuel locally and uploads it tied to the previous record, and keeps the odometer distance
 * and time of the latest refuel in the "sp_gas_satation" preferences. Distance records are keyed
 * by the md5 of the user id joined with the car id, so each user and car pair has its own
 * "Distance" and "Time" entries. Per-station flags live in the same file, keyed by station id.
 * Server requests go through HttpUtil with callbacks that handle the replies.
 */
package com.quademex.autobot.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.loopj.android.http.RequestParams;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.view.data.GasStatisticsActivity;

public class GasStationUtils {

	/**
	 * Sends the location as "longitude,latitude", in that order, and hands the radius and context
	 * to the callback along with the request.
	 */
	public static void searchGasStations(Context mC,
			Location location, String key, int radius) {
		RequestParams param = new RequestParams();
		param.put("location",
				location.getLongitude() + "," + location.getLatitude());
		param.put("keyWord", key);
		param.put("radius", radius + "");
		System.out.println("------gasutils:" + param);
		HttpUtil.get(
				"http://api.map.baidu.com/telematics/v3/local?&output=json&ak=YOUR_BAIDU_AK"
				, param, new FuelSearchCallback(radius, mC));
	}

	/**
	 * The previous record is read before the insert, so it is never the new one; only a refuel
	 * that has a predecessor is uploaded, carrying that predecessor's time as its start, while the
	 * very first record is stored locally only.
	 */
	public static void saveGasStation(Context c, GasStationInfo info) {
		AutobotDatabase db = new AutobotDatabase(c);
		GasStationInfo lastGas = db.queryLastGasStation();
		if (lastGas != null) {
			info.setLastDateTime(lastGas.getDateTime());
			uploadGasStation(c, info);
		}
		db.insertGasStation(info);
		db.close();
		saveLastRecord(c);
	}

	private static void saveLastRecord(Context c) {
		UserInfo userInfo = ((AppContext) c
				.getApplicationContext()).loadUserInfo();
		SharedPreferences sp = c.getSharedPreferences("sp_gas_satation",
				Service.MODE_PRIVATE);
		// Same key as getLastDistance and saveRecord: md5 of the uid and car id concatenated, then
		// "Distance" or "Time" appended.
		String key = CommonUtils2.md5(userInfo.getUid()
				+ userInfo.getCarid());
		int distance = CommonUtils2.getTotalDistance(c);
		Editor e = sp.edit();
		e.putInt(key + "Distance", distance);
		e.putLong(key + "Time", System.currentTimeMillis());
		e.commit();
		
	}

	public static Integer getLastDistance(AppContext appContext) {
		UserInfo userInfo = appContext
				.loadUserInfo();
		SharedPreferences sp = appContext.getSharedPreferences(
				"sp_gas_satation", Service.MODE_PRIVATE);
		String key = CommonUtils2.md5(userInfo.getUid()
				+ userInfo.getCarid());
		// Returns -1 when no refuel has been saved for this user and car.
		return sp.getInt(key + "Distance", -1);
	}

	public static void saveRecord(AppContext appContext, int distance,
			long time) {
		UserInfo userInfo = appContext
				.loadUserInfo();
		SharedPreferences sp = appContext.getSharedPreferences(
				"sp_gas_satation", Service.MODE_PRIVATE);
		String key = CommonUtils2.md5(userInfo.getUid()
				+ userInfo.getCarid());
		Editor e = sp.edit();
		e.putInt(key + "Distance", distance);
		e.putLong(key + "Time", time);
		e.commit();
		
	}

	static void showRefuelNotification(Context c, String content,
			GasStationInfo gas) {
		NotificationManager nm = (NotificationManager) c
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.setBigContentTitle("AutoBot 加油提醒").bigText(content);
		Bundle extras = new Bundle();
		extras.putSerializable("gas", gas);
		extras.putString("content", content);
		// Request code 55555 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for this
		// activity, so a tap opens the latest station and text; the fixed notification id 2
		// likewise replaces the previous reminder.
		PendingIntent pendingIntent = PendingIntent
				.getActivity(
						c,
						1 + 55554,
						new Intent(c, GasStatisticsActivity.class)
								.putExtras(extras),
						PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(c)
		.setSmallIcon(R.drawable.icon).setTicker(content)
				.setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_MAX)
				.setContentTitle("AutoBot 加油提醒").setContentText(content)
				.setStyle(style) 
				.setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_SOUND);
		Notification n = builder.build();
		nm.notify(2, n);
	}

	public static void uploadGasStation(Context c, GasStationInfo f) {
		RequestParams param = new RequestParams();
		param.put("f_id", f.getFid());
		param.put("userid", f.getUid());
		param.put("carid", f.getCarid() + "");
		param.put("datetime",
				CommonUtils2.formatTimeWithPattern(f.getDateTime(), "yyyy-MM-dd HH:mm"));
		// Distance is rounded to a whole number, for example 1234.6 becomes "1235".
		param.put("distance", String.format("%.0f", f.getDistance()));
		param.put("lat", f.getLat() + "");
		param.put("lng", f.getLng() + "");
		param.put("fuelvalue", f.getFuelPrice() + "");
		param.put("cost", f.getCost() + "");
		param.put("name", f.getName());
		param.put("startdate",
				CommonUtils2.formatTimeWithPattern(f.getLastDateTime(), "yyyy-MM-dd HH:mm"));
		System.out.println("----params:" + param);
		HttpUtil.post(
				"http://203.0.113.10:8889/autobot/static.cfc?method=addFuleStation",
				param, new UploadGasStationCallback(c, f));
	}

	public static void clearStationFlag(Context c, String fid) {
		SharedPreferences sp = c.getSharedPreferences("sp_gas_satation",
				Service.MODE_PRIVATE);
		Editor e = sp.edit();
		// Stores false under the station id, while removeStationFlag deletes the key, so
		// contains() tells the two apart.
		e.putBoolean(fid, false);
		e.commit();
	}

	public static void removeStationFlag(Context c, String fid) {
		SharedPreferences sp = c.getSharedPreferences("sp_gas_satation",
				Service.MODE_PRIVATE);
		Editor e = sp.edit();
		e.remove(fid);
		e.commit();
	}

	public static void deleteGasStation(Context c, String fid, Activity a) {
		// The loading dialog is shown before the request and passed to the callback together with
		// the activity.
		Dialog alertDialog = LoadingDialogHelper.createLoadingDialog(
				a, null);
		alertDialog.show(); 
		RequestParams param = new RequestParams();
		param.put("f_id", fid); 
		System.out
				.println("url:http://203.0.113.10:8889/autobot/static.cfc?method=delFuleStation\n "
						+ param);
		HttpUtil.post(
				"http://203.0.113.10:8889/autobot/static.cfc?method=delFuleStation",
				param, new DeleteGasStationCallback(c, fid, alertDialog, a));
	}

	public static void fetchGasStations(Context c, String uid) {
		RequestParams param = new RequestParams();
		param.put("user_id", uid);
		System.out.println("---------==uid=" + uid);
		HttpUtil
				.get("http://203.0.113.20:8080/autobot/phpServer/php/fuelstation.php?",
						param, new GasStationListCallback(uid, c));
	}

	public static void updateGasStationLocation(Context c, GasStationInfo gas, float price, float fuel) {
		if (gas != null) {
			AutobotDatabase db = new AutobotDatabase(c);
			db.updateGasStationPrice(gas.getFid(), price, fuel);
			db.close();
			// The local price and fuel always change; the server is updated only for a record with
			// a nonzero previous time, which saveGasStation sets, and cost takes the fuel
			// argument.
			if (gas.getLastDateTime() != 0) {
				gas.setCost(fuel);
				gas.setFuelPrice(price);
				GasStationUtils.uploadGasStation(
						c, gas);
			}
		}
	}
}
