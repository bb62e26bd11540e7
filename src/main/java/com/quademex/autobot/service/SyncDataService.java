/*
 * Downloads the user's car tracks from the server into local storage. Each start reads the car id
 * from the saved user info and runs a SyncDataTask, given this service and the car id, on a thread
 * pool. syncTracks fetches the track list, inserts tracks not yet stored, then calls syncTimelines
 * and syncImages for every listed track. Each newly inserted timeline segment triggers
 * downloadGpx, which parses that segment's GPX points into track-point rows. Checks for existing
 * rows go through dataStore and inserts through database; both are opened in onCreate and closed
 * in onDestroy.
 */
package com.quademex.autobot.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.LatLngUtils;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SyncDataService extends Service {

	private String TAG = SyncDataService.class.getName();

	AppContext appContext;

	private AutobotDatabase database;
	private TrackDatabase dataStore;

	/**
	 * Read again on every start, so a changed user or car takes effect on the next sync.
	 */
	int carId;

	/**
	 * Every track id from the server list is appended; nothing here clears it.
	 */
	private ArrayList<String> trackIds = new ArrayList<String>();

	private NotificationManager notificationManager;
	/**
	 * Kept for the service's lifetime, so each progress update keeps the icon and title set here.
	 */
	private NotificationCompat.Builder notificationBuilder;

	public SyncDataService() {

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = (AppContext) this.getApplication();
		System.out.println("Sync Data 服务启动");
		this.database = new AutobotDatabase(appContext);
		this.dataStore = new TrackDatabase(appContext);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon)
				.setContentTitle(getString(R.string.app_name));
	}

	@Override
	public void onStart(Intent intent, int startId) {
		carId = appContext.loadUserInfo().getCarid();
		System.out.println("Sync data from server carid" + carId);
		SyncDataTask syncDataTask = new SyncDataTask(this);
		if (Build.VERSION.SDK_INT >= 11)
			syncDataTask.executeOnExecutor(SyncDataTask.THREAD_POOL_EXECUTOR, carId);
		else
			syncDataTask.execute(carId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		database.close();
		dataStore.close();
	}

	/**
	 * 同步服务器里面的轨迹
	 */
	private void syncTimelines(String trackId) {
		// The server answers with JSON holding SUCCESS and DATA. DATA is read before SUCCESS, so a
		// reply without DATA throws and ends up in the catch.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("track_id", new StringBuilder(String.valueOf(trackId)).toString());
		HashMap<String, File> files = new HashMap<String, File>();
		String resultJson;
		try {
			resultJson = HttpUtil.post(appContext, "http://203.0.113.10:8889/autobot/timeline.cfc?method=timelineList", params, files);
			JSONObject resultJsonObj = new JSONObject(resultJson);
			JSONArray resultArray = resultJsonObj.getJSONArray("DATA");
			if (resultJsonObj.getBoolean("SUCCESS")) {
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject object = resultArray.getJSONObject(i);
					ContentValues initialValues = new ContentValues();
					// Numeric fields are read as text and parsed, so a value sent as a number or
					// as a numeric string both work; a non-numeric value throws and stops this
					// track's loop.
					initialValues.put("hard_accles", Integer.valueOf(object.get("accelerate").toString()));
					initialValues.put("segment_type", object.getString("model"));
					initialValues.put("track_id", object.getString("trackid"));
					if ((object.getString("name") != null) && (object.getString("name").equals(" ")) && (object.getString("name").equals(""))) {
						initialValues.put("name", object.getString("name"));
					}
					initialValues.put("avg_speed", Float.valueOf(object.get("avgspeed").toString()));
					// place_type is set only when the type is neither empty nor a single space.
					if ((object.getString("type") != null) && (!object.getString("type").equals(" ")) && (!object.getString("type").equals(""))) {
						String type = object.getString("type");
						initialValues.put("place_type", type);
					}
					initialValues.put("avg_fuel", Float.valueOf(object.get("avgfuel").toString()));
					String startDate = object.getString("startdate");
					// parseDateTime turns the server date text into epoch millis for starttime;
					// endtime below is done the same way.
					Date d = CommonUtils.parseDateTime(startDate);
					long start = d.getTime();
					initialValues.put("starttime", start);
					double total_distance = object.getDouble("distance");
					initialValues.put("total_distance", total_distance);
					// The model text overwrites segment_type with a numeric code: stay gives "4",
					// driving gives "1", nogps gives "10", matched case-insensitively, so
					// "Driving" also gives "1". Any other model keeps the raw text.
					if (object.getString("model").toString().equalsIgnoreCase("stay")) {
						initialValues.put("segment_type", "4");

					} else if (object.getString("model").toString().equalsIgnoreCase("driving")) {
						initialValues.put("segment_type", "1");
					} else if (object.getString("model").toString().equalsIgnoreCase("nogps")) {
						initialValues.put("segment_type", "10");
					}
					if (object.getString("address") != null) {
						initialValues.put("address", object.getString("address"));
					}
					if (object.optString("description") != null) {
						initialValues.put("desc", object.optString("description"));
					}
					// name is always set here from the raw value, whatever the earlier check did.
					initialValues.put("name", object.get("name").toString());
					initialValues.put("total_time", Float.valueOf(object.get("totaltime").toString()));
					String endDate = object.getString("enddate");
					d = CommonUtils.parseDateTime(endDate);
					long end = d.getTime();
					initialValues.put("endtime", end);
					initialValues.put("hard_brakes", Integer.valueOf(object.get("brakes").toString()));
					initialValues.put("max_speed", Float.valueOf(object.getString("maxspeed")));
					initialValues.put("timeline_id", String.valueOf(object.getInt("timelineid")));
					initialValues.put("duration_over", object.getString("speedest_time"));
					initialValues.put("creationtime", System.currentTimeMillis());

					// Only timeline ids not yet stored for this track are inserted, and the GPX is
					// fetched only for those, so running the sync again adds no duplicate points.
					if (dataStore.isSegmentNew(String.valueOf(object.getInt("timelineid")), trackId)) {
						Long timelineID = database.insertSegment(initialValues);
						Log.d(TAG, "timeline" + timelineID);
						downloadGpx(object.getString("trackid"), object.getInt("timelineid"));
					}
				}
			}
		} catch (Exception e) {
			// Any failure skips the rest of this track's timelines; rows inserted before it stay.
			e.printStackTrace();
			Log.d(TAG, "trackid" + trackId);
		}
	}

	/**
	 * 同步轨迹中的所有GPS点
	 * 
	 * @param trackid
	 * @param timelineid
	 */
	private void downloadGpx(String trackid, int timelineid) {
		// The file name joins the track id and timeline id, so track "abc" with timeline 7 gives
		// gpx_abc_7.gpx.
		String gpxUrl = "http://203.0.113.10:8889/autobot/upload/gpx/gpx_" + trackid + "_" + timelineid + ".gpx";
		LatLng lantLng;
		Log.d(TAG, gpxUrl);
		try {
			InputStream inputStream = HttpUtil.openStream(appContext, gpxUrl);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// refuse DOCTYPE declarations so no external entities are resolved
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// parser does not support this feature
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(inputStream);
			// One ContentValues is reused for every point; each key put for a point replaces the
			// value from the point before.
			ContentValues initValues = new ContentValues();
			NodeList trackList = doc.getElementsByTagName("trkpt");
			for (int i = 0; i < trackList.getLength(); i++) {
				Element trackpoint = (Element) trackList.item(i);
				// lat and lon are parsed as floats and converted by LatLngUtils.toLatLng before
				// being stored.
				lantLng = LatLngUtils.toLatLng(appContext, Float.valueOf(trackpoint.getAttribute("lat")), Float.valueOf(trackpoint.getAttribute("lon")));
				initValues.put("latitude", lantLng.latitude);
				initValues.put("longitude", lantLng.longitude);
				NodeList trackPointList = trackpoint.getChildNodes();
				for (int j = 0; j < trackPointList.getLength(); j++) {
					// Node type 1 is an element node, so whitespace text between child tags is
					// skipped.
					if (trackPointList.item(j).getNodeType() == 1) {
						Element trackPoint = (Element) trackPointList.item(j);
						if ("ele".equals(trackPoint.getNodeName())) {
							initValues.put("altitude", Float.valueOf(trackPoint.getFirstChild().getNodeValue()));
						}
						if ("speed".equals(trackPoint.getNodeName())) {
							initValues.put("speed", Float.valueOf(trackPoint.getFirstChild().getNodeValue()));
						}
						if ("pdop".equals(trackPoint.getNodeName())) {
							// The pdop value goes into the bearing column.
							initValues.put("bearing", Float.valueOf(trackPoint.getFirstChild().getNodeValue()));
						}
						if ("time".equals(trackPoint.getNodeName())) {
							String time = trackPoint.getFirstChild().getNodeValue();
							// The time must match yyyy-MM-dd'T'HH:mm:ss'Z'; a ParseException or a
							// bad number ends the loop, and points already inserted stay.
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.CHINESE);
							Date d = format.parse(time);
							initValues.put("time", d.getTime());
						}
					}
				}
				// Each trkpt becomes one row tagged with its segment and track.
				initValues.put("tracksegment", timelineid);
				initValues.put("track", trackid);
				database.insertTrackPointRow(initValues);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 同步Track下面图片记录
	 * 
	 * @param trackId
	 */
	private void syncImages(String trackId) {
		// Works like syncTimelines: post the track id, check SUCCESS, and add a row for each image
		// not yet stored.
		Log.d(TAG, "http://203.0.113.10:8889/autobot/timeline.cfc?method=getImage");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("track_id", new StringBuilder(String.valueOf(trackId)).toString());
		HashMap<String, File> files = new HashMap<String, File>();
		String resultJson;
		try {
			resultJson = HttpUtil.post(appContext, "http://203.0.113.10:8889/autobot/timeline.cfc?method=getImage", params, files);
			JSONObject resultJsonObj = new JSONObject(resultJson);
			JSONArray resultArray = resultJsonObj.getJSONArray("DATA");
			if (resultJsonObj.getBoolean("SUCCESS")) {
				for (int i = 0; i < resultArray.length(); i++) {
					JSONObject object = resultArray.getJSONObject(i);
					ContentValues initialValues = new ContentValues();
					initialValues.put("latitude", Double.valueOf(object.get("lat").toString()));
					initialValues.put("longitude", Double.valueOf(object.get("lon").toString()));
					initialValues.put("width", Integer.valueOf(object.get("width").toString()));
					initialValues.put("height", Integer.valueOf(object.get("height").toString()));
					initialValues.put("text", object.get("text").toString());
					initialValues.put("sync_key", object.get("imageid").toString());
					// url is the server's upload path plus the source file name; source itself is
					// also stored.
					initialValues.put("url", "http://203.0.113.10:8889/autobot/upload/source/" + object.get("source").toString());
					initialValues.put("source", object.get("source").toString());
					initialValues.put("thumbnail", object.get("thumbnail").toString());
					initialValues.put("segment", object.get("timelineid").toString());
					initialValues.put("track_id", trackId);
					// created must match yyyy-MM-dd HH:mm:ss, or the parse throws and the
					// remaining images of this track are skipped.
					initialValues.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(object.get("created").toString()).getTime());
					// Rows from the server are marked as synced (1).
					initialValues.put("is_sync", 1);

					// Duplicates are detected by image id alone, across all tracks.
					if (dataStore.isMediaNew(object.getString("imageid").toString())) {
						Long timelineID = database.insertMediaRow(initialValues);
						Log.d(TAG, "image" + timelineID);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "trackid" + trackId);
		}
	}

	/**
	 * 从服务器中同步轨迹
	 * 
	 */
	void syncTracks(int carId) {
		// Posts the user id and car id; the reply uses the same SUCCESS and DATA layout as the
		// other requests.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userid", appContext.loadUserInfo().getUid());
		params.put("carid", new StringBuilder(String.valueOf(carId)).toString());
		HashMap<String, File> files = new HashMap<String, File>();
		String resultJson;
		try {
			resultJson = HttpUtil.post(appContext, "http://203.0.113.10:8889/autobot/track.cfc?method=trackList", params, files);
			JSONObject resultJsonObj = new JSONObject(resultJson);
			JSONArray resultArray = resultJsonObj.getJSONArray("DATA");
			if (resultJsonObj.getBoolean("SUCCESS")) {
				for (int i = 0; i < resultArray.length(); i++) {
					// The product is formed as long, so large counts cannot overflow. Item 3 of 8
					// gives 300 / 8 = 37, and the last of 8 shows 87.
					int progress = (int) (i * 100L / resultArray.length());
					updateProgressNotification(progress);
					JSONObject object = resultArray.getJSONObject(i);
					ContentValues initialValues = new ContentValues();
					initialValues.put("distance", object.getDouble("totaldistance"));
					int car = Integer.valueOf(object.get("car_id").toString());

					initialValues.put("car_id", car);
					String creationtimemillis = object.getString("created");
					long creationtimeMS = CommonUtils.parseDateTime(creationtimemillis).getTime();

					initialValues.put("creationtime", creationtimeMS);

					initialValues.put("name", object.get("name").toString());

					// Boolean.valueOf gives true only for "true" in any case; any other isdel text
					// stores false.
					initialValues.put("is_sync", Boolean.valueOf(object.get("isdel").toString()));

					initialValues.put("user_id", object.get("userid").toString());

					initialValues.put("avg_fuel", Float.valueOf(object.get("fuel").toString()));

					// endtime takes the server's totaltime value.
					long endtime = object.getLong("totaltime");

					initialValues.put("endtime", endtime);
					initialValues.put("sync_key", object.get("trackid").toString());

					initialValues.put("trackid", object.get("trackid").toString());

					initialValues.put("scores", Float.valueOf(object.get("drive_score").toString()));
					trackIds.add(object.getString("trackid"));
					// Only new track ids get a track row, but timelines and images are synced for
					// every listed track, since they have their own duplicate checks.
					if (dataStore.isTrackIdNew(object.getString("trackid"))) {
						long trackID = database.insertLandbook(initialValues);
						Log.d(TAG, "track" + trackID);
					}
					Log.d(TAG, "trackId:" + object.getString("trackid").toString());
					syncTimelines(object.getString("trackid").toString());
					syncImages(object.getString("trackid").toString());
				}
			}
		} catch (Exception e) {
			// A failure in the list request or in a track's own fields stops the whole loop;
			// failures inside syncTimelines or syncImages are caught there.
			e.printStackTrace();
		}

	}

	/**
	 * Always uses notification id 0, so each call replaces the last with a determinate bar out of
	 * 100; the content intent wraps an empty Intent.
	 */
	void updateProgressNotification(int progress) {
		// update percentage on the notification
		notificationBuilder.setContentText(getString(R.string.download_progress, progress)).setProgress(100, progress, false);
		PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationBuilder.setContentIntent(intent);
		notificationManager.notify(0, notificationBuilder.build());
	}

}
