/*
 * Static helpers for the app's screens and services: they format times, durations and file sizes,
 * map travel-mode codes and place types to names and drawables, decode little-endian bytes and
 * NMEA coordinates, and keep small values in named SharedPreferences files. Database helpers open
 * a TrackDatabase, query it for the user that AppContext loads, and close it before returning.
 * Location requests are routed by the device locale's country: CN, TW, MO and HK go through
 * LocationManagerProxy, and all others go through the platform LocationManager with separate GPS
 * and network listeners. Tracking start and stop follow the sp_setting_track preference, which
 * either starts a logger service or flips TrackManager.recording in-process. The class holds no
 * state of its own beyond the log tag.
 */
package com.quademex.autobot.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.AutoBot;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.callback.LocationCallback;
import com.quademex.autobot.callback.ResultCallback;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.service.DownloadService;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quademex.autobot.service.BluetoothLeService;
import com.quademex.autobot.service.GeoLoggerService;
import com.quademex.autobot.service.GoogleGeoLoggerService;
import com.quademex.autobot.service.MiniBluetoothLeService;
import com.quademex.autobot.service.MusicPlayService;
import com.quademex.autobot.service.PowerService;
import com.quademex.autobot.service.PowerService2;
import com.quademex.autobot.view.mycar.SelectFuelTypeActivity;
import com.quademex.camera.Camera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;

/**
 * Every member is static. The SimpleDateFormat suppression covers the formatters below, which are
 * built without an explicit Locale, so their output follows the device's default locale and time
 * zone.
 */
@SuppressLint({ "SimpleDateFormat", "ShowToast" })
public class CommonUtils2 {

	// Used as the log tag by disableBluetooth.
	private final static String TAG = CommonUtils2.class.getSimpleName();

	/**
	 * 判断当前网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, and that counts as
		// unavailable.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as available, so this can return true before
		// any traffic can flow.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * Format timestamp in milliseconds to yyyy-MM-dd HH:mm:ss.
	 *
	 * @param milli
	 * @return Formatted date time string
	 */
	public static String formatDateTime(long milli) {
		Date d = new Date(milli);
		// A new formatter is built on each call, so concurrent callers never share
		// SimpleDateFormat state, which is not thread-safe. Formatting uses the default time zone,
		// so the same milli prints differently on devices in different zones.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(d);
	}

	/**
	 * Format timestamp in milliseconds to yyyy.MM.dd HH:mm:ss.
	 *
	 * @param milli
	 * @return Formatted date time string
	 */
	public static String formatDateTimeDot(long milli) {
		Date d = new Date(milli);
		// Same conversion as formatDateTime; only the date separators differ.
		SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		return df.format(d);
	}

	/**
	 * Format timestamp in milliseconds with the given pattern.
	 *
	 * @param milli
	 * @return Formatted date time string
	 */
	public static String formatTimeWithPattern(long milli, String type) {
		Date d = new Date(milli);
		// type is used as the SimpleDateFormat pattern. A malformed pattern makes the constructor
		// throw IllegalArgumentException, which propagates to the caller.
		SimpleDateFormat df = new SimpleDateFormat(type);
		return df.format(d);
	}

	/**
	 * Check whether gps or network is enabled
	 *
	 * @return True if gps or network is enabled
	 */
	public static final boolean isLocationEnabled(Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// isProviderEnabled reports only the user's setting for each provider, not whether a fix
		// is currently available.
		boolean networkEnabled = lm
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Either provider is enough; the method returns false only when both are switched off.
		if (gpsEnabled || networkEnabled)
			return true;
		return false;
	}

	public static boolean isGpsAllowed(Context context) {
		// LOCATION_PROVIDERS_ALLOWED holds a comma-separated list of provider names, so membership
		// of "gps" is tested by substring below.
		String allowedProviders = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		Log.v("GPS", String.valueOf(allowedProviders));

		// The setting can be absent, and a null value is treated as GPS not allowed.
		if (allowedProviders != null) {
			return allowedProviders.contains(LocationManager.GPS_PROVIDER);
		} else {
			return false;
		}
	}

	/**
	 * Sends the "custom:3" broadcast to the settings widget provider to
	 * toggle gps.
	 */

	public static final void sendSettingsWidgetIntent(Context context) {
		Intent intent = new Intent();
		// The intent names an explicit component in the system Settings package, so it is
		// delivered only if that provider exists on the device.
		intent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		// The category and the data URI together select which action the widget provider performs
		// on receipt.
		intent.setData(Uri.parse("custom:3"));
		try {
			// Request code 0 with FLAG_IMMUTABLE. send() fires the broadcast at once; if the
			// pending intent has been cancelled, the exception is printed and the method still
			// returns normally.
			android.app.PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
					.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @param lat1
	 *            第一个点的纬度
	 * @param lng1
	 *            第一个点的经度
	 * @param lat2
	 *            第二个点的纬度
	 * @param lng2
	 *            第二个点的经度
	 * @return 两个点之间的距离（米）
	 */
	public static float distanceBetween(double lat1, double lng1, double lat2,
			double lng2) {
		// The provider strings of these throwaway Location objects are labels only. distanceTo
		// measures the distance on the WGS84 ellipsoid and returns it in meters as a float.
		Location l1 = new Location("point start");
		l1.setLatitude(lat1);
		l1.setLongitude(lng1);
		Location l2 = new Location("point end");
		l2.setLatitude(lat2);
		l2.setLongitude(lng2);
		return l1.distanceTo(l2);
	}

	public static String getTravelModeName(int travelMode) {
		// Any code without a branch below, for example 5, falls back to "walking", the same result
		// as code 3.
		String travelModeName = "walking";
		if (travelMode == 1) {
			// 开车
			travelModeName = "driving";
		} else if (11 == travelMode) {
			// 公交
			travelModeName = "bus";
		} else if (12 == travelMode) {
			// 出租车
			travelModeName = "taxi";
		} else if (2 == travelMode) {
			// 骑单车
			travelModeName = "cycling";
		} else if (3 == travelMode) {
			// 步行
			travelModeName = "walking";
		} else if (4 == travelMode) {
			// 停留
			travelModeName = "stay";
		} else if (10 == travelMode) {
			// 无信号
			travelModeName = "nogps";
		} else if (8 == travelMode) {
			// 火车
			travelModeName = "train";
		} else if (82 == travelMode) {
			// 地铁
			travelModeName = "subway";
		} else if (81 == travelMode) {
			// 高铁
			travelModeName = "highspeed";
		} else if (6 == travelMode) {
			// 飞机
			travelModeName = "air";
		} else if (7 == travelMode) {
			// 轮船
			travelModeName = "boat";
		}
		return travelModeName;
	}

	public static int getTravelModeStringRes(int travelMode) {
		// Codes 4 and 10 have no branch here, so they resolve to stay_place along with every
		// unknown code. This differs from getTravelModeName, which gives "stay" and "nogps" for
		// them.
		int travelModeName = R.string.stay_place;
		if (travelMode == 1) {
			// 开车
			travelModeName = R.string.driving;
		} else if (11 == travelMode) {
			// 公交
			travelModeName = R.string.bus;
		} else if (12 == travelMode) {
			// 出租车
			travelModeName = R.string.taxi;
		} else if (2 == travelMode) {
			// 骑单车
			travelModeName = R.string.cycling;
		} else if (3 == travelMode) {
			// 步行
			travelModeName = R.string.walking;
		} else if (8 == travelMode) {
			// 火车
			travelModeName = R.string.train;
		} else if (82 == travelMode) {
			// 地铁
			travelModeName = R.string.subway;
		} else if (81 == travelMode) {
			// 高铁
			travelModeName = R.string.highspeed;
		} else if (6 == travelMode) {
			// 飞机
			travelModeName = R.string.air;
		} else if (7 == travelMode) {
			// 轮船
			travelModeName = R.string.boat;
		}
		return travelModeName;
	}

	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isServiceRunning = false;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 1000 running services are returned. The comparison uses full class names, so
		// serviceName must be fully qualified, as GeoLoggerService.class.getName() is.
		List<ActivityManager.RunningServiceInfo> services = manager
				.getRunningServices(1000);
		// The scan stops at the first service whose class name matches; an empty list yields
		// false.
		for (int i = 0; i < services.size(); i++) {
			if (services.get(i).service.getClassName().toString()
					.equals(serviceName)) {
				isServiceRunning = true;
				break;
			}
		}
		return isServiceRunning;
	}

	public static String formatDuration(int duration) {
		String durationFormat = "-1";
		// duration is in seconds. The hours and minutes parts are made non-negative with abs,
		// while sec keeps the sign of duration.
		int hour = Math.abs(duration / 3600);
		int minue = Math.abs(duration % 3600 / 60);
		int sec = duration % 3600 % 60;
		// Worked cases: 0 gives "0", 45 gives "45", 125 gives "2" with the seconds dropped, and
		// 3725 gives "1h2". No unit is appended; getDurationUnit supplies it.
		if (hour == 0 && minue == 0 && sec == 0) {
			durationFormat = "0";
		} else if (hour == 0 && minue != 0) {
			durationFormat = minue + "";
		} else if (hour == 0 && minue == 0 && sec != 0) {
			durationFormat = sec % 60 + "";
		} else {
			durationFormat = hour + "h" + minue;
		}
		return durationFormat;
	}

	public static String formatDurationShort(Context context, int duration) {
		String durationFormat = "-1";
		int hour = Math.abs(duration / 3600);
		int minue = Math.abs(duration % 3600 / 60);
		// Under a minute, the raw second count is returned, e.g. 45 gives "45". 125 gives "2", and
		// 3725 gives "1h2", where the trailing number is minutes.
		if (hour == 0 && minue == 0) {
			durationFormat = duration + "";
		} else if (hour == 0 && minue != 0) {
			durationFormat = minue + "";
		} else {
			durationFormat = hour + "h" + minue;
		}
		return durationFormat;
	}

	public static String getDurationUnit(Context context, int duration) {
		String durationUnit = "";
		int hour = Math.abs(duration / 3600);
		int minue = Math.abs(duration % 3600 / 60);
		// Pairs with formatDurationShort: 45 gives "s", while 125 and 3725 both give "min",
		// because any duration of a minute or more takes this second branch.
		if (hour == 0 && minue == 0) {
			durationUnit = "s";
		} else if (minue != 0 || hour != 0) {
			durationUnit = "min";
		} else {
			durationUnit = "h";
		}
		return durationUnit;
	}

	public static int getPoiIconRes(String type, int pos) {
		// This starting value is what the lodging and hotel branch returns for pos 1 or any pos
		// other than 2 and 3. Every other branch assigns a value in each of its cases.
		int poiIconRes = R.drawable.list_hotel;
		// type must be non-null, since the first test calls type.toString(). All name tests ignore
		// case. pos selects the icon variant: 1 gives list_, 2 gives point_, 3 gives poi_, and any
		// other value falls back to the list_ icon.
		if ("food".equalsIgnoreCase(type.toString())
				|| "restaurant".equalsIgnoreCase(type.toString())
				|| "cafe".equalsIgnoreCase(type.toString())) {
			switch (pos) {
			case 1:
				poiIconRes = R.drawable.list_food;
				break;
			case 2:
				poiIconRes = R.drawable.point_food;
				break;
			case 3:
				poiIconRes = R.drawable.poi_food;
				break;
			default:
				poiIconRes = R.drawable.list_food;
				break;
			}
		} else if ("museum".equalsIgnoreCase(type.toString())
				|| "amusement_park".equalsIgnoreCase(type.toString())
				|| "art_gallery".equalsIgnoreCase(type.toString())
				|| "park".equalsIgnoreCase(type)
				|| "place_of_worship".equalsIgnoreCase(type.toString())
				|| "campground".equalsIgnoreCase(type)
				|| "hindu_temple".equalsIgnoreCase(type.toString())
				|| "stadium".equalsIgnoreCase(type)
				|| "church".equalsIgnoreCase(type)
				|| "university".equalsIgnoreCase(type)
				|| "zoo".equalsIgnoreCase(type)) {
			switch (pos) {
			case 1:
				poiIconRes = R.drawable.list_tour;
				break;
			case 2:
				poiIconRes = R.drawable.point_tour;
				break;
			case 3:
				poiIconRes = R.drawable.poi_tour;
				break;
			default:
				poiIconRes = R.drawable.list_tour;
				break;
			}
		} else if ("shoe_store".equalsIgnoreCase(type)
				|| "jewelry_store".equalsIgnoreCase(type.toString())
				|| "shopping_mall".equalsIgnoreCase(type.toString())
				|| "liquor_store".equalsIgnoreCase(type.toString())
				|| "store".equalsIgnoreCase(type)
				|| "clothing_store".equalsIgnoreCase(type.toString())
				|| "grocery_or_supermarket".equalsIgnoreCase(type.toString())
				|| "shopping_mall".equalsIgnoreCase(type.toString())
				|| "shopping_mall".equalsIgnoreCase(type.toString())) {
			switch (pos) {
			case 1:
				poiIconRes = R.drawable.list_shop;
				break;
			case 2:
				poiIconRes = R.drawable.point_shop;
				break;
			case 3:
				poiIconRes = R.drawable.poi_shop;
				break;
			default:
				poiIconRes = R.drawable.list_shop;
				break;
			}
		} else if ("night_club".equalsIgnoreCase(type)
				|| "bar".equalsIgnoreCase(type)
				|| "spa".equalsIgnoreCase(type)
				|| "movie_theater".equalsIgnoreCase(type.toString())) {
			switch (pos) {
			case 1:
				poiIconRes = R.drawable.list_nightlife;
				break;
			case 2:
				poiIconRes = R.drawable.point_nightlife;
				break;
			case 3:
				poiIconRes = R.drawable.poi_nightlife;
				break;
			default:
				poiIconRes = R.drawable.list_nightlife;
				break;
			}
		} else if ("lodging".equalsIgnoreCase(type)
				|| "hotel".equalsIgnoreCase(type)) {
			switch (pos) {
			case 2:
				poiIconRes = R.drawable.point_hotel;
				break;
			case 3:
				poiIconRes = R.drawable.poi_hotel;
				break;
			default:
				break;
			}
		} else {
			switch (pos) {
			case 1:
				poiIconRes = R.drawable.list_undefined;
				break;
			case 2:
				poiIconRes = R.drawable.point_undefined;
				break;
			case 3:
				poiIconRes = R.drawable.poi_undefined;
				break;
			default:
				poiIconRes = R.drawable.list_undefined;
				break;
			}
		}
		return poiIconRes;
	}

	public static int getPoiIconResFull(String type, int pos) {
		// Same pos rule as getPoiIconRes, but this version also accepts category labels such as
		// "Food", "Shop & Service" and "Nightlife Spots" alongside the lowercase type keys.
		int poiIconRes = R.drawable.list_hotel;
		// type must be non-null, since the first test calls type.toString(). The indexOf tests
		// need the word after position 0, so "Thai Restaurants" matches but a type that begins
		// with "Restaurants" does not.
		if ("Food".equalsIgnoreCase(type.toString())
				|| "food".equalsIgnoreCase(type.toString())
				|| "restaurant".equalsIgnoreCase(type.toString())
				|| "cafe".equalsIgnoreCase(type.toString())
				|| type != null && type.indexOf("Restaurants") > 0) {
			switch (pos) {
			case 1:
				poiIconRes = R.drawable.list_food;
				break;
			case 2:
				poiIconRes = R.drawable.point_food;
				break;
			case 3:
				poiIconRes = R.drawable.poi_food;
				break;
			default:
				poiIconRes = R.drawable.list_food;
				break;
			}
		} else if ("College & University".equals(type.toString())
				|| "Arts & Entertainment".equalsIgnoreCase(type.toString())
				|| "Great Outdoors".equalsIgnoreCase(type.toString())
				|| "amusement_park".equalsIgnoreCase(type.toString())
				|| "art_gallery".equalsIgnoreCase(type.toString())
				|| "park".equalsIgnoreCase(type)
				|| "place_of_worship".equalsIgnoreCase(type.toString())
				|| "campground".equalsIgnoreCase(type)
				|| "hindu_temple".equalsIgnoreCase(type.toString())
				|| "stadium".equalsIgnoreCase(type)
				|| "church".equalsIgnoreCase(type)
				|| "university".equalsIgnoreCase(type)
				|| "zoo".equalsIgnoreCase(type)
				|| (type != null && type.indexOf("Stores") > 0)
				|| (type != null && type.indexOf("Shops") > 0)) {
			switch (pos) {
			case 1:
				poiIconRes = R.drawable.list_tour;
				break;
			case 2:
				poiIconRes = R.drawable.point_tour;
				break;
			case 3:
				poiIconRes = R.drawable.poi_tour;
				break;
			default:
				poiIconRes = R.drawable.list_tour;
				break;
			}
		} else if ("Shop & Service".equalsIgnoreCase(type.toString())
				|| "shoe_store".equalsIgnoreCase(type)
				|| "jewelry_store".equalsIgnoreCase(type.toString())
				|| "shopping_mall".equalsIgnoreCase(type.toString())
				|| "liquor_store".equalsIgnoreCase(type.toString())
				|| "Supermarkets".equalsIgnoreCase(type)
				|| "store".equalsIgnoreCase(type)
				|| "clothing_store".equalsIgnoreCase(type.toString())
				|| "grocery_or_supermarket".equalsIgnoreCase(type.toString())
				|| "shopping_mall".equalsIgnoreCase(type.toString())
				|| "shopping_mall".equalsIgnoreCase(type.toString())
				|| (type != null && type.indexOf("Bars") > 0)) {
			switch (pos) {
			case 1:
				poiIconRes = R.drawable.list_shop;
				break;
			case 2:
				poiIconRes = R.drawable.point_shop;
				break;
			case 3:
				poiIconRes = R.drawable.poi_shop;
				break;
			default:
				poiIconRes = R.drawable.list_shop;
				break;
			}
		} else if ("Nightlife Spots".equalsIgnoreCase(type)
				|| "night_club".equalsIgnoreCase(type)
				|| "bar".equalsIgnoreCase(type)
				|| "spa".equalsIgnoreCase(type)
				|| "movie_theater".equalsIgnoreCase(type.toString())) {
			switch (pos) {
			case 1:
				poiIconRes = R.drawable.list_nightlife;
				break;
			case 2:
				poiIconRes = R.drawable.point_nightlife;
				break;
			case 3:
				poiIconRes = R.drawable.poi_nightlife;
				break;
			default:
				poiIconRes = R.drawable.list_nightlife;
				break;
			}
		} else if ("Travel & Transport".equalsIgnoreCase(type)
				|| "lodging".equalsIgnoreCase(type)
				|| "hotel".equalsIgnoreCase(type)) {
			switch (pos) {
			case 2:
				poiIconRes = R.drawable.point_hotel;
				break;
			case 3:
				poiIconRes = R.drawable.poi_hotel;
				break;
			default:
				break;
			}
		} else {
			switch (pos) {
			case 1:
				poiIconRes = R.drawable.list_undefined;
				break;
			case 2:
				poiIconRes = R.drawable.point_undefined;
				break;
			case 3:
				poiIconRes = R.drawable.poi_undefined;
				break;
			default:
				poiIconRes = R.drawable.list_undefined;
				break;
			}
		}
		return poiIconRes;
	}

	public static int getTravelIconBySpeed(double speed) {
		// Thresholds: a speed of 10 or more picks the car icon, a speed above 6 and below 10 picks
		// the bike icon, and 6 or less stays on foot. For example, 8.0 gives bike and 6.0 gives
		// foot. The units are whatever the caller's speed uses.
		int speedRes = R.drawable.travel_byfoot;
		if (10.0 <= speed) {
			// 开车
			speedRes = R.drawable.travel_bycar;
		} else if (10.0 > speed && speed > 6.0) {
			// 骑车
			speedRes = R.drawable.travel_bybike;
		}
		return speedRes;
	}

	public static boolean parseBooleanSafe(String s) {
		boolean b = false;
		try {
			// Boolean.parseBoolean returns true only for "true" in any letter case, and false for
			// null or any other text.
			b = Boolean.parseBoolean(s);
		} catch (Exception e) {
			b = false;
		}
		return b;
	}

	/**
	 * Produce a MD5 digest as lowercase hex, i.e. only `a-f` and `0-9` characters.
	 */
	public static String md5(String str) {
		byte[] digest;
		try {
			// Both failures are rethrown unchecked, so callers never handle checked exceptions.
			// str must be non-null.
			MessageDigest md = MessageDigest.getInstance("MD5");
			digest = md.digest(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		// The capacity is 32 characters, two per byte of the 16-byte MD5 digest.
		StringBuilder digestStr = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			// Masking with 0xff turns the signed byte into 0..255, so -1 becomes 255 and prints
			// "ff". Without the mask, toHexString would print "ffffffff". Values below 0x10, such
			// as 10, get the leading zero and print "0a".
			int hi = b & 0xff;
			if (hi < 0x10)
				digestStr.append("0"); // pad to two hex digits
			digestStr.append(Integer.toHexString(hi));
		}
		return digestStr.toString();
	}

	/**
	 * MD5 digest of the firmware version concatenated with the current date in
	 * the `yyyy-MM-dd` format, or an empty string when there is no firmware.
	 */
	public static String buildDailyToken(Context context) {
		// The token is the digest of the firmware string followed by the formatted day, so calls
		// on the same day with the same firmware version give the same value.
		long milli = System.currentTimeMillis();
		String token = "";
		// The version is read from the camera firmware preferences under sp_camera_fw_version; an
		// empty version skips hashing, and the empty token is returned.
		String firmware = com.quademex.autobot.view.camera.FirmwareUtil.getPrefString(context,
				"sp_camera_fw_version");
		if (!"".equals(firmware)) {
			token = md5(firmware + CommonUtils.formatMillis(milli, "yyyy-MM-dd"));
		}
		return token;
	}

	public static void deleteFile(String pathString) {
		File file = new File(pathString);
		// File.delete returns false without throwing for a missing file or a non-empty directory,
		// and that result is dropped here.
		file.delete();
	}

	/**
	 * Recursively delete a directory
	 */
	public static boolean deleteRecursively(File dir) {
		if (dir.exists()) {
			// listFiles gives null when dir is a plain file or cannot be listed. In that case the
			// method returns true without deleting anything.
			File[] files = dir.listFiles();
			if (files == null) {
				return true;
			}
			// Children go first, because File.delete fails on a directory that still has entries.
			// Results of the child deletions are ignored, and the final dir.delete() reports the
			// overall outcome.
			for (int i = 0; i < files.length; ++i) {
				File file = files[i];
				if (file.isDirectory()) {
					deleteRecursively(file);
				} else {
					file.delete();
				}
			}
		}
		// A dir that does not exist skips the loop, and delete() then returns false.
		return dir.delete();
	}

	public static void showLoading(Context context, ImageView loadImg,
			LinearLayout lLayout) {
		// R.anim.loading must be an animation-list drawable, or the cast below throws
		// ClassCastException.
		loadImg.setImageResource(R.anim.loading);
		AnimationDrawable animationDrawable = (AnimationDrawable) loadImg
				.getDrawable();
		lLayout.setVisibility(View.VISIBLE);
		// Starting is skipped while the animation already runs, so repeated calls don't restart
		// the frames.
		if (!animationDrawable.isRunning()) {
			animationDrawable.start();
		}
	}

	public static void hideLoading(Context context, ImageView loadImg,
			LinearLayout lLayout) {
		// The drawable is fetched again from the same resource, and stopped only if it reports
		// running.
		loadImg.setImageResource(R.anim.loading);
		lLayout.setVisibility(View.GONE);
		AnimationDrawable animationDrawable = (AnimationDrawable) loadImg
				.getDrawable();
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	public static String bytesToUtf8String(byte[] bytes, int offset, int length) {
		String outString = null;
		try {
			// Bytes in the range offset to offset+length are decoded as UTF-8. A range outside the
			// array throws, which is caught, so the method returns null.
			outString = new String(bytes, offset, length, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outString;
	}

	public static int readIntLE(byte[] buffer, int offset, int length) {
		// Four bytes from offset, least significant first: {1,0,0,0} gives 1 and {0,1,0,0} gives
		// 256. If the top byte has its high bit set, the int is negative, e.g. four 0xff bytes
		// give -1. An offset within three bytes of the end throws ArrayIndexOutOfBoundsException
		// uncaught.
		return (buffer[offset + 3] & 0xff) << 24
				| (buffer[offset + 2] & 0xff) << 16
				| (buffer[offset + 1] & 0xff) << 8 | buffer[offset] & 0xff;
	}

	public static int readShortLE(byte[] buffer, int offset, int length) {
		// Two bytes, low byte first. Both bytes are masked, so the result is 0..65535 without sign
		// extension: {0x34,0x12} gives 0x1234, which is 4660.
		return (buffer[offset + 1] & 0xff) << 8 | buffer[offset] & 0xff;
	}

	public static int readUnsignedByte(byte[] buffer, int offset, int length) {
		int outNumber = -1;
		try {
			// The result is 0..255. An out-of-range offset throws, the exception is swallowed, and
			// -1 stays as the result.
			outNumber = buffer[offset] & 0xff;
		} catch (Exception e) {
		}
		return outNumber;
	}

	public static String[] readCsvString(byte[] buffer, int offset, int length) {
		String[] splits = null;
		try {
			String text = new String(buffer, offset, length, "UTF-8");
			// String.split drops trailing empty fields, so "a,,b,," yields three entries: "a", ""
			// and "b". A bad range leaves the result null.
			splits = text.split(",");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return splits;
	}

	public static byte[] hexToBytes(String hex) {
		int len = hex.length();
		// Each pair of characters becomes one byte, high nibble first: "0aff" gives {10, -1}. hex
		// must have even length; with odd length, the last pass reads charAt(len) and throws
		// StringIndexOutOfBoundsException.
		byte[] data = new byte[len / 2];

		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character
					.digit(hex.charAt(i + 1), 16));
		}

		return data;
	}

	public static boolean containsMarkerX(byte[] buffer) {
		boolean marked = false;
		for (int i = 0; i < buffer.length; ++i) {
			// The comparison is against the ASCII code of 'X'. An empty buffer returns false.
			if (buffer[i] == 'X') {
				marked = true;
				break;
			}
		}
		return marked;
	}

	public static boolean containsCrLf(byte[] buffer) {
		boolean marked = false;
		// j always trails i by one, so the loop checks each adjacent pair and needs at least two
		// bytes. For {'a','\r','\n'}, the match is found at i = 1.
		for (int i = 0, j = 1; i < buffer.length && j < buffer.length; ++i, ++j) {
			if (buffer[i] == '\r' && buffer[j] == '\n') {
				marked = true;
				break;
			}
		}
		return marked;
	}

	public static double convertNmeaCoordinate(double coord) {
		// The input is NMEA ddmm.mmmm. Dividing by 100 separates degrees from minutes, and the
		// fraction is turned back into minutes and divided by 60: 3015.5 gives 30.155, floor 30,
		// then 0.155 / 60 * 100 ≈ 0.2583, so the result is about 30.2583 degrees.
		coord /= 100;
		double floor = Math.floor(coord);
		coord = floor + (coord - floor) / 60 * 100;
		return coord;
	}

	public static int dpToPx(Context context, float dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// applyDimension multiplies by the display density, and the cast truncates: 10 dp at
		// density 1.5 gives 15 px, and 1 dp at 1.5 gives 1 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, metrics);
		return px;
	}

	public static LatLng getLastTrackPoint(AppContext context) {
		// (-1, -1) is returned when there is no track, no segment, or an empty point list, so
		// callers must test for it rather than for null.
		LatLng latLng = new LatLng(-1, -1);

		TrackDatabase db = new TrackDatabase(context);
		// The latest track is looked up for the current user and car, then its latest segment, and
		// the result is the segment's last stored point.
		Track track = db.getLatestTrack(context.loadUserInfo().getUid(), context.loadUserInfo().getCarid());
		if (track != null) {
			Segment segment = db.getLatestSegment(track.getTrackId());
			if (segment != null) {
				List<TrackPoint> points = segment.getPoints();
				if (points != null && points.size() > 0) {
					TrackPoint p = points.get(points.size() - 1);
					latLng = new LatLng(p.getLat(), p.getLng());
				}
			}
		}
		db.close();

		return latLng;
	}

	public static void requestLocation(Context context, LocationCallback handler) {
		// The choice follows the locale's country, not the device's position, so a phone set to a
		// Hong Kong locale uses the LBS path anywhere.
		if (CommonUtils2.isChinaLocale(context)) {
			requestLbsUpdates(context, handler);
		} else {
			requestGpsAndNetworkUpdates(context, handler);
		}
	}

	public static Location getLastKnownLocation(Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS is tried first, then the network provider, then the coordinates cached in the
		// CurrentLoaction preferences.
		Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			SharedPreferences localsp = context.getSharedPreferences(
					"CurrentLoaction", Context.MODE_PRIVATE);
			// The cached fallback has an empty provider name and no timestamp. A non-numeric
			// stored string makes Double.parseDouble throw NumberFormatException. With no cache
			// the method returns null.
			if (!localsp.getString("lat", "").equals("")) {
				location = new Location("");
				location.setLatitude(Double.parseDouble(localsp.getString(
						"lat", "0")));
				location.setLongitude(Double.parseDouble(localsp.getString(
						"lng", "0")));
			} else {
				location = null;
			}
		}
		return location;
	}

	private static void requestGpsAndNetworkUpdates(Context context,
			LocationCallback handler) {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Both providers are registered, each with its own listener, using a 10 m minimum
		// distance. This overload delivers callbacks on the calling thread's Looper, so the caller
		// must be on a Looper thread such as the main thread.
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, -1, 10f,
				new GpsLocationListener(context, handler));
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, -1,
				10f, new NetworkLocationListener(context, handler));
	}

	public static void requestLbsUpdates(Context context,
			LocationCallback handler) {
		LocationManagerProxy manager = LocationManagerProxy.getInstance(context);
		// GPS is enabled on the proxy before the "lbs" request, with the same 10 m minimum
		// distance as the platform path.
		manager.setGpsEnable(true);
		manager.requestLocationData("lbs", -1, 10f,
				new LbsLocationListener(context, handler));
	}

	public static void writeGpxFile(String gpxString, String longTime) {
		String path = Environment.getExternalStorageDirectory() + "/autobot/gpx/"
				+ longTime + ".txt";
		System.out.println("tools-----file:" + path);
		FileWriter fw = null;
		try {
			fw = new FileWriter(path);
			fw.write(gpxString);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// The writer is flushed and closed in finally, so text already written reaches the
			// file even when write threw.
			if (fw != null) {
				try {
					fw.flush();
					fw.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public static String readFileToString(String pathFile) {
		StringBuffer returnString = new StringBuffer();
		try {
			FileInputStream fis = new FileInputStream(new File(pathFile));
			// The file is read in 1024-byte chunks, each decoded with the platform default
			// charset.
			byte[] bytes = new byte[1024];
			int count;
			while ((count = fis.read(bytes)) != -1) {
				returnString.append(new String(bytes, 0, count));
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return returnString.toString();
	}

	public static File getCacheDir() {
		String sdDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String cacheDir = sdDir + "/autobot/cache/";
		File cdf = new File(cacheDir);
		// The folder is created on first use; the mkdirs result is not checked, so the returned
		// File can point to a folder that does not exist.
		if (!cdf.exists()) {
			cdf.mkdirs();
		}
		return cdf;
	}

	/**
	 * return user type(mini,magic,pro)
	 */
	public static String getUserType(Context context) {
		// The application context must be AppContext or the cast throws. A null device type
		// becomes "", which hasBoundDevice relies on.
		AppContext ac = (AppContext) context.getApplicationContext();
		String type = ac.loadUserInfo().getAutobot();
		if (type == null) {
			type = "";
		}
		return type;
	}

	/**
	 * get firmware version , pro,mini,magic
	 */
	public static void fetchFirmwareVersion(Context context,
			ResultCallback handler) {
		String domain;
		// The endpoint is chosen by an exact, case-sensitive match on the user type. Any other
		// type, including "MagicS" and "", passes a null domain on to HttpUtil.request.
		if (CommonUtils2.getUserType(context).equals("pro")) {
			domain = "http://updates.example/server/version.cfc?method=firmware";
		} else if (CommonUtils2.getUserType(context).equals("mini")) {
			domain = "http://updates.example/server/version.cfc?method=firmwaremini";
		} else if (CommonUtils2.getUserType(context).equals("magic")) {
			domain = "http://updates.example/server/version.cfc?method=firmwaremagic";
		} else {
			domain = null;
		}
		// The wrapper receives the caller's callback and handles the HTTP response.
		FirmwareResponseHandler firmwareVersionResponseHandler = new FirmwareResponseHandler(
				handler);
		HttpUtil.request(domain, null, firmwareVersionResponseHandler);
	}

	/**
	 * check whether the locale country is CN, TW, MO or HK
	 */
	public static boolean isChinaLocale(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Only the country of the configured locale is read, not the device's location. CN, TW, MO
		// and HK count.
		String loc = locale.getCountry();
		if (loc.equals("CN") || loc.equals("TW") || loc.equals("MO")
				|| loc.equals("HK")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * check whether user in china mainland
	 */
	public static boolean isChinaCountry(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String loc = locale.getCountry();
		// Unlike isChinaLocale, only CN qualifies here.
		if (loc.equals("CN")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean checkBluetoothLeSupport(Context context) {
		boolean flag = false;
		// BLE needs API 18 (JELLY_BEAN_MR2) and the system feature; both must hold.
		boolean isVersionReached = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
		boolean isBluetoothEnabled = context.getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		if (isVersionReached && isBluetoothEnabled) {
			flag = true;
		}
		// A toast is shown as a side effect whenever BLE is unavailable, so callers must be on a
		// thread with a Looper, normally the UI thread.
		if (!flag) {
			Toast.makeText(context, R.string.please_bluetooth, Toast.LENGTH_LONG)
					.show();
		}
		return flag;
	}

	public static void saveParkingStartTime(Context context) {
		// The file and the key share the name sp_parking_time. commit() writes synchronously on
		// the calling thread.
		context.getSharedPreferences("sp_parking_time", Context.MODE_PRIVATE).edit()
				.putLong("sp_parking_time", System.currentTimeMillis()).commit();
	}

	public static long getParkingDuration(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("sp_parking_time",
				Context.MODE_PRIVATE);
		long parkingTime = prefs.getLong("sp_parking_time", 0);
		// 0 means no start time was ever saved, and the duration is then reported as 0 rather than
		// as the time since the epoch.
		if (parkingTime != 0) {
			return System.currentTimeMillis() - parkingTime;
		} else {
			return 0;
		}
	}

	public static int[] getParkingDurationHM(Context context) {
		long parkTimeDiff = getParkingDuration(context);
		// Long division in milliseconds: 5,400,000 ms gives 1 hour and 90 % 60 = 30 minutes.
		int hours = (int) (parkTimeDiff / 60 / 60 / 1000);
		int minutes = (int) (parkTimeDiff / 1000 / 60 % 60);
		return new int[] { hours, minutes };
	}

	public static float getFuelPrice(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				SelectFuelTypeActivity.PREFS_FUEL_TYPE, Context.MODE_PRIVATE);
		// China-locale users read the selected fuel price with 6.67 as the default. Everyone else
		// reads En_FaulPrice, which defaults to 0 and is the only key saveFuelPrice writes.
		if (CommonUtils2.isChinaLocale(context)) {
			return prefs.getFloat(SelectFuelTypeActivity.KEY_SELECT_FUEL, 6.67f);
		} else {
			return prefs.getFloat("En_FaulPrice", 0);
		}
	}

	public static void saveFuelPrice(Context context, float fuelPrice) {
		SharedPreferences prefs = context.getSharedPreferences(
				SelectFuelTypeActivity.PREFS_FUEL_TYPE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Only the En_FaulPrice key is written, so a saved value is not seen by a China-locale
		// read in getFuelPrice.
		editor.putFloat("En_FaulPrice", fuelPrice);
		editor.commit();
	}

	public static boolean isTrackingServiceRunning(Context context) {
		// True if the GeoLoggerService class is running or the in-process TrackManager is
		// recording.
		return CommonUtils2.isServiceRunning(context,
				GeoLoggerService.class.getName()) || TrackManager.recording;
	}

	public static void startTrackingService(Context context) {
		// With sp_setting_track on, a logger service is chosen by locale and started only if it is
		// not already running. With the setting off, recording happens in-process through
		// TrackManager.
		if (SettingsPrefs.getBoolean(context, "sp_setting_track")) {
			if (isChinaLocale(context)) {
				if (isServiceRunning(context,
						"com.quademex.autobot.service.GeoLoggerService")) {
					return;
				}
				context.startService(new Intent(context, GeoLoggerService.class));
			} else {
				if (isServiceRunning(context, GoogleGeoLoggerService.class.getName())) {
					return;
				}
				context.startService(new Intent(context, GoogleGeoLoggerService.class));
			}
		} else {
			if (TrackManager.recording) {
				return;
			}
			// recording is set only after updateSegment(context, true) runs, and the guard above
			// stops a second call from starting another segment.
			TrackManager.updateSegment(context, true);
			TrackManager.recording = true;
		}
	}

	public static void stopTrackingService(Context context) {
		// Which mechanism is stopped depends on the setting at call time, so the setting must
		// match what was in effect when tracking started, or the running mechanism is left
		// untouched.
		if (SettingsPrefs.getBoolean(context, "sp_setting_track")) {
			if (isChinaLocale(context)) {
				if (isServiceRunning(context,
						"com.quademex.autobot.service.GeoLoggerService")) {
					context.stopService(new Intent(context, GeoLoggerService.class));
				}
			} else {
				if (isServiceRunning(context, GoogleGeoLoggerService.class.getName())) {
					context.stopService(new Intent(context, GoogleGeoLoggerService.class));
				}
			}
		} else {
			if (TrackManager.recording) {
				// The segment is closed with false before the flag is cleared, mirroring the start
				// order.
				TrackManager.updateSegment(context, false);
				TrackManager.recording = false;
			}
		}
	}

	public static void stopAllBleServices(Context context) {
		// stopService on a service that is not running does nothing, so all four can be stopped
		// regardless of which device is in use.
		context.stopService(new Intent(context, MiniBluetoothLeService.class));
		context.stopService(new Intent(context, PowerService.class));
		context.stopService(new Intent(context, PowerService2.class));
		context.stopService(new Intent(context, BluetoothLeService.class));
	}

	public static String getUserIdString(Context context) {
		AppContext appContext = (AppContext) context.getApplicationContext();
		// The application context must be AppContext.
		return appContext.loadUserInfo().getUid();
	}

	public static UserInfo getUserInfo(Context context) {
		AppContext appContext = (AppContext) context.getApplicationContext();
		return appContext.loadUserInfo();
	}

	public static void clearSettingsPrefs(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("sp_setting", Context.MODE_PRIVATE);
		// clear() removes every key in the sp_setting file, not just the app's own toggles.
		prefs.edit().clear().commit();
	}
	 
	public static String getMaskedAccount(Context context){
		UserInfo u = getUserInfo(context);
		String phoneNum = u.getPhone();
		String email = u.getEmail();
		if(phoneNum!=null&&!phoneNum.equals("")){
			// The first three characters and everything from index 7 are kept: "12345678901" gives
			// "123****8901". A phone string shorter than 7 characters makes substring throw. With
			// no phone, the email is returned, which may itself be null.
			return phoneNum.substring(0, 3)+"****"+phoneNum.substring(7);
		}
		return email;
	}
	
	public static void deletePath(String pathString){
		File f = new File(pathString);
		if(f.exists()){
			if(f.isDirectory()){
				// Children are deleted depth-first before their directory, because File.delete
				// fails on a non-empty directory.
				for(File subf : f.listFiles()){
					deletePath(subf.getAbsolutePath());
				}
			}
			f.delete();
		}
	}
	 
	public static void createAppDirs(){
		// Three folders are ensured: the cache and GPX folders from AppConfig, and a crash folder
		// at a fixed path. An existing folder is left alone.
		File f = new File(AppConfig.cacheDir);
		if(!f.exists()){
			f.mkdirs();
		}
		f = new File("/sdcard/autobot/crash/");
		if(!f.exists()){
			f.mkdirs();
		}		
		f = new File(AppConfig.gpxDir);
		if(!f.exists()){
			f.mkdirs();
		}
	}
	
	private static long getDirSize(String pathString){		
		File f = new File(pathString);
		long size =0;
		// A path that does not exist counts as 0 bytes.
		if(f.exists()){
			File[] subf = f.listFiles();
			for(int i=0;i<subf.length;i++){
				if(subf[i].isDirectory()){
					// The subdirectory equal to AppConfig.cameraDir is skipped, compared with a
					// trailing "/" and ignoring case, so cameraDir must end with "/" for the skip
					// to match.
					if((subf[i].getAbsolutePath()+ "/")
									.equalsIgnoreCase(AppConfig.cameraDir)){
						continue;
					}
					size+=getDirSize(subf[i].getAbsolutePath());
				}else{
					size+=subf[i].length();
				}
			}
		}
		
		return size;
	}
	
	public static String getDirSizeFormatted(String pathString){
		return formatFileSize(getDirSize(pathString));
	}
	
	public static String formatFileSize(long fileSize){
		// The divisions are integer divisions done before the float conversion, so each unit is
		// already rounded down: 1,572,864 bytes gives mb 1 and "1M", and 1023 bytes gives "0K".
		float kb = fileSize/1024;
		float mb = fileSize/1024/1024;
		float gb = fileSize/1024/1024/1024;
		if(gb>=1){
			// The largest unit that reaches 1 wins, and the number is printed with no decimals in
			// the default locale.
			return String.format("%.0f", gb) + "G";
		}
		if(mb>=1){
			return String.format("%.0f", mb) + "M";
		}
		return String.format("%.0f", kb) + "K";
	}

	public static void pauseMusic() {
		if (MusicPlayService.getInstance() != null && MusicPlayService.getInstance().isPlaying()) {
			MusicPlayService.getInstance().pause();
			// isPaused marks that this code did the pausing, so resumeMusic restarts only music it
			// paused, not music the user stopped.
			MusicPlayService.isPaused = true;
		}
	}

	public static void resumeMusic() {
		// Playback resumes only if the service exists, isPaused is set, and nothing is currently
		// playing; the flag is then cleared.
		if (MusicPlayService.getInstance() != null && MusicPlayService.isPaused && !MusicPlayService.getInstance().isPlaying()) {
			MusicPlayService.getInstance().play();
			MusicPlayService.isPaused = false;
		}
		}
	
	public static boolean isFirmwareUpgrading(Context context) {
		// The file and the key share the name sp_firmware_upgrade; with no value saved, false is
		// returned.
		return context.getSharedPreferences("sp_firmware_upgrade", Context.MODE_PRIVATE).getBoolean("sp_firmware_upgrade", false);
	}
	

	public static void disableBluetooth() {
		Log.i(TAG, "disable bluetooth");
		// getDefaultAdapter returns null on a device without Bluetooth, so this must only be
		// called where Bluetooth hardware exists.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.disable();
		}
	}
	
	public static int  getMaxDayOfMonth(int year,int month){
		Calendar calendar = Calendar.getInstance();		  
		// Day 1, so that today's 31st does not roll a shorter month over into the next one.
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.YEAR, year);
		// month is 1-based (1 to 12) and converted to Calendar's 0-based MONTH; February in a leap
		// year gives 29.
		calendar.set(Calendar.MONTH, month - 1);	
		int maxDate = calendar.getActualMaximum(Calendar.DATE);
		return maxDate;
	}
	
	public static Map<String,Boolean> getAutoBotTypes(Context mContext){
		boolean hasMini = false;
		boolean hasMagic = false;
		boolean hasMagicS = false;
		boolean hasPro = false;
		boolean hasAutoBotEye = false;
		UserInfo userInfo = CommonUtils2.getUserInfo(mContext);
		TrackDatabase mDb = new TrackDatabase(mContext);
		// Devices come from the local database for the current user's uid.
		ArrayList<AutoBot> autobots = mDb.getAutoBots(userInfo.getUid());
		// The first matching test wins, so each device sets exactly one flag. The tests read the
		// device code (autobotid) that the bind and login flows store. "MagicS" is tested first
		// and ignores case. The "mini", "magic" and "AutoBoteye" tests are case-sensitive
		// substring checks. A name that matches none of them counts as pro unless it contains the
		// device address (no flow stores an address, so an unknown one doesn't count).
		for (int i = 0; i < autobots.size(); i++) {
			if (autobots.get(i).getAutobotid().equalsIgnoreCase("MagicS")) {
				hasMagicS = true;
			} else if (autobots.get(i).getAutobotid().contains("mini")) {
				hasMini = true;
			} else if (autobots.get(i).getAutobotid().contains("magic")) {
				hasMagic = true;
			} else if (autobots.get(i).getAutobotid().contains("AutoBoteye")) {
				hasAutoBotEye = true;
			} else if (autobots.get(i).getAddress().isEmpty() || !autobots.get(i).getName().contains(
					autobots.get(i).getAddress())) {
				hasPro = true;
			}
		}
		// All five keys are always present, each false unless some device set it; the database is
		// closed only after the map is filled.
		Map<String,Boolean> results = new HashMap<String, Boolean>();
		results.put("mini", hasMini);
		results.put("magic", hasMagic);
		results.put("MagicS", hasMagicS);
		results.put("pro", hasPro);
		results.put("AutoBoteye", hasAutoBotEye);
		mDb.close();
		return results;
	}
	
	public static boolean  hasVehicle(Context mContext,int vId){
		
		boolean has = false;
		
		ArrayList<Vehicles> vehicles = new ArrayList<Vehicles>();
		AppContext ac = (AppContext) mContext.getApplicationContext();
		TrackDatabase db = new TrackDatabase(mContext);
		
		// The vehicle list is read and the database closed before the scan, which runs on the
		// in-memory list.
		vehicles = db.getVehiclesByUserId(ac.loadUserInfo().getUid());		
		db.close();
		for (int i = 0; i < vehicles.size(); i++) {
			// carid is matched against vId and the scan stops at the first hit; an empty list
			// gives false.
			if(vId == vehicles.get(i).getCarid()){
				has = true;
				break;
			}
		}
			
		return has;
		
	}
	

	public static int getScreenBrightness(Activity activity) {
		int value = 255;
		try {
			// The system brightness is 0..255. If the setting cannot be read, the exception is
			// printed and 255 is returned.
			value = Settings.System.getInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			System.out.println(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	

	public static void setScreenBrightness(Activity activity, int value) {

		Window window = activity.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The value is mapped from 0..255 to the window's 0.0..1.0 scale, e.g. 128 gives about
		// 0.502. Only this activity's window changes; the system setting is untouched.
		params.screenBrightness = value / 255f;
		window.setAttributes(params);
	}
	
	public static Integer getTotalDistance(Context mContext){
		AppContext appContext = (AppContext) mContext.getApplicationContext();
		UserInfo userInfo = appContext.loadUserInfo();
		TrackDatabase mDb = new TrackDatabase(appContext);
		ArrayList<Track> tracks = mDb.getTracksByCar(userInfo.getCarid());
		int totalDistance = 0;
		for (Track track : tracks) {
			// Each step truncates to int, so fractions are lost along the way: two tracks of 1.6
			// give (int)1.6 = 1, then (int)(1.6 + 1) = 2.
			totalDistance = (int) (track.getDistance() + totalDistance);
		}
		mDb.close();
		return totalDistance;
	}
	
	public static boolean isWifiExist(Context mContext){
		SharedPreferences wifipps = mContext.getSharedPreferences("sp_wifi",Context.MODE_PRIVATE);
		// Reads a stored flag, defaulting to false; nothing here probes the network itself.
		return wifipps.getBoolean("sp_wifi_exist", false);
	}
	
	public static void startCameraIfWifi(Context context){
		// A connection is attempted only when the Wi-Fi flag is set and the camera is not already
		// connected.
		if(CommonUtils2.isWifiExist(context) && !Camera.isConnectedToCamera()){			
			Camera.connectToCamera();				
		}
	}
	
	public static ArrayList<TimeLine> getTimeLines(Context context,String trackId,long mFocusedDay){		
		Track track;
		TrackDatabase db = new TrackDatabase(context);
		track = db.getTrackByTrackId(trackId);
		ArrayList<TimeLine> t = null;
		// getTrackByTrackId must return a non-null track, since getTrackId() is called on it
		// directly. A track without an id yields null.
		if (track.getTrackId() != null) {
			track.setSegments(db.getSegments(track.getTrackId()));
			String key = CommonUtils.formatMillis(mFocusedDay, "yyyy-MM-dd");
			// The lookup key is the focused day formatted as yyyy-MM-dd, so the map built by
			// groupTimelinesByDay must be keyed the same way; a day with no entry returns null.
			HashMap<String, ArrayList<TimeLine>> map = track.groupTimelinesByDay(mFocusedDay);
			if (map != null && map.size() > 0) {
				t = map.get(key);
			}
		}
		db.close();
		return t;
	}
	
	public static Track getTrackForDate(Context context,long timpStamp){
		AppContext ac = (AppContext) context.getApplicationContext();
		UserInfo user = ac.loadUserInfo();
		// The track id is the MD5 of uid, car id and the day formatted as yyyy-MM-dd, so the same
		// user, car and day always look up the same id.
		String focusedDayTackId = md5(user.getUid() + ""
				+ user.getCarid() + CommonUtils.formatMillis(timpStamp, "yyyy-MM-dd"));
		TrackDatabase mDb = new TrackDatabase(context);
		Track track = mDb.getTrackByTrackId(focusedDayTackId);
		mDb.close();
		return track;
		
	}
	
	public static Observable<String> reverseGeocode(final Context context,final double latitude,final double longitude){
		// Observable.create defers the work to LocationOnSubscribe, so nothing runs until a
		// subscriber subscribes.
		return Observable.create(new LocationOnSubscribe(context,latitude,longitude));
	}
	
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context){
		// Width in pixels from the deprecated Display.getWidth of the default display.
		return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}
	
	public static void saveCameraApIp(Context context, String camera_ap_ip){
		SharedPreferences s = context.getSharedPreferences("sp_camera", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = s.edit();
		// Stored in the sp_camera file; getCameraApIp returns "" until a value is saved.
		editor.putString("sp_camera_ap_device_ip", camera_ap_ip);
		editor.commit();
	}

	public static String getCameraApIp(Context context){
		SharedPreferences s = context.getSharedPreferences("sp_camera", Context.MODE_PRIVATE);
		return s.getString("sp_camera_ap_device_ip", "");
	}
	
	public static void saveNoGpsSegmentStats(AppContext appContext, float haccels, float hbrakes, float avgfuel) {
		SharedPreferences prefs = appContext.getSharedPreferences("sp_no_gps_segment", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Three float stats for a segment without GPS are written together in one commit, each
		// replacing the previous value.
		editor.putFloat("hard_accles", haccels);
		editor.putFloat("hard_brakes", hbrakes);
		editor.putFloat("avg_fuel", avgfuel);
		editor.commit();
	}
	
	public static void showRecordingDot(ImageView loadImg, LinearLayout lLayout) {
		// R.anim.recdot must be an animation-list drawable, or the cast throws ClassCastException.
		loadImg.setImageResource(R.anim.recdot);
		AnimationDrawable animationDrawable = (AnimationDrawable) loadImg.getDrawable();
		lLayout.setVisibility(View.VISIBLE);
		if (!animationDrawable.isRunning()) {
			animationDrawable.start();
		}
	}
	
	public static void hideRecordingDot(ImageView loadImg, LinearLayout lLayout) {
		// Unlike hideLoading, the container is hidden before the drawable is looked up and
		// stopped.
		lLayout.setVisibility(View.GONE);
		loadImg.setImageResource(R.anim.recdot);
		AnimationDrawable animationDrawable = (AnimationDrawable) loadImg.getDrawable();
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}
	
	public static long getSyncTimeDiff(Context context) {
		long timeDiff = 0;
		String userType = getUserType(context);
		SharedPreferences sp = context.getSharedPreferences("synTimeSetting", Context.MODE_PRIVATE);
		String lastSynTime = "";
		// The key is chosen by device type, ignoring case. An unknown type or a missing value
		// leaves lastSynTime empty, and the method returns 0.
		if ("mini".equalsIgnoreCase(userType)) {
			lastSynTime = sp.getString("AutoBotminiTime", "");
		} else if ("magic".equalsIgnoreCase(userType)) {
			lastSynTime = sp.getString("AutoBotMagicTime", "");
		} else if ("MagicS".equalsIgnoreCase(userType)) {
			lastSynTime = sp.getString("AutoBotMagicSTime", "");
		} else if ("phone".equalsIgnoreCase(userType)) {
			lastSynTime = sp.getString("AutoBotPhoneTime", "");
		} else if ("pro".equalsIgnoreCase(userType)) {
			lastSynTime = sp.getString("AutoBotproTime", "");
		}
		if (!lastSynTime.equals("")) {
			// The stored time has minute precision, yyyy-MM-dd HH:mm, the same pattern
			// saveSyncTimePhone writes, so the difference is accurate only to about a minute.
			long lastTime = DateUtils.parseDate(lastSynTime, "yyyy-MM-dd HH:mm");
			long currentTime = System.currentTimeMillis();
			timeDiff = currentTime - lastTime;
		}
		return timeDiff;
	}
	
	public static int[] getSyncTimeDiffHM(Context context) {
		long timeDiff = getSyncTimeDiff(context);
		// Same split as getParkingDurationHM: 5,400,000 ms gives 1 hour and 30 minutes.
		int hours = (int) (timeDiff / 60 / 60 / 1000);
		int minutes = (int) (timeDiff / 1000 / 60 % 60);
		return new int[] { hours, minutes };
	}
	
	@SuppressLint("NewApi")
	public static void playCameraClick(Context context) {
		// On API 16 and up, MediaActionSound plays the shutter sound. Older devices try the system
		// click file and then a bundled raw sound through a single-stream SoundPool.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			MediaActionSound sound = new MediaActionSound();
			sound.play(MediaActionSound.SHUTTER_CLICK);
		} else {
			MediaPlayer mp = MediaPlayer.create(context, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
			if (mp != null) {
				mp.start();
			} else {
				SoundPool pool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
				int id = pool.load(context, R.raw.camera_click, 0);
				pool.play(id, 1.0f, 1.0f, 0, 0, 1.0f);
			}
		}
	}
	
	public static void saveSyncTimePhone(Context context) {
		// Written under AutoBotPhoneTime in the yyyy-MM-dd HH:mm form that getSyncTimeDiff parses
		// for the "phone" type.
		String lastSynTimePhone = DateUtils.formatDate(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm");
		SharedPreferences sp = context.getSharedPreferences("synTimeSetting", Context.MODE_PRIVATE);
		sp.edit().putString("AutoBotPhoneTime", lastSynTimePhone).commit();
	}
	
	public static Observable<Map<String, String>> fetchCarInfoObservable(Context context, int carId) {
		// Deferred like reverseGeocode: CarBrandOnSubscribe runs only on subscription.
		return Observable.create(new CarBrandOnSubscribe(carId,context));
	}
	
	public static void saveCarInfo(Context context, int carId, Map<String, String> map) {
		SharedPreferences prefs = context.getSharedPreferences("sp_car_info", Context.MODE_PRIVATE);
		// Keys carry the car id as a suffix, e.g. carId 7 uses sp_car_info_brand_7 and
		// sp_car_info_name_7. The map must hold those exact keys, or null is stored.
		prefs.edit().putString("sp_car_info_brand_" + carId, map.get("sp_car_info_brand_" + carId)).putString("sp_car_info_name_" + carId, map.get("sp_car_info_name_" + carId)).commit();
	}
	
	public static Map<String, String> getCarInfo(Context context, int carId) {
		SharedPreferences prefs = context.getSharedPreferences("sp_car_info", Context.MODE_PRIVATE);
		String carBrand = prefs.getString("sp_car_info_brand_" + carId, "");
		String carName = prefs.getString("sp_car_info_name_" + carId, "");
		Map<String, String> carInfoMap = null;
		System.out.println("----carinfo-"+carBrand+"-"+carName);
		// null is returned unless both brand and name are stored and non-empty, so a half-filled
		// entry counts as missing.
		if (!"".equals(carBrand) && !"".equals(carName)) {
			carInfoMap = new HashMap<String, String>();
			carInfoMap.put("sp_car_info_brand_" + carId, carBrand);
			carInfoMap.put("sp_car_info_name_" + carId, carName);
		}
		return carInfoMap;
	}

	public static String formatHours(Context context, int duration) {
		int hours = duration / 3600;
		// Whole hours with the unit string appended: 7260 gives "2" plus the unit. Anything under
		// an hour gives "".
		return hours > 0 ? hours + context.getString(R.string.data_unit_hours) : "";
	}

	public static String formatMinutes(Context context, int duration) {
		// Minutes within the current hour: 7260 gives 7260 % 3600 = 60, then 60 / 60 = 1, so "1"
		// plus the unit.
		return duration % 3600 / 60 + context.getString(R.string.data_unit_minutes);
	}

	public static String getImei(Context context) {
		// Returns Settings.Secure.ANDROID_ID, not a telephony identifier.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static int getMusicSource(Context context) {
		// Defaults to 0 when no source has been saved.
		return SettingsPrefs.getInt(context, "sp_setting_music_source", 0);
	}

	public static void setMusicSource(Context context, int source) {
		SettingsPrefs.putInt(context, "sp_setting_music_source", source);
	}

	public static boolean isGuest(Context context) {
		// The application context must be AppContext; the result is the negation of its login
		// state.
		return !((AppContext) context.getApplicationContext()).isLoggedIn();
	}

	public static void loadShop(Context context, AsyncHttpResponseHandler handler) {
		// A GET with no parameters; results arrive through the caller's handler.
		HttpUtil.get("http://shop.example", null, handler);
	}

	public static int loadWorkMode(Context context) {
		// Defaults to 1 when no work mode has been saved.
		return SettingsPrefs.getInt(context, "sp_setting_work_mode", 1);
	}

	/** Downloads the app's update package from the update server. */
	public static void startDownloadService(Context context) {
		// The download address is passed to DownloadService in the "URL" extra.
		context.startService(new Intent(context, DownloadService.class)
				.putExtra("URL", "http://updates.example/server/upload/app/autobot.apk"));
	}

	public static boolean hasBoundDevice(Context context) {
		// Any non-empty device type counts as a bound device, since getUserType maps null to "".
		return !"".equals(getUserType(context));
	}

	public static boolean hasCamera(Context context) {
		TrackDatabase db = new TrackDatabase(context);
		ArrayList<AutoBot> autobots = db.getAutoBots(getUserInfo(context).getUid());
		db.close();
		for (AutoBot autobot : autobots) {
			String name = autobot.getName();
			// "AutoBoteye" and "AutoBot C" are case-sensitive substring tests, while "AutoBot G"
			// must match the whole name, ignoring case. The first hit returns at once, and the
			// database is already closed before the loop.
			if (name.contains("AutoBoteye") || name.equalsIgnoreCase("AutoBot G")
					|| name.contains("AutoBot C")) {
				return true;
			}
		}
		return false;
	}

}
