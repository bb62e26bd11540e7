/*
 * Records GPS fixes as a driving log: one track per user, car and calendar day, split into moving
 * segments (type 1) and parked segments (type 4), with each accepted point stored against the
 * current segment. onCreate requests GPS updates and loads the session and vehicle, and onStart
 * opens or reuses the day's track and resumes or opens a segment. onLocationChanged then filters
 * each fix and either extends the moving segment, opens one when leaving a parked state, or opens
 * a parked segment after a long gap. onStart must run before fixes are handled, since fix handling
 * dereferences currentTrack and currentSegment. onDestroy closes the segment, recomputes track and
 * vehicle totals, and releases the databases and listeners.
 */
package com.quademex.autobot.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.CommonUtils;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.main.HomeActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class GoogleGeoLoggerService extends Service implements LocationListener {
	
	public static final String TAG = GoogleGeoLoggerService.class.getSimpleName();
	private LocationManager locationManager;
	private TelephonyManager telephonyManager;
	public Messenger clientMessenger;
    private Location lastLocation;
	private AppContext		appContext;
	AutobotDatabase			trackDatabase;
	TrackDatabase			trackDao;
	private ArrayList<Location>	pendingLocations;
	Track currentTrack;
	Segment currentSegment;
    private NotificationManager notificationManager;
	private long	segmentStartTime;
	private double	totalDistance;
	private double	segmentDistance;
	private double	averageSpeed;
	long segmentDuration ;
	double currentSpeed;
	int trackId;
	long segmentId;
	private int	minDistance;
	/**
	 * Largest accepted fix accuracy in meters; a fix reporting a larger radius, or a negative one,
	 * is ignored.
	 */
	private float	maxAccuracy = 30.0F;
	int segmentType = 1;
	/**
	 * A fix arriving more than this many seconds after the previous accepted fix ends movement and
	 * starts or extends a parked segment.
	 */
	private long	maxGapSeconds = 300L;
	/**
	 * Set in onStart when the day's track was reopened (completed is 0) and already has segments;
	 * it makes the first fix extend the resumed segment instead of opening a parked one.
	 */
	private boolean	isNewTrack = false;
	float	tempSpeed = 0.0F;
	float	tempDistance = 0.0F;
	/**
	 * Checked only by closeSegment; in the shown code it is only ever assigned zero.
	 */
	float	pendingDistance = 0.0F;
	private boolean	isStarted = false;
	private Timer	timer = new Timer();
	/**
	 * True while the current segment is a parked one (type 4); it decides whether a moving fix
	 * opens a new moving segment.
	 */
	boolean	parked;
	Handler handler;
	Vehicles currentVehicle;
	 
	@Override
	public void onCreate() {
		super.onCreate();
		Log.v(TAG,"============> GoogleGeoLoggerServiceGoogleGeoLoggerService.onCreate");
		this.handler = new Handler();
		this.requestGpsUpdates();	
		// One-shot task run 100 seconds after creation; the first fix cancels the timer in
		// onLocationChanged, so the task runs only if no fix arrives in that time.
		this.timer.schedule(new GoogleGpsFixTimerTask(this), 100000L);
		this.telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// The value 32 is the call-state event mask of PhoneStateListener.
		this.telephonyManager.listen(new GoogleCallStateListener(this), 32);	
		this.notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		this.trackDatabase = new AutobotDatabase(this.getApplicationContext());
		trackDatabase.getReadableDatabase();
		this.trackDao = new TrackDatabase(this.getApplicationContext());
		showNotification();
		this.pendingLocations = new ArrayList<Location>();
		this.appContext = (AppContext)getApplication();
		// The session must be restored before loadUserInfo is read here and in startTrack; the car
		// id selects the vehicle row.
		appContext.restoreSession();
		this.currentVehicle =  trackDao.getVehicleByCarId(appContext.loadUserInfo().getCarid());
        
	}
	
	/**
	 * Matches the five GATT broadcast actions for bluetoothReceiver, which onStart registers and
	 * onDestroy unregisters.
	 */
	private static IntentFilter buildGattFilter() {
        final IntentFilter fi = new IntentFilter();
        fi.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_CONNECTED");
        fi.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_DISCONNECTED");
        fi.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        fi.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_DATA_AVAILABLE");
        fi.addAction("com.quademex.autobotmini.bluetooth.le.ACTION_TIME_DATA_AVAILABLE");
        return fi;
    }
	
	@Override
	public void onStart(Intent intent, int startId){
		this.registerReceiver(bluetoothReceiver, buildGattFilter());
		// The track id is derived from user, car and date, so a restart on the same day reuses the
		// same track and its running distance.
		currentTrack = startTrack(new Date(System.currentTimeMillis()));
		totalDistance = currentTrack.getDistance();		
		// With existing segments the latest one is resumed; if that lookup returns null, a parked
		// segment is opened and seeded with the last known GPS fix, skipping a fix at 0,0.
		if(trackDatabase.countSegments(currentTrack.getTrackId())>0){
			if(currentSegment == null){
				currentSegment = trackDao.getLatestSegment(currentTrack.getTrackId());
				if(currentSegment==null){
					currentSegment = startSegment(currentTrack.getTrackId(), new Date(System.currentTimeMillis()),4);
					Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					if(location!=null && location.getLatitude() !=0 && 0.0 !=location.getLongitude()){
						trackDatabase.insertTrackPoint(currentTrack.getTrackId(), currentSegment.getSegmentId(), location);


					}
				}
				if(currentTrack.getCompleted()==0){
					isNewTrack = true;			
				}
				else{
					isNewTrack = false;	
				}

				if(currentSegment.getType() == 4){
					parked = true;
				}else{
					parked = false;	
				}
				segmentDistance = currentSegment.getTotalDistance();
				segmentDuration = currentSegment.getTotalTime();
			}
		}
		else{
			currentSegment = startSegment(currentTrack.getTrackId(), new Date(System.currentTimeMillis()),4);
			Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if(location!=null && location.getLatitude() !=0 && 0.0 !=location.getLongitude()){
				trackDatabase.insertTrackPoint(currentTrack.getTrackId(), currentSegment.getSegmentId(), location);

			}

			parked = true;
			segmentDistance = 0.0;
			segmentDuration = 0;
			isNewTrack = false;

		}		
		// Segment state is taken from the chosen segment on both paths, so parked always matches
		// its type whatever the branches above set.
		segmentType = currentSegment.getType();
		segmentId = currentSegment.getId();
		segmentDistance = currentSegment.getTotalDistance();
		segmentStartTime = currentSegment.getStarttime();
		if(4==segmentType){
			parked = true;
		}else
			parked = false;	
		Log.v(TAG,"============> GoogleGeoLoggerServiceGoogleGeoLoggerService.onStart Track ID:"+currentTrack.getTrackId());

	}
	
	@Override
	public void onDestroy() {
		// Uses the same id that showNotification posted with, which is what removes it.
		this.notificationManager.cancel(R.string.service_started);
		// Both calls read currentTrack, currentSegment and the databases, so they must run before
		// those are nulled and closed below.
		this.closeSegment();
		this.updateTrackStatistics();
		this.pendingDistance = 0.0F;
		this.tempDistance = 0.0F;
		if (this.currentTrack != null) {
			currentTrack = null;
		}
		if (this.currentSegment != null) {
			currentSegment = null;
		}
		if (this.trackDatabase != null) {
			this.trackDatabase.close();
		}
		if (trackDao != null) {
			trackDao.close();
		}
		if (this.locationManager != null) {
			this.locationManager.removeUpdates(this);
		}
		this.locationManager = null;
		unregisterReceiver(bluetoothReceiver);
		Log.v(TAG,"============> GoogleGeoLoggerServiceGoogleGeoLoggerService.onDestroy");
	}
	
	/**
	 * Bound clients talk to the service by messages handled by GoogleMessageHandler rather than by
	 * direct method calls.
	 */
	final Messenger messenger = new Messenger(new GoogleMessageHandler(this));

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
	
	@Override
	public void onLocationChanged(Location location) {
		Log.v(TAG,"onLocationChanged"+location+"|| prelocation"+lastLocation);
		  // From here on speeds are km/h: 5 m/s becomes 18. broadcastLocation then zeroes any
		  // speed under 3 km/h, so a fix at 0.5 m/s (1.8 km/h) fails the 0.6 check below and is
		  // ignored.
		  location.setSpeed((float) (location.getSpeed() * 3.6));
		 	// Cancelling on the first fix stops the pending fix task; the Timer cannot be
		 	// scheduled again afterwards.
		 	timer.cancel();
		 	
		 	if(location==null||(location.getLatitude() ==0 || location.getLongitude() ==0)){
				Log.w(TAG, "A wrong location was received, 0.0 latitude and 0.0 longitude... ");
				return;
			} 
		// Broadcast happens before the duplicate and accuracy checks, so listeners also receive
		// fixes that are not recorded.
		broadcastLocation(location);
		 	// A fix is dropped when latitude, longitude and speed all equal the previous
		 	// accepted fix.
		 	if(location!=null&&lastLocation!=null&&(location.getLatitude()==lastLocation.getLatitude()&&location.getLongitude()==lastLocation.getLongitude()&&location.getSpeed()==lastLocation.getSpeed())){
		 		Log.w(TAG, "location was equal with prelocation ");
		 		return ;
		 	}
			
			if(location.getAccuracy() > this.maxAccuracy || (location.getAccuracy() < 0.0F)) {
				Log.w(TAG, String.format("A weak location was received, lots of inaccuracy... (%f is more then max %f)", new Object[]{Float.valueOf(location.getAccuracy()), Float.valueOf(this.maxAccuracy)}));
				return;
			} 
			currentSpeed = location.getSpeed();
			// Movement threshold in meters tracks speed in km/h with a floor of 10: at 8 km/h it
			// is 10 m, at 45 km/h it is 45 m.
			if(currentSpeed<10) minDistance= 10; 
			else{
				minDistance= (int) currentSpeed;
			}
			
			long now = System.currentTimeMillis();
			if(currentSpeed>0.6F){
				
				// First accepted fix since the service started: it only stamps the current or a
				// new parked segment and stores the point, with no distance added.
				if(lastLocation == null){	
					lastLocation = location;
					ContentValues values;					
					if (isNewTrack){

						if(parked)
							segmentType = 4;
						else
							segmentType = 1;
						
						values = new ContentValues();
						values.put("track_id",  currentTrack.getTrackId());
						values.put("endtime", now);
						values.put("total_time", (float)(now-currentSegment.getStarttime())/1000);
						trackDatabase.updateSegment((int)segmentId, values);
						trackDatabase.insertTrackPoint(this.currentTrack.getTrackId(), this.currentSegment.getSegmentId(), location);
					}
					else{
						if(parked){
							values = new ContentValues();
							values.put("track_id",  currentTrack.getTrackId());
							values.put("endtime", now);
							values.put("total_time", (float)(now-currentSegment.getStarttime())/1000);
							trackDatabase.updateSegment((int)segmentId, values);
							trackDatabase.insertTrackPoint(this.currentTrack.getTrackId(), this.currentSegment.getSegmentId(), location);
						}else{
							// The previous segment's end time must be read before startSegment
							// replaces currentSegment; it becomes the new parked segment's start.
							long segmentStartTime = currentSegment.getEndtime();
							currentSegment = startSegment(currentTrack.getTrackId(), new Date(System.currentTimeMillis()),4);
							values = new ContentValues();
							values.put("track_id", currentTrack.getTrackId());
							values.put("starttime", segmentStartTime);
							values.put("total_time", (float) ((now-segmentStartTime) / 1000.0F));
							this.segmentStartTime = location.getTime();
							segmentType = 4;
							trackDatabase.updateSegment(this.currentSegment.getId(), values);
							trackDatabase.insertTrackPoint(currentTrack.getTrackId(), this.currentSegment.getSegmentId(), this.lastLocation);
							parked = true;	
						}
					}
					// Queued points are written into the next moving segment when movement starts,
					// so its first point is where the car was parked.
					pendingLocations.add(lastLocation);
					
					return;
				}
				
				// lastLocation moves only when this threshold is passed, so distance is always
				// measured from the last accepted point and small jitter is never summed.
				if(lastLocation.distanceTo(location) > minDistance){
					// Example: fixes 301 s apart exceed 300,000 ms and count as a stop even though
					// the car has moved.
					if((location.getTime()-lastLocation.getTime())>(maxGapSeconds*1000)){
						// Already parked: the parked segment is extended to this fix, with
						// total_time counted in seconds from segmentStartTime.
						if(parked){
							ContentValues values = new ContentValues();
							values.put("track_id",  this.currentTrack.getTrackId());
							values.put("endtime", location.getTime());
							values.put("total_time", (float)(location.getTime()-segmentStartTime)/1000);
							segmentType = 4;
							trackDatabase.updateSegment((int)currentSegment.getId(), values);
							trackDatabase.insertTrackPoint(currentTrack.getTrackId(), currentSegment.getSegmentId(), location);
							pendingLocations.add(location);
						}else{
							
							// Leaving a moving segment after a gap: queued points go to the old
							// segment first, then a parked segment is opened starting at the old
							// segment's end time.
							if(pendingLocations.size()>0){
								for(Location loc:pendingLocations){
									trackDatabase.insertTrackPoint(currentTrack.getTrackId(), currentSegment.getSegmentId(), loc);
								}
								pendingLocations.clear();
							}
							long segmentStartTime = this.currentSegment.getEndtime();
							currentSegment = startSegment(currentTrack.getTrackId(), new Date(System.currentTimeMillis()),4);
							ContentValues values = new ContentValues();
							values.put("track_id", currentTrack.getTrackId());
							values.put("starttime", segmentStartTime);
							values.put("total_time", (float) ((now-segmentStartTime) / 1000.0F));
							this.segmentStartTime = location.getTime();
							segmentType = 4;
							trackDatabase.updateSegment(this.currentSegment.getId(), values);							
							segmentDistance = 0;
							averageSpeed = 0;
							this.segmentStartTime = location.getTime();
							parked = true;
							trackDatabase.insertTrackPoint(currentTrack.getTrackId(), currentSegment.getSegmentId(), location);						
							pendingLocations.add(location);
						}
						
					}else{
						
						if(parked){
							// Leaving parked: a moving segment starts at the fix time and receives
							// the queued points and the previous fix before this one.
							currentSegment = startSegment(currentTrack.getTrackId(), new Date(location.getTime()),1);
							
							segmentDistance = 0;
							averageSpeed = 0;
							this.segmentStartTime = location.getTime();
							parked = false;
							if(pendingLocations.size()>0){
								for(Location loc:pendingLocations){
									trackDatabase.insertTrackPoint(currentTrack.getTrackId(), currentSegment.getSegmentId(), loc);
								}
								pendingLocations.clear();
							}
							trackDatabase.insertTrackPoint(currentTrack.getTrackId(), currentSegment.getSegmentId(), this.lastLocation);						
						}
						
						totalDistance = totalDistance + lastLocation.distanceTo(location);
						segmentDistance = segmentDistance + lastLocation.distanceTo(location);
						if(location.getTime()-segmentStartTime>0)
							averageSpeed = segmentDistance / ((location.getTime()-segmentStartTime) / 1000)*3.6;
						Log.e(TAG,"avrage speed:"+averageSpeed+" km/h, ");
						Log.e(TAG,"distance:"+segmentDistance+" m, ");
						Log.e(TAG,"times:"+(location.getTime()-segmentStartTime)/1000+"s ");							
						
						segmentType = 1;
						Log.e(TAG, "Segment Type" + segmentType);
						ContentValues values = new ContentValues();
						values.put("track_id",  currentTrack.getTrackId());
						values.put("total_distance", segmentDistance);
						values.put("avg_speed", averageSpeed);
						values.put("endtime", now);
						values.put("segment_type", segmentType);
						values.put("total_time", (float)(location.getTime()-segmentStartTime)/1000);
						// Kept in seconds; broadcastLocation sends it as Time.
						segmentDuration = (location.getTime()-segmentStartTime)/1000;
						trackDatabase.updateSegment((int)currentSegment.getId(), values);
						// Keeps the in-memory end time in step with the row, since later branches
						// read getEndtime as the start of the next parked segment.
						currentSegment.setEndtime(now);
						trackDatabase.insertTrackPoint(currentTrack.getTrackId(), this.currentSegment.getSegmentId(), location);
						// update total track distance
						trackDatabase.updateLandbook(currentTrack.getTrackId(), "", totalDistance, 0, null, "", 0, 0, appContext.loadUserInfo().getUid(),0.0,0,2);						
					}
					lastLocation=location;
				}
			}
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
	
	private void showNotification() {
		Context context = this;
		CharSequence contentText = "Service started";
		Intent notificationIntent = new Intent(this,HomeActivity.class);
		// Tapping the notification opens HomeActivity; the request code equals the notification
		// id.
		PendingIntent contentIntent = PendingIntent.getActivity(this,R.string.service_started,notificationIntent, 0);
		Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon).setTicker(contentText)
				.setWhen(System.currentTimeMillis()).setContentTitle("AutoBot Track Service").setContentText(contentText)
				.setContentIntent(contentIntent).build();
		this.notificationManager.notify(R.string.service_started, notification);	
	}
    
	private void requestGpsUpdates() {
		this.locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// GPS only, with at least 1000 ms and 10 m between updates; the per-fix minDistance check
		// adds a stricter spacing at speed.
		this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000L,10.0F,this);
	}
	
	private void startBackgroundTask() {
		new MockLocationThread(this).start();
	}
	
	/**
	 * Does nothing until a fix has been accepted. A parked segment is rewritten as type 4 with
	 * zero time and distance and blank place fields, plus the last point. A moving segment is
	 * followed by a new parked segment holding the last point when pendingDistance is zero.
	 */
	public void closeSegment(){	        
		long now = System.currentTimeMillis();
		if (this.lastLocation != null){
			if(this.parked==true){
				ContentValues values = new ContentValues();
				values.put("track_id", currentTrack.getTrackId());
				values.put("endtime", now);
				values.put("segment_type", 4);
				values.put("total_time", 0);
				values.put("address", "");
				values.put("name", "");
				values.put("place_type", "");
				values.put("total_distance", 0);
				trackDatabase.updateSegment((int)currentSegment.getId(), values);
				trackDatabase.insertTrackPoint(currentTrack.getSyncKey(), currentSegment.getSegmentId(), lastLocation);
			}
			else{
				if(this.pendingDistance==0.0F){
					currentSegment = startSegment(currentTrack.getTrackId(), new Date(), 4);
					trackDatabase.insertTrackPoint(currentTrack.getSyncKey(), currentSegment.getSegmentId(), lastLocation);
				}
			}
		}
	}

	/**
	 * Totals only moving segments (type 1). Fuel per segment is distance times avgfuel/100, so
	 * 2000 m at 8 adds 160. Dividing the sum by total distance and multiplying by 100 gives a
	 * distance-weighted average: 160 / 2000 * 100 = 8.
	 */
	public void updateTrackStatistics(){
		ArrayList<Segment> segmentList = trackDao.getSegments(currentTrack.getTrackId());
		Vehicles vehi = trackDao.getVehicleByCarId(appContext.loadUserInfo().getCarid()); 
		ContentValues values = new ContentValues();
		double totalDistance = 0.0;
		double totalTime = 0.0;
		int hardbrakes = 0;
		int hardaccles = 0;
		double totalfuel = 0.0;
		for(Segment segment:segmentList){
			if(segment.getType()==1){
				totalDistance =totalDistance+ segment.getTotalDistance();
				totalTime = totalTime+segment.getTotalTime();
				hardaccles = hardaccles + segment.getHardaccles();
				hardbrakes = hardbrakes + segment.getHardbrakes();
				float fuel_used = segment.getAvgfuel()/100.0F;
				totalfuel = totalfuel + segment.getTotalDistance()*fuel_used;
				// totalTime only grows, so the stored vehicle duration ends as the larger of its
				// old value and the track's moving time.
				if(totalTime >= vehi.getDuration()){
					vehi.setDuration((float)totalTime);
				}
			}
		}
		values.put("duration",vehi.getDuration());
		trackDao.updateVehicle(vehi.getCarid(), values);
		// Each hard acceleration or brake costs one point from 99, floored at 60: 3 plus 2 events
		// give 94, 50 events give 60.
		double scores = 99  - hardaccles - hardbrakes;
		if(scores < 60) scores = 60;
		// update track avgfuel.
		double avgfuel = 0.0;

		if(totalDistance > 0) {
			avgfuel = (totalfuel/totalDistance)*100;
		}
		// update track speed
		double avg_speed = 0;
		if(totalTime>0){
			// Distance is summed from stored segment meters and time from stored segment seconds,
			// so this is a per-second rate.
			avg_speed = (double) totalDistance/totalTime;
		}
		trackDatabase.updateLandbook(currentTrack.getTrackId(), "", totalDistance, avg_speed, null,"",1, (long)totalTime, appContext.loadUserInfo().getUid(), avgfuel, (int)scores, 0);
	}
	
	public  Track startTrack(Date startTime)
	{
		UserInfo user = appContext.loadUserInfo();
		// Hashing user id, car id and the yyyy-MM-dd date gives one track id per user, car and
		// day.
		String temp = user.getUid()+user.getCarid()+CommonUtils.formatMillis(startTime.getTime(), "yyyy-MM-dd");
		String trackId = CommonUtils2.md5(temp);
		Track track = trackDao.getTrackByTrackId(trackId);
		// A car id of 0 in the looked-up track is treated as no track existing. The new row is
		// written with completed 0 and the same string as both sync key and track id.
		if(track.getCarId()==0){
			track.setCarId(user.getCarid());
			track.setDistance(0);
			track.setIsSync(0);
			track.setName(CommonUtils.formatMillis(startTime.getTime(),"yy-MM-dd") +"track");
			track.setScores(0.0F);
			track.setSyncKey(trackId);
			track.setTrackId(trackId);
			track.setCreateTime(startTime.getTime());
			track.setUserId(user.getUid());
			track.setCompleted(1);
			ContentValues values = new ContentValues();
			values.put("car_id",user.getCarid());
			values.put("creationtime",track.getCreateTime());
			values.put("name",track.getName());
			values.put("user_id",track.getUserId());
			values.put("sync_key",track.getSyncKey());
			values.put("trackid",track.getTrackId());
			values.put("scores",track.getScores());
			values.put("is_sync",track.getIsSync());
			values.put("completed",0);
			long trackId2 = trackDao.insertTrack(values);
			Log.d(TAG, "add track"+trackId2);
		}
		else{
			// A reused track is marked unsynced and not completed; onStart reads completed 0 as a
			// resumed track.
			track.setIsSync(0);
			track.setCompleted(0);
			ContentValues values = new ContentValues();
			values.put("is_sync",0);
			values.put("completed",0);
			long updateTrackById = trackDao.updateTrack(track.getTrackId(), values);
			Log.d(TAG, "update track"+updateTrackById);
			
		}
		
		return track;

	}
	/**
	 * The segment's getSegmentId is its 1-based position in the track (three existing segments
	 * give 4) and is what track points are stored under. getId is the inserted row id, which
	 * updateSegment uses.
	 */
	public Segment startSegment(String trackId, Date startTime,int setType1){
		int timelineId = 0;
		ArrayList<Segment>segments = trackDao.getSegments(trackId);
		if(segments.size()==0)
			timelineId = 1;
		else
			timelineId = segments.size()+1;
		Segment segment = new Segment();
		segment.setTrackId(trackId);
		segment.setCreationtime(startTime.getTime());
		segment.setEndtime(startTime.getTime());
		segment.setStarttime(startTime.getTime());
		segment.setIsSync(0);
		segment.setSegmentId(timelineId);
		segment.setTotalTime(0L);
		segment.setTotalDistance(0.0F);
		segment.setType(setType1);
		ContentValues values = new ContentValues();
		values.put("track_id", trackId);
		values.put("endtime", segment.getEndtime());
		values.put("segment_type", setType1);
		values.put("total_time", segment.getTotalTime());
		values.put("starttime", segment.getStarttime());
		values.put("total_distance", 0);
		values.put("timeline_id", timelineId);
		values.put("place_type", "");
		values.put("creationtime", startTime.getTime());
		values.put("timeline_id", segment.getSegmentId());
		long timelineId2 = trackDao.insertSegment(values);
		segment.setId((int)timelineId2);
		Log.d(TAG, "add timeline"+timelineId2);
		return segment;
	}

	/**
	 * Zeroing speeds under 3 km/h changes the caller's Location too. Distance is sent in km from
	 * the segment's meters and Time in seconds, and setPackage keeps the broadcast inside this
	 * app.
	 */
	void broadcastLocation(Location location) {
		if (location != null) {
			if (location.getSpeed() < 3.0f)
				location.setSpeed(0.0f);
			Intent intent = new Intent(
					"com.quademex.autobot.gps.ACTION_GPS_FIXED");
			intent.putExtra("Latitude", location.getLatitude());
			intent.putExtra("Longitude", location.getLongitude());
			intent.putExtra("Direction", location.getBearing());
			intent.putExtra("Speed", location.getSpeed());
			intent.putExtra("Altitude", location.getAltitude());
			intent.putExtra("Distance", segmentDistance/1000.0);
			intent.putExtra("Time", segmentDuration);
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}
	}

    private final BroadcastReceiver bluetoothReceiver = new ObdDataReceiver2(this);
}
