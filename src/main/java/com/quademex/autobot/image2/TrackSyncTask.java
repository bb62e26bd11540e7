/*
 * Uploads locally recorded driving data to a remote HTTP service on a background thread, then
 * marks what the server accepted as synced in the local database. For each track key the database
 * returns for the current car, the track row is posted first; only if that succeeds are its
 * segments (each with a zipped GPX file built from its points) and then its images posted. After
 * all tracks, each of the user's vehicles is posted, and a successful vehicle post triggers its
 * OBD records and trouble codes. Every request counts as accepted only when the JSON reply has a
 * true "SUCCESS" value. The shared TrackDatabase is opened in the constructor and closed in
 * onPostExecute, after which the task's methods can no longer use it.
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
import java.util.Map;

import org.json.JSONObject;

public class TrackSyncTask extends AsyncTask<String, Integer, Object> {
	private static final String TAG = TrackSyncTask.class.getSimpleName();
	private AppContext context;
	private TrackDatabase database;
	private int trackState;
	private ArrayList<String> pendingIds;
	
	public TrackSyncTask(AppContext context, int state,ArrayList<String> pendingIds) {
		this.context = context;
		// The session is restored here, before any of the sync methods call loadUserInfo for the
		// user and car ids.
		this.context.restoreSession();
		this.database = new TrackDatabase(context);
		this.trackState = state;
		this.pendingIds = pendingIds;
	}
	
	@Override
	protected Object doInBackground(String... params) {
		return syncTracks(params);
	}
	
	/**
	 * Runs on the worker thread and always returns null. A failed track upload skips that track's
	 * segments and images, but never stops the loop or the vehicle upload at the end.
	 */
	protected Object syncTracks(String... params) {
		/**
		 * 同步track、同步segement、同步图片
		 */
		// 1.得到当前车辆所有没同步的TrackID
		ArrayList<String> ids = database.getSyncKeys(0, context.loadUserInfo().getCarid());

		// 2.上传这些Track
		if (ids.size() > 0) {
			for (String tid : ids) {
				// Segments and images are attempted only after the server has accepted the parent
				// track.
				if (uploadTrack(tid)) {
					// 3.track传完之后，上传segement
					uploadTimelines(tid);
					// 4.segement传完之后，上传图片
					uploadImages(tid);
					// The track row gets is_sync = 1 only when this check passes after its
					// segments and images are sent. Otherwise it keeps its unsynced state and is
					// picked up again on the next run.
					if (TrackSyncTask2.isTrackSynced(database, tid)) {
						ContentValues cv = new ContentValues();
						cv.put("is_sync", 1);
						database.updateTrack(tid, cv);
					}
				}
			}
		}
		uploadVehicles();
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread once the background work ends and removes the temporary GPX folder
		// under external storage.
		CommonUtils2.deleteRecursively(new File(Environment.getExternalStorageDirectory(),"autobot/gpx/tmp/"));

		// Closing here means the database must not be used by this task after it finishes.
		database.close();
	}
	
	/**
	 * Returns true only when the reply parses and its SUCCESS value is true. An empty or non-JSON
	 * reply, a missing SUCCESS key, a non-Boolean value or a network error all land in the catch
	 * block and yield false.
	 */
	public boolean uploadTrack(String tid) {
		Track track = database.getTrackByTrackId(tid);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("trackid", track.getTrackId());
		params.put("userid", track.getUserId());
		params.put("name", track.getName());
		params.put("drive_score", track.getScores());
		// A car id of 0 on the track is replaced by the current user's car id.
		if (track.getCarId() == 0) {
			params.put("car_id", context.loadUserInfo().getCarid());
		} else {
			params.put("car_id", track.getCarId());
		}
		params.put("fuel", track.getAvgfuel());
		// If the distance is exactly 0.0f, total time is sent as 0 whatever is stored, so a track
		// with no movement reports no duration.
		if(0.0f ==   track.getDistance()){
			params.put("totaltime", 0);
		}else{
		params.put("totaltime", track.getTotalTime());}
		params.put("totaldistance", track.getDistance());
		params.put("created",
				CommonUtils.formatMillis(track.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
		Map<String, File> params1 = new HashMap<String, File>();
		// The cover image is attached only for a non-null, non-empty path; otherwise the request
		// carries no file part.
		if (track.getCoverUrl() != null && !"".equalsIgnoreCase(track.getCoverUrl())) {
			params1.put("coverimg", new File(track.getCoverUrl()));
		}
		try {
			String result = HttpUtil.post(context,
					"http://203.0.113.10:8889/autobot/track.cfc?method=addTrack", params, params1);
			JSONObject jr = new JSONObject(result);
			if (jr != null) {
				Boolean b = (Boolean) jr.get("SUCCESS");
				if (b) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Handles only segments whose is_sync is 0, so segments accepted in an earlier run are not
	 * sent again.
	 */
	public void uploadTimelines(String tid) {
		ArrayList<Segment> segments = database.getSegments(tid);
		for (Segment seg : segments) {
			if (seg.getIsSync() == 0) {
				Map<String, Object> segParams = new HashMap<String, Object>();
				segParams.put("tid", seg.getSegmentId());
				segParams.put("trackid", seg.getTrackId());
				segParams.put("address", seg.getAddress());
				segParams.put("type", seg.getType());
				// A null or empty description or name is sent as an empty string rather than
				// omitted.
				if (seg.getDesc() != null
						&& !"".equals(seg.getDesc().toString())) {
					segParams.put("desc", seg.getDesc());
				} else {
					segParams.put("desc", "");
				}
				segParams.put("model", CommonUtils2.getTravelModeName(seg.getType()));
				segParams.put("enddate",
						CommonUtils.formatMillis(seg.getEndtime(),
								"yyyy-MM-dd HH:mm:ss"));
				segParams.put("avgspeed", seg.getSpeed());
				segParams.put("distance", seg.getTotalDistance());
				segParams.put("totaltime", seg.getTotalTime());
				if (seg.getName() != null
						&& !"".equals(seg.getName().toString())) {
					segParams.put("name", seg.getName());
				} else {
					segParams.put("name", "");
				}
				segParams.put("startdate",
						CommonUtils.formatMillis(seg.getStarttime(),
								"yyyy-MM-dd HH:mm:ss"));
				segParams.put("maxspeed", seg.getSpeed());
				segParams.put("brakes", seg.getHardbrakes());
				segParams.put("accelerate", seg.getHardaccles());
				segParams.put("speedest_time", seg.getSpeedestime());
				segParams.put("avgfuel", seg.getAvgfuel());

				Map<String, File> params = new HashMap<String, File>();
				// 生成sgement-gpx并上传
				exportGpx(seg.getTrackId(), seg.getSegmentId());
				params.put(
						"gpx",
						new File(AppConfig.tmpGpxDir + "gpx_"
								+ seg.getTrackId() + "_" + seg.getSegmentId() + ".zip"));

				try {
					String result = HttpUtil.post(context,
							"http://203.0.113.10:8889/autobot/track.cfc?method=addTimeline", segParams,
							params);
					// An empty reply is skipped without parsing, so the segment stays unsynced and
					// is retried on the next run.
					if (!"".equals(result)) {
						JSONObject jr = new JSONObject(result);
						if (jr != null) {
							Boolean b = (Boolean) jr.get("SUCCESS");
							if (b) {
								ContentValues cv = new ContentValues();
								cv.put("is_sync", 1);
								database.updateSegment(seg.getId(), cv);
								seg.setIsSync(1);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Walks every segment of the track, synced or not, and posts each image whose sync flag is not
	 * 1. Each image is one request, so one failure does not block the others.
	 */
	public void uploadImages(String tid) {
		ArrayList<Segment> segments = database.getSegments(tid);
		for (Segment seg : segments) {
			if (seg.getImagelist().size() > 0) {
				for (MediaImage img : seg.getImagelist()) {
					if (1 != img.getSync()) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("tid", seg.getSegmentId());
						params.put("trackid", seg.getTrackId());
						params.put("text", img.getText());
						params.put("lat", img.getLat());
						params.put("long", img.getLng());
						params.put("altitude", img.getAltitude());
						params.put("width", img.getWidth());
						params.put("height", img.getHeight());
						params.put("imageid", img.getSyncKey());
						params.put("created",
								CommonUtils.formatMillis(img.getCreateTime(),
										"yyyy-MM-dd HH:mm:ss"));
						Map<String, File> params2 = new HashMap<String, File>();
						
						// The thumbnail path is the image path with "/image/" swapped for
						// "/thumb/", for example ".../image/p1.jpg" becomes ".../thumb/p1.jpg".
						// Each file is attached only if it exists on disk, so a request may carry
						// neither file.
						String thub =img.getUrl().toString().replace("/image/", "/thumb/");
						File thumblFile = new File(thub);
						if(thumblFile.exists()){
							params2.put("thumbnail", thumblFile);
						}
						File imgFile = new File(img.getUrl());	
						if 	(imgFile.exists()){
							params2.put("source", imgFile);
						}
						try {
							String result = HttpUtil.post(context,
									"http://203.0.113.10:8889/autobot/track.cfc?method=addImage", params,
									params2);
							if (!"".equals(result)) {
								JSONObject jr = new JSONObject(result);
								if (jr != null) {
									Boolean b = (Boolean) jr.get("SUCCESS");
									if (b) {
										ContentValues cv = new ContentValues();
										cv.put("is_sync", 1);
										// On success only the media row is flagged. Failures are
										// logged and the image is retried on a later run.
										database.updateMedia(img.getId(),
												cv);
										seg.setIsSync(1);
									}
								}
							}
						} catch (Exception e) {
							Log.e(TAG,String.valueOf(e.getMessage()));
						}
					}
				}
			}
		}
	}

	/**
	 * Thins the segment's points, writes them as GPX into tmpGpxDir and zips that file next to it.
	 * If the segment has no points, neither file is written.
	 */
	public void exportGpx(String tid, int segId) {
		ArrayList<TrackPoint> trackPoints = database.getTrackPoints(tid, segId);
		// drop points closer than 700 to the last kept point
		if (trackPoints.size() > 0) {
			double latTemp = trackPoints.get(0).getLat(), 
					lngTemp = trackPoints.get(0).getLng();

			// The bound of size - 1 keeps the last point, and the loop starts at 1 so the first
			// point is kept. Each point is compared with the last point kept, not its neighbour.
			// For points A, B, C, with B too close to A, B is removed and C is then measured
			// against A.
			for (int i = 1; i < trackPoints.size() - 1; i++) {
				float distance = CommonUtils2.distanceBetween(latTemp,
								lngTemp,
								trackPoints.get(i).getLat(),
								trackPoints.get(i).getLng());
				if (distance < 700) {
					trackPoints.remove(i);
					// Stepping the index back after the removal makes the next pass look at the
					// element that shifted into this slot.
					i--;
				} else {
					latTemp = trackPoints.get(i).getLat();
					lngTemp = trackPoints.get(i).getLng();
				}
			}
		}

		String fileName = "gpx_" + tid + "_" + segId + ".gpx";
		String zipName = "gpx_" + tid + "_" + segId + ".zip";

		File file_tmp = new File(AppConfig.tmpGpxDir);

		// The temp directory is created on demand because GpxUtils writes straight into it.
		if (!file_tmp.exists()) {
			file_tmp.mkdirs();
		}
		File file = new File(AppConfig.tmpGpxDir + fileName);

		if (trackPoints.size() > 0) {
			try {
				GpxUtils.writeGpx(context, fileName, trackPoints, null, file);
				ZipUtils.zipFolder(AppConfig.tmpGpxDir + fileName,
						AppConfig.tmpGpxDir + zipName);
			} catch (IOException e) {
				Log.e("sync gpx failed", String.valueOf(e.getMessage()));
			} catch (Exception e) {
				Log.e("sync gpx failed", String.valueOf(e.getMessage()));
			}
		}
	}

	
	
	
	/**
	 * Posts every vehicle stored for the current user, with no sync-flag filter, so vehicle totals
	 * are re-sent on each run.
	 */
	public void uploadVehicles(){
		ArrayList<Vehicles> vehicles = database.getVehiclesByUserId(context.loadUserInfo().getUid());
		for (Vehicles v:vehicles){
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("totaldistance", v.getDistance());
			params.put("max_speed", v.getMaxspeed());
			params.put("avg_speed", v.getAvgspeed());
			params.put("drive_duration", v.getDuration());
			params.put("hard_brakes", v.getHardbrakes());
			params.put("hard_accles", v.getHardaccles());
			params.put("avg_fuel", v.getAvgfuel());
			params.put("score", v.getScores());
			params.put("obd_coldf", v.getObdcold());
			params.put("obd_volt", v.getObdvolt());
			params.put("obd_air", v.getObdinair());
			params.put("obd_idle", v.getObdrpm());
			params.put("obd_emission", v.getObdoutair());
			params.put("userid", v.getUserId());
			params.put("carid",v.getCarid());
			params.put("idle_time", v.getIdeltime());
			params.put("firecount", v.getFirecount());
			params.put("max_rpm", v.getMaxrpm());
			params.put("avg_warm", v.getAvgwarm());
			try {
				String result = HttpUtil.post(context,
						"http://203.0.113.10:8889/autobot/vehicle.cfc?method=updateVerhicle", params,
						null);
				if (!"".equals(result)) {
					JSONObject jr = new JSONObject(result);
					if (jr != null) {
						Boolean b = (Boolean) jr.get("SUCCESS");
						// OBD records and trouble codes for a car are sent only after the server
						// has accepted that vehicle's update.
						if (b) {
							uploadObd(v.getCarid());
							uploadObdDtc(v.getCarid());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Skips records whose sync flag is 1. Max and average speed are always sent as 0, and both
	 * firetime and flameout are formatted from the same created time.
	 */
	public void uploadObd(int carId){
		ArrayList<OBD> obds = database.getObdRecords(context.loadUserInfo().getUid(), carId);
		for(OBD o : obds){
			if(1 != o.getSync()){
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("obdid", o.getObdid());
				params.put("distance", o.getDistance());
				params.put("maxspeed", 0);
				params.put("avgspeed", 0);
				params.put("duration", o.getDuration());
				params.put("brakes", o.getHardbrakes());
				params.put("totalfuel", o.getTotalfuel());
				params.put("accelerate", o.getHardaccles());
				params.put("avgfuel",o.getAvgfuel());
				params.put("firetime",  CommonUtils.formatMillis(o.getCreated(),
                        "yyyy-MM-dd HH:mm:ss"));
				params.put("flameout",  CommonUtils.formatMillis(o.getCreated(),
                        "yyyy-MM-dd HH:mm:ss"));
				params.put("userid",context.loadUserInfo().getUid());
				params.put("carid",carId);
				params.put("cold",o.getCold());
				params.put("volt",o.getVolt());
				params.put("state",o.getState());
				params.put("rpmload",o.getRpmload());
				try {
					String result = HttpUtil.post(context,
							"http://203.0.113.10:8889/autobot/obd.cfc?method=addOBD", params,
							null);
					if (!"".equals(result)) {
						JSONObject jr = new JSONObject(result);
						if (jr != null) {
							Boolean b = (Boolean) jr.get("SUCCESS");
							if (b) {
								ContentValues cv = new ContentValues();
								cv.put("is_sync", 1);
								// The record is flagged by its obdid key, which is the same id
								// sent to the server.
								database.updateByKey(o.getObdid(), cv);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	/**
	 * Sends every code the database returns for this car with flag 1. isdel is "NO" only for 0;
	 * any other value, such as 1 or -1, sends "YES".
	 */
	public void uploadObdDtc(int carId){
		ArrayList<OBDDtc> obdDtcs = database.getDtcs(carId, 1);
		for (OBDDtc od : obdDtcs){
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("code", od.getCode());
			params.put("code_desc", od.getCodedesc());
			params.put("startdate", CommonUtils.formatMillis(od.getCreated(),
                    "yyyy-MM-dd HH:mm:ss"));
			params.put("enddate", CommonUtils.formatMillis(od.getEndDate(),
                    "yyyy-MM-dd HH:mm:ss"));
			params.put("userid", context.loadUserInfo().getUid());
			params.put("carid", carId);
			if(0 == od.getIsDel()){
				params.put("isdel", "NO");
			}else{
				params.put("isdel", "YES");
			}
			try {
				String result = HttpUtil.post(context,
						"http://203.0.113.10:8889/autobot/obd.cfc?method=addOBDdtc", params,
						null);
				if (!"".equals(result)) {
					JSONObject jr = new JSONObject(result);
					if (jr != null) {
						// The SUCCESS value is read but no row is updated afterwards, so the same
						// query returns these codes on the next run. A missing key still throws
						// and is caught below.
						Boolean b = (Boolean) jr.get("SUCCESS");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
