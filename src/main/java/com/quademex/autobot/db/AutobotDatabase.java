/*
 * Stores and reads a vehicle trip log in one SQLite file: trips in landbook, their segments, GPS
 * track points, media, vehicles, OBD readings and trouble codes, gas-station stops and daily-stat
 * keys. A trip row is keyed by trackid, and its segments carry the same value in track_id. Track
 * points and media are tied to a segment by the track id plus the segment's timeline_id, stored in
 * trackpoints.tracksegment and media.segment, so deletes and queries must use the same pair.
 * Methods returning a Cursor leave closing it to the caller, while the count, speed and
 * gas-station readers close their own cursors and return plain values or GasStationInfo objects.
 */
package com.quademex.autobot.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;
import android.util.Log;

import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.util.DateUtils;

import java.util.ArrayList;

/**
 * Each method asks SQLiteOpenHelper for the database per call, and the first such call opens the
 * file and runs onCreate or onUpgrade, so schema work can happen inside any method below.
 */
public class AutobotDatabase extends SQLiteOpenHelper {
	private static final String TAG = AutobotDatabase.class.getSimpleName();

	@SuppressWarnings("unused")
    private Context context;

	public AutobotDatabase(Context context) {
		// Schema version 8. onCreate runs only for a new file, and onUpgrade runs only when the
		// stored version is lower. Every schema change therefore needs the CREATE text in
		// onCreate, a step in onUpgrade, and a higher number here.
		super(context, "AUTOBOT.db", null, 8);
		this.context = context;
	}

	/**
	 * Fresh installs get all columns that the onUpgrade steps add later, so no upgrade step runs
	 * for them. The gastation CREATE text here is repeated in onUpgrade and both copies must stay
	 * identical, or fresh and upgraded installs will have different columns.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Table Landbook
		String landbook = "CREATE TABLE landbook( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT, "
				+ "creationtime BIGINT NOT NULL, "
				+ "distance REAL, "
				+ "speed REAL, "
				+ "completed INTEGER DEFAULT 0, "
				+ "endtime INTEGER, "
				+ "cover_data BLOB, "
				+ "cover_url TEXT, "
				+ "user_id INTEGER, "
				+ "is_sync INTEGER DEFAULT 0, "
				+ "sync_key TEXT DEFAULT '', "
				+ "avg_fuel INTEGER DEFAULT 0, "
				+ "scores INTEGER DEFAULT 0, "
				+ "car_id INTEGER NOT NULL,"
				+ "trackid TEXT);";

		// Table Segment
		String segments = "CREATE TABLE segments( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "track_id TEXT,"
				+ "altitude REAL, "
				+ "starttime BIGINT,"
				+ "endtime BIGINT,"
				+ "total_time REAL, "
				+ "creationtime INTEGER NOT NULL,"
				+ "avg_speed REAL,"
				+ "total_distance REAL, "
				+ "segment_type TEXT, "
				+ "address TEXT,"
				+ "name TEXT,"
				+ "place_type TEXT DEFAULT '', "
				+ "is_sync INTEGER DEFAULT 0, "
				+ "desc TEXT, "
				+ "hard_accles INTEGER, "
				+ "hard_brakes INTEGER DEFAULT 0, "
				+ "avg_fuel REAL DEFAULT 0.0, "
				+ "duration_over REAL DEFAULT 0.0,"
				+ "speedest_time TEXT,"
				+ "max_speed REAL,"
				+ "phone_call INTEGER DEFAULT 0,"
				+ "timeline_id TEXT"
				+ ");";

		// Table TrackPoint
		String trackPoint = "CREATE TABLE trackpoints( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "latitude REAL NOT NULL, "
				+ "longitude REAL NOT NULL, "
				+ "time BIGINT NOT NULL, "
				+ "speed REAL NOT NULL, "
				+ "tracksegment INTEGER, "
				+ "accuracy REAL, "
				+ "altitude REAL, "
				+ "bearing REAL, "
				+ "track TEXT);";

		// Table TrackPointTag
		String trackPointTag = "CREATE TABLE trackpointtag( "
				+ "_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "altitude REAL,"
				+ "latitude REAL, "
				+ "longitude REAL,"
				+ "text TEXT,"
				+ "type INTEGER,"
				+ "voice TEXT, "
				+ "creationtime INTEGER NOT NULL);";

		// Table Media
		String mediaData = "CREATE TABLE media( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "altitude REAL, "
				+ "segment INTEGER NOT NULL, "
				+ "latitude REAL,"
				+ "longitude REAL,"
				+ "source BLOB,"
				+ "text TEXT,"
				+ "thumbnail BLOB,"
				+ "width INTEGER NOT NULL,"
				+ "url TEXT,"
				+ "create_time INTEGER NOT NULL,"
				+ "height INTEGER NOT NULL, "
				+ "is_sync INTEGER DEFAULT 0, "
				+ "sync_key TEXT, "
				+ "track_id TEXT NOT NULL);";

		// Table User
		String userData = "CREATE TABLE user( "
				+ "user_id TEXT, "
				+ "nickname TEXT, "
				+ "creationtime BIGINT NOT NULL, "
				+ "gender TEXT, "
				+ "avatar TEXT, "
				+ "distance INTEGER DEFAULT 0, "
				+ "car_id INTEGER NOT NULL);";
		// Table Vehicle
		String vehicleData = "CREATE TABLE vehicle( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "user_id TEXT,"
				+ "avg_fuel REAL,"
				+ "avg_speed REAL, "
				+ "avg_warm REAL, "
				+ "cover BLOB, "
				+ "car_id INTEGER, "
				+ "obd_cold REAL,"
				+ "obd_inair REAL, "
				+ "obd_outair REAL, "
				+ "obd_rpm REAL, "
				+ "obd_volt REAL, "
				+ "created BIGINT NOT NULL, "
				+ "distance REAL, "
				+ "duration REAL, "
				+ "firecount INTEGER DEFAULT 0, "
				+ "hard_accles INTEGER DEFAULT 0, "
				+ "hard_brakes INTEGER DEFAULT 0, "
				+ "idel_time REAL, "
				+ "max_rpm INTEGER DEFAULT 0, "
				+ "max_speed REAL, "
				+ "name TEXT, "
				+ "license_number TEXT , "
				+ "frame_number TEXT , "
				+ "engine_number TEXT , "
				+ "real_name TEXT , "
				+ "scores REAL);";
		
		// Table Obd
		String obdData = "CREATE TABLE obd( "
				+ "car_id INTEGER NOT NULL,"
				+ "avg_fuel REAL,"
				+ "brakes REAL, "
				+ "accles REAL, "
				+ "created BIGINT NOT NULL, "
				+ "distance REAL, "
				+ "duration REAL, "
				+ "maxspeed REAL, "
				+ "total_fuel REAL, "
				+ "obd_id TEXT, "
				+ "volt REAL, "
				+ "cold TEXT, "
				+ "state INTEGER, "
				+ "rpmload REAL, "
				+ "is_sync INTEGER DEFAULT 0,"
				+ "_id INTEGER" +" PRIMARY KEY AUTOINCREMENT" + ");";
		
		// Table ObdDtc
		String obdDtcData = "CREATE TABLE obddtc( "
				+ "car_id INTEGER NOT NULL,"
				+ "code TEXT,"
				+ "code_desc TEXT, "
				+ "created BIGINT NOT NULL,"
				+ "_id INTEGER" +" PRIMARY KEY AUTOINCREMENT,"
				+ "end_date BIGINT NOT NULL,"
				+ "is_del INTEGER DEFAULT 0"+ ");";
		
		// Table Autobot
		String autobotData = "CREATE TABLE autobot("
				+ "autobotid TEXT, "
				+ "userid TEXT, "
				+ "name TEXT DEFAULT '', "
				+ "address TEXT DEFAULT ''" + ");";

		// Table DailyStat: one row per day key pair and kind (record, detail, summary, extra),
		// or per user and kind (user_total, user_summary)
		String dailyStat = DAILY_STAT_TABLE;
		
		//Table GasStation
		String gasStation = "CREATE TABLE IF NOT EXISTS gastation( "
				+ "f_id TEXT NOT NULL,"
				+ "user_id TEXT NOT NULL, "
				+ "car_id INTEGER NOT NULL, "
				+ "distance INTEGER DEFAULT 0, "
				+ "datetime BIGINT, "
				+ "last_datetime BIGINT, "
				+ "name TEXT, "
				+ "lat REAL, "
				+ "lng REAL, "
				+ "fuel_price REAL, "
				+ "cost REAL);";

		// No table references another, so the order of these statements is free; SQLiteOpenHelper
		// runs onCreate inside a transaction, so an error in any statement rolls back the tables
		// created before it.
		db.execSQL(landbook);
		db.execSQL(segments);
		db.execSQL(trackPoint);
		db.execSQL(trackPointTag);
		db.execSQL(mediaData);
		db.execSQL(userData);
		db.execSQL(vehicleData);
		db.execSQL(obdData);
		db.execSQL(obdDtcData);
		db.execSQL(autobotData);
		db.execSQL(gasStation);
		db.execSQL(dailyStat);
	}

	/**
	 * The key columns default to '' rather than NULL because SQLite's UNIQUE treats NULLs as
	 * distinct; with the '' default, two inserts of kind 'user_total' and user_id 'u1' that omit
	 * imei_key, sid_key and account collide on the constraint instead of making two rows. IF NOT
	 * EXISTS lets onCreate and the version-7 upgrade step share this text.
	 */
	static final String DAILY_STAT_TABLE = "CREATE TABLE IF NOT EXISTS dailystat( "
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "kind TEXT NOT NULL, "
			+ "imei_key TEXT DEFAULT '', "
			+ "sid_key TEXT DEFAULT '', "
			+ "user_id TEXT DEFAULT '', "
			+ "account TEXT DEFAULT '', "
			+ "created BIGINT NOT NULL, "
			+ "UNIQUE(kind, imei_key, sid_key, user_id));";

	/**
	 * Empties all twelve tables created in onCreate but keeps the tables. DELETE does not reset
	 * SQLite's AUTOINCREMENT counters, so new rows keep numbering above the highest _id ever used.
	 */
	public void clearAll() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from landbook");
		db.execSQL("delete from segments");
		db.execSQL("delete from trackpoints");
		db.execSQL("delete from trackpointtag");
		db.execSQL("delete from media");
		db.execSQL("delete from user");
		db.execSQL("delete from vehicle");
		db.execSQL("delete from obd");
		db.execSQL("delete from obddtc");
		db.execSQL("delete from autobot");
		db.execSQL("delete from gastation");
		db.execSQL("delete from dailystat");
	}

	/**
	 * Steps are cumulative by old version. Trace: from version 2 the first block adds four vehicle
	 * columns and phone_call, then gastation is created, then the autobot columns and dailystat
	 * are added. From 5 only the last two blocks run, and from 7 only the last one.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "old : " + oldVersion + " new : " + newVersion);
		if(oldVersion < 3){
			// A failed ALTER skips the rest of this try block, but the error is only printed, so
			// the later version steps still run.
			try {
				//修改vehicle表，添加真实车主，车牌号，车架号，发动机号
				db.execSQL("ALTER TABLE vehicle ADD COLUMN real_name TEXT DEFAULT NULL ; ");
				db.execSQL("ALTER TABLE vehicle ADD COLUMN license_number TEXT DEFAULT NULL ; ");
				db.execSQL("ALTER TABLE vehicle ADD COLUMN frame_number TEXT DEFAULT NULL ; ");
				db.execSQL("ALTER TABLE vehicle ADD COLUMN engine_number TEXT DEFAULT NULL ; ");
				
				//修改segments,添加是否拨打电话记录的字段
				db.execSQL("ALTER TABLE segments ADD COLUMN phone_call INTEGER DEFAULT 0 ; ");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(oldVersion == 3){
			// Version 3 already has the vehicle columns, so only the segments column is added.
			try {
				//修改segments,添加是否拨打电话记录的字段
				db.execSQL("ALTER TABLE segments ADD COLUMN phone_call INTEGER DEFAULT 0 ; ");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		if(oldVersion <= 6){
			// IF NOT EXISTS keeps this step from failing when the table is already there.
			String gasStation = "CREATE TABLE IF NOT EXISTS gastation( "
					+ "f_id TEXT NOT NULL,"
					+ "user_id TEXT NOT NULL, "
					+ "car_id INTEGER NOT NULL, "
					+ "distance INTEGER DEFAULT 0, "
					+ "datetime BIGINT, "
					+ "last_datetime BIGINT, "
					+ "name TEXT, "
					+ "lat REAL, "
					+ "lng REAL, "
					+ "fuel_price REAL, "
					+ "cost REAL);";
			db.execSQL(gasStation);
		}
		if (oldVersion <= 7) {
			// Unlike the earlier steps, these statements are not in a try block, so an
			// SQLException here propagates out of onUpgrade.
			db.execSQL("ALTER TABLE autobot ADD COLUMN name TEXT DEFAULT '' ; ");
			db.execSQL("ALTER TABLE autobot ADD COLUMN address TEXT DEFAULT '' ; ");
			db.execSQL(DAILY_STAT_TABLE);
		}
	}

	/**
	 * Stores one GPS fix under the track and segment number given, copying time, position, speed,
	 * accuracy, altitude and bearing from the Location. Returns the new row id, or -1 when SQLite
	 * rejects the insert.
	 */
	public long insertTrackPoint(String track, long tracksegment,
			Location location) {
		// A null track throws NullPointerException from equals before this check can throw
		// IllegalArgumentException; an empty track or a negative segment throws the latter.
		if (track.equals("") || tracksegment < 0) {
			throw new IllegalArgumentException(
					"Track and segments may not the less then 0.");
		}
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues trackpointdata = new ContentValues();
		// This number is what queryTrackPoints and deleteSegment match in tracksegment, so it has
		// to be the segment's timeline_id value for those to find the point.
		trackpointdata.put("tracksegment",
				Long.valueOf(tracksegment));
		trackpointdata.put("time", location.getTime());
		trackpointdata.put("latitude",
				Double.valueOf(location.getLatitude()));
		trackpointdata.put("longitude",
				Double.valueOf(location.getLongitude()));
		trackpointdata.put("speed",
				Float.valueOf(location.getSpeed()));
		trackpointdata.put("accuracy",
				Float.valueOf(location.getAccuracy()));
		trackpointdata.put("altitude",
				Double.valueOf(location.getAltitude()));
		trackpointdata.put("bearing",
				Float.valueOf(location.getBearing()));
		trackpointdata.put("track", track);

		long pid = db.insert("trackpoints", null, trackpointdata);
		Log.e(TAG, "pid:" + pid);
		return pid;
	}

	/**
	 * Stores one photo or note row with its position taken from location, which must not be null.
	 * Rows are found again by queryMedia and deleteSegment through track_id and segment. is_sync
	 * is not set, so it takes the column default 0. Returns the row id, or -1 on failure, for
	 * example when track is null, since track_id is NOT NULL.
	 */
	public long insertMedia(String track, int tracksegment, Location location,
			String text, String url, byte[] source, byte[] thumbnail,
			int width, int height, String syncKey, long creattime) {
		if (tracksegment < 0) {
			throw new IllegalArgumentException(
					"Track and segments may not the less then 0.");
		}
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues mediadata = new ContentValues();
		mediadata.put("segment", Integer.valueOf(tracksegment));
		mediadata.put("track_id", track);
		mediadata.put("sync_key", syncKey);
		mediadata.put("create_time", creattime);
		mediadata
				.put("latitude", Double.valueOf(location.getLatitude()));
		mediadata.put("longitude",
				Double.valueOf(location.getLongitude()));
		mediadata.put("altitude",
				Double.valueOf(location.getAltitude()));
		mediadata.put("text", text);
		mediadata.put("thumbnail", thumbnail);
		mediadata.put("source", source);
		mediadata.put("url", url);
		mediadata.put("width", width);
		mediadata.put("height", height);

		long mediadataid = db.insert("media", null, mediadata);
		Log.e(TAG, "media pid:" + mediadataid);
		return mediadataid;
	}

	/**
	 * Deletes go through the passed db, while the timeline_id lookup reads through querySegment
	 * and getWritableDatabase(), before the segment row is gone. Track points and media are
	 * matched on the segment's timeline_id and track_id (what they are stored under), and are
	 * removed only when a nonzero timeline_id was read. The result is the sum of rows removed from
	 * all three tables.
	 */
	public int deleteSegment(SQLiteDatabase db, String track_id,
			long segment_id) {
		int deleteCount = 0;
		// The segment's timeline_id must be read before the segments row is deleted, because
		// afterwards nothing holds it.
		Cursor cursor = querySegment((int) segment_id);
		int timeLineId = 0;

		// When no segment has this id, timeLineId stays 0 and only the (empty) segments delete
		// runs.
		if (cursor.moveToFirst()) {
			timeLineId = cursor.getInt(cursor
					.getColumnIndex("timeline_id"));

		}
		cursor.close();
		deleteCount += db.delete("segments", "_id= ?",
				new String[] { String.valueOf(segment_id) });
		// Example: segment 12 in track "t1" with timeline_id 3 removes segments _id 12,
		// trackpoints with tracksegment 3 and track "t1", and media with segment 3 and track_id
		// "t1".
		if (timeLineId != 0) {
			deleteCount += db.delete("trackpoints", "tracksegment= ? and track= ?",
					new String[] { String.valueOf(timeLineId), String.valueOf(track_id) });
			deleteCount += db
					.delete("media", "segment= ? and track_id= ?",
							new String[] { String.valueOf(timeLineId),
									String.valueOf(track_id) });
		}
		return deleteCount;
	}

	/**
	 * Matches the primary key, so the result is 0 or 1.
	 */
	public int deleteMedia(int mid) {
		int deleteCount = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		deleteCount += db.delete("media", "_id= ?",
				new String[] { String.valueOf(mid) });
		return deleteCount;
	}

	/**
	 * Matches the vehicle's _id, whereas updateVehicle matches car_id.
	 */
	public int deleteVehicle(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		int deleteCount = db.delete("vehicle", "_id= ?",
				new String[] { String.valueOf(id) });
		return deleteCount;
	}
	
	/**
	 * Updates the trip with this trackid, writing only fields that differ from their sentinel: ""
	 * for strings, 0 for numbers, null or empty for cover_data, 2 for issync. Example: ("t1", "",
	 * 0, 0, null, "", 1, 0, "", 0, 0, 2) sets only completed to 1. Returns rows changed, 0 when no
	 * trip has that trackid.
	 */
	public int updateLandbook(String trackid, String pname, double distance,
			double avg_speed, byte[] cover_data, String cover_url,
			int completed, long endtime, String user_id, double avg_fuel,
			int scores, int issync) {
		String where = "trackid = ?";
		String[] whereArgs = { trackid };

		ContentValues updateValues = new ContentValues();
		// "".equals(null) is false, so a null name is put and clears the column; the same holds
		// for cover_url and user_id below.
		if (!"".equals(pname)) {
			updateValues.put("name", pname);
		}
		if (cover_data != null && cover_data.length > 0) {
			updateValues.put("cover_data", cover_data);
		}
		if (distance != 0) {
			updateValues.put("distance", distance);
		}
		if (avg_speed != 0) {
			updateValues.put("speed", avg_speed);
		}
		if (!"".equals(cover_url)) {
			updateValues.put("cover_url", cover_url);
		}
		if (endtime != 0) {
			updateValues.put("endtime", endtime);
		}
		// 2 means leave is_sync unchanged; any other value, including 0, is written.
		if (issync != 2) {
			updateValues.put("is_sync", issync);
		}
		if (!"".equals(user_id)) {
			updateValues.put("user_id", user_id);
		}
	
		if (0.0 != avg_fuel) {
			updateValues.put("avg_fuel", avg_fuel);
		}
		if (0 != scores) {
			updateValues.put("scores", scores);
		}
		// Always written, so the values are never empty and every call changes at least this
		// column.
		updateValues.put("completed", completed);

		return this.getWritableDatabase().update("landbook",
				updateValues, where, whereArgs);

	}

	/**
	 * Applies the caller's ContentValues, whose keys must be segments column names, to the row
	 * with this _id and returns rows changed. Id 0 passes the check but matches nothing, since
	 * AUTOINCREMENT ids start at 1.
	 */
	public long updateSegment(int sid, ContentValues segmentvalues) {
		if (sid < 0) {
			throw new IllegalArgumentException(
					"segmentId, key and value must be provided");
		}
		String where = "_id = ? ";
		String[] whereArgs = { Long.toString(sid) };
		return this.getWritableDatabase().update("segments",
				segmentvalues, where, whereArgs);
	}

	/**
	 * Requires id of at least 1 and returns rows changed, 0 or 1.
	 */
	public long updateMedia(int id, ContentValues segmentvalues) {
		if (id <= 0) {
			throw new IllegalArgumentException(
					"mediaId, key and value must be provided");
		}
		String where = "_id = ? ";
		String[] whereArgs = { String.valueOf(id) };
		return this.getWritableDatabase().update("media",
				segmentvalues, where, whereArgs);
	}

	/**
	 * Returns the track's segments sorted by endtime. An empty limit means no LIMIT clause;
	 * otherwise the string goes into SQL's LIMIT, e.g. "5" yields the first five by endtime. A
	 * null trackId throws NullPointerException at isEmpty. phone_call is not in this projection,
	 * unlike querySegment.
	 */
	public Cursor querySegments(String trackId, String limit) {
		if (trackId.isEmpty()) {
			throw new IllegalArgumentException(
					"trackId, key and value must be provided");
		}
		String[] desColumn = new String[] {
				"_id",
				"track_id",
				"address",
				"segment_type",
				"creationtime",
				"avg_speed",
				"total_distance",
				"total_time",
				"starttime",
				"endtime",
				"name",
				"place_type",
				"is_sync",
				"desc",
				"avg_fuel",
				"hard_accles",
				"hard_brakes",
				"duration_over",
				"timeline_id"
				};
		String selection = "track_id=?";
		String[] whereArgs = { String.valueOf(trackId) };

		Cursor c;
		if ("".equalsIgnoreCase(limit)) {
			c = this.getWritableDatabase().query("segments",
					desColumn, selection, whereArgs, null, null, "endtime asc");
		} else {
			c = this.getWritableDatabase().query("segments",
					desColumn, selection, whereArgs, null, null, "endtime asc",
					limit);
		}

		return c;
	}

	/**
	 * Counts by loading the matching ids into a cursor and reading getCount; the sort order does
	 * not change the result.
	 */
	public int countSegments(String trackId) {
		if (trackId.isEmpty()) {
			throw new IllegalArgumentException(
					"trackId, key and value must be provided");
		}
		String[] desColumn = new String[] { 
				"_id" };
		String selection = "track_id=?";
		String[] whereArgs = { String.valueOf(trackId) };

		Cursor c = this.getWritableDatabase().query("segments",
				desColumn, selection, whereArgs, null, null, "starttime asc",null);

		int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * An empty trackid returns every trip; a null one throws NullPointerException at isEmpty. The
	 * caller must close the cursor.
	 */
	public Cursor queryLandbook(String trackid) {
		String[] desColumn = new String[] {
				"_id",
				"name",
				"distance",
				"speed",
				"creationtime",
				"cover_url",
				"sync_key",
				"is_sync",
				"endtime",
				"user_id",
				"car_id",
				"avg_fuel",
				"scores",
				"trackid" ,
				"completed"};
		String selection = null;
		String[] whereArgs = { trackid };
		Cursor cursor;

		if (trackid.isEmpty()) {
			// no selection, so no arguments to bind: returns all rows
			cursor = this.getWritableDatabase().query(
					"landbook", desColumn, selection, null,
					null, null, null);
		} else {
			cursor = this.getWritableDatabase().query(
					"landbook", desColumn, "trackid"+"=?", whereArgs,
					null, null, null);
		}
		return cursor;
	}
	
	/**
	 * Same columns as queryLandbook minus completed, so getColumnIndex("completed") on this cursor
	 * returns -1.
	 */
	public Cursor queryLandbookByCar(int car_id) {
		String[] desColumn = new String[] {
				"_id",
				"name",
				"distance",
				"speed",
				"creationtime",
				"cover_url",
				"sync_key",
				"is_sync",
				"endtime",
				"user_id",
				"car_id",
				"avg_fuel",
				"scores",
				"trackid" };
		String selection = "car_id" + "=?";
		String[] whereArgs = { String.valueOf(car_id) };
		Cursor cursor;
		
		cursor = this.getWritableDatabase().query(
					"landbook", desColumn, selection, whereArgs,
					null, null, null);
		
		return cursor;
	}

	/**
	 * Matches the primary key, so the cursor has at most one row and the sort order has no effect.
	 * deleteSegment uses it to read timeline_id.
	 */
	public Cursor querySegment(int sid) {
		if (sid < 0) {
			throw new IllegalArgumentException(
					"trackId, key and value must be provided");
		}
		String[] desColumn = new String[] {
				"_id",
				"track_id",
				"address",
				"segment_type",
				"creationtime",
				"avg_speed",
				"total_distance",
				"total_time",
				"starttime",
				"endtime",
				"name",
				"place_type",
				"is_sync",
				"desc",
				"avg_fuel",
				"hard_accles",
				"hard_brakes",
				"duration_over",
				"timeline_id",
				"phone_call"
		};

		String selection = "_id=?";
		String[] whereArgs = { String.valueOf(sid) };
		Cursor c = this.getWritableDatabase().query("segments",
				desColumn, selection, whereArgs, null, null, "starttime asc");
		return c;
	}

	/**
	 * Sorts the track's points by speed descending and reads the first. Example: speeds 3.2, 8.5
	 * and 5.0 give 8.5. Returns 0 when the track has no points.
	 */
	public float getMaxSpeed(String trackId) {
		String[] desColumn = new String[] { 
				"_id",
				"latitude",
				"longitude",
				"bearing",
				"tracksegment",
				"speed",
				"altitude",
				"time",
				"track" };
		String[] whereArgs = { String.valueOf(trackId) };
		Cursor c = this
				.getWritableDatabase()
				.query("trackpoints", desColumn,
						"track" + "=?", whereArgs, null, null,
						"speed desc");
		float speed = 0.0f;
		if (c.moveToFirst()) {
			speed = c.getFloat(c.getColumnIndex("speed"));
		}
		c.close();
		return speed;
	}

	/**
	 * Mean speed of the track's points, 0 when it has none.
	 */
	public float getAvgSpeed(String trackId) {
		// AVG without GROUP BY always returns exactly one row, so moveToFirst succeeds even with
		// no points, and the NULL average is read as 0.
		Cursor c = this.getReadableDatabase().rawQuery(
				"SELECT AVG(speed) FROM trackpoints WHERE track = ?",
				new String[] { trackId });
		float speed = 0.0f;
		if (c.moveToFirst()) {
			speed = c.getFloat(0);
		}
		c.close();
		return speed;
	}

	/**
	 * Returns the points of one segment in _id order, which for AUTOINCREMENT is insertion order.
	 * segmentid is compared with tracksegment, the same value deleteSegment takes from
	 * timeline_id. A null trackId becomes the text "null" through String.valueOf and only matches
	 * a track stored under that text. limit works as in querySegments.
	 */
	public Cursor queryTrackPoints(String trackId, int segmentid, String limit) {
		if (segmentid < 0) {
			throw new IllegalArgumentException(
					"trackId, key and value must be provided");
		}
		String[] desColumn = new String[] { 
				"_id",
				"latitude",
				"longitude",
				"bearing",
				"tracksegment",
				"speed",
				"altitude",
				"time",
				"track" };
		
		String[] whereArgs = { String.valueOf(trackId),String.valueOf(segmentid) };
		Cursor c;
		if ("".equalsIgnoreCase(limit)) {
			c = this.getWritableDatabase().query("trackpoints",
					desColumn,
					"track=? AND tracksegment=?"
					, whereArgs, null, null,
					"_id asc");
		} else {
			c = this
					.getWritableDatabase()
					.query("trackpoints",
							desColumn,
							"track=? AND tracksegment=?", whereArgs,
							null, null, "_id asc", limit);
		}

		return c;
	}

	/**
	 * Same lookup and limit rules as queryTrackPoints, over media's track_id and segment. The
	 * source column is not in the projection, so this cursor carries the thumbnail but not source.
	 */
	public Cursor queryMedia(String trackId, int segmentid, String limit) {
		if (segmentid < 0) {
			throw new IllegalArgumentException(
					"trackId, key and value must be provided");
		}
		String[] desColumn = new String[] { 
				"_id",
				"latitude",
				"longitude",
				"altitude",
				"height",
				"width",
				"thumbnail",
				"text",
				"segment",
				"url",
				"create_time",
				"is_sync",
				"sync_key" };
		String[] whereArgs = { String.valueOf(trackId),String.valueOf(segmentid) };
		Cursor c;
		if ("".equalsIgnoreCase(limit)) {
			c = this.getWritableDatabase().query("media",
					desColumn,
					"track_id=? AND segment=?",
					whereArgs, null, null, "_id asc");
		} else {
			c = this
					.getWritableDatabase()
					.query("media", desColumn,
							"track_id=? AND segment=?", whereArgs, null, null,
							"_id asc", limit);
		}

		return c;
	}

	/**
	 * This and the other plain insert methods below pass the caller's ContentValues straight to
	 * SQLite and return the new row id, or -1 when the row breaks a constraint such as a missing
	 * NOT NULL column (here created).
	 */
	public long insertVehicle(ContentValues vechiclevalues) {
		return this.getWritableDatabase().insert("vehicle",
				null, vechiclevalues);
	}

	public long insertTrackPointRow(ContentValues values) {
		// latitude, longitude, time and speed must be present, as they are NOT NULL.
		return this.getWritableDatabase().insert(
				"trackpoints", null, values);
	}

	public long insertLandbook(ContentValues values) {
		// creationtime and car_id are NOT NULL and must be supplied.
		return this.getWritableDatabase().insert("landbook",
				null, values);
	}

	public long insertAutobot(ContentValues values) {
		return this.getWritableDatabase().insert("autobot",
				null, values);
	}

	/**
	 * Only null is rejected; an empty uid is queried like any other value.
	 */
	public Cursor queryAutobot(String uid) {
		if (uid == null) {
			throw new IllegalArgumentException(
					"userid, key and value must be provided");
		}
		String[] desColumn = new String[] { 
				"autobotid",
				"userid",
				"name",
				"address", };
		String[] whereArgs = { String.valueOf(uid) };
		Cursor c = null;
		c = this.getWritableDatabase().query("autobot",
				desColumn,
				"userid" + "=?",
				whereArgs, null, null, null);
		return c;
	}

	/**
	 * Matches car_id, not _id, and car_id has no unique constraint, so every vehicle row sharing
	 * it is updated; the result is the count.
	 */
	public long updateVehicle(int vid, ContentValues vechiclevalues) {
		if (vid < 0) {
			throw new IllegalArgumentException(
					"vechicle, key and value must be provided");
		}
		String where = "car_id"+" = ? ";
		String[] whereArgs = { Long.toString(vid) };
		return this.getWritableDatabase().update("vehicle",
				vechiclevalues, where, whereArgs);
	}

	public long updateObd(String vid, ContentValues vechiclevalues) {
		// Matches the OBD row by its text obd_id, not by _id.
		String where = "obd_id"+" = ? ";
		String[] whereArgs = { vid };
		return this.getWritableDatabase().update("obd",
				vechiclevalues, where, whereArgs);
	}

	/**
	 * The projection leaves out _id, so rows from this cursor cannot be passed to deleteVehicle
	 * without another query. An empty uid throws IllegalArgumentException, a null one
	 * NullPointerException at equals.
	 */
	public Cursor queryVehicle(String uid) {
		if (uid.equals("")) {
			throw new IllegalArgumentException("vechicle, key and value must be provided");
		}
		String[] whereArgs = { uid };
		String[] desColumn = new String[] { "avg_fuel",
				"avg_speed", "avg_warm",
				"car_id",
				"cover",
				"created",
				"distance",
				"duration",
				"firecount",
				"hard_accles",
				"hard_brakes",
				"idel_time",
				"max_rpm",
				"max_speed",
				"name",
				"obd_cold",
				"obd_inair",
				"obd_outair",
				"obd_rpm",
				"obd_volt",
				"scores",
				"user_id",
				"license_number",
				"frame_number",
				"engine_number",
				"real_name", };

		Cursor cr;

		cr = this.getWritableDatabase().query("vehicle",
				desColumn, "user_id" + "= ?", whereArgs, null, null, null);

		return cr;
	}

	/**
	 * car_id and created are NOT NULL.
	 */
	public long insertObd(ContentValues vechiclevalues) {
		return this.getWritableDatabase().insert("obd", null,
				vechiclevalues);
	}

	public long insertObdDtc(ContentValues vechiclevalues) {
		// car_id, created and end_date are NOT NULL.
		return this.getWritableDatabase().insert("obddtc", null,
				vechiclevalues);
	}

	public long insertSegment(ContentValues values) {
		// creationtime is NOT NULL.
		return this.getWritableDatabase().insert(
				"segments", null, values);
	}

	public long insertMediaRow(ContentValues values) {
		// segment, width, create_time, height and track_id are NOT NULL.
		return this.getWritableDatabase().insert(
				"media", null, values);
	}


	/**
	 * startdate is only tested against 0, not used as a date. Example: queryObdDtc(4, 0) returns
	 * car 4's codes whose is_del is 0, while queryObdDtc(4, 1) returns all of car 4's codes.
	 */
	public Cursor queryObdDtc(int car_id, int startdate) {
		if (car_id < 0) {
			throw new IllegalArgumentException(
					"vechicle, key and value must be provided");
		}
		String[] desColumn = new String[] { 
				"_id",
				"code",
				"code_desc",
				"created",
				"end_date",
				"is_del",
				};
		String where = "car_id" + " = ? ";
		String[] whereArgs = { Integer.toString(car_id) };

		if (0 == startdate) {
			where = "car_id" + " = ? AND " + "is_del" + "= ?";
			whereArgs = new String[] { Integer.toString(car_id), Integer.toString(0) };
		}
		return this.getWritableDatabase().query("obddtc",
				desColumn, where, whereArgs, null, null, null);
	}
	
	/**
	 * Changes every code row of the car; e.g. setting is_del to 1 here hides all of them from
	 * queryObdDtc with startdate 0.
	 */
	public long updateObdDtcByCar(int car_id, ContentValues obdValues) {
		if (car_id < 0) {
			throw new IllegalArgumentException(
					"vechicle, key and value must be provided");
		}
		String where = "car_id" + " = ? ";
		String[] whereArgs = { Long.toString(car_id) };
		return this.getWritableDatabase().update("obddtc",
				obdValues, where, whereArgs);
			
	}
	
	/**
	 * Changes a single code row, matched by its _id.
	 */
	public long updateObdDtc(int id, ContentValues obdValues){
		if (id < 0) {
			throw new IllegalArgumentException(
					"vechicle, key and value must be provided");
		}
		String where = "_id" + " = ? ";
		String[] whereArgs = { Long.toString(id) };
		return this.getWritableDatabase().update("obddtc",
				obdValues, where, whereArgs);
	}

	
	/**
	 * Runs any SQL text and returns two cursors: slot 0 holds the result only when it has rows,
	 * positioned on the first; slot 1 holds one row in column "mesage" reading "Success" or the
	 * exception message.
	 */
	public ArrayList<Cursor> rawQuery( String query){
		SQLiteDatabase db=this.getWritableDatabase();
		ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
		String[] columns = new String[] { "mesage" };
		MatrixCursor Cursor2 = new MatrixCursor(columns);
		// Pre-filling both slots lets set(0) and set(1) work later; set on an empty list throws
		// IndexOutOfBoundsException.
		alc.add(null);
		alc.add(null);


		try{
			String maxQuery = query ;
		
			// No bind arguments are passed, so the query string must be complete SQL.
			Cursor c = db.rawQuery( maxQuery , null );

			Cursor2.addRow(new Object[] { "Success" });

			alc.set(1,Cursor2);
			// A result with zero rows leaves slot 0 null, so callers cannot tell an empty result
			// from a statement that returns no rows.
			if (null != c && c.getCount() > 0) {

				alc.set(0,c);
				c.moveToFirst();

				return alc ;
			}
			return alc;
		}
		catch(SQLException sqlE)
		{
			Log.d("printing exception", sqlE.getMessage());
			Cursor2.addRow(new Object[] { ""+sqlE.getMessage() });
			alc.set(1,Cursor2);
			return alc;
		}
		catch(Exception ex)
		{

			Log.d("printing exception", ex.getMessage());
			Cursor2.addRow(new Object[] { ""+ex.getMessage() });
			alc.set(1,Cursor2);
			return alc;
		}
	}
	
	/**
	 * Inserts the station only when no row has its f_id. Example: a second insert with f_id "a1"
	 * finds the first through queryGasStation and returns -1 without writing. Since insert also
	 * returns -1 on failure, -1 covers both a duplicate and a rejected row.
	 */
	public long insertGasStation(GasStationInfo info){
		long rc = -1L;
		if(this.queryGasStation(info.getFid()) == null){
			ContentValues values=new ContentValues();
			values.put("f_id", info.getFid());
			values.put("user_id", info.getUid());
			values.put("car_id", info.getCarid());
			values.put("lat", info.getLat());
			values.put("lng", info.getLng());
			values.put("distance", info.getDistance());
			values.put("datetime", info.getDateTime());
			values.put("last_datetime", info.getLastDateTime());
			values.put("name", info.getName());
			values.put("fuel_price", info.getFuelPrice());
			values.put("cost", info.getCost());
			rc = this.getWritableDatabase().insert("gastation", null, values);
		}
		return rc;
	}
	
	/**
	 * Returns the number of rows removed, 0 when no row has that f_id.
	 */
	public Integer deleteGasStation(String fid) {
		int deleteCount = 0;
		SQLiteDatabase db=this.getWritableDatabase();
		deleteCount = db.delete("gastation", "f_id= ?", new String[] {fid });
		return deleteCount;	
		
	}
	
	/**
	 * Sets price and cost on every row with this f_id; null or empty fid throws
	 * IllegalArgumentException. Returns rows changed.
	 */
	public long updateGasStationPrice(String fid, float price, float cost) {
		if (fid == null || "".equals(fid)) {
			throw new IllegalArgumentException(
					"GasStation, key and value must be provided");
		}
		String where = "f_id" + " = ? ";
		String[] whereArgs = { fid };

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues updateValues = new ContentValues();
		updateValues.put("fuel_price", price);
		updateValues.put("cost", cost);

		return db.update("gastation", updateValues, where, whereArgs);

	}
	
	/**
	 * distance is a float but the column has INTEGER affinity, so SQLite stores 12.0 as the
	 * integer 12 and keeps 12.5 as a real; getFloat reads either back.
	 */
	public long updateGasStationTrip(String fid, long lastDatetime, float distance) {
		if (fid == null || "".equals(fid)) {
			throw new IllegalArgumentException(
					"GasStation, key and value must be provided");
		}
		String where = "f_id" + " = ? ";
		String[] whereArgs = { fid };

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues updateValues = new ContentValues();
		updateValues.put("last_datetime", lastDatetime);
		updateValues.put("distance", distance);

		return db.update("gastation", updateValues, where, whereArgs);

	}
	
	/**
	 * Returns every station ordered by datetime ascending, or an empty list, never null, when the
	 * table is empty.
	 */
	public ArrayList<GasStationInfo> queryAllGasStations() {
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		String[] columns = null;
	
		String orders = "datetime" + " asc";

		Cursor cursor = db.query("gastation", columns, null, 
				null, null, null, orders);
		
		ArrayList<GasStationInfo> infos = new ArrayList<GasStationInfo>();
		
		while (cursor.moveToNext()) {
			GasStationInfo info = new GasStationInfo();
			info.setFid(cursor.getString(cursor.getColumnIndex("f_id")));
			info.setUid(cursor.getString(cursor.getColumnIndex("user_id")));
			info.setCarid(cursor.getInt(cursor.getColumnIndex("car_id")));
			info.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
			info.setDateTime(cursor.getLong(cursor.getColumnIndex("datetime")));
			info.setLastDateTime(cursor.getLong(cursor.getColumnIndex("last_datetime")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
			info.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
			info.setFuelPrice(cursor.getFloat(cursor.getColumnIndex("fuel_price")));
			info.setCost(cursor.getFloat(cursor.getColumnIndex("cost")));
			infos.add(info);
		}
		
		cursor.close();
	
		return infos;
	}
	
	/**
	 * Returns the first row with this f_id, or null when there is none; insertGasStation relies on
	 * the null to decide whether to insert.
	 */
	public GasStationInfo queryGasStation(String fid) {
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		String[] columns = null;
		
		String where = "f_id" + " = ? ";
		String[] whereArgs = {fid};
	
		Cursor cursor = db.query("gastation", columns, where, 
				whereArgs, null, null, null);
		GasStationInfo info = null;
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			info = new GasStationInfo();
			info.setFid(cursor.getString(cursor.getColumnIndex("f_id")));
			info.setUid(cursor.getString(cursor.getColumnIndex("user_id")));
			info.setCarid(cursor.getInt(cursor.getColumnIndex("car_id")));
			info.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
			info.setDateTime(cursor.getLong(cursor.getColumnIndex("datetime")));
			info.setLastDateTime(cursor.getLong(cursor.getColumnIndex("last_datetime")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
			info.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
			info.setFuelPrice(cursor.getFloat(cursor.getColumnIndex("fuel_price")));
			info.setCost(cursor.getFloat(cursor.getColumnIndex("cost")));
		}
		
		cursor.close();
	
		return info;
	}
	
	/**
	 * The loop overwrites info for each match, so the last matching row in cursor order is
	 * returned; null when none match.
	 */
	public GasStationInfo queryGasStationByLastDatetime(String lastDatetime) {
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		String[] columns = null;
		
		String where = "last_datetime" + " = ? ";
		String[] whereArgs = {lastDatetime};
	
		Cursor cursor = db.query("gastation", columns, where, 
				whereArgs, null, null, null);
		GasStationInfo info = null;
		
		while (cursor.moveToNext()) {
			info = new GasStationInfo();
			info.setFid(cursor.getString(cursor.getColumnIndex("f_id")));
			info.setUid(cursor.getString(cursor.getColumnIndex("user_id")));
			info.setCarid(cursor.getInt(cursor.getColumnIndex("car_id")));
			info.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
			info.setDateTime(cursor.getLong(cursor.getColumnIndex("datetime")));
			info.setLastDateTime(cursor.getLong(cursor.getColumnIndex("last_datetime")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
			info.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
			info.setFuelPrice(cursor.getFloat(cursor.getColumnIndex("fuel_price")));
			info.setCost(cursor.getFloat(cursor.getColumnIndex("cost")));
		}
		
		cursor.close();
	
		return info;
	}
	
	/**
	 * Looks for a stop whose datetime lies in the half-open range from the two values
	 * DateUtils.parseDateTime returns for the date with "00:00:00" and "24:00:00" appended. With
	 * no ORDER BY, when several stops fall in the range the first row SQLite returns is used; null
	 * when none do.
	 */
	public GasStationInfo queryGasStationByDate(String date) {
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		String[] columns = null;
		
		long startTime = DateUtils.parseDateTime(date + " 00:00:00");
		long endTime = DateUtils.parseDateTime(date + " 24:00:00");
		
		String where = "datetime" + " >= ? AND " + "datetime" + " < ? ";
		String[] whereArgs = {String.valueOf(startTime), String.valueOf(endTime)};
	
		Cursor cursor = db.query("gastation", columns, where, 
				whereArgs, null, null, null);
		GasStationInfo info = null;
		
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			info = new GasStationInfo();
			info.setFid(cursor.getString(cursor.getColumnIndex("f_id")));
			info.setUid(cursor.getString(cursor.getColumnIndex("user_id")));
			info.setCarid(cursor.getInt(cursor.getColumnIndex("car_id")));
			info.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
			info.setDateTime(cursor.getLong(cursor.getColumnIndex("datetime")));
			info.setLastDateTime(cursor.getLong(cursor.getColumnIndex("last_datetime")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
			info.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
			info.setFuelPrice(cursor.getFloat(cursor.getColumnIndex("fuel_price")));
			info.setCost(cursor.getFloat(cursor.getColumnIndex("cost")));
		}
		
		cursor.close();
	
		return info;
	}
	
	/**
	 * Ascending order plus moveToLast picks the largest datetime. Example: datetimes 100, 300 and
	 * 200 give the 300 row. SQLite puts NULLs first in ascending order, so a NULL datetime row is
	 * returned only when no row has a datetime.
	 */
	public GasStationInfo queryLastGasStation() {
		
		GasStationInfo info = null;
		SQLiteDatabase db = this.getWritableDatabase();
		
		String[] columns = null;
		String order = "datetime" + " asc";
	
		Cursor cursor = db.query("gastation", columns, null, 
				null, null, null, order);
		
		if(cursor.getCount() > 0){
			info = new GasStationInfo();
			cursor.moveToLast();
			info.setFid(cursor.getString(cursor.getColumnIndex("f_id")));
			info.setUid(cursor.getString(cursor.getColumnIndex("user_id")));
			info.setCarid(cursor.getInt(cursor.getColumnIndex("car_id")));
			info.setDistance(cursor.getFloat(cursor.getColumnIndex("distance")));
			info.setDateTime(cursor.getLong(cursor.getColumnIndex("datetime")));
			info.setLastDateTime(cursor.getLong(cursor.getColumnIndex("last_datetime")));
			info.setName(cursor.getString(cursor.getColumnIndex("name")));
			info.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
			info.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
			info.setFuelPrice(cursor.getFloat(cursor.getColumnIndex("fuel_price")));
			info.setCost(cursor.getFloat(cursor.getColumnIndex("cost")));
		}
		
		cursor.close();
	
		return info;
	}
	
	/**
	 * Counts by loading the whole table into a cursor; returns 0 for an empty table, never null.
	 */
	public Integer countGasStations() {
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		String[] columns = null;
	
		Cursor cursor = db.query("gastation", columns, null, 
				null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
	
		return count;
	}
	
}
