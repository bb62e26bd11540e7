/*
 * Writes rows of the dailystat table through one AutobotDatabase. Every create method ends in
 * insert with a kind label and the keys that kind uses, leaving the others as empty strings.
 * delete works on the autobot table instead, and close closes the shared helper.
 */
package com.quademex.autobot.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Per-day usage statistics rows (table dailystat in AUTOBOT.db): for each day a record, detail,
 * summary and extra row under that day's key pair, and per user a total and a summary row. A
 * row that already exists is kept as it is, so seeding the same days again adds nothing.
 */
public class DailyStatDao {
	private final AutobotDatabase dbHelper;

	public DailyStatDao(Context context) {
		dbHelper = new AutobotDatabase(context);
	}

	public long createDailyRecord(String imeiKey, String sidKey, String userId, String account) {
		return insert("record", imeiKey, sidKey, userId, account);
	}

	public long createDailyDetail(String imeiKey, String sidKey) {
		return insert("detail", imeiKey, sidKey, "", "");
	}

	public long createDailySummary(String imeiKey, String sidKey) {
		return insert("summary", imeiKey, sidKey, "", "");
	}

	public long createDailyExtra(String imeiKey, String sidKey) {
		return insert("extra", imeiKey, sidKey, "", "");
	}

	public long createUserTotal(String userId) {
		return insert("user_total", "", "", userId, "");
	}

	public long createUserSummary(String userId) {
		return insert("user_summary", "", "", userId, "");
	}

	/**
	 * Removes the user's bound device of this name from the device list (autobot table); a row
	 * stored without a name goes by its autobot id (AutoBot.getName).
	 */
	public int delete(String userId, String deviceName) {
		// Returns the number of rows removed. With deviceName "D1" it removes the user's rows
		// named "D1", and also those with an empty name whose autobotid is "D1".
		return dbHelper.getWritableDatabase().delete("autobot",
				"userid = ? AND (name = ? OR (name = '' AND autobotid = ?))",
				new String[] { userId, deviceName, deviceName });
	}

	public void close() {
		dbHelper.close();
	}

	private long insert(String kind, String imeiKey, String sidKey, String userId, String account) {
		ContentValues values = new ContentValues();
		values.put("kind", kind);
		values.put("imei_key", imeiKey);
		values.put("sid_key", sidKey);
		values.put("user_id", userId);
		values.put("account", account);
		// Milliseconds since the epoch at the time of the insert.
		values.put("created", System.currentTimeMillis());
		// Returns the new row id, or -1 on an error.
		return dbHelper.getWritableDatabase().insertWithOnConflict("dailystat", null, values,
				SQLiteDatabase.CONFLICT_IGNORE);
	}
}
