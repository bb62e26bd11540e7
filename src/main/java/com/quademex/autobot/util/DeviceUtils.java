/*
 * Answers device questions for the app: which hardware links are up, read from static
 * connection-state fields of the Bluetooth and power services, which device types the user
 * enabled, and the firmware info strings kept per device in the "sp_device" preferences. It also
 * sends a user with no registered device to the setup chooser, reminds about GPS when tracking is
 * on, and reports device, user and exit events to the statistics agent.
 */
package com.quademex.autobot.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.service.MiniBluetoothLeService;
import com.quademex.autobot.service.PowerService;
import com.quademex.autobot.service.PowerService2;
import com.quademex.autobot.service.magics.MagicSService;
import com.analytics.agent.StatisticsAgent;
import com.quademex.autobot.view.setting.ChooseSetAutoBotActivity;
import com.quademex.camera.Camera;

public class DeviceUtils {

	/**
	 * True when the power, mini BLE or BLE service reports connected, or when the user type is
	 * "phone" and tracking runs; getUserType must not return null, since equals is called on its
	 * result.
	 */
	public static boolean isAnyDeviceConnected(Context context) {
		boolean isTrackingServiceRunning = (CommonUtils2.getUserType(context)
				.equals("phone") && CommonUtils2
				.isTrackingServiceRunning(context));
		return isPowerServiceConnected() || isMiniBleConnected()
				|| isBleConnected() || isTrackingServiceRunning;
	}

	/**
	 * The value under "magic" is cast and unboxed, so the types map must hold a non-null Boolean
	 * there; isMiniEnabled has the same rule for "mini".
	 */
	public static boolean isMagicEnabled(Context context) {
		return (Boolean) CommonUtils2.getAutoBotTypes(context).get("magic");
	}

	public static boolean isMiniEnabled(Context context) {
		return (Boolean) CommonUtils2.getAutoBotTypes(context).get("mini");
	}

	public static boolean isCameraConnected() {
		return Camera.isConnectedToCamera();
	}

	/**
	 * Each of these connection checks treats state value 2 as connected and every other value as
	 * not.
	 */
	public static boolean isPowerServiceConnected() {
		return PowerService.connectionState == 2 ? true : false;

	}

	public static boolean isPowerService2Connected() {
		return PowerService2.connectionState == 2 ? true : false;

	}

	public static boolean isMiniBleConnected() {
		return MiniBluetoothLeService.connectionState == 2 ? true : false;
	}

	public static boolean isBleConnected() {
		return BluetoothLeService.connectionState == 2 ? true : false;
	}

	/**
	 * Returns "" until a value is saved; the setters use commit, which writes to disk before
	 * returning.
	 */
	public static String getFwInfoPro(Context c) {
		SharedPreferences sp = c.getSharedPreferences("sp_device",
				Service.MODE_PRIVATE);
		return sp.getString("sp_device_fw_info_pro", "");
	}

	public static void setFwInfoPro(Context c, String info) {
		c.getSharedPreferences("sp_device", Service.MODE_PRIVATE).edit()
				.putString("sp_device_fw_info_pro", info).commit();
	}

	public static String getFwInfoMini(Context c) {
		SharedPreferences sp = c.getSharedPreferences("sp_device",
				Service.MODE_PRIVATE);
		return sp.getString("sp_device_fw_info_mini", "");
	}

	public static void setFwInfoMini(Context c, String info) {
		c.getSharedPreferences("sp_device", Service.MODE_PRIVATE).edit()
				.putString("sp_device_fw_info_mini", info).commit();
	}

	public static String getFwInfoMagic(Context c) {
		SharedPreferences sp = c.getSharedPreferences("sp_device",
				Service.MODE_PRIVATE);
		return sp.getString("sp_device_fw_info_magic", "");
	}

	public static void setFwInfoMagic(Context c, String info) {
		c.getSharedPreferences("sp_device", Service.MODE_PRIVATE).edit()
				.putString("sp_device_fw_info_magic", info).commit();
	}

	/**
	 * The application context must be an AppContext; the chooser opens only when the loaded user's
	 * id has no entries in the track database.
	 */
	public static void checkAutoBotSetup(Context c) {
		AppContext appContext = ((AppContext) c.getApplicationContext());
		UserInfo userInfo = appContext
				.loadUserInfo();
		TrackDatabase db = new TrackDatabase(appContext);
		if (db.getAutoBots(userInfo.getUid()).size() <= 0) {
			c.startActivity(new Intent(c, ChooseSetAutoBotActivity.class));
		}
	}

	public static void checkGpsRemind(Context c) {
		if (SettingsPrefs.getBoolean(c, "sp_setting_track")
				&& !DeviceStateUtil.isGpsEnabled(c)) {
			Toast.makeText(c, c.getResources().getString(R.string.remind_open_gps), 
					Toast.LENGTH_LONG).show();
		}
	}

	public static boolean isSConnected() {
		return MagicSService.isConnected();
	}

	/**
	 * Reports the chosen device type to the statistics agent.
	 */
	public static void syncDeviceInfo(Context c) {
		StatisticsAgent.onEvent(c, "device_" + CommonUtils2.getUserType(c));
	}

	/**
	 * Reports whether a signed-in user or a guest uses the app.
	 */
	public static void syncUserInfo(Context c) {
		StatisticsAgent.onEvent(c, CommonUtils2.isGuest(c) ? "user_guest" : "user_signed_in");
	}

	public static void onAppExit(Context c) {
		StatisticsAgent.onEvent(c, "app_exit");
	}

}
