/*
 * Keeps one int in a private preferences file of the app context. apply writes to disk in the
 * background, but a read right after the save already sees the new value.
 */
package com.quademex.autobot.view.drivenew;

import android.content.Context;
import android.content.SharedPreferences;

import com.quademex.autobot.common.AppContext;

/**
 * The id of the track the radio player played last, kept across runs.
 */
public class PlayHistory {
	private static final String PREFS = "play_history";
	private static final String KEY_LAST_ID = "last_played_id";

	private static SharedPreferences prefs() {
		return AppContext.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** -1 when nothing has been played yet. */
	public static int getLastPlayedId() {
		// The default of -1 is returned until the first save.
		return prefs().getInt(KEY_LAST_ID, -1);
	}

	public static void saveLastPlayedId(int id) {
		prefs().edit().putInt(KEY_LAST_ID, id).apply();
	}
}
