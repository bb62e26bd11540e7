/*
 * Turns location fixes into a day's driving record: one track per user, car and day, split into
 * drive segments (type 1) and stop segments (type 4), each with its points, distance and time,
 * plus hard-acceleration and hard-brake counts for some user types. onCreate starts fixes, the
 * notification and the databases, and starts the e-dog engine when both settings allow it. onStart
 * then opens or resumes today's track and its latest segment. Each fix goes through
 * onLocationChanged, which filters it, feeds GpsState and a broadcast, and moves the segment state
 * held in the stopped, prevLocation, segment and pendingLocations fields. onDestroy closes the
 * last segment and rolls the drive segments up into the track and vehicle summaries, and only then
 * releases the databases, location updates and e-dog.
 */
package com.quademex.autobot.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.core.EDogState;
import com.quademex.autobot.core.EdogController;
import com.quademex.autobot.core.EdogDataPlayer;
import com.quademex.autobot.core.EdogListener;
import com.quademex.autobot.core.EdogState;
import com.quademex.autobot.core.GpsState;
import com.quademex.autobot.core.VoicePrompter;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.LatLngUtils;
import com.quademex.autobot.view.main.HomeActivity;
import com.teldetec.edog.EDogBiz;
import com.teldetec.edog.bean.SUTCTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;

/**
 * 记录行程轨迹所用的后台服务
 */
public class GeoLoggerService extends Service implements AMapLocationListener {
	/**
	 * Created in startLocationUpdates during onCreate; onDestroy removes the updates, destroys it
	 * and sets it to null.
	 */
	private LocationManagerProxy locationManager;
	private AppContext appContext;

	public static final String TAG = GeoLoggerService.class.getSimpleName();
	
	TelephonyManager tm;

	private NotificationManager notificationManager;

	/**
	 * Two database helpers are used side by side: trackDb counts segments and writes segment
	 * updates, points and the landbook row, while segmentDao creates tracks and segments and reads
	 * and updates vehicles. Both are closed in onDestroy.
	 */
	AutobotDatabase trackDb;
	TrackDatabase segmentDao;
	/**
	 * Today's track from createTrack and the segment currently being extended; the segment is
	 * replaced whenever the drive/stop state flips.
	 */
	Track track;
	Segment segment;

	/**
	 * Type of the current segment: 1 for a drive, 4 for a stop, kept in step with the stopped
	 * flag.
	 */
	int segmentType = 1;

	/**
	 * Loaded in onCreate; updateTrackSummary reads its own fresh copy of the vehicle.
	 */
	Vehicles vehicle;

	/** track ID */
	int trackId;

	/** Segment ID */
	long segmentId;

	/** Accuracy - require accuracy better or equal to */
	private float maxAccuracy = 30;

	/**
	 * True while the current segment is a stop (type 4); it decides whether the next far-enough
	 * fix extends a stop or a drive.
	 */
	boolean stopped;

	/**
	 * Init the segment time in milliseconds
	 */
	private long segmentStartTime;

	/**
	 * Whole-track distance in metres, seeded from the stored track in onStart and grown by every
	 * counted move.
	 */
	private double totalDistance;
	/**
	 * Init the segment distance in m
	 */
	private double segmentDistance;
	/**
	 * Init the segment speed
	 */
	private double avgSpeed;

	/**
	 * Whole seconds of the current drive, sent in the GPS broadcast and added to the vehicle total
	 * on destroy.
	 */
	long segmentDuration;

	/**
	 * Speed of the last accepted fix in km/h, after the conversion in onLocationChanged.
	 */
	double currentSpeed;

	/** The last pending Location */
	private Location prevLocation;

	/** Pending locations */
	private ArrayList<Location> pendingLocations;

	/**
	 * Indicates the time duration between two serial valid waypoints ,unit s
	 */
	private long minTimeGap = 5 * 60;

	/**
	 * Indicates the distance duration between two serial valid waypoints ,unit
	 * m, it will change with speed change, in order to get more waypoint on
	 * highway
	 */
	private int minDistance;

	/**
	 * Indicates if a we have a new track
	 */
	private boolean newTrack = false;

	/**
	 * the temp distance between waypoints,unit
	 */
	float tempDistance = 0;

	/**
	 * special velocity
	 */
	float tempSpeed = 0;

	/**
	 * pending distance
	 */
	float pendingDistance = 0;

	/**
	 * Starts the e-dog engine only when both sp_setting_voice and sp_setting_edog are true in
	 * sp_setting; otherwise edogEnabled stays false and onDestroy skips the e-dog teardown. It
	 * passes appContext to the engine, so onCreate calls it only after that field is set.
	 */
	private void initEDog() {
		final SharedPreferences sp = getSharedPreferences("sp_setting",
				MODE_PRIVATE);

		if (!sp.getBoolean("sp_setting_voice", false)
				|| !sp.getBoolean("sp_setting_edog", false)) {
			return;
		}

		edogCallback = new EdogListener();
		// The engine's network thread asks for the position as soon as it has logged in.
		edogCallback.setGpsState(GpsState.getInstance());
		// The engine is initialised with the listener and started before the voice controller and
		// data player are built on top of it.
		EDogBiz.initEDogSystem(appContext, edogCallback);

		EDogBiz.startDog();
		edogVoice = new EdogController(appContext);
		edogAlert = new EdogDataPlayer(appContext, edogVoice);
		// Tells onDestroy that the engine and its static state need tearing down.
		edogEnabled = true;
	}

	private boolean edogEnabled = false;

	public Messenger clientMessenger;

	/**
	 * boolean if the device state is Recording
	 */
	private boolean isRecording = false;

	/**
	 * E-dog callback instance
	 */
	public static EdogListener edogCallback = null;

	/** The DataPlayer instance */
	private EdogDataPlayer edogAlert = null;
	/** The Voice player instance */
	private EdogController edogVoice = null;
	/**
	 * One-shot timer for GpsFixTimerTask; the first location callback cancels it, and a cancelled
	 * java.util.Timer accepts no further tasks.
	 */
	private Timer timer = new Timer();
	/**
	 * Cap on each of the hard-acceleration and hard-brake counts, picked once in onCreate.
	 */
	private int hardEventLimit;
	/**
	 * User type from CommonUtils2.getUserType; hard events are counted and saved only when it is
	 * "magic" or "phone".
	 */
	private String locationMode;

	/**
	 * Binder handed out by onBind; incoming messages go to ServiceMessageHandler.
	 */
	final Messenger serviceMessenger = new Messenger(
			new ServiceMessageHandler(this));
	Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();

		Log.v(TAG, "============> GeoLoggerService.onCreate");

		// nextInt(4) gives 0 to 3, so the cap is 5, 6, 7 or 8 for this service instance.
		hardEventLimit = new Random().nextInt(4) + 5;
		handler = new Handler();
		locationMode = CommonUtils2.getUserType(this);
		tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		tm.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);

		startLocationUpdates();
		// If no fix arrives within 100000 ms (100 s), GpsFixTimerTask runs; any earlier call to
		// onLocationChanged cancels it.
		timer.schedule(new GpsFixTimerTask(this), 100000);

		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		trackDb = new AutobotDatabase(this.getApplicationContext());
		trackDb.getReadableDatabase();

		segmentDao = new TrackDatabase(this.getApplicationContext());

		showNotification();

		pendingLocations = new ArrayList<Location>();

		appContext = (AppContext) getApplication();
		// The session is restored before loadUserInfo supplies the car ID below; createTrack later
		// reads the same user info.
		appContext.restoreSession();

		vehicle = segmentDao
				.getVehicleByCarId(appContext.loadUserInfo().getCarid());

		initEDog();
	}

	/**
	 * Class for obd information receiver
	 */
	private final BroadcastReceiver bluetoothReceiver = new ObdDataReceiver(this);

	/**
	 * IntentFiter for receiver
	 */
	private static IntentFilter createBleIntentFilter() {
		// Lists the five GATT and data actions that bluetoothReceiver handles; registered in
		// onStart and unregistered in onDestroy.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_TIME_DATA_AVAILABLE");
		return intentFilter;
	}

	/**
	 * Opens today's track and picks the segment to continue. If segments are stored and none is in
	 * memory, the latest is resumed, or a new stop segment is made if none comes back. If none are
	 * stored, a stop segment is created and seeded with the last known GPS point. Afterwards the
	 * segment's type, row ID, distance and start time are copied into the fields that
	 * onLocationChanged reads.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {

		// Register obdDataReceiver receiver
		registerReceiver(bluetoothReceiver, createBleIntentFilter());

		// createTrack returns today's existing track or inserts one, so restarting on the same day
		// resumes it.
		track = createTrack(new Date(System.currentTimeMillis()));

		// Starting from the stored distance means new moves add to today's total.
		totalDistance = track.getDistance();

		if (trackDb.countSegments(track.getTrackId()) > 0) {
			// Get the last segment
			if (segment == null) {

				segment = segmentDao.getLatestSegment(track.getTrackId());
				if (segment == null) {
					segment = createSegment(track.getTrackId(), new Date(System.currentTimeMillis()),
							4);
					AMapLocation lastLocation = locationManager
							.getLastKnownLocation("gps");
					// A last known point with a zero latitude or longitude is not written, the
					// same rule onLocationChanged applies to fixes.
					if (lastLocation != null
							&& lastLocation.getLatitude() != 0.0
							&& 0.0 != lastLocation.getLongitude()) {
						trackDb.insertTrackPoint(track.getTrackId(),
								segment.getSegmentId(), lastLocation);
					}
				}
				// createTrack sets completed to 0 on an existing track, so for a track that
				// already has segments newTrack ends up true.
				if (track.getCompleted() == 0) {
					newTrack = true;
				} else {
					newTrack = false;
				}
				if (segment.getType() == 4) {
					stopped = true;
				} else {
					stopped = false;
				}

				segmentDistance = segment.getTotalDistance();
				segmentDuration = segment.getTotalTime();
			}
		} else {
			segment = createSegment(track.getTrackId(), new Date(System.currentTimeMillis()),
					4);

			AMapLocation lastLocation = locationManager
					.getLastKnownLocation("gps");
			if (lastLocation != null && lastLocation.getLatitude() != 0.0
					&& 0.0 != lastLocation.getLongitude()) {
				trackDb.insertTrackPoint(track.getTrackId(),
						segment.getSegmentId(), lastLocation);
			}
			stopped = true;
			segmentDistance = 0.0;
			segmentDuration = 0;
			newTrack = false;
		}

		segmentType = segment.getType();
		// Row ID returned by insertSegment, used by updateSegment; distinct from getSegmentId, the
		// segment's timeline number within the track.
		segmentId = segment.getId();
		// Overrides any value set in the branches above, so the distance always comes from the
		// chosen segment; segmentDuration keeps the branch value.
		segmentDistance = segment.getTotalDistance();
		segmentStartTime = segment.getStarttime();

		// The stop flag is re-derived from the final segment type, e.g. a resumed type 1 segment
		// leaves stopped false.
		if (4 == segmentType) {
			stopped = true;
		} else {
			stopped = false;
		}

		Log.v(TAG, "============> GeoLoggerService.onStart Track ID:"
				+ track.getTrackId());
	}

	/**
	 * Order matters: closeSegment and updateTrackSummary use track, segment and both database
	 * helpers, so they run before those are cleared and closed. Location updates and the BLE
	 * receiver are released next. The e-dog engine, its static state flags and edogCallback are
	 * reset only when initEDog started it.
	 */
	@Override
	public void onDestroy() {
		// Same ID as in showNotification, so this removes the ongoing notification.
		notificationManager.cancel(R.string.start_track_service);
		closeSegment();

		// 关闭行程
		updateTrackSummary();

		pendingDistance = 0;
		tempSpeed = 0;

		if (track != null) {
			track = null;
		}
		if (segment != null) {
			segment = null;
		}
		if (trackDb != null) {
			trackDb.close();
		}

		if (segmentDao != null) {
			segmentDao.close();
		}

		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
		unregisterReceiver(bluetoothReceiver);

		Log.v(TAG, "============> GeoLoggerService.onDestroy");

		if (edogEnabled) {
			Log.i(TAG, "destroy edog------------------------");
			edogEnabled = false;

			EDogState.enabled = false;
			EDogState.dogActive = false;
			EDogState.running = false;

			VoicePrompter.destroy();

			EDogBiz.stopDog();
			EDogBiz.unInitEDogSystem();

			EdogDataPlayer.resetFlags();

			EdogState.resetInstance();

			edogCallback = null;
			edogAlert = null;
			edogVoice = null;

		}
	}

	/**
	 * Clients bind to get the Messenger's binder and talk to ServiceMessageHandler.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return serviceMessenger.getBinder();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * The AMapLocation overload below does the work; this plain Location callback is left empty.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * Each fix is filtered, converted and then used to drive the drive/stop state. Zero
	 * coordinates, repeats of the previous fix, accuracy above maxAccuracy or below zero, and
	 * speeds of 0.6 km/h or less are dropped. A fix counts only when it lies more than minDistance
	 * from prevLocation. A gap over minTimeGap then ends a drive in a stop or extends a stop,
	 * while a shorter gap starts or extends a drive and adds the distance.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {

		Log.v(TAG, "onLocationChanged" + location + "|| prelocation"
				+ prevLocation);
		// Any callback, even one with a bad fix, stops the 100 s no-fix timer.
		timer.cancel();

		if (location == null
				|| location.getLatitude() == 0.0 || location.getLongitude() == 0) {
			Log.w(TAG,
					"A wrong location was received, 0.0 latitude and 0.0 longitude... ");
		} else {
			// Converts m/s to km/h on the fix itself, e.g. 5 m/s becomes 18 km/h; every later
			// speed in this service, including prevLocation's, is in km/h.
			location.setSpeed((float) (location.getSpeed() * 3.6));
			// sendGpsBroadcast also sets speeds under 3 km/h to 0 on this same object, so with the
			// 0.6 check below any fix slower than 3 km/h is dropped, e.g. 0.7 m/s gives 2.52 km/h,
			// then 0.
			sendGpsBroadcast(location);
			// The fix is skipped only when latitude, longitude and speed all equal the previous
			// accepted fix, and prevLocation is not advanced.
			if (null != location
					&& prevLocation != null
					&& (location.getLatitude() == prevLocation.getLatitude()
							&& location.getLongitude() == prevLocation
									.getLongitude() && location.getSpeed() == prevLocation
								.getSpeed())) {
				Log.w(TAG, "location was equal with prelocation ");
			} else {
				// maxAccuracy is 30, so a fix reporting accuracy 35 is logged and ignored; a
				// negative accuracy is also rejected.
				if (location.getAccuracy() > maxAccuracy
						|| location.getAccuracy() < 0.0f) {
					Log.w(TAG, String.format("A weak location was received, lots of inaccuracy... (%f is more then max %f)",
									location.getAccuracy(), maxAccuracy));
				} else {
					// Hard accelerations and brakes are counted only in these user types. Each
					// count stops at hardEventLimit.
					// The first accepted fix has nothing to compare with.
					if (prevLocation != null && (locationMode.equals("magic")
							|| locationMode.equals("phone"))) {
						// acceleration is in km/h and timegap in whole seconds, so rate is km/h
						// per second. Example: 20 to 26 km/h over 3 s gives 2.0, above 1.5, so one
						// hard acceleration; 40 to 30 km/h over 3 s gives about -3.3, below -2.5,
						// so one hard brake. Gaps of 4 s or more are not judged.
						double acceleration = location.getSpeed()
								- prevLocation.getSpeed();
						long timegap = (location.getTime() - prevLocation
								.getTime()) / 1000;
						double rate = acceleration / timegap;

						if (timegap < 4) {
							if (rate > 1.5 && hardAccels < hardEventLimit) {
								hardAccels = hardAccels + 1;
							}
							if (rate < -2.5 && hardBrakes < hardEventLimit) {
								hardBrakes = hardBrakes + 1;
							}
						}
					}
					// Below 10 km/h the step is 10 m; above it the km/h value is used as metres,
					// e.g. 72 km/h needs more than 72 m between counted points.
					currentSpeed = location.getSpeed();
					if (currentSpeed < 10) {
						minDistance = 10;
					} else {
						minDistance = (int) currentSpeed;
					}
					long now = System.currentTimeMillis();
					
					// Only moving fixes go further; a stationary fix leaves prevLocation and all
					// segments untouched.
					if (currentSpeed > 0.6f) {

						// First moving fix since the service started: it becomes prevLocation and
						// is also queued in pendingLocations.
						if (prevLocation == null) {
							prevLocation = location;
							// Resuming an existing track: the current segment's end time and total
							// time are stretched to now and the point is stored in it.
							if (newTrack) {
								if (stopped) {
									segmentType = 4;
								} else {
									segmentType = 1;
								}
								
								ContentValues values = new ContentValues();
								values.put("track_id", track.getTrackId());
								values.put("endtime", now);

								if (locationMode.equals("magic")
										|| locationMode.equals("phone")) {
									values.put("hard_accles", hardAccels);
									values.put("hard_brakes", hardBrakes);
								}
								values.put("total_time", (float) (now - segment.getStarttime()) / 1000);
								trackDb.updateSegment((int) segmentId, values);
								trackDb.insertTrackPoint(track.getTrackId(), segment.getSegmentId(), location);
							} else {
								// A fresh track whose segment is already a stop: the stop is
								// extended to now and gets this point.
								if (stopped) {
									ContentValues values = new ContentValues();
									values.put("track_id", track.getTrackId());
									values.put("endtime", now);
									values.put("total_time", (float) (now - segment.getStarttime()) / 1000);
									trackDb.updateSegment((int) segmentId, values);
									trackDb.insertTrackPoint(track.getTrackId(), segment.getSegmentId(), location);
								} else {
									// The service resumed inside a drive: the drive's stored end
									// time becomes the start of a new stop segment, whose total
									// time runs from there to now, e.g. a drive that ended 120 s
									// ago gives 120. The point goes into the stop and stopped
									// becomes true.
									long time = segment.getEndtime();
									segment = createSegment(track.getTrackId(), new Date(System.currentTimeMillis()),
											4);
									ContentValues values = new ContentValues();
									values.put("track_id", track.getTrackId());
									values.put("starttime", time);

									if (locationMode.equals("magic")
											|| locationMode.equals("phone")) {
										values.put("hard_accles", hardAccels);
										values.put("hard_brakes", hardBrakes);
									}
									values.put("total_time", (float) (now - time) / 1000);
									segmentStartTime = location.getTime();
									segmentType = 4;
									trackDb.updateSegment(segment.getId(), values);
									trackDb.insertTrackPoint(track.getTrackId(), segment.getSegmentId(), prevLocation);
									stopped = true;
								}
							}
							// Queued so that, when a drive starts, the point is copied into the
							// new drive segment.
							pendingLocations.add(prevLocation);
							
						} else if (prevLocation.distanceTo(location) > minDistance) {
							// minTimeGap is 300 s, compared in milliseconds: more than 5 minutes
							// since the last counted fix is treated as a stop.
							if (location.getTime() - prevLocation.getTime() > minTimeGap * 1000) {
								// Still stopped: the stop segment's end and total time move to
								// this fix's time, measured from segmentStartTime.
								if (stopped) {
									ContentValues values = new ContentValues();
									values.put("track_id", track.getTrackId());
									values.put("endtime", location.getTime());
									values.put("total_time", (float) (location.getTime() - this.segmentStartTime) / 1000);
									segmentType = 4;
									trackDb.updateSegment(segment.getId(), values);
									trackDb.insertTrackPoint(track.getTrackId(), segment.getSegmentId(), location);
									pendingLocations.add(location);
								} else {
									// Queued points are flushed into the drive segment before it
									// is left.
									if (pendingLocations.size() > 0) {
										for (Location pL : pendingLocations) {
											trackDb.insertTrackPoint(track.getTrackId(), segment.getSegmentId(), pL);
										}
										pendingLocations.clear();
									}	
									// The drive's end, kept on the Segment object as it is written.
									long time = segment.getEndtime();
									// The new stop segment is created with the current time, then
									// its starttime is overwritten with the drive's end so no time
									// is lost between the two; total_time runs from there to now.
									segment = createSegment(track.getTrackId(), new Date(System.currentTimeMillis()),
											4);
									ContentValues values = new ContentValues();
									values.put("track_id",	track.getTrackId());

									if (locationMode.equals("magic")
											|| locationMode.equals("phone")) {
										values.put("hard_accles", hardAccels);
										values.put("hard_brakes", hardBrakes);
									}
									values.put("starttime", time);
									values.put("total_time", (float) (now - time) / 1000);
									segmentStartTime = location.getTime();
									segmentType = 4;
									trackDb.updateSegment(segment.getId(), values);
									// Drive counters are reset, so the next drive starts from
									// zero.
									segmentDistance = 0;
									avgSpeed = 0.0;
									segmentStartTime = location.getTime();
									stopped = true;
									trackDb.insertTrackPoint(track.getTrackId(), segment.getSegmentId(), location);
									pendingLocations.add(location);
								}
							} else {
								// Leaving a stop: a drive segment (type 1) starts at this fix's
								// time, the queued points are copied into it, and prevLocation is
								// stored as its first counted point.
								if (stopped) {
									segment = createSegment(track.getTrackId(), new Date(location.getTime()),
											1);
									segmentDistance = 0;
									avgSpeed = 0.0;
									segmentStartTime = location.getTime();
									stopped = false;
									
									if (pendingLocations.size() > 0) {
										for (Location pL : pendingLocations) {
											trackDb.insertTrackPoint(
													track.getTrackId(),
													segment.getSegmentId(),
													pL);
										}
										pendingLocations.clear();
									}
									trackDb.insertTrackPoint(track.getTrackId(), segment.getSegmentId(), prevLocation);
								}
								
								// The same step is added to both the track total and the drive.
								totalDistance += (double) prevLocation.distanceTo(location);
								segmentDistance += (double) prevLocation.distanceTo(location);
								// avgSpeed is metres over whole seconds times 3.6, so km/h; e.g.
								// 1500 m over 120 s gives 12.5 m/s, 45 km/h. The elapsed
								// milliseconds are truncated to seconds before dividing.
								if ((location.getTime() - segmentStartTime) > 0) {
									avgSpeed = ((double) (segmentDistance / (long) ((location
											.getTime() - segmentStartTime) / 1000))) * 3.6;
								}
								Log.e(TAG, "avrage speed:" + avgSpeed + " km/h, ");
								Log.e(TAG, "distance:" + segmentDistance + " m, ");
								Log.e(TAG, "times:" + (location.getTime() - segmentStartTime) / 1000 + "s ");

								segmentType = 1;
								Log.e(TAG, "Segment Type" + segmentType);
								
								ContentValues values = new ContentValues();
								values.put("track_id", track.getTrackId());
								values.put("total_distance", segmentDistance);
								values.put("avg_speed", avgSpeed);
								values.put("endtime", now);
								values.put("segment_type", segmentType);
								if (locationMode.equals("magic")
										|| locationMode.equals("phone")) {
									values.put("hard_accles", hardAccels);
									values.put("hard_brakes", hardBrakes);
								}
								values.put("total_time", (float) (location.getTime() - segmentStartTime) / 1000);
								// Kept in whole seconds for the broadcast and the vehicle total;
								// the stored total_time above keeps the fraction.
								segmentDuration = (location.getTime() - segmentStartTime) / 1000;
								trackDb.updateSegment(segment.getId(), values);
								// A later switch to a stop reads this in-memory end time with
								// getEndtime to start the stop segment.
								segment.setEndtime(now);
								trackDb.insertTrackPoint(track.getTrackId(), segment.getSegmentId(), location);
								// Writes the running track distance after each counted drive fix.
								trackDb.updateLandbook(track.getTrackId(), "", totalDistance, 0.0, null, "", 0, 0L, appContext.loadUserInfo().getUid(), 0.0, 0, 2);
							}
							// Advances only after a counted fix, whether it opened a stop or
							// extended a drive.
							prevLocation = location;
						}
					}
				}
			}
		}
	}

	/**
	 * Posts the notification that opens HomeActivity when tapped, under the ID
	 * R.string.start_track_service that onDestroy cancels.
	 */
	private void showNotification() {

		CharSequence text = getResources().getString(
				R.string.start_track_service);

		PendingIntent contentIntent = PendingIntent.getActivity(this,
				R.string.service_started, new Intent(this, HomeActivity.class),
				0);

		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon).setTicker(text)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText(text).setContentIntent(contentIntent).build();
		notificationManager.notify(R.string.start_track_service, notification);
	}

	/**
	 * Requests AMap GPS fixes with a 1000 ms and 10 m minimum between updates, delivered to
	 * onLocationChanged(AMapLocation).
	 */
	private void startLocationUpdates() {
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationData("gps",
				1000, 10, this);

		locationManager.setGpsEnable(true);
	}

	/**
	 * Close the segment
	 */
	public void closeSegment() {
		// Close the last segment
		try {
			// Get now timestamp
			long now = System.currentTimeMillis();

			// Nothing is written if no moving fix was ever accepted.
			if (prevLocation != null) {

				// A stop in progress is ended at now and its type, time, distance and place fields
				// are reset; the last counted point is stored under the track's sync key.
				if (stopped) {

					ContentValues values = new ContentValues();
					values.put("track_id", track.getTrackId());
					values.put("endtime", now);
					values.put("segment_type",
							4);

					values.put("total_time", 0);
					values.put("address", "");
					values.put("name", "");
					values.put("place_type", "");
					values.put("total_distance", 0);
					trackDb.updateSegment(segment.getId(), values);
					trackDb.insertTrackPoint(track.getSyncKey(),
							segment.getSegmentId(), prevLocation);
				} else {
					// A drive in progress is left as it is, and a new stop segment holding the
					// last counted point is opened after it when pendingDistance is 0.
					if (pendingDistance == 0) {
						segment = createSegment(track.getTrackId(), new Date(),
								4);
						trackDb.insertTrackPoint(track.getSyncKey(),
								segment.getSegmentId(), prevLocation);
					}
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Update the car summary and the track's avg_speed and score
	 */
	public void updateTrackSummary() {

		// Any exception ends the summary quietly, keeping whatever was already written.
		try {
			ArrayList<Segment> list = segmentDao.getSegments(track
					.getTrackId());
			double distance = 0.0;
			double totalTimeGap = 0.0;
			double totalAvgFuel = 0.0;
			double avgfuel = 0.0;
			double avgspeed = 0.0;
			int scores = 99;
			int hardbrakes = 0;
			int hardaccles = 0;
			Vehicles carSummary = segmentDao
					.getVehicleByCarId(appContext.loadUserInfo().getCarid());
			// Only drive segments (type 1) add to distance, time, hard events and fuel.
			for (Segment trip : list) {

				if (trip.getType() == 1) {
					distance = distance + trip.getTotalDistance();
					totalTimeGap = totalTimeGap + trip.getTotalTime();
					hardaccles = hardaccles + trip.getHardaccles();
					hardbrakes = hardbrakes + trip.getHardbrakes();
					// avgfuel is divided by 100 here and multiplied by 100 at the end, giving a
					// distance-weighted mean: 10000 m at 8 and 30000 m at 6 give (800 + 1800) /
					// 40000 × 100 = 6.5.
					float fuel1 = trip.getAvgfuel() / 100.0F;
					totalAvgFuel = fuel1 * trip.getTotalDistance()
							+ totalAvgFuel;

					// The vehicle duration is raised to the running drive time when that is
					// larger, so it ends as the larger of its stored value and this track's total.
					if (totalTimeGap >= carSummary.getDuration()) {

						carSummary.setDuration((float) totalTimeGap);
					}
				}
			}
			ContentValues carSummaryValues = new ContentValues();
			carSummaryValues.put("duration", carSummary.getDuration());
			segmentDao.updateVehicle(carSummary.getCarid(),
					carSummaryValues);
			// Scoring starts from 99, and each non-zero count gets an extra penalty that is bigger
			// on trips up to 10 km: 3 hard accelerations and 1 hard brake over 8 km give 3 + 10
			// and 1 + 5, so 99 - 19 = 80.
			if (distance <= 10 * 1000) {
				if (hardaccles > 0) {
					if (hardaccles >= 2)
						hardaccles += 10;
					else
						hardaccles += 5;

				}

				if (hardbrakes > 0) {
					if (hardbrakes >= 2)
						hardbrakes += 10;
					else
						hardbrakes += 5;
				}
			} else {
				if (hardaccles > 0) {
					if (hardaccles >= 2)
						hardaccles += 5;
					else
						hardaccles += 3;

				}
				if (hardbrakes > 0) {
					if (hardbrakes >= 2)
						hardbrakes += 5;
					else
						hardbrakes += 3;
				}
			}
			scores = scores - hardaccles - hardbrakes;

			// The score never goes below 60.
			if (scores < 60) {
				scores = 60;
			}

			if (distance > 0) {
				avgfuel = (totalAvgFuel / distance) * 100;
			}

			if (totalTimeGap > 0) {
				// Distance over time, in the units the segments store.
				avgspeed = distance / totalTimeGap;
			}

			trackDb.updateLandbook(track.getTrackId(), "", distance, avgspeed,
					null, "", 1, (long) totalTimeGap, appContext.loadUserInfo()
							.getUid(), avgfuel, scores, 0);

			// These user types also add this session's segment distance, duration and hard-event
			// counts to the vehicle totals, on top of the duration saved above.
			if (locationMode.equals("magic")
					|| locationMode.equals("phone")) {
				ContentValues carSummaryValues1 = new ContentValues();
				carSummaryValues1.put("distance", segmentDistance
						+ carSummary.getDistance());
				carSummaryValues1.put("hard_accles", carSummary.getHardaccles()
						+ hardAccels);
				carSummaryValues1.put("duration", carSummary.getDuration()
						+ segmentDuration);
				carSummaryValues1.put("hard_brakes", carSummary.getHardbrakes()
						+ hardBrakes);
				segmentDao.updateVehicle(carSummary.getCarid(),
						carSummaryValues1);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Insert a new track when there is none for the day yet, otherwise mark
	 * the existing one as not synced and not completed
	 */
	public Track createTrack(Date now) {
		UserInfo user = appContext.loadUserInfo();
		// The sync key is an MD5 of user ID, car ID and the day, so there is one track per user,
		// car and day; a new track also uses it as its track ID.
		String syncKey = CommonUtils2.md5(String.valueOf(user.getUid()) + user.getCarid()
				+ CommonUtils.formatMillis(now.getTime(), "yyyy-MM-dd"));
		Track item = segmentDao.getTrackByTrackId(syncKey);

		// A car ID of 0 means getTrackByTrackId found no stored track, so one is inserted.
		if (item.getCarId() == 0) {
			item.setCarId(user.getCarid());
			item.setDistance(0.0F);
			item.setIsSync(0);
			item.setName(CommonUtils
					.formatMillis(now.getTime(), "yy-MM-dd")
					+ "track");
			item.setScores(0.0F);
			item.setSyncKey(syncKey);
			item.setTrackId(syncKey);
			item.setCreateTime(now.getTime());
			item.setUserId(user.getUid());
			item.setCompleted(1);
			ContentValues values = new ContentValues();
			values.put("car_id", user.getCarid());
			values.put("creationtime", item.getCreateTime());

			values.put("name", item.getName());
			values.put("user_id", item.getUserId());
			values.put("sync_key", item.getSyncKey());
			values.put("trackid", item.getTrackId());
			values.put("scores", item.getScores());
			values.put("is_sync", item.getIsSync());
			values.put("completed", 0);
			long id = segmentDao.insertTrack(values);
			Log.d(TAG, "add track" + id);
		} else {
			// An existing track is reopened: marked not synced and not completed, both in memory
			// and in the database.
			item.setIsSync(0);
			item.setCompleted(0);
			ContentValues values = new ContentValues();
			values.put("is_sync", 0);
			values.put("completed", 0);
			long id = segmentDao.updateTrack(item.getTrackId(),
					values);
			Log.d(TAG, "update track" + id);
		}

		return item;
	}

	/**
	 * Creates and stores a new segment (timeline) of the track.
	 */
	public Segment createSegment(String trackId, Date date, int segmentType) {

		// timeline_id is one more than the segments already stored for the track: 0 stored gives
		// 1, 3 gives 4.
		int timelineSize = segmentDao.getSegments(trackId).size();
		if (timelineSize == 0) {
			timelineSize = 1;
		} else {
			timelineSize = timelineSize + 1;
		}
		Segment segment = new Segment();
		segment.setTrackId(trackId);
		segment.setCreationtime(date.getTime());
		segment.setEndtime(date.getTime());
		segment.setStarttime(date.getTime());
		segment.setIsSync(0);
		segment.setSegmentId(timelineSize);
		segment.setTotalTime(0L);
		segment.setTotalDistance(0.0F);
		segment.setType(segmentType);
		ContentValues values = new ContentValues();
		values.put("track_id", trackId);
		values.put("endtime", segment.getEndtime());
		values.put("segment_type",
				segmentType);
		values.put("total_time", segment.getTotalTime());
		values.put("starttime", segment.getStarttime());
		values.put("total_distance", 0);
		values.put("timeline_id", timelineSize);
		values.put("place_type", "");
		values.put("creationtime", date.getTime());
		values.put("timeline_id", segment.getSegmentId());
		// The row ID from insertSegment is kept with setId for updateSegment calls, while
		// timeline_id numbers the segment within the track.
		long id = segmentDao.insertSegment(values);
		segment.setId((int) id);
		Log.d(TAG, "add timeline" + id);
		return segment;
	}

	/**
	 * Counts for the whole service run, never reset per segment and each capped at hardEventLimit;
	 * written into segments and added to the vehicle on destroy.
	 */
	private double hardBrakes;
	private double hardAccels;

	/**
	 * Publishes the fix to the GpsState singleton, which initEDog hands to the e-dog listener, and
	 * as an ACTION_GPS_FIXED broadcast.
	 */
	private void sendGpsBroadcast(Location loc) {
		if (null != loc) {
			GpsState gpsState = GpsState.getInstance();

			// Speeds under 3 km/h are set to 0 on the caller's object, which onLocationChanged
			// goes on using.
			if (loc.getSpeed() < 3.0f)
				loc.setSpeed(0.0f);

			// The UTC time comes from the device clock at call time, not from the fix;
			// Calendar.MONTH counts January as 0.
			Calendar cal = Calendar.getInstance();
			SUTCTime time = new SUTCTime();
			cal.setTimeZone(TimeZone.getTimeZone("UTC"));
			time.day = cal.get(Calendar.DAY_OF_MONTH);
			time.mon = cal.get(Calendar.MONTH);
			time.year = cal.get(Calendar.YEAR);
			time.hour = cal.get(Calendar.HOUR_OF_DAY);
			time.min = cal.get(Calendar.MINUTE);
			time.sec = cal.get(Calendar.SECOND);

			// GpsState gets the coordinates converted by LatLngUtils.toLatLng, narrowed to float;
			// the broadcast below carries the unconverted ones.
			LatLng wgsLatLng = LatLngUtils.toLatLng(appContext, loc.getLatitude(), loc.getLongitude());
			gpsState.setLatitude((float) wgsLatLng.latitude);
			gpsState.setLongitude((float) wgsLatLng.longitude);
			gpsState.setHeading(loc.getBearing());
			gpsState.setSpeed(loc.getSpeed());
			gpsState.setState(5);
			gpsState.setUtcTime(time);
			Log.i(TAG, "gps info : " + gpsState.getLatitude() + " ; " + gpsState.getLongitude());

			Intent intent = new Intent("com.quademex.autobot.gps.ACTION_GPS_FIXED");
			intent.putExtra("Latitude", loc.getLatitude());
			intent.putExtra("Longitude", loc.getLongitude());
			intent.putExtra("Direction", loc.getBearing());
			intent.putExtra("Speed", loc.getSpeed());
			intent.putExtra("Altitude", loc.getAltitude());
			// Distance is the current segment's, in km, and Time is the drive's whole seconds.
			intent.putExtra("Distance", segmentDistance / 1000.0);
			intent.putExtra("Time", segmentDuration);
			Log.i(TAG, "time : " + segmentDuration);

			sendBroadcast(intent);
		}
	}
}
