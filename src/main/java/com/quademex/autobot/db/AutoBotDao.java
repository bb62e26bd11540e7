/*
 * A thin reader over TrackDatabase: each query is handed straight to it and close closes it. One
 * AutoBotDao is opened, queried and closed like the database it wraps.
 */
package com.quademex.autobot.db;

import android.content.Context;

import com.quademex.autobot.bean.AutoBot;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Vehicles;

import java.util.ArrayList;

/**
 * The user's bound devices, vehicles and day segments, read from AUTOBOT.db through
 * TrackDatabase.
 */
public class AutoBotDao {
	private final TrackDatabase trackDatabase;

	public AutoBotDao(Context context) {
		// Each instance opens its own TrackDatabase, so every AutoBotDao needs its own close call.
		trackDatabase = new TrackDatabase(context);
	}

	/**
	 * The devices bound to this user (rows of the autobot table, with name and address).
	 */
	public ArrayList<AutoBot> getAutoBots(String userId) {
		return trackDatabase.getAutoBots(userId);
	}

	public ArrayList<Vehicles> getVehicles(String userId) {
		return trackDatabase.getVehiclesByUserId(userId);
	}

	/**
	 * The latest segment of this type in the day's track (its total time and distance only), or
	 * null when there is none.
	 */
	public Segment querySegment(String trackId, int type) {
		return trackDatabase.getLatestSegmentOfType(trackId, type);
	}

	public void close() {
		trackDatabase.close();
	}
}
