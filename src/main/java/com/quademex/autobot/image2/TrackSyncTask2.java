/*
 * Uploads one vehicle's unsynced trips to a remote server on a background thread, then pushes the
 * current user's vehicle totals with their OBD records and diagnostic codes. For each pending
 * track, the track record is posted first. Only when the server answers with SUCCESS true are its
 * segments posted, each with a zipped GPX of its points, followed by its segment images. The track
 * is flagged is_sync=1 only once every segment and image reads as synced. Vehicle sync runs after
 * the track loop whatever the track results. Every step shares the TrackDatabase opened in the
 * constructor, which onPostExecute closes.
 */
package com.quademex.autobot.image2;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.OBD;
import com.quademex.autobot.bean.OBDDtc;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.http.HttpUtil;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.GpxUtils;
import com.quademex.autobot.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TrackSyncTask2 extends AsyncTask<String, Integer, Object> {

	private static final String		TAG		= TrackSyncTask2.class.getSimpleName();

	private AppContext				context;

	/**
	 * Opened in the constructor and closed in onPostExecute, so it stays open for the whole
	 * background run.
	 */
	private TrackDatabase			trackDb;

	/**
	 * Only tracks belonging to this vehicle are picked up by syncTracks; vehicle, OBD and DTC sync
	 * are not filtered by it.
	 */
	private int						vehicleId;

	/**
	 * Runs on the creating thread; restoring the session here lets the later loadUserInfo calls in
	 * the background find the logged-in user.
	 */
	public TrackSyncTask2(AppContext context, int vehicId) {
		Log.i(TAG, "upload track");

		this.context = context;
		this.context.restoreSession();

		trackDb = new TrackDatabase(context);
		this.vehicleId = vehicId;
	}

	/**
	 * The params are forwarded but syncTracks does not read them, and the null it returns is what
	 * onPostExecute receives.
	 */
	@Override
	protected Object doInBackground(String... params) {

		return syncTracks(params);
	}

	protected Object syncTracks(String... arg0) {

		Log.i(TAG, "doInBackground");

		// Each returned key is later passed to uploadTrack, which loads the full track by it.
		ArrayList<String> trackIds = trackDb.getSyncKeys(0, vehicleId);

		if (trackIds.size() > 0) {
			for (String trackId : trackIds) {
				Log.i(TAG, "track id 1 : " + trackId);
				// Segments must be sent before images, and the completeness check comes last,
				// because the server only gets a track's children after the track itself was
				// accepted.
				if (uploadTrack(trackId)) {
					Log.i(TAG, "track id : " + trackId);
					syncTimelines(trackId);
					syncImages(trackId);
					// isTrackSynced reloads segments from the database, so it sees the is_sync
					// flags written by the two calls above.
					if (isTrackSynced(trackDb, trackId)) {
						ContentValues cvs = new ContentValues();
						cvs.put("is_sync", 1);
						trackDb.updateTrack(trackId, cvs);
					}
				}
			}
		}

		// Runs even when there were no pending tracks or every upload failed.
		syncVehicles();

		return null;
	}

	/**
	 * Returns false at the first segment whose is_sync is 0 or the first image whose sync is not
	 * exactly 1. A track with no segments returns true, and so does a synced segment with an empty
	 * image list.
	 */
	static boolean isTrackSynced(TrackDatabase trackDb, String trackId) {
		for (Segment segment : trackDb.getSegments(trackId)) {
			if (segment.getIsSync() == 0) {
				return false;
			}
			for (MediaImage mImage : segment.getImagelist()) {
				if (1 != mImage.getSync()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Runs on the UI thread after the background work; the database is closed only after all
	 * uploads have finished.
	 */
	@Override
	protected void onPostExecute(Object jarray) {

		// Removes the temporary autobot/gpx/tmp folder on external storage.
		CommonUtils2.deleteRecursively(new File(Environment.getExternalStorageDirectory(), "autobot/gpx/tmp/"));
		trackDb.close();
	}

	public boolean uploadTrack(String trackid) {

		Track track = trackDb.getTrackByTrackId(trackid);

		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("trackid", track.getSyncKey());
		infoMap.put("userid", track.getUserId());
		infoMap.put("name", track.getName());
		infoMap.put("drive_score", track.getScores());

		// A car id of 0 means the track has no car of its own, so the logged-in user's car id is
		// sent instead.
		if (track.getCarId() == 0) {
			infoMap.put("car_id", context.loadUserInfo().getCarid());
		} else {
			infoMap.put("car_id", track.getCarId());
		}

		infoMap.put("fuel", track.getAvgfuel());
		// A track whose distance is exactly 0.0f sends totaltime 0; for example, a zero-distance
		// track with 300000 stored milliseconds reports 0.
		if (0.0f == track.getDistance()) {
			infoMap.put("totaltime", 0);
		} else {
			infoMap.put("totaltime", track.getTotalTime());
		}
		infoMap.put("totaldistance", track.getDistance());
		infoMap.put("created", CommonUtils.formatMillis(track.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

		Map<String, File> fileList = new HashMap<String, File>();
		// The cover image is attached only when its path is neither null nor empty.
		if (track.getCoverUrl() != null && !"".equalsIgnoreCase(track.getCoverUrl())) {
			fileList.put("coverimg", new File(track.getCoverUrl()));
		}
		try {
			String result = HttpUtil.post(context, "http://203.0.113.10:8889/autobot/track.cfc?method=addTrack", infoMap, fileList);
			JSONObject obj = new JSONObject(result);

			// JSONObject.get throws when SUCCESS is missing, and a non-boolean value fails the
			// cast; both are caught below and the method returns false.
			if (obj != null && (Boolean) obj.get("SUCCESS")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public void syncTimelines(String trackId) {

		// Only segments still carrying is_sync 0 are posted, so segments accepted on an earlier
		// run are not sent again.
		List<Segment> list = trackDb.getSegments(trackId);

		for (Segment segment : list) {

			if (segment.getIsSync() == 0) {

				Log.i(TAG, "sync timeline");

				// 组装数据
				Map<String, Object> infoMap = new HashMap<String, Object>();
				infoMap.put("tid", segment.getSegmentId());

				List<TrackPoint> trackPointList = trackDb.getTrackPoints(trackId, segment.getSegmentId());
				// The first track point gives the segment's start position; with no points the lat
				// and lng keys are left out.
				if (trackPointList.size() > 0) {
					infoMap.put("lat", trackPointList.get(0).getLat());
					infoMap.put("lng", trackPointList.get(0).getLng());
				}
				infoMap.put("trackid", segment.getTrackId());
				infoMap.put("address", segment.getAddress());
				infoMap.put("type", segment.getPlaceType());

				infoMap.put("calling", segment.getPhoneCall());

				// A null or empty description is sent as an empty string so the key is always
				// present.
				if (segment.getDesc() != null && !"".equals(segment.getDesc().toString())) {
					infoMap.put("desc", segment.getDesc());
				} else {
					infoMap.put("desc", "");
				}

				infoMap.put("model", CommonUtils2.getTravelModeName(segment.getType()));

				infoMap.put("enddate", CommonUtils.formatMillis(segment.getEndtime(), "yyyy-MM-dd HH:mm:ss"));
				infoMap.put("avgspeed", segment.getSpeed());
				infoMap.put("distance", segment.getTotalDistance());
				infoMap.put("totaltime", segment.getTotalTime());

				if (segment.getName() != null && !"".equals(segment.getName().toString())) {
					infoMap.put("name", segment.getName());
				} else {
					infoMap.put("name", "");
				}

				infoMap.put("startdate", CommonUtils.formatMillis(segment.getStarttime(), "yyyy-MM-dd HH:mm:ss"));

				infoMap.put("maxspeed", segment.getSpeed());
				infoMap.put("brakes", segment.getHardbrakes());
				infoMap.put("accelerate", segment.getHardaccles());
				infoMap.put("speedest_time", segment.getDurationOver());
				infoMap.put("avgfuel", segment.getAvgfuel());

				Map<String, File> fileList = new HashMap<String, File>();
				// 导出gpx, 压缩
				exportGpx(segment.getTrackId(), segment.getSegmentId());
				// This path must match the zipFileName pattern in exportGpx. When the segment has
				// no points, exportGpx writes nothing, yet this path is still attached.
				fileList.put("gpx", new File(AppConfig.tmpGpxDir + "gpx_" + segment.getTrackId() + "_"
						+ segment.getSegmentId() + ".zip"));

				try {
					String result = HttpUtil.post(context, "http://203.0.113.10:8889/autobot/track.cfc?method=addTimeline", infoMap, fileList);
					// A null or empty response skips parsing and leaves the segment unsynced.
					if (result != null && !"".equals(result)) {
						JSONObject obj = new JSONObject(result);

						if (obj != null && (Boolean) obj.get("SUCCESS")) {
							ContentValues cvs = new ContentValues();
							cvs.put("is_sync", 1);

							// The row is updated by the segment's database id, not by the segment
							// id sent as tid, and the in-memory flag is set to match.
							trackDb.updateSegment(segment.getId(), cvs);

							segment.setIsSync(1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	public void syncImages(String trackId) {

		List<Segment> list = trackDb.getSegments(trackId);
		for (Segment segment : list) {

			if (segment.getImagelist().size() > 0) {

				for (MediaImage mImage : segment.getImagelist()) {

					// Any sync value other than 1 counts as pending, so each image is retried
					// until the server accepts it.
					if (1 != mImage.getSync()) {

						// 组装数据
						Map<String, Object> infoMap = new HashMap<String, Object>();
						infoMap.put("tid", segment.getSegmentId());
						infoMap.put("trackid", segment.getTrackId());

						infoMap.put("text", mImage.getText());
						infoMap.put("lat", mImage.getLat());
						infoMap.put("long", mImage.getLng());
						infoMap.put("altitude", mImage.getAltitude());
						infoMap.put("width", mImage.getWidth());
						infoMap.put("height", mImage.getHeight());
						infoMap.put("imageid", mImage.getSyncKey());
						infoMap.put("created", CommonUtils.formatMillis(mImage.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

						Map<String, File> fileList = new HashMap<String, File>();

						// The thumbnail path is the source path with "/image/" replaced by
						// "/thumb/", so .../image/a.jpg becomes .../thumb/a.jpg. Without that
						// folder name, both paths are the same file.
						String thumbFile = mImage.getUrl().toString().replace("/image/", "/thumb/");

						File file = new File(thumbFile);
						// Each file is attached only if it exists on disk, so the image metadata
						// is posted even when neither file is found.
						if (file.exists()) {
							fileList.put("thumbnail", file);
						}

						File sourceFile = new File(mImage.getUrl());
						if (sourceFile.exists()) {
							fileList.put("source", sourceFile);
						}

						try {
							String result = HttpUtil.post(context, "http://203.0.113.10:8889/autobot/track.cfc?method=addImage", infoMap, fileList);
							if (!"".equals(result)) {

								JSONObject obj = new JSONObject(result);

								if (obj != null && (Boolean) obj.get("SUCCESS")) {

									ContentValues cvs = new ContentValues();
									cvs.put("is_sync", 1);

									// Marks the media row by its own id, which is what
									// isTrackSynced later reads through getImagelist.
									trackDb.updateMedia(mImage.getId(), cvs);

									segment.setIsSync(1);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Writes the segment's points to a GPX file and zips it in the temporary GPX directory,
	 * creating that directory when needed. Errors are only logged, so syncTimelines goes on and
	 * posts the segment anyway.
	 */
	public void exportGpx(String trackId, int segmentId) {

		ArrayList<TrackPoint> trackPointList = trackDb.getTrackPoints(trackId, segmentId);

		String gpxFileName = "gpx_" + trackId + "_" + segmentId + ".gpx";
		String zipFileName = "gpx_" + trackId + "_" + segmentId + ".zip";

		File dir = new File(AppConfig.tmpGpxDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File gpx = new File(AppConfig.tmpGpxDir + gpxFileName);

		// With no points neither the GPX nor the zip is created.
		if (trackPointList.size() > 0) {
			try {
				GpxUtils.writeGpx(context, gpxFileName, trackPointList, null, gpx);
				ZipUtils.zipFolder(AppConfig.tmpGpxDir + gpxFileName, AppConfig.tmpGpxDir + zipFileName);
			} catch (IOException e) {
				Log.e("sync gpx failed", String.valueOf(e.getMessage()));
			} catch (Exception e) {
				Log.e("sync gpx failed", String.valueOf(e.getMessage()));
			}
		}
	}

	/**
	 * 同步车辆信息
	 */
	public void syncVehicles() {

		// Covers every vehicle of the logged-in user, not just the one this task was built for.
		List<Vehicles> list = trackDb.getVehiclesByUserId(context.loadUserInfo().getUid());
		for (Vehicles vehi : list) {

			// 组装数据
			Map<String, Object> infoMap = new HashMap<String, Object>();

			infoMap.put("totaldistance", vehi.getDistance());
			infoMap.put("max_speed", vehi.getMaxspeed());
			infoMap.put("avg_speed", vehi.getAvgspeed());
			infoMap.put("drive_duration", vehi.getDuration());
			infoMap.put("hard_brakes", vehi.getHardbrakes());
			infoMap.put("hard_accles", vehi.getHardaccles());
			infoMap.put("avg_fuel", vehi.getAvgfuel());
			infoMap.put("score", vehi.getScores());
			infoMap.put("obd_coldf", vehi.getObdcold());
			infoMap.put("obd_volt", vehi.getObdvolt());
			infoMap.put("obd_air", vehi.getObdinair());
			infoMap.put("obd_idle", vehi.getObdrpm());
			infoMap.put("obd_emission", vehi.getObdoutair());

			infoMap.put("userid", vehi.getUserId());
			infoMap.put("carid", vehi.getCarid());

			infoMap.put("idle_time", vehi.getIdeltime());
			infoMap.put("firecount", vehi.getFirecount());
			infoMap.put("max_rpm", vehi.getMaxrpm());
			infoMap.put("avg_warm", vehi.getAvgwarm());

			try {
				// No files are attached to this request.
				String result = HttpUtil.post(context, "http://203.0.113.10:8889/autobot/vehicle.cfc?method=updateVerhicle", infoMap, null);

				// OBD records and DTCs for a car are sent only after the server accepts that car's
				// totals.
				if (!"".equals(result)) {
					JSONObject obj = new JSONObject(result);
					if (obj != null && (Boolean) obj.get("SUCCESS")) {

						// 更新sync始终OBD记录, 也要更新车辆携带DTC
						syncObd(vehi.getCarid());

						syncDtcs(vehi.getCarid());

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据车辆编号汇总obd信息
	 */
	public void syncObd(int carId) {

		// Loads the OBD records for the current user and this car; those whose sync is already 1
		// are skipped below.
		List<OBD> list = trackDb.getObdRecords(context.loadUserInfo().getUid(), carId);
		for (OBD vehi : list) {

			// 组装数据
			Map<String, Object> infoMap = new HashMap<String, Object>();

			if (vehi.getSync() != 1) {

				infoMap.put("obdid", vehi.getObdid());
				infoMap.put("distance", vehi.getDistance());
				// Max and average speed are always sent as 0 for OBD records.
				infoMap.put("maxspeed", 0);
				infoMap.put("avgspeed", 0);
				infoMap.put("duration", vehi.getDuration());
				infoMap.put("brakes", vehi.getHardbrakes());
				infoMap.put("totalfuel", vehi.getTotalfuel());
				infoMap.put("accelerate", vehi.getHardaccles());
				infoMap.put("avgfuel", vehi.getAvgfuel());
				infoMap.put("firetime", CommonUtils.formatMillis(vehi.getCreated(), "yyyy-MM-dd HH:mm:ss"));
				infoMap.put("flameout", CommonUtils.formatMillis(vehi.getCreated(), "yyyy-MM-dd HH:mm:ss"));
				infoMap.put("userid", context.loadUserInfo().getUid());
				infoMap.put("carid", carId);

				infoMap.put("cold", vehi.getCold());
				infoMap.put("volt", vehi.getVolt());
				infoMap.put("state", vehi.getState());
				infoMap.put("rpmload", vehi.getRpmload());

				try {
					String result = HttpUtil.post(context, "http://203.0.113.10:8889/autobot/obd.cfc?method=addOBD", infoMap, null);

					if (!"".equals(result)) {
						JSONObject obj = new JSONObject(result);
						if (obj != null && (Boolean) obj.get("SUCCESS")) {
							// 更新状态
							ContentValues cvs = new ContentValues();
							cvs.put("is_sync", 1);
							// The record is marked synced by its obdid, the same key sent to the
							// server.
							trackDb.updateByKey(vehi.getObdid(), cvs);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 更新DTC
	 */
	public void syncDtcs(int carId) {

		// Each DTC returned for this car is posted as its own request.
		List<OBDDtc> list = trackDb.getDtcs(carId, 1);
		for (OBDDtc vehi : list) {

			// 组装数据
			Map<String, Object> infoMap = new HashMap<String, Object>();

			infoMap.put("code", vehi.getCode());
			infoMap.put("code_desc", vehi.getCodedesc());
			infoMap.put("startdate", CommonUtils.formatMillis(vehi.getCreated(), "yyyy-MM-dd HH:mm:ss"));
			infoMap.put("enddate", CommonUtils.formatMillis(vehi.getEndDate(), "yyyy-MM-dd HH:mm:ss"));

			infoMap.put("userid", context.loadUserInfo().getUid());
			infoMap.put("carid", carId);

			// An isDel of 0 maps to "NO", and any other value maps to "YES".
			if (vehi.getIsDel() == 0) {
				infoMap.put("isdel", "NO");
			} else {
				infoMap.put("isdel", "YES");
			}

			try {
				String result = HttpUtil.post(context, "http://203.0.113.10:8889/autobot/obd.cfc?method=addOBDdtc", infoMap, null);

				if (!"".equals(result)) {
					JSONObject obj = new JSONObject(result);
					if (obj != null) {
						Boolean success = (Boolean) obj.get("SUCCESS");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
