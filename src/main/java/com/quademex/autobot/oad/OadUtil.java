/*
 * Decides whether a firmware upgrade is available by comparing two versions that arrive
 * separately. The device's version comes through MyBroadcastReceiver after a command is sent to
 * the running device service, and the server's version comes through FirmwareVersionCallback. Both
 * write into the static fields here. saveUpgradeState, called after each, writes the result to the
 * preferences PreFwUpdateActivity reads, but only once both are known.
 */
package com.quademex.autobot.oad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.service.MiniBluetoothLeService;
import com.quademex.autobot.service.PowerService;
import com.quademex.autobot.util.CommonUtils2;

public class OadUtil {
	

	static final String TAG = OadUtil.class.getSimpleName();
	static String firmwareUrl;
	static String newVersion;
	static String oldVersion;
	static int oldVersionCode;
	static int newVersionCode;
	
	public static void checkFirmwareUpdate(Context context){
		AppContext appContext = (AppContext) context.getApplicationContext();
		UserInfo userInfo = appContext.loadUserInfo();
		// Only the "pro" and "magic" models are checked here, so the "mini" branch of
		// requestVersionInfo is reached only by other calls.
		if(userInfo.getAutobot().equals("pro") || userInfo.getAutobot().equals("magic")){
			requestVersionInfo(context, userInfo);
			fetchFirmwareInfo(context, userInfo);
		}
	}
	
	public static class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.quademex.autobot.oad.VERSION_INFO_AVAILABLE")) {
				oldVersion = intent.getStringExtra("Version");
				// V and v, dots and whitespace are stripped before parsing, so "V1.2.3" becomes
				// 123; any other non-digit character makes parseInt throw.
				oldVersionCode = Integer.parseInt(oldVersion.replaceAll("[Vv.\\s]", ""));
				Log.i(TAG, "version old : "+ oldVersion +" ; "+ oldVersionCode);
				saveUpgradeState(context);
			}
		}
	}
	
	
	static void saveUpgradeState(Context context){
		// Whichever of the two results arrives first returns here, and the second call does the
		// comparison.
		if (newVersion == null || oldVersion == null) {
			return ;
		}
		SharedPreferences sp = context.getSharedPreferences("sp_firmware_upgrade", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A device code of 123 against a server code of 124 stores the upgrade flag, the new
		// version and the URL. A code of 124 against 124 clears the flag and keeps only the old
		// version.
		if (oldVersionCode >= newVersionCode) {
			editor.putBoolean("sp_firmware_upgrade", false);
			editor.putString("sp_firmware_version_old", oldVersion);
			editor.putInt("sp_firmware_version_code_old", oldVersionCode);
		} else {
			editor.putBoolean("sp_firmware_upgrade", true);
			editor.putString("sp_firmware_version_new", newVersion);
			editor.putInt("sp_firmware_version_code_new", newVersionCode);
			editor.putString("sp_firmware_version_old", oldVersion);
			editor.putInt("sp_firmware_version_code_old", oldVersionCode);
			editor.putString("sp_firmware_url", firmwareUrl);
		}
		editor.commit();
	}
	
	/**
	 * Only the flag is cleared; the stored versions and URL stay.
	 */
	public static void clearUpgradeFlag(Context context){
		SharedPreferences sp = context.getSharedPreferences("sp_firmware_upgrade", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("sp_firmware_upgrade", false);
		editor.commit();
	}
	
	public static void requestVersionInfo(Context context, UserInfo userInfo) {
		//send cmd buffer , try to get version info from device 
		Log.i(TAG, "send cmd , try to get version info from device : ");
		if(userInfo.getAutobot().equals("pro")){
			// A command is sent only when that model's service is running; otherwise no device
			// version arrives and saveUpgradeState keeps returning early.
			if (CommonUtils2.isServiceRunning(context, "com.quademex.autobot.service.BluetoothLeService")) {
				Intent intent = new Intent(context, BluetoothLeService.class);
				intent.putExtra("CMD", "AAD1");
				context.startService(intent);
			}
		}else if(userInfo.getAutobot().equals("mini")){
			if (CommonUtils2.isServiceRunning(context, "com.quademex.autobot.service.MiniBluetoothLeService")) {
				Intent intent = new Intent(context, MiniBluetoothLeService.class);
				intent.putExtra("CMD", "ATI\r\n");
				context.startService(intent);
			}
		}else if (userInfo.getAutobot().equals("magic")) {
			if (CommonUtils2.isServiceRunning(context, PowerService.class.getName())) {
				Intent intent = new Intent(context, PowerService.class);
				intent.putExtra("CMD", "A1");
				context.startService(intent);
			}
		}
		
	}
	
	private static void fetchFirmwareInfo(Context context, UserInfo userInfo) {
		// userInfo is not used; the callback gets only the context it saves with.
		CommonUtils2.fetchFirmwareVersion(context, new FirmwareVersionCallback(context));
	}

	
}
