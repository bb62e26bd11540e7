/*
 * Static access to the "sp_setting" preferences. The SharedPreferences handle is fetched lazily
 * from whichever Context calls first and is then cached in a static field, so later calls ignore
 * their context. Reads return the given default, or false for getBoolean, when a key is absent.
 * Writes use commit, which blocks until the write finishes and returns whether it succeeded.
 */
package com.quademex.autobot.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {

	/**
	 * Null until the first call; every method goes through the same lazy check, so the order of
	 * calls doesn't matter.
	 */
	static SharedPreferences prefs;

	public static boolean getBoolean(Context context, String key) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("sp_setting",
					Context.MODE_PRIVATE);
		}

		return prefs.getBoolean(key, false);
	}

	public static boolean getBooleanWithDefault(Context context, String key,
			boolean def) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("sp_setting",
					Context.MODE_PRIVATE);
		}

		return prefs.getBoolean(key, def);
	}

	public static boolean putBoolean2(Context context, String key,
			boolean value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("sp_setting",
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor edit = prefs.edit();

		return edit.putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key,
			String defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("sp_setting",
					Context.MODE_PRIVATE);
		}

		return prefs.getString(key, defValue);
	}

	public static boolean putString2(Context context, String key, String value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("sp_setting",
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor edit = prefs.edit();

		return edit.putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPrefs(context).getInt(key, defValue);
	}

	public static boolean putInt(Context context, String key, int value) {
		return getPrefs(context).edit().putInt(key, value).commit();
	}

	public static SharedPreferences getPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("sp_setting",
					Context.MODE_PRIVATE);
		}

		return prefs;
	}

}
