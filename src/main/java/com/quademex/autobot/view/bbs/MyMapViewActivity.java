/*
 * Shows one or more recorded journeys on an AMap map, then lets the user step through their
 * segments, play them back, locate themselves and share a screenshot. startLoading runs
 * MyMapLoadThread with a MyMapMessageHandler created on the UI thread. loadTimeLines turns
 * trackKeys into one flat timeLines list. redrawMap then draws every route, adds place markers and
 * focuses the segment at segmentIndex. timeLines, segmentIndex, boundsBuilder and the marker
 * fields are shared with the separate listener, handler and playback-task classes, which receive
 * this activity. A Timer firing every 220 ms drives playback, and location fixes are only stored
 * in lastLocation.
 */
package com.quademex.autobot.view.bbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.AmapMarkerTimeline;
import com.quademex.autobot.bean.MediaImage;
import com.quademex.autobot.bean.Segment;
import com.quademex.autobot.bean.TimeLine;
import com.quademex.autobot.bean.Track;
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.TrackDatabase;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.LatLngUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 在地图上显示旅程路线并可回放
 */
public class MyMapViewActivity extends Activity implements
		AMapLocationListener, AMap.OnMapScreenShotListener,LocationSource {
	
	AppContext appContext;
	Activity activity;
	ImageView loadingIcon;
	AMap aMap;// 地图控制器对象
	private MapView mapView;
	private LatLngBounds.Builder boundsBuilder;

	/* 定位 */
	private LocationManagerProxy locationManager;
	
	/* 数据 */
	private Track currentTrack;
	/**
	 * Filled by loadTimeLines from the last track found, keyed by track key, and read back with
	 * each key of trackKeys.
	 */
	private HashMap<String, ArrayList<TimeLine>> timeLineMap; // 时间轴；按旅程key分组
	private TrackDatabase trackDao;

	/* 按钮 */
	private ImageButton backButton, nextButton, preButton, editButton,
			screenShotButton, myLocationButton;
	ImageButton playButton;
	private ImageView stayIconView;
	private TextView placeNameView, placeAddressView;
	
	LinearLayout loadingLayout,navContentLayout;
	TextView loadingText;
	/**
	 * Holds one entry per type 4 segment that has points; rebuilt by addSegmentMarkers and emptied
	 * by clearSegmentMarkers.
	 */
	private ArrayList<AmapMarkerTimeline> segmentMarkers;
	Marker firstMarker;
	Marker secondMarker;
	private Marker startMarker, finishMarker;
	private AmapMarkerTimeline currentSegmentMarker;
	Polyline routeLine;
	/**
	 * Index into timeLines of the segment that showSegment displays; at or past timeLines.size()
	 * showSegment leaves the map untouched.
	 */
	int segmentIndex;
	/**
	 * Concatenated with each track key and hashed with md5 in loadTimeLines to form the stored
	 * track id.
	 */
	String idPrefix,idSuffix; //标识Id前缀、后缀
	/**
	 * Must be set before loadTimeLines runs, because the loop reads its size.
	 */
	ArrayList<String> trackKeys;//要显示的Track(旅程)
	/**
	 * Last non-null fix received in onLocationChanged(AMapLocation); it keeps the previous fix
	 * when a null one arrives.
	 */
	Location lastLocation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (AppContext) getApplication().getApplicationContext();
		activity = this;
		// 数据库初始化
		trackDao = new TrackDatabase(appContext);
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.activity_browse);

		// 加载
		loadingIcon = (ImageView) findViewById(R.id.browseloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_browseloading);
		loadingText = (TextView)findViewById(R.id.loading_text);
		// The loading indicator stays visible until something calls CommonUtils2.hideLoading.
		CommonUtils2.showLoading(appContext, loadingIcon,loadingLayout);

		/* 加载地图 */
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate before initLocation calls getMap on it.
		mapView.onCreate(savedInstanceState);
		// initLocation is what assigns aMap, so the two listener registrations that follow depend
		// on this call coming first.
		initLocation();//定位（在onCreate中也要调一次，不然会报空指针）

		// 标记点点击事件监听
		aMap.setOnInfoWindowClickListener(new MyMapInfoWindowClickListener(this));
		aMap.setOnMarkerClickListener(markerClickListener); 

		/* 工具栏 */
		backButton = (ImageButton) findViewById(R.id.track_backbtn);
		backButton.setOnClickListener(backClickListener);

		nextButton = (ImageButton) findViewById(R.id.nav_next);
		nextButton.setOnClickListener(nextClickListener);

		preButton = (ImageButton) findViewById(R.id.nav_pre);
		preButton.setOnClickListener(preClickListener);

		placeNameView = (TextView) findViewById(R.id.nav_place_name);
		placeAddressView = (TextView) findViewById(R.id.nav_place_address);

		playButton = (ImageButton) findViewById(R.id.map_left_btn_play);
		playButton.setOnClickListener(hudToggleListener);

		screenShotButton = (ImageButton) findViewById(R.id.map_left_btn_screen_shot);
		screenShotButton.setOnClickListener(screenShotListener);
		
		myLocationButton = (ImageButton) findViewById(R.id.map_left_btn_mylocation);
		myLocationButton.setOnClickListener(myLocationListener);

		editButton = (ImageButton) findViewById(R.id.edit_btn);
		editButton.setVisibility(View.INVISIBLE);

		/* 位置点图标部分 */
		stayIconView =(ImageView) findViewById(R.id.stay_icon);
		// Collects every point that drawRoutes draws, so the first zoomToBounds frames all loaded
		// journeys.
		boundsBuilder = new LatLngBounds.Builder();
		segmentMarkers = new ArrayList<AmapMarkerTimeline>();
		

		this.startLoading();// 加载数据
		
		navContentLayout = (LinearLayout) findViewById(R.id.linearLayout_navcontent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// aMap is reused through the null check in initLocation, and location updates are
		// requested again on every resume. onPause removes them.
		initLocation();
		mapView.onResume();
		// Paired with the StatisticsAgent.onPause call in onPause.
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the playback timer so no task keeps posting while the activity is paused.
		stopPlayback();
		mapView.onPause();
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		com.analytics.agent.StatisticsAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		/* 数据库关闭 */
		trackDao.close();
		
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			// Nulling the proxy makes the null checks in onPause and onDestroy skip it afterwards.
			locationManager.destroy();
			locationManager = null;
		}
		if (mapView != null) mapView.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A RESULT_OK for request code 1 reloads all data and shows the loading indicator
			// again.
			case 1:
				this.startLoading();
				CommonUtils2.showLoading(appContext, loadingIcon,loadingLayout);//重置loading状态
				break;
			}
		}
	}
	
	/**
	 * 初始化定位
	 */
	private void initLocation() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// Called from both onCreate and onResume, so the proxy is fetched and updates are
		// requested again on each resume.
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.setGpsEnable(true);
		// 此方法为每2000ms更新一次定位监听。
		if (CommonUtils2.isNetworkAvailable(appContext)) {
			locationManager.requestLocationData("network", 2000, 10, this);
		} else {
			locationManager.requestLocationData("gps", 2000, 10, this);
		}
		
	}
	
	public void startLoading(){
		// Playback is blocked while data is loading.
		playButton.setClickable(false);//开始加载时让播放按钮不可用
		// The handler is created on the calling UI thread before the thread starts. The thread
		// posts its completion message to it, so the message is handled back on that thread.
		loadHandler = new MyMapMessageHandler(this);
		MyMapLoadThread myThread = new MyMapLoadThread(this);
		myThread.start();
	}
	
	/**
	 * Shared with the loader and handler classes, which receive this activity.
	 */
	boolean loaded=false;
	Handler loadHandler;
	
	/**返回按钮*/
    private View.OnClickListener backClickListener = new MyMapBackClickListener(this);
	
	/***下一个点**/
	private View.OnClickListener nextClickListener = new MyMapNextClickListener(this);
	
	/***前一个点**/
	private View.OnClickListener preClickListener = new MyMapPrevClickListener(this);
	
	/**截屏*/
	private View.OnClickListener screenShotListener = new MyMapScreenShotClickListener(this);
	
	/**自己位置*/
	private View.OnClickListener myLocationListener = new MyMapLocateClickListener(this);
	
	/**
	 * Points of the segment currently shown; showSegment empties and refills it on every call.
	 */
	ArrayList<TrackPoint> currentPoints = new ArrayList<TrackPoint>();
	
	/**
	 * The order matters: drawRoutes fills boundsBuilder and draws every route, addSegmentMarkers
	 * places the stay markers, then showSegment focuses the current segment over them.
	 */
	public void redrawMap(){
		this.drawRoutes();
		this.addSegmentMarkers();
		this.showSegment();
	}
	
	/**
	 * Flat timeline of all requested tracks, in trackKeys order; rebuilt by loadTimeLines.
	 */
	ArrayList<TimeLine> timeLines = new ArrayList<TimeLine>();
	ArrayList<LatLng> latLngList = new ArrayList<LatLng>();
    /** 标记点点击事件 */
	public AMap.OnMarkerClickListener markerClickListener = new MyMapMarkerClickListener(this);
	
	/*** 播放 */
	private View.OnClickListener hudToggleListener = new MyMapHudToggleListener(this);
	
	/**
	 * 显示当前段落
	 */
	public void showSegment() {
		// The list is emptied even when segmentIndex is out of range, so an invalid index leaves
		// it empty.
		currentPoints.clear();
		if (segmentIndex < timeLines.size()) {
			currentPoints.addAll(((Segment) timeLines.get(segmentIndex)).getPoints());
			if (currentPoints != null) {
				/** 显示详细点信息 */
				if (4 == ((Segment) timeLines.get(segmentIndex)).getType()) {
					if (currentPoints.size() > 0) {
						TrackPoint firstPoint = currentPoints.get(0);
						CameraPosition position = new CameraPosition(
								new LatLng(firstPoint.getLat(),firstPoint.getLng()),//中心点
								18, //缩放级别
								0,  //俯仰角
								30);//视角
						aMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
					}
					showPlaceInfo(((Segment) timeLines.get(segmentIndex)).getTilte()
										,new StringBuilder(String.valueOf(((Segment) timeLines.get(segmentIndex)).getAddress()))
										.append(" ").append(CommonUtils2.formatDuration((int) ((Segment) timeLines.get(segmentIndex)).getTotalTime()))
										.append(CommonUtils2.getDurationUnit(appContext, (int) ((Segment) timeLines.get(segmentIndex)).getTotalTime())).toString()
											, "",CommonUtils2.getPoiIconResFull(((Segment) timeLines.get(segmentIndex)).getPlaceType(), 0));
				} else {
					/** 显示出行信息 */
					boundsBuilder = new LatLngBounds.Builder();
					String travelModeStr = appContext.getResources().getString(CommonUtils2.getTravelModeStringRes(((Segment) timeLines.get(segmentIndex)).getType()));
					String distanceStr;
					String distanceVal;
					// Above 1000 the distance is shown in km, else in m: 2500 gives "2.5km", and
					// exactly 1000 gives "1000.0m" because the test is strict.
					if (((Segment) timeLines.get(segmentIndex)).getTotalDistance() > 1000) {
						distanceVal = String.format("%.1f",((Segment) timeLines.get(segmentIndex)).getTotalDistance() / 1000.000f);
						distanceStr = "km";
					} else {
						distanceVal = String.format("%.1f",((Segment) timeLines.get(segmentIndex)).getTotalDistance());
						distanceStr = "m";
					}
					showPlaceInfo(new StringBuilder(String.valueOf(distanceVal)).append(distanceStr).toString(),
							new StringBuilder(String.valueOf(travelModeStr))
							.append(CommonUtils2.formatDuration(Integer.valueOf(String.valueOf(((Segment) timeLines.get(segmentIndex)).getTotalTime()))))
							.append(CommonUtils2.getDurationUnit(appContext, (int) ((Segment) timeLines.get(segmentIndex)).getTotalTime())).toString()
								, "" ,CommonUtils2.getTravelIconBySpeed(((Segment) timeLines.get(segmentIndex)).getSpeed()+ 16));
				}

				// The previous segment's start and finish markers are removed first, so only the
				// current segment's markers remain.
				if (startMarker != null) startMarker.remove();
				if (finishMarker != null) finishMarker.remove();
				ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
				for (int i = 0; i < currentPoints.size(); i++) {
					TrackPoint tp = currentPoints.get(i);
					latLngs.add(new LatLng(tp.getLat(), tp.getLng()));
					boundsBuilder.include(new LatLng(tp.getLat(), tp.getLng()));
				}
				
				//清除之前的路线
				if (routeLine != null) routeLine.remove();
				// A segment with no points ends here with its old markers removed and no new ones
				// added.
				if (latLngs.size() > 0) {
					LatLng firstPoint = latLngs.get(0);
					// Place segments get a single marker at their first point; travel segments get
					// start and finish markers plus their own line.
					if (((Segment) timeLines.get(segmentIndex)).getType() == 4) {
						/** 显示位置点，不显示Polyline */
						startMarker = aMap.addMarker(new MarkerOptions()
								.position(new LatLng(firstPoint.latitude, firstPoint.longitude))
								.title("").icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_undefined)));
					} else {
						/** 显示路线 */
						startMarker = aMap.addMarker(new MarkerOptions()
								.position(new LatLng(firstPoint.latitude, firstPoint.longitude))
								.title("").icon(BitmapDescriptorFactory.fromResource(R.drawable.point_start)));
						LatLng lastPoint = latLngs.get(latLngs.size() - 1);
						finishMarker = aMap.addMarker(new MarkerOptions()
								.position(new LatLng(lastPoint.latitude, lastPoint.longitude))
								.title("").icon(BitmapDescriptorFactory.fromResource(R.drawable.point_finish)));
						// zIndex 50 keeps this highlight above the full route lines, which
						// drawRoutes draws at zIndex 1 and 2.
						routeLine = aMap.addPolyline(new PolylineOptions().addAll(latLngs)
								.color(Color.parseColor("#d71dd9")).width(12)
								.zIndex(50));
						zoomToBounds(13);
					}
				}
			}
		}
	}
	
	/**
	 * 添加位置点标记到地图上
	 */
	public void addSegmentMarkers() {
		// Old markers are cleared first so repeated redraws do not stack duplicates.
		clearSegmentMarkers();
		for (int i = 0; i < timeLines.size(); i++) {
			Marker marker = null;
			TimeLine timeLine = timeLines.get(i);
			// MediaImage entries are skipped; every other entry is cast to Segment.
			if (!(timeLine instanceof MediaImage)) {
				Segment segment = (Segment) timeLine;
				if (4 == segment.getType()) {
					//位置点
					ArrayList<TrackPoint> points = ((Segment) timeLines.get(i)).getPoints();
					if (points != null && 0 < points.size()) {
						//只显示起点位置
						TrackPoint point = points.get(0);
						//根据定位点类型选择图标
						int drawableRes = ((Segment) timeLines.get(i)).getPlaceType() == null ? CommonUtils2
								.getPoiIconResFull("", 2) : CommonUtils2.getPoiIconResFull(((Segment) timeLines.get(i)).getPlaceType(),2);
						//在地图上添加Marker
						marker = aMap.addMarker(new MarkerOptions()
							.position(new LatLng(point.getLat(), point.getLng()))
							.title(((Segment) timeLines.get(i)).getTilte())
							.icon(BitmapDescriptorFactory.fromResource(drawableRes)));
						// After the loop this field refers to the last place marker added.
						currentSegmentMarker = new AmapMarkerTimeline(marker, ((Segment) timeLines.get(i)));
						segmentMarkers.add(currentSegmentMarker);
					}
				}
			}
		}
	}

	/**
	 * 清除路点消除地图上的Marker
	 */
	private void clearSegmentMarkers() {
		// An empty list is left as is, and in that case currentSegmentMarker is not reset either.
		if (segmentMarkers.size() > 0) {
			for (AmapMarkerTimeline segmentMarker : segmentMarkers) {
				segmentMarker.getMarker().remove();
			}
			segmentMarkers.clear();
			currentSegmentMarker = null;
		}
	}
	
	public void showPlaceInfo(String placeName, String placeAddress, String poiName, int icon) {
		placeNameView.setText(placeName);
		placeAddressView.setText(placeAddress);
		stayIconView.setImageResource(icon);
	}
	

	/**
	 * Playback state: the timer and task run MyMapPlaybackTask, playStep is a counter available to
	 * that task, and progressHandler is handed this activity.
	 */
	Timer playTimer = null;
	TimerTask playTask = null;
	int playStep = 0;
	Handler progressHandler = new MyMapMessageHandler2(this);
	/**
	 * Stopping first keeps at most one timer running; the task starts at once and repeats every
	 * 220 ms.
	 */
	final void startPlayback() { 
		stopPlayback();
		playTimer = new Timer();
		playTask = new MyMapPlaybackTask(this);
		playTimer.schedule(playTask, 0, 220);
	}

	/**
	 * Both references are nulled, so startPlayback can be called again and this method is a no-op
	 * when nothing is playing.
	 */
	final void stopPlayback() {
		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}
		if (playTask != null) {
			playTask.cancel();
			playTask = null;
		}
	}

	/* 定位 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Only AMapLocation fixes are kept; the plain Location overload below ignores its
		// argument.
		if (location != null) {
			lastLocation = location;
		}
	}

	/**
	 * Saves the map image as a JPEG at quality 80, named map_ plus the current time, in the
	 * external storage root, then offers it through a share chooser.
	 */
	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		SimpleDateFormat df;
		FileOutputStream fos;
		df = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			String sdCardPath = Environment.getExternalStorageDirectory() + "/";
			String fileName = "map_" + df.format(new Date()) + ".jpg";
			String fullPath = sdCardPath + fileName;

			fos = new FileOutputStream(fullPath);
			// The result of compress decides between sharing the file and showing a failure toast.
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
				CommonUtils2.hideLoading(appContext, loadingIcon,loadingLayout);
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				CommonUtils2.hideLoading(appContext, loadingIcon,loadingLayout);
			}
			if (ok) {
				Intent screenShotShareIntent = new Intent(Intent.ACTION_SEND);
				screenShotShareIntent.setType("image/*");
				screenShotShareIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.share_journey));
				// NEW_TASK is set on the share intent before it is wrapped in the chooser.
				screenShotShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.fromFile(new File(fullPath));
				screenShotShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(screenShotShareIntent, getResources().getString(R.string.share)));
				CommonUtils2.hideLoading(appContext, loadingIcon,loadingLayout);
				CommonUtils2.hideLoading(appContext, loadingIcon,loadingLayout);
			} else {
				CommonUtils2.hideLoading(appContext, loadingIcon,loadingLayout);
				Toast.makeText(this, getResources().getString(R.string.Screenshots_failed),Toast.LENGTH_LONG).show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			CommonUtils2.hideLoading(appContext, loadingIcon,loadingLayout);
		}
	}
	
	/**
	 * For each key, md5(idPrefix + idSuffix + key) is the track id to look up, and the track's
	 * day-grouped timeline for that key is appended to timeLines.
	 */
	public void loadTimeLines() {
		if (trackDao != null)
		{
			timeLines.clear();
			for (int i = 0; i < trackKeys.size(); i++) {
				String md5Key=CommonUtils2.md5(new StringBuilder(String.valueOf(idPrefix)).append(idSuffix).append(trackKeys.get(i)).toString());//获取对应key
				currentTrack = trackDao.getTrackByTrackId(md5Key);
				// Segments are loaded and regrouped only for a track whose id is non-null.
				if (currentTrack.getTrackId() != null) {
					ArrayList<Segment> segments = trackDao.getSegments(currentTrack.getTrackId());//获取对应段落
					currentTrack.setSegments(segments);
					timeLineMap = currentTrack.groupTimelinesByDay(currentTrack.getCreateTime());//整理段落为时间轴
					trackDao.close();// 关闭数据库
				}

				// timeLineMap is not reset per key, so a key whose track has no id is looked up in
				// the map from the last track that had one.
				if (timeLineMap != null) {
					ArrayList<TimeLine> dayLines = timeLineMap.get(trackKeys.get(i));
					if (dayLines != null) timeLines.addAll(dayLines);
				}
			}
		}
	}
	
	/** 画出所有段落的路线 */
	public void drawRoutes() {
		if (timeLines.size() > 0)
		{
			ArrayList<LatLng> segmentPoints = new ArrayList<LatLng>();
			ArrayList<LatLng> ll = new ArrayList<LatLng>();
			for (TimeLine timeLine : timeLines) {
				if (timeLine instanceof Segment) {
					for (TrackPoint point : ((Segment) timeLine).getPoints()) {
						// segmentPoints holds converted coordinates and is used only to decide
						// whether to zoom.
						LatLng item = LatLngUtils.toLatLng(appContext, point.getLat(), point.getLng());
						segmentPoints.add(item);
						ll.add(new LatLng(point.getLat(), point.getLng()));
						boundsBuilder.include(new LatLng(point.getLat(), point.getLng()));
					}
					if (ll.size() > 0) {						
					// 轨迹描边，需要2次绘制，一次绘制白色轨迹，一次绘制蓝色轨迹
					aMap.addPolyline(new PolylineOptions().addAll(ll).color(Color.WHITE).width(20.0f).zIndex(1.0f));
					aMap.addPolyline(new PolylineOptions().addAll(ll).color(Color.argb(255, 0, 108, 242)).width(10.0f).zIndex(2.0f));
					
					}
				}
				// Each entry's polyline is built from its own points, because the shared list is
				// emptied after every timeline entry.
				ll.clear();
			}
			// The camera moves only when at least one point was drawn.
			if (segmentPoints.size() > 0) {
				zoomToBounds(13);
			}
		}
	}

	/**
	 * Location updates arrive through the AMapLocation overload above, so this one does nothing.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}
	
	/**
	 * 调整地图到路线的可见范围padding:边界(上下左右)
	 */
	public void zoomToBounds(float zoom) {
		// The frame is the screen width by the height minus 150 dp with 180 px padding; for
		// example, density 2 and height 1920 give h = 1620.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = getWindowManager().getDefaultDisplay()
				.getWidth();
		int h = (int) (getWindowManager().getDefaultDisplay()
				.getHeight() - dm.density * 150);
		//LatLngBounds中包含所有的经纬度，会自动缩放定位
		CameraUpdate u = CameraUpdateFactory.newLatLngBounds(
				boundsBuilder.build(), w, h, 180);
		aMap.animateCamera(u);
	}

	/**
	 * The LocationSource methods do nothing, so the map's own location layer gets no updates from
	 * this activity.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener arg0) {
		
	}

	@Override
	public void deactivate() {
		
	}
}
