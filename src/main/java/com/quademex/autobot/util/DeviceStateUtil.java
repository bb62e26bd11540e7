/*
 * Static helpers that read, through Android system services, whether Wi-Fi, mobile data, GPS and
 * Bluetooth are available, and that open the matching system settings screens by starting an
 * Intent from the given Context. The methods keep no state and can be called in any order.
 */
package com.quademex.autobot.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * 有关设备各个配置的判断
 */
public class DeviceStateUtil {
	/**
	 * 返回用户设置的wifi状态 <code>True</code> WiFi已经打开
	 */
	public static boolean isWifiEnabled2(Context mContext) {
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		// This reflects the user's Wi-Fi switch, not whether a network is actually connected.
		return wifiManager.isWifiEnabled();
	}

	public static boolean isMobileConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// A network that is still connecting counts as active; with no active network, or an
		// active one that is not mobile such as Wi-Fi, the result is false.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
		} else {
			return false;
		}
	}

	/**
	 * 返回用户设置的GPS可用状态 <code>True</code> GPS已经开启
	 */
	public static boolean isGpsEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so network-based location being on does not make this
		// true.
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gps;
	}

	/**
	 * 返回用户设置的bluetooth可用状态 <code>True</code> 蓝牙已经开启
	 */
	public static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on devices without Bluetooth, which is reported as
		// disabled.
		if (adapter == null) {
			return false;
		}
		return adapter.isEnabled();
	}

	/**
	 * 跳转到打开位置信息页面
	 */
	public static void openLocationSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(intent);
	}

	/**
	 * 跳转到打开蓝牙页面
	 */
	public static void openBluetoothSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		context.startActivity(intent);
	}

	/**
	 * 跳转到系统设置页
	 */
	public static void openSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		context.startActivity(intent);
	}

	/**
	 * 跳转到wifi设置功能页
	 */
	public static void openWifiSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		context.startActivity(intent);
	}

}
