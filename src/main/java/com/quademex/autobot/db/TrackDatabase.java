/*
 * Maps SQLite rows from the landbook, segments, trackpoints, media, vehicle and obd tables, plus
 * the helper's OBDDtc and AutoBot queries, onto the app's bean objects, and passes inserts and
 * updates through to one AutobotDatabase helper. Every read opens a cursor, copies columns by name
 * into new beans and closes the cursor before returning. Segment reads fan out: getSegments loads
 * each segment through getSegmentById, which in turn queries that segment's track points and
 * media, so one call issues several queries. Single-row lookups return either an empty bean or
 * null when nothing matches, depending on the method.
 */
package com.quademex.autobot.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.AutoBot;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.OBD;
import com.quademex.autobot.bean.OBDDtc;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;

import java.util.ArrayList;

/**
 * Owns one AutobotDatabase helper for its whole lifetime; callers build it with a Context, run
 * reads and writes, then call close when finished.
 */
public class TrackDatabase {
	/**
	 * Created once in the constructor and used by every method, either through the helper's own
	 * query, insert and update methods or through its writable database for direct queries.
	 */
	private AutobotDatabase dbHelper;

	/**
	 * Kept so getSegmentById can read string resources when it builds segment titles.
	 */
	private Context context;
	private static String TAG = TrackDatabase.class.getName();

	public TrackDatabase(Context context) {
		this.context = context;
		dbHelper = new AutobotDatabase(this.context);
	}

	/**
	 * 关闭DB
	 */
	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * 获取某辆车在的Track 记录
	 * 
	 * @param carid
	 *            车辆id
	 */
	public ArrayList<Track> getTracksByCar(int carid) {
		Cursor cursor;
		// Reads every landbook row the helper returns for this car; the row order is whatever that
		// helper query sets.
		cursor = dbHelper.queryLandbookByCar(carid);
		ArrayList<Track> tracks = new ArrayList<Track>();
		// moveToNext starts before the first row, so the loop visits each row once and an empty
		// cursor yields an empty list.
		while (cursor.moveToNext()) {
			Track track = new Track();
			track.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("creationtime")));
			track.setName(cursor.getString(cursor
					.getColumnIndex("name")));
			track.setSpeed(cursor.getDouble(cursor
					.getColumnIndex("speed")));
			// Distance is read as an integer and then widened, so a stored 12.7 becomes 12.0 in
			// this list, while getTrackByTrackId keeps the fraction.
			track.setDistance((float) cursor.getInt(cursor
					.getColumnIndex("distance")));
			track.setCoverUrl(cursor.getString(cursor
					.getColumnIndex("cover_url")));
			track.setSyncKey(cursor.getString(cursor
					.getColumnIndex("sync_key")));
			track.setIsSync(cursor.getInt(cursor.getColumnIndex("is_sync")));
			// This list fills endTime from the endtime column; completed and car_id are not read
			// here.
			track.setEndTime(cursor
					.getLong(cursor.getColumnIndex("endtime")));
			track.setUserId(cursor.getString(cursor
					.getColumnIndex("user_id")));
			track.setAvgfuel(cursor
					.getFloat(cursor.getColumnIndex("avg_fuel")));
			track.setScores(cursor
					.getFloat(cursor.getColumnIndex("scores")));
			track.setTrackId(cursor.getString(cursor
					.getColumnIndex("trackid")));
			Log.v("sql", cursor.getColumnIndex("sync_key")
					+ "");
			Log.v("sql", "sync_key");
			tracks.add(track);
		}
		cursor.close();
		return tracks;
	}

	/**
	 * 该Track 记录是否为新记录(不存在时返回true)
	 * 
	 * @param _trackid
	 *            Track id
	 */
	public boolean isTrackIdNew(String _trackid) {
		// A null or empty id returns false, so an absent id is never reported as new.
		if (_trackid == null || _trackid.isEmpty()) {
			return false;
		}
		String selection = "trackid = ? ";
		String[] selectionArgs = { _trackid };
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String[] columns = { "trackid" };
		// Only existence matters: the projection holds just the id column and the row count
		// decides, 0 rows giving true and 1 or more giving false.
		Cursor cursor = db.query("landbook", columns, selection,
				selectionArgs, null, null, null);
		int result = cursor.getCount();
		cursor.close();
		if (result == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 该Segment 记录是否为新记录(不存在时返回true)
	 * 
	 * @param _timelineid
	 *            时间线段id
	 */
	public boolean isSegmentNew(String _timelineid, String _trackid) {
		// Only a null timeline id short-circuits to false; an empty string is still looked up.
		if (_timelineid == null) {
			return false;
		}
		// A segment matches only when both timeline id and track id match, so the same timeline id
		// under another track still counts as new.
		String selection = "timeline_id = ? AND track_id= ?";
		String[] selectionArgs = { _timelineid, _trackid };
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String[] columns = { "timeline_id" };
		Cursor cursor = db.query("segments", columns, selection,
				selectionArgs, null, null, null);
		int result = cursor.getCount();
		cursor.close();
		if (result == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 该媒体 记录是否为新记录(不存在时返回true)
	 * 
	 * @param _synckey
	 *            同步key
	 */
	public boolean isMediaNew(String _synckey) {
		// Media rows are matched by sync key alone; a null key returns false.
		if (_synckey == null) {
			return false;
		}
		String selection = "sync_key = ?";
		String[] selectionArgs = { _synckey };
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String[] columns = { "_id" };
		Cursor cursor = db.query("media", columns, selection,
				selectionArgs, null, null, null);
		int result = cursor.getCount();
		cursor.close();
		if (result == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取Track 记录
	 * 
	 * @param trackid
	 *            Track id
	 */
	public Track getTrackByTrackId(String trackid) {

		// A Track is returned even when no row matches; its fields then keep whatever a new Track
		// holds, so callers must test a field such as the track id rather than null.
		Cursor cursor = dbHelper.queryLandbook(trackid);
		Track track = new Track();
		if (cursor.getCount() > 0) {
			// Only the first matching row is read if several rows share the id.
			cursor.moveToFirst();
			track.setCreateTime(cursor
					.getLong(cursor
							.getColumnIndex("creationtime")));
			track.setName(cursor.getString(cursor
					.getColumnIndex("name")));
			track.setSpeed(cursor.getDouble(cursor
					.getColumnIndex("speed")));
			// Unlike getTracksByCar, distance is read as a float, so fractions survive.
			track.setDistance(cursor.getFloat(cursor
					.getColumnIndex("distance")));
			track.setCoverUrl(cursor.getString(cursor
					.getColumnIndex("cover_url")));
			track.setSyncKey(cursor.getString(cursor
					.getColumnIndex("sync_key")));
			track.setIsSync(cursor.getInt(cursor.getColumnIndex("is_sync")));
			track.setTotalTime(cursor.getFloat(cursor
					.getColumnIndex("endtime")));
			track.setUserId(cursor.getString(cursor
					.getColumnIndex("user_id")));
			track.setAvgfuel(cursor.getFloat(cursor.getColumnIndex("avg_fuel")));
			track.setScores(cursor.getFloat(cursor.getColumnIndex("scores")));
			track.setCompleted(cursor.getInt(cursor
					.getColumnIndex("completed")));
			track.setCarId(cursor.getInt(cursor
					.getColumnIndex("car_id")));
			Log.v("sql", cursor.getColumnIndex("sync_key")
					+ "");
			Log.v("sql", "sync_key");
			track.setTrackId(cursor.getString(cursor
					.getColumnIndex("trackid")));
		}

		cursor.close();
		return track;
	}

	/**
	 * 添加Track记录
	 */
	public long insertTrack(ContentValues values) {
		return dbHelper.insertLandbook(values);
	}

	/**
	 * 获得track 的段落数据
	 * 
	 * @param trackid
	 *            Track id
	 */
	public ArrayList<Segment> getSegments(String trackid) {

		// The helper is given an empty string as its second argument; each returned row's _id is
		// then reloaded in full by getSegmentById, which runs its own point and media queries per
		// segment.
		Cursor cursor = dbHelper.querySegments(trackid, "");
		ArrayList<Segment> segmentlist = new ArrayList<Segment>();

		while (cursor.moveToNext()) {
			Segment mSegment = getSegmentById(cursor.getInt(cursor
					.getColumnIndex("_id")));

			// Segments of type 6 are left out of the result; every other type is kept, with its
			// track id overwritten by the argument.
			if (mSegment.getType() != 6) {
				mSegment.setTrackId(trackid);
				segmentlist.add(mSegment);
			}
		}
		cursor.close();
		return segmentlist;
	}

	
	/**
	 * 根据段落id获得段落数据
	 * 
	 * @param id
	 *            段落id
	 */
	public Segment getSegmentById(int id) {
		
			// Precondition: a segments row with this _id must exist, since the cursor is read at
			// its first row.
			Cursor cursor = dbHelper.querySegment(id);
			Segment segment = new Segment();

			cursor.moveToFirst();
			// Every column is copied into a local before the cursor is closed further down.
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			int _timelineid = cursor.getInt(cursor
					.getColumnIndex("timeline_id"));
			int _totaltime = cursor.getInt(cursor
					.getColumnIndex("total_time"));
			double _avgspeed = cursor.getDouble(cursor
					.getColumnIndex("avg_speed"));
			int _type = cursor.getInt(cursor
					.getColumnIndex("segment_type"));
			long _starttime = cursor.getLong(cursor
					.getColumnIndex("starttime"));
			long _endtime = cursor.getLong(cursor
					.getColumnIndex("endtime"));
			int _issync = cursor.getInt(cursor
					.getColumnIndex("is_sync"));
			String _desc = cursor.getString(cursor
					.getColumnIndex("desc"));
			String _address = cursor.getString(cursor
					.getColumnIndex("address"));
			String _name = cursor.getString(cursor
					.getColumnIndex("name"));
			long _distance = cursor.getLong(cursor
					.getColumnIndex("total_distance"));
			String _placetype = cursor.getString(cursor
					.getColumnIndex("place_type"));
			int _calls = cursor.getInt(cursor
					.getColumnIndex("phone_call"));

			segment.setIsSync(_issync);
			segment.setTrackId(cursor
					.getString(cursor
							.getColumnIndex("track_id")));
			segment.setDesc(_desc);
			segment.setName(_name);
			segment.setSegmentId(_timelineid);
			segment.setAvgfuel(cursor.getFloat(cursor
					.getColumnIndex("avg_fuel")));
			segment.setHardaccles(cursor.getInt(cursor
					.getColumnIndex("hard_accles")));
			segment.setHardbrakes(cursor.getInt(cursor
					.getColumnIndex("hard_brakes")));
			segment.setDurationOver(cursor.getFloat(cursor
					.getColumnIndex("duration_over")));
			segment.setPhoneCall(_calls);

			// Title and duration text depend on the segment type: type 4 uses the place name and
			// its stay duration, every other type uses the distance.
			Resources res = context.getResources();
			// For type 4 the title is the stored name, or the stay_place string when the name is
			// null or empty.
			if (4 == _type) {
				if (_name != null && !"".equals(_name)) {
					segment.setTilte(_name);
				} else {
					segment.setTilte(res.getString(R.string.stay_place));
				}
				// If formatDuration yields an empty string the duration is shown as "0"; otherwise
				// formatDuration is called a second time for the value that is stored.
				if ("".equals(CommonUtils2.formatDuration(_totaltime))) {
					segment.setDuration("0");
				} else {
					segment.setDuration(CommonUtils2
							.formatDuration(_totaltime));
				}
			} else {
				// Distances over 1000 are divided by 1000 with one decimal, so 2345 gives "2.3";
				// 1000 itself stays "1000". String.format uses the default locale, so the decimal
				// separator may be a comma.
				if (_distance > 1000) {
					segment.setTilte(String.format("%.1f", _distance / 1000.0)
							+ "");
				} else {
					segment.setTilte(_distance + "");
				}
				// A zero total time shows the literal "min" instead of a formatted duration.
				if (_totaltime == 0) {
					segment.setDuration("min");
				} else {
					segment.setDuration(CommonUtils2
							.formatDuration(_totaltime));
				}

			}

			segment.setType(_type);
			// Average speed text is blank for zero or negative speeds and otherwise truncated, not
			// rounded: 42.9 becomes "42". The raw value is still stored as a float below.
			if (_avgspeed <= 0) {
				segment.setAveSpeed("");
			} else {
				segment.setAveSpeed((int) _avgspeed + "");
			}
			// Null place type and null address become empty strings, so readers of these fields
			// need no null check.
			if (_placetype == null) {
				segment.setPlaceType("");
			} else {
				segment.setPlaceType(_placetype);
			}

			segment.setSpeed((float) _avgspeed);
			if (_address != null) {
				segment.setAddress(_address);
			} else {
				segment.setAddress("");
			}
			segment.setStarttime(_starttime);
			segment.setEndtime(_endtime);
			// For both start and end, the range joins getAmPm's prefix with characters 10 to 15 of
			// formatDateTime's result, separated by a full-width tilde; formatDateTime must return
			// at least 16 characters or substring throws.
			segment.setTime(CommonUtils.getAmPm(_starttime)
					+ CommonUtils.formatDateTime(_starttime).substring(10, 16)
					+ "～" + CommonUtils.getAmPm(_endtime)
					+ CommonUtils.formatDateTime(_endtime).substring(10, 16));
			segment.setTotalDistance((float) _distance);
			segment.setTotalTime((long) _totaltime);
			// The cursor is closed before the nested point and media queries, so this method's
			// cursor is not held while they run.
			cursor.close();
			// Points are looked up by the track id stored on the row and the timeline id, not by
			// the segment's _id.
			segment.setPoints(getTrackPoints(segment.getTrackId(),
					segment.getSegmentId()));
			// The segment's map position is its first track point; with no points MLat and MLng
			// are left unset.
			if (segment.getPoints().size() > 0) {
				segment.setMLat(segment.getPoints().get(0).getLat());
				segment.setMLng(segment.getPoints().get(0).getLng());
			}
			segment.setId(_id);
			// Every image in the list is stamped with this segment's type.
			segment.setImagelist(getMediaImages(segment.getTrackId(), _timelineid,_type));
			return segment;
	}

	public long insertSegment(ContentValues values) {

		return dbHelper.insertSegment(values);
	}

	public ArrayList<TrackPoint> getTrackPoints(String trackid, int segmentid) {
		// The helper is given an empty string as its third argument; every returned row becomes
		// one TrackPoint.
		Cursor cursor = dbHelper.queryTrackPoints(trackid, segmentid, "");
		ArrayList<TrackPoint> trackpointlist = new ArrayList<TrackPoint>();

		while (cursor.moveToNext()) {
			TrackPoint trackpoint = new TrackPoint();

			// Latitude and longitude are read as float, which keeps about seven significant
			// digits.
			float _lat = cursor.getFloat(cursor
					.getColumnIndex("latitude"));
			float _lng = cursor.getFloat(cursor
					.getColumnIndex("longitude"));
			double _speed = cursor.getDouble(cursor
					.getColumnIndex("speed"));
			double _altitude = cursor.getDouble(cursor
					.getColumnIndex("altitude"));
			long _time = cursor.getLong(cursor
					.getColumnIndex("time"));

			trackpoint.setLat(_lat);
			trackpoint.setLng(_lng);
			trackpoint.setSpeed(_speed);
			trackpoint.setAltitude(_altitude);
			trackpoint.setTime(_time);

			trackpointlist.add(trackpoint);
		}

		cursor.close();
		return trackpointlist;
	}

	
	
	
	
	
	
	/**
	 * 获取 媒体文件
	 */
		public ArrayList<MediaImage> getMediaImages(String trackid, int segmentid,int type) {
			// Returns an empty list when the helper finds no media for this track and segment.
			Cursor cursor = dbHelper.queryMedia(trackid, segmentid, "");
			ArrayList<MediaImage> mediaImagelist = new ArrayList<MediaImage>();

			while (cursor.moveToNext()) {
				
				MediaImage mediaImage = new MediaImage();
				

				float _lat = cursor.getFloat(cursor
						.getColumnIndex("latitude"));
				float _lng = cursor.getFloat(cursor
						.getColumnIndex("longitude"));
				int _issync  = cursor.getInt(cursor
						.getColumnIndex("is_sync"));
				String _synckey   = cursor.getString(cursor
						.getColumnIndex("sync_key"));
				String _text   = cursor.getString(cursor
						.getColumnIndex("text"));
				int _width = cursor.getInt(cursor
						.getColumnIndex("width"));
				int _height = cursor.getInt(cursor
						.getColumnIndex("height"));
				long _createtime = cursor.getLong(cursor
						.getColumnIndex("create_time"));
				String _url = cursor.getString(cursor
						.getColumnIndex("url"));
				byte[] data = cursor.getBlob(cursor
			              .getColumnIndex("thumbnail"));

				
				mediaImage.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				mediaImage.setSync(_issync);
				mediaImage.setSyncKey(_synckey);
				mediaImage.setCreateTime(_createtime);
				mediaImage.setHeight(_height);
				mediaImage.setWidth(_width);
				mediaImage.setLat(_lat);
				mediaImage.setLng(_lng);
				mediaImage.setAltitude(cursor.getDouble(cursor.getColumnIndex("altitude")));
				// The segment id and type come from the arguments, not from the row.
				mediaImage.setSegmentId(segmentid);
				mediaImage.setThumbnail(data);
				mediaImage.setText(_text);
				mediaImage.setUrl(_url);
				mediaImage.setType(type);
				
				
				mediaImagelist.add(mediaImage);
			}
			cursor.close();
			return mediaImagelist;
		}
	
	
	

	/**
	 * 获取 存在sync 字段 中的数据
	 * 
	 * @param issync
	 *            状态码 1表示需要同步的资源id 0 表示已经同步
	 */

	public ArrayList<String> getSyncKeys(int issync,int carid) {

		// Both filters are bound as strings; rows come back with the highest _id first.
		String[] RECORDS_COLUMNS = { "sync_key" };
		String selection = "is_sync=? AND car_id=? ";
		String[] selectionArgs = { String.valueOf(issync),String.valueOf(carid), };
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		Cursor cursor = db.query("landbook", RECORDS_COLUMNS, selection,
				selectionArgs, null, null, "_id desc");
		ArrayList<String> synckeylist = new ArrayList<String>();
		if (cursor.getCount() > 0) {

			while (cursor.moveToNext()) {
				synckeylist.add(cursor.getString(cursor
						.getColumnIndex("sync_key")));
			}
		}
		cursor.close();
		return synckeylist;
	}

	/**
	 * 获得最近的一条轨迹
	 */

	public Track getLatestTrack(String userId,int carId) {

		String[] RECORDS_COLUMNS = { "_id", "name",
				"distance", "speed",
				"creationtime",
				"cover_url",
				"sync_key", "is_sync",
				"endtime", "user_id",
				"car_id", "avg_fuel",
				"scores", "trackid",
				"completed", };
		// Tracks with zero or negative distance are skipped, and the limit of 1 with creationtime
		// descending fetches only the newest.
		String selection = "user_id=? AND car_id=? AND distance> 0";
		String[] selectionArgs = { userId, String.valueOf(carId) };
		String orderBy = "creationtime";
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		Cursor cursor = db.query("landbook", RECORDS_COLUMNS, selection,
				selectionArgs, null, null, orderBy + " desc", "1");

		// An empty Track is returned, never null, when nothing matches.
		Track mTrack = new Track();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			mTrack.setCreateTime(cursor
					.getLong(cursor
							.getColumnIndex("creationtime")));
			mTrack.setName(cursor.getString(cursor
					.getColumnIndex("name")));
			mTrack.setSpeed(cursor.getDouble(cursor
					.getColumnIndex("speed")));
			mTrack.setDistance(cursor.getFloat(cursor
					.getColumnIndex("distance")));
			mTrack.setCoverUrl(cursor.getString(cursor
					.getColumnIndex("cover_url")));
			mTrack.setSyncKey(cursor.getString(cursor
					.getColumnIndex("sync_key")));
			mTrack.setIsSync(cursor.getInt(cursor.getColumnIndex("is_sync")));
			mTrack.setTotalTime(cursor.getFloat(cursor
					.getColumnIndex("endtime")));
			mTrack.setUserId(cursor.getString(cursor
					.getColumnIndex("user_id")));
			mTrack.setAvgfuel(cursor.getFloat(cursor.getColumnIndex("avg_fuel")));
			mTrack.setScores(cursor.getFloat(cursor.getColumnIndex("scores")));
			mTrack.setCompleted(cursor.getInt(cursor
					.getColumnIndex("completed")));
			mTrack.setCarId(cursor.getInt(cursor
					.getColumnIndex("car_id")));
			mTrack.setTrackId(cursor.getString(cursor
					.getColumnIndex("trackid")));

		}
		cursor.close();
		return mTrack;
	}

	/**
	 * 获得最近的一条Segment
	 */

	public Segment getLatestSegment(String trackid) {
		String[] RECORDS_COLUMNS = { "_id", "track_id",
				"address", "segment_type",
				"creationtime",
				"avg_speed",
				"total_distance",
				"total_time", "starttime",
				"endtime", "name",
				"place_type", "avg_fuel",
				"hard_accles", "hard_brakes",
				"duration_over", "desc", };
		String selection = "track_id=?";
		String[] selectionArgs = { String.valueOf(trackid) };
		String orderBy = "endtime";
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		Cursor cursor = db.query("segments", RECORDS_COLUMNS,
				selection, selectionArgs, null, null, orderBy + " desc");
		Segment mSegment = null;
		// Sorting by endtime descending puts the latest-ending segment first; only its _id is
		// used, and getSegmentById reloads it with points and media. Returns null when the track
		// has no segments.
		if (cursor.moveToFirst()) {
			mSegment = getSegmentById(cursor.getInt(cursor
					.getColumnIndex("_id")));
		}
		cursor.close();
		return mSegment;
	}

	/**
	 * 获得指定类型的最近一条Segment(只含总时间和总距离)
	 */

	public Segment getLatestSegmentOfType(String trackid, int type) {
		String[] RECORDS_COLUMNS = { "_id", "track_id",
				"address", "segment_type",
				"creationtime",
				"avg_speed",
				"total_distance",
				"total_time", "starttime",
				"endtime", "name",
				"place_type", "avg_fuel",
				"hard_accles", "hard_brakes",
				"duration_over", "desc", };
		String selection = "track_id=? AND segment_type=?";
		String[] selectionArgs = { String.valueOf(trackid), String.valueOf(type) };
		String orderBy = "endtime";
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		Cursor cursor = db.query("segments", RECORDS_COLUMNS,
				selection, selectionArgs, null, null, orderBy + " desc");
		Segment mSegment = null;
		// Only total time and distance are filled; distance is read as an integer, so 812.6
		// becomes 812.0. Returns null when no segment of this type exists in the track.
		if (cursor.moveToFirst()) {
			long totaltime = cursor.getLong(cursor.getColumnIndex("total_time"));
			float totaldistance = cursor.getInt(cursor
					.getColumnIndex("total_distance"));
			mSegment = new Segment();
			mSegment.setTotalDistance(totaldistance);
			mSegment.setTotalTime(totaltime);
		}
		cursor.close();
		return mSegment;
	}

	/**
	 * 获得最新的点
	 */

	public TrackPoint getLastTrackPoint(int segmentid) {
		String[] RECORDS_COLUMNS = { "_id", "latitude",
				"longitude",
				"bearing",
				"tracksegment", "altitude", };
		// Points are selected by tracksegment only and ordered by _id descending with a limit of
		// 1, so the row with the highest _id counts as the last point.
		String selection = "tracksegment=?";
		String[] selectionArgs = { String.valueOf(segmentid) };
		String orderBy = "_id";
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		Cursor cursor = db.query("trackpoints", RECORDS_COLUMNS,
				selection, selectionArgs, null, null, orderBy + " desc", "1");
		// moveToFirst returns false on an empty result; the count check then leaves an empty
		// TrackPoint, so this never returns null.
		cursor.moveToFirst();
		TrackPoint mTrackPoint = new TrackPoint();
		if (cursor.getCount() > 0) {
			float _lat = cursor.getFloat(cursor
					.getColumnIndex("latitude"));
			float _lng = cursor.getFloat(cursor
					.getColumnIndex("longitude"));
			float altitude = cursor.getFloat(cursor
					.getColumnIndex("altitude"));

			mTrackPoint.setLat(_lat);
			mTrackPoint.setLng(_lng);
			mTrackPoint.setAltitude(altitude);
			
		}
		cursor.close();
		return mTrackPoint;
	}

	public long updateSegment(int segmentid, ContentValues values) {

		return dbHelper.updateSegment(segmentid, values);
	}

	/**
	 * Writes a fixed set of columns back to the row whose _id is mSegment.getId(), so the Segment
	 * must carry the row id, as getSegmentById sets it. name, desc and is_sync are not written and
	 * keep their stored values.
	 */
	public long updateSegment(Segment mSegment) {
		ContentValues values = new ContentValues();
		values.put("track_id", mSegment.getTrackId());
		values.put("endtime", mSegment.getEndtime());
		values.put("segment_type", mSegment.getType());
		values.put("total_time", mSegment.getTotalTime());
		values.put("starttime", mSegment.getStarttime());
		values.put("total_distance",
				mSegment.getTotalDistance());
		values.put("timeline_id", mSegment.getSegmentId());
		values.put("place_type", mSegment.getPlaceType());
		values.put("creationtime", mSegment.getCreationtime());
		values.put("address", mSegment.getAddress());
		values.put("altitude", mSegment.getAltitude());
		values.put("max_speed", mSegment.getMaxSpeed());
		values.put("avg_fuel", mSegment.getAvgfuel());
		// avg_speed is taken from getSpeed, the float getSegmentById fills from this same column.
		values.put("avg_speed", mSegment.getSpeed());
		values.put("hard_accles", mSegment.getHardaccles());
		values.put("hard_brakes", mSegment.getHardbrakes());
		values.put("duration_over", mSegment.getDurationOver());
		values.put("speedest_time", mSegment.getSpeedestime());
		values.put("phone_call", mSegment.getPhoneCall());
		return dbHelper.updateSegment(mSegment.getId(), values);
	}

	/**
	 * Updates the obd row with this obd id.
	 */
	public long updateByKey(String obdid, ContentValues values) {
		return dbHelper.updateObd(obdid, values);
	}

	/**
	 * Updates the vehicle row of this car id.
	 */
	public long updateVehicle(int carid, ContentValues values) {

		return dbHelper.updateVehicle(carid, values);
	}

	public long updateMedia(int id, ContentValues values) {
		return dbHelper.updateMedia(id, values);
	}
	
	
	/**
	 * 获取当前car的设置信息
	 * 
	 * @param carid
	 */
	public Vehicles getVehicleByCarId(int carid) {
		System.out.println("carid : " + carid);
		String[] RECORDS_COLUMNS = {"car_id",
				"avg_fuel",
				"avg_speed",
				"avg_warm",
				"max_rpm",
				"max_speed",
				"name",
				"cover",
				"created",
				"distance",
				"duration",
				"firecount",
				"hard_accles",
				"hard_brakes",
				"idel_time",
				"obd_cold",
				"obd_inair",
				"obd_outair",
				"obd_rpm",
				"obd_volt",
				"scores",
				"user_id",
				"_id"};
		String selection = "car_id=?";
		String[] selectionArgs = {  String.valueOf(carid) };
		// With a car_id filter, ordering by car_id and limiting to 1 simply picks one row if
		// several share the id.
		String orderBy ="car_id" ;
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		Cursor cursor = db.query("vehicle", RECORDS_COLUMNS,
				selection, selectionArgs, null, null, orderBy + " desc", "1");
	
		// Returns null when the car has no row, unlike the track lookups that return an empty
		// bean.
		Vehicles vehicles = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			vehicles = new Vehicles();
			vehicles.setId(cursor.getInt(cursor
					.getColumnIndex("_id")));
			vehicles.setAvgfuel(cursor.getFloat(cursor
					.getColumnIndex("avg_fuel")));
			vehicles.setAvgspeed(cursor.getFloat(cursor
					.getColumnIndex("avg_speed")));
			vehicles.setAvgwarm(cursor.getFloat(cursor
					.getColumnIndex("avg_warm")));
			vehicles.setMaxrpm(cursor.getFloat(cursor
					.getColumnIndex("max_rpm")));
			vehicles.setMaxspeed(cursor.getFloat(cursor
					.getColumnIndex("max_speed")));
			vehicles.setCover(cursor.getBlob(cursor
					.getColumnIndex("cover")));
			vehicles.setDistance(cursor.getFloat(cursor
					.getColumnIndex("distance")));
			vehicles.setDuration(cursor.getFloat(cursor
					.getColumnIndex("duration")));
			vehicles.setFirecount(cursor.getInt(cursor
					.getColumnIndex("firecount")));
			vehicles.setHardaccles(cursor.getInt(cursor
					.getColumnIndex("hard_accles")));
			vehicles.setHardbrakes(cursor.getInt(cursor
					.getColumnIndex("hard_brakes")));
			vehicles.setIdeltime(cursor.getFloat(cursor
					.getColumnIndex("idel_time")));
			vehicles.setName(cursor.getString(cursor
					.getColumnIndex("name")));
			vehicles.setObdcold(cursor.getFloat(cursor
					.getColumnIndex("obd_cold")));
			vehicles.setObdinair(cursor.getFloat(cursor
					.getColumnIndex("obd_inair")));
			vehicles.setObdoutair(cursor.getFloat(cursor
					.getColumnIndex("obd_outair")));
			vehicles.setObdrpm(cursor.getFloat(cursor
					.getColumnIndex("obd_rpm")));
			vehicles.setObdvolt(cursor.getFloat(cursor
					.getColumnIndex("obd_volt")));
			vehicles.setCreated(cursor.getLong(cursor
					.getColumnIndex("created")));
			// scores is read as an integer here.
			vehicles.setScores(cursor.getInt(cursor
					.getColumnIndex("scores")));
			// The car id is taken from the argument rather than from the row.
			vehicles.setCarid(carid);
			vehicles.setUserId(cursor.getString(cursor
					.getColumnIndex("user_id")));
			
			cursor.close();

		} else {
			cursor.close();
		}
		
		return vehicles;
	}
	
	
	
	/**
	 * 获取user的vihicles
	 * 
	 * @param userId
	 */
	public ArrayList<Vehicles> getVehiclesByUserId(String userId) {
		
		ArrayList<Vehicles> vehiclelist = new ArrayList<Vehicles>();
		
		String tableName = "vehicle";
		String selection = "user_id = ? ";
		String[] selectionArgs = { userId };
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String[] count = {
				         "car_id",
						"avg_fuel",
						"avg_speed",
				"avg_warm",
				"max_rpm",
				"max_speed",
				"name",
				"cover",
				"created",
				"distance",
				"duration",
				"firecount",
				"hard_accles",
				"hard_brakes",
				"idel_time",
				"obd_cold",
				"obd_inair",
				"obd_outair",
				"obd_rpm",
				"obd_volt",
				"scores",
				"user_id",
				"_id"};
		// Rows come back with the highest _id first; scores is not set on these beans, unlike
		// getVehicleByCarId.
		String orderBy = "_id desc";
		Cursor cursor = db.query(tableName, count, selection, selectionArgs,
				null, null, orderBy );

		while (cursor.moveToNext()) {
			
			Vehicles mobdtemp = new Vehicles();
			
			mobdtemp.setId(cursor.getInt(cursor
					.getColumnIndex("_id")));
			mobdtemp.setAvgfuel(cursor.getFloat(cursor
					.getColumnIndex("avg_fuel")));
			mobdtemp.setAvgspeed(cursor.getFloat(cursor
					.getColumnIndex("avg_speed")));
			mobdtemp.setAvgwarm(cursor.getFloat(cursor
					.getColumnIndex("avg_warm")));
			mobdtemp.setMaxrpm(cursor.getFloat(cursor
					.getColumnIndex("max_rpm")));
			mobdtemp.setMaxspeed(cursor.getFloat(cursor
					.getColumnIndex("max_speed")));
			mobdtemp.setCover(cursor.getBlob(cursor
					.getColumnIndex("cover")));
			mobdtemp.setDistance(cursor.getFloat(cursor
					.getColumnIndex("distance")));
			mobdtemp.setDuration(cursor.getFloat(cursor
					.getColumnIndex("duration")));
			mobdtemp.setFirecount(cursor.getInt(cursor
					.getColumnIndex("firecount")));
			mobdtemp.setHardaccles(cursor.getInt(cursor
					.getColumnIndex("hard_accles")));
			mobdtemp.setHardbrakes(cursor.getInt(cursor
					.getColumnIndex("hard_brakes")));
			mobdtemp.setIdeltime(cursor.getFloat(cursor
					.getColumnIndex("idel_time")));
			mobdtemp.setName(cursor.getString(cursor
					.getColumnIndex("name")));
			mobdtemp.setObdcold(cursor.getFloat(cursor
					.getColumnIndex("obd_cold")));
			mobdtemp.setObdinair(cursor.getFloat(cursor
					.getColumnIndex("obd_inair")));
			mobdtemp.setObdoutair(cursor.getFloat(cursor
					.getColumnIndex("obd_outair")));
			mobdtemp.setObdrpm(cursor.getFloat(cursor
					.getColumnIndex("obd_rpm")));
			mobdtemp.setObdvolt(cursor.getFloat(cursor
					.getColumnIndex("obd_volt")));
			mobdtemp.setCreated(cursor.getLong(cursor
					.getColumnIndex("created")));
			mobdtemp.setCarid(cursor.getInt(cursor
					.getColumnIndex("car_id")));
			mobdtemp.setUserId(cursor.getString(cursor
					.getColumnIndex("user_id")));
			vehiclelist.add(mobdtemp);
		}
		cursor.close();
		return vehiclelist;
	}
	
	
	
	
	public ArrayList<OBD> getObdRecords(String string, int carId) {
		ArrayList<OBD> obdlist = new ArrayList<OBD>();
		
		String tableName = "obd";
		String selection = "car_id = ? ";
		// Rows are filtered by car id only and returned with the highest _id first.
		String[] selectionArgs = { Long.toString(carId) };
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		String[] count = {	"accles",
					"brakes",
					"avg_fuel",
					"car_id",
					"created",
					"distance",
					"duration",
					"maxspeed",
					"obd_id",
					"total_fuel",
					"is_sync",
					"cold",
					"state",
					"volt",
					"rpmload",
					"_id"};
		String orderBy = "_id desc";
		Cursor cursor = db.query(tableName, count, selection, selectionArgs,
				null, null, orderBy );

		while (cursor.moveToNext()) {
			
			OBD obd = new OBD();
			obd.setAvgfuel(cursor.getFloat(cursor
					.getColumnIndex("avg_fuel")));
			// The accles and brakes columns fill the bean's hard acceleration and hard braking
			// counts.
			obd.setHardaccles(cursor.getInt(cursor
					.getColumnIndex("accles")));
			obd.setHardbrakes(cursor.getInt(cursor
					.getColumnIndex("brakes")));
			obd.setCarid(cursor.getInt(cursor
					.getColumnIndex("car_id")));
			obd.setCreated(cursor.getLong(cursor
					.getColumnIndex("created")));
			obd.setDistance(cursor.getFloat(cursor
					.getColumnIndex("distance")));
			obd.setDuration(cursor.getFloat(cursor
					.getColumnIndex("duration")));
			obd.setMaxspeed(cursor.getFloat(cursor
					.getColumnIndex("maxspeed")));
			obd.setObdid(cursor.getString(cursor
					.getColumnIndex("obd_id")));
			obd.setTotalfuel(cursor.getFloat(cursor
					.getColumnIndex("total_fuel")));
			obd.setCold(cursor.getFloat(cursor
					.getColumnIndex("cold")));
			obd.setRpmload(cursor.getFloat(cursor
					.getColumnIndex("rpmload")));
			obd.setSync(cursor.getInt(cursor
					.getColumnIndex("is_sync")));
			obd.setState(cursor.getInt(cursor
					.getColumnIndex("state")));
			obd.setVolt(cursor.getFloat(cursor
					.getColumnIndex("volt")));
			
			obdlist.add(obd);
		}
		cursor.close();
		return obdlist;
	}
	
	
	
	/**
	 * Updates every landbook row with this trackid and returns the number of rows changed, 0 when
	 * none matches.
	 */
	public long updateTrack(String trackid, ContentValues values) {
		String selection = "trackid = ? ";
		String[] selectionArgs = { trackid };
		return dbHelper.getWritableDatabase().update("landbook", values,
				selection, selectionArgs);
	}

	public long insertMedia(ContentValues values) {
		return dbHelper.insertMediaRow(values);
	}

	public long insertVehicle(ContentValues values) {
		return dbHelper.insertVehicle(values);
	}

	public long insertObdDtc(ContentValues values) {
		return dbHelper.insertObdDtc(values);
	}

	/**********************Obd 的操作*****************************/
	
	
	public long insertObd(ContentValues values) {
		return dbHelper.insertObd(values);
	}

	
	/**********************OBD 异常的操作*****************************/

	public int countDtcs(int carid, int isdel) {
		// Counts rows without reading them; isdel is passed straight to the helper's query.
		Cursor cursor = dbHelper.queryObdDtc(carid, isdel);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public ArrayList<OBDDtc> getDtcs(int carid, int isdel) {
		ArrayList<OBDDtc> dtclist = new ArrayList<OBDDtc>();
		// Uses the same helper query as countDtcs, so for unchanged data getDtcs(c, d).size()
		// equals countDtcs(c, d).
		Cursor cursor = dbHelper.queryObdDtc(carid, isdel);
		while (cursor.moveToNext()) {

			OBDDtc dtc = new OBDDtc();
			// The car id is taken from the argument rather than from the row.
			dtc.setCarid(carid);
			dtc.setCode(cursor.getString(cursor
					.getColumnIndex("code")));
			dtc.setCodedesc(cursor.getString(cursor
					.getColumnIndex("code_desc")));
			dtc.setCreated(cursor.getLong(cursor
					.getColumnIndex("created")));
			dtc.setEndDate(cursor.getLong(cursor
					.getColumnIndex("end_date")));
			dtc.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			dtc.setIsDel(cursor.getInt(cursor
					.getColumnIndex("is_del")));

			dtclist.add(dtc);

		}
		cursor.close();
		return dtclist;
	}

	
	
	
	/**********************AutoBot 的操作*****************************/

	public ArrayList<AutoBot> getAutoBots(String userId) {
		ArrayList<AutoBot> autoBotlist = new ArrayList<AutoBot>();
		// One AutoBot per row the helper returns for this user, in that query's order; only user
		// id, autobot id, name and address are copied.
		Cursor cursor = dbHelper.queryAutobot(userId);
		while (cursor.moveToNext()) {
			AutoBot mobdtemp = new AutoBot();
			mobdtemp.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
			mobdtemp.setAutobotid(cursor.getString(cursor.getColumnIndex("autobotid")));
			mobdtemp.setName(cursor.getString(cursor.getColumnIndex("name")));
			mobdtemp.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			autoBotlist.add(mobdtemp);
		}
		cursor.close();
		return autoBotlist;
	}
	
	
	
	
}
