/*
 * Shows a set of recorded tracks on a map, together with the segments (stays and trips) that make
 * them up, and a detail view of whichever segment is selected. loadTracks installs a fresh
 * loadHandler and starts ServerMapLoadThread. loadSegments reads each track's segment JSON, either
 * cached on external storage or requested from the server. It fills timeLines and trackPoints from
 * the JSON and the per-segment GPX files, then moves on through trackIds by recursion. When the
 * last id is done it sends message 1 to loadHandler. drawAll draws the whole route, the stay
 * markers and the selected segment, using the shared boundsBuilder for camera fitting. Button
 * clicks, playback ticks and handler messages are delegated to helper classes that each hold this
 * activity.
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
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapScreenShotListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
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
import com.quademex.autobot.bean.TrackPoint;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.GpxUtils;
import com.quademex.autobot.http.HttpUtil;
import com.loopj.android.http.RequestParams;
import com.analytics.agent.StatisticsAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The location callbacks only record AMapLocation fixes, and activate and deactivate are empty, so
 * the map's own location layer receives nothing from this class.
 */
public class ServerMapViewActivity extends Activity implements AMapLocationListener,
		OnMapScreenShotListener, LocationSource {
	AppContext appContext;
	Activity activity;
	private LocationManagerProxy locationProxy;
	AMap aMap;
	private MapView mapView;
	/**
	 * Latest non-null fix from onLocationChanged(AMapLocation); it stays null until the first fix
	 * arrives.
	 */
	Location lastLocation;
	/**
	 * Collects the points the camera is fitted to. drawTrackLine adds every kept point,
	 * drawSelectedSegment swaps in a new builder for trip segments, and zoomToBounds builds from
	 * whatever it holds at that moment.
	 */
	private LatLngBounds.Builder boundsBuilder;
	/**
	 * Highlighted polyline of the selected trip segment; drawSelectedSegment removes it before
	 * drawing the next selection.
	 */
	Polyline routeLine;

	private ImageButton trackBackButton;
	private ImageButton nextButton;
	private ImageButton preButton;
	private ImageView stayIcon;
	// 地点名称
	private TextView placeNameView;
	private TextView placeAddressView;
	/**
	 * Both markers are removed and redrawn on each selection; finishMarker is only re-added for
	 * non-stay segments.
	 */
	private Marker startMarker, finishMarker;
	Marker movingMarker, locationMarker;
	private ImageButton editButton;
	private ImageButton screenShotButton;
	private ImageButton myLocationButton;
	ImageView loadingIcon;
	LinearLayout loadingLayout;
	TextView loadingText;

	boolean playing = false;

	/**
	 * Each listener gets this activity, so it can call its package-visible methods such as
	 * startPlayback and loadTracks.
	 */
	private OnClickListener backListener = new ServerMapCloseListener(this);
	private OnClickListener nextListener = new ServerMapNextSegmentListener(this);
	private OnClickListener preListener = new ServerMapPrevSegmentListener(this);
	private OnClickListener screenShotListener = new ServerMapScreenshotListener(this);
	private OnClickListener myLocationListener = new ServerMapLocateListener(this);

	/**
	 * Replaced on every loadTracks call; loadSegments sends it message 1 after the last track id
	 * has been processed.
	 */
	Handler loadHandler;
	/**
	 * Pairs each stay marker with its Segment so clearSegmentMarkers can take every one off the
	 * map before a redraw.
	 */
	private ArrayList<AmapMarkerTimeline> segmentMarkers;
	/**
	 * Ids walked in order by loadSegments; trackIndex is the position of the one being fetched.
	 */
	ArrayList<String> trackIds;
	/**
	 * 获取每天的轨迹点
	 */
	ArrayList<TrackPoint> trackPoints = new ArrayList<TrackPoint>();
	/**
	 * Points of the selected segment only; cleared at the start of every drawSelectedSegment.
	 */
	ArrayList<TrackPoint> currentTrackPoints = new ArrayList<TrackPoint>();
	/**
	 * Entries appended in load order. drawSegmentMarkers skips MediaImage entries, while
	 * drawSelectedSegment casts the entry at segmentIndex straight to Segment.
	 */
	ArrayList<TimeLine> timeLines = new ArrayList<TimeLine>();
	// 路径线集合
	ArrayList<LatLng> latLngs = null;
	/**
	 * 底部回放
	 */
	private OnClickListener playListener = new ServerMapHudToggleListener(this);
	ImageButton playButton;
	/**
	 * Created together by startPlayback and cancelled and nulled together by stopPlayback.
	 */
	Timer playTimer = null;
	TimerTask playTask = null;
	int playIndex = 0;
	Handler animationHandler = new ServerMapMessageHandler(this);
	/**
	 * Advanced by loadSegments after each parsed track, so it also records how many tracks have
	 * loaded.
	 */
	int trackIndex = 0;
	/**
	 * MD5 of urlPrefix + urlSuffix + the track id; loadSegments uses this hash, not the raw id, as
	 * the JSON file name and the request's track_id.
	 */
	String currentTrackId;
	String urlPrefix;
	String urlSuffix;
	/**
	 * Index into timeLines of the selected entry; drawSelectedSegment draws nothing when it is not
	 * below timeLines.size().
	 */
	int segmentIndex;
	LinearLayout navContentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (AppContext) getApplication().getApplicationContext();
		activity = this;
		setContentView(R.layout.activity_browse);

		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate before initLocation calls getMap on it.
		mapView.onCreate(savedInstanceState);
		initLocation();
		trackBackButton = (ImageButton) findViewById(R.id.track_backbtn);
		trackBackButton.setOnClickListener(backListener);
		nextButton = (ImageButton) findViewById(R.id.nav_next);
		nextButton.setOnClickListener(nextListener);
		preButton = (ImageButton) findViewById(R.id.nav_pre);
		preButton.setOnClickListener(preListener);
		placeNameView = (TextView) this.findViewById(R.id.nav_place_name);
		placeAddressView = (TextView) this.findViewById(R.id.nav_place_address);
		playButton = (ImageButton) findViewById(R.id.map_left_btn_play);
		playButton.setOnClickListener(playListener);
		screenShotButton = (ImageButton) findViewById(R.id.map_left_btn_screen_shot);
		screenShotButton.setOnClickListener(screenShotListener);
		myLocationButton = (ImageButton) findViewById(R.id.map_left_btn_mylocation);
		myLocationButton.setOnClickListener(myLocationListener);
		editButton = (ImageButton) findViewById(R.id.edit_btn);
		// The edit button is hidden in this view.
		editButton.setVisibility(View.INVISIBLE);
		stayIcon = (ImageView) findViewById(R.id.stay_icon);
		boundsBuilder = new LatLngBounds.Builder();
		segmentMarkers = new ArrayList<AmapMarkerTimeline>();
		loadingIcon = (ImageView) findViewById(R.id.browseloading);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_browseloading);
		loadingText = (TextView) findViewById(R.id.loading_text);
		// Runs after playButton is found, because loadTracks disables it straight away.
		loadTracks();
		CommonUtils2.showLoading(appContext, loadingIcon, loadingLayout);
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
		mapView.onResume();
		// initLocation runs on every resume and gets the proxy and asks for updates again;
		// onDestroy removes the updates and destroys the proxy.
		initLocation();

		StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the playback timer so its task stops firing while the activity is not visible.
		stopPlayback();
		mapView.onPause();

		StatisticsAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (locationProxy != null) {
			locationProxy.removeUpdates(this);
			locationProxy.destroy();
			locationProxy = null;
		}
		if (mapView != null) {
			mapView.onDestroy();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Only a successful result for request code 1 reloads the tracks and shows the loading
			// indicator again.
			if (requestCode == 1) {
				loadTracks();
				CommonUtils2.showLoading(appContext, loadingIcon, loadingLayout);
			}
		}
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// The map is fetched only once, but a location request is made on each call.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// Chooses the network provider whenever a connection is available and falls back to GPS
		// otherwise, asking for updates with a 10 m minimum distance.
		locationProxy = LocationManagerProxy.getInstance(this);
		locationProxy.setGpsEnable(true);
		boolean isNetworkAvailable = CommonUtils2.isNetworkAvailable(appContext);
		if (isNetworkAvailable) {
			locationProxy.requestLocationData("network", -1, 10, this);
		} else {
			locationProxy.requestLocationData("gps", -1, 10, this);
		}
	}

	/**
	 * 加载当天的轨迹点，并在后面产生路径线
	 */
	public void loadTracks() {
		// 设置播放按钮为不可点击
		playButton.setClickable(false);

		// The handler is created before the thread starts so the completion message from
		// loadSegments has a target.
		loadHandler = new ServerMapStatusHandler(this);
		new ServerMapLoadThread(this).start();
	}

	/**
	 * 在地图上绘制路径线、段落Markers、选中段落轨迹路径线
	 */
	public void drawAll() {
		// The order matters: drawTrackLine fills boundsBuilder and zooms to the whole route, then
		// drawSelectedSegment may reset the bounds and zoom again onto the selection.
		drawTrackLine();
		drawSegmentMarkers();
		drawSelectedSegment();
	}

	/**
	 * 根据轨迹点绘制轨迹路径线
	 */
	public void drawTrackLine() {
		// Builds the route from trackPoints and drops outliers from trackPoints itself. The
		// polylines are added to the map and the camera is fitted to all kept points.
		latLngs = new ArrayList<LatLng>();
		for (int i = 0; i < trackPoints.size(); i++) {
			// A point is removed when its latitude or longitude differs by more than 5 degrees
			// from the previous kept point; the first point is never checked.
			if (i > 0) {
				// 如果转换的坐标位置偏移太大，则舍弃本轨迹点
				if ((trackPoints.get(i).getLat() - trackPoints.get(i - 1).getLat() > 5)
						|| (trackPoints.get(i).getLng() - trackPoints.get(i - 1)
								.getLng() > 5)
						|| (trackPoints.get(i).getLat() - trackPoints.get(i - 1)
								.getLat() < -5)
						|| (trackPoints.get(i).getLng() - trackPoints.get(i - 1)
								.getLng() < -5)) {
					// Decrementing i makes the next point be compared with the same kept
					// predecessor. For latitudes 30.0, 36.2, 30.1, the jump of 6.2 removes 36.2,
					// and 30.1 is then checked against 30.0 and kept.
					trackPoints.remove(i);
					i--;
				} else {
					latLngs.add(new LatLng(trackPoints.get(i).getLat(),
							trackPoints.get(i).getLng()));
					boundsBuilder.include(new LatLng(trackPoints.get(i).getLat(),
							trackPoints.get(i).getLng()));
				}
			} else {
				latLngs.add(new LatLng(trackPoints.get(i).getLat(), trackPoints
						.get(i).getLng()));
				boundsBuilder.include(new LatLng(trackPoints.get(i).getLat(),
						trackPoints.get(i).getLng()));
			}
		}
		// Two polylines share the points: a white (-1 is opaque white) 20-wide line at zIndex 1
		// under a blue 10-wide line at zIndex 2, which gives the route an outline.
		if (latLngs.size() > 0) {
			// 路径线背景色
			aMap.addPolyline(new PolylineOptions().addAll(latLngs).color(-1)
					.width(20).zIndex(1));
			// 路径线
			aMap.addPolyline(new PolylineOptions()
					.addAll(latLngs)
					.color(Color.argb(255, 0, 108, 242))
					.width(10).zIndex(2));
		}

		if (trackPoints.size() > 0) {
			zoomToBounds(13.0f);
		}

		// The polylines hold their own points once added, so the temporary list is dropped.
		if (latLngs != null) {
			latLngs.clear();
			latLngs = null;
		}
	}

	/**
	 * 绘制被选中段落的路径线，并改变地图中心位置
	 */
	public void drawSelectedSegment() {
		// Loads the selected segment's GPX points, fills the info panel and moves the camera. A
		// stay zooms to its first point; a trip gets start and finish markers and a highlight
		// line.
		currentTrackPoints.clear();
		if (segmentIndex < timeLines.size()) {
			// Uses the same gpx_trip_<trackId>_<id>.gpx name that loadSegments downloads to; if
			// the file is missing the segment is drawn without points.
			File selectTraceGpx = new File(Environment
					.getExternalStorageDirectory(), "autobot/gpx/gpx_trip_"
					+ ((Segment) timeLines.get(segmentIndex)).getTrackId() + "_"
					+ ((Segment) timeLines.get(segmentIndex)).getId() + ".gpx");
			if (selectTraceGpx.exists()) {
				currentTrackPoints.addAll(GpxUtils
						.parseGpx(selectTraceGpx));
			}

			if (currentTrackPoints != null) {
				// stop
				if (4 == ((Segment) timeLines.get(
						segmentIndex)).getType()) {
					// Type 4 marks a stay: the camera flies to its first point at zoom 18, tilt 0,
					// bearing 30, instead of fitting bounds.
					if (currentTrackPoints.size() > 0) {
						TrackPoint point = currentTrackPoints.get(0);
						aMap.animateCamera(CameraUpdateFactory
								.newCameraPosition(new CameraPosition(
										new LatLng(point.getLat(), point.getLng()), 18,
										0, 30)));
					}

					// For a stay the panel shows the title, then the address followed by the
					// formatted duration and its unit, with the place-type icon.
					showNavInfo(
							((Segment) timeLines.get(segmentIndex)).getTilte(),
							((Segment) timeLines.get(segmentIndex)).getAddress()
									+ " "
									+ CommonUtils2.formatDuration((int) ((Segment) timeLines.get(
											segmentIndex)).getTotalTime())
									+ CommonUtils2.getDurationUnit(
											appContext,
											(int) ((Segment) timeLines.get(segmentIndex))
													.getTotalTime()), "",
							CommonUtils2.getPoiIconResFull(((Segment) timeLines.get(
									segmentIndex)).getPlaceType(), 0));

				} else {
					// A new builder makes the later zoomToBounds fit only this trip. Stays keep
					// the old builder, so their points are added to the earlier bounds.
					boundsBuilder = new LatLngBounds.Builder();
					String tripMode = appContext.getResources().getString(
							CommonUtils2.getTravelModeStringRes(((Segment) timeLines.get(
									segmentIndex)).getType()));
					String distanceStr = "";
					String distanceUnit = "";
					// Over 1000 m is shown in km with one decimal (2345 gives "2.3km"); otherwise
					// metres with one decimal (850 gives "850.0m", 1000 gives "1000.0m").
					if (((Segment) timeLines.get(segmentIndex)).getTotalDistance() > 1000) {
						distanceStr = String.format("%.1f", ((Segment) timeLines.get(
								segmentIndex)).getTotalDistance() / 1000);
						distanceUnit = "km";
					} else {
						distanceStr = String.format("%.1f", ((Segment) timeLines.get(
								segmentIndex)).getTotalDistance());
						distanceUnit = "m";
					}

					showNavInfo(
							distanceStr + distanceUnit,
							tripMode
									+ CommonUtils2.formatDuration(Integer
											.valueOf(String.valueOf(((Segment) timeLines
													.get(segmentIndex))
													.getTotalTime())))
									+ CommonUtils2.getDurationUnit(
											appContext,
											(int) ((Segment) timeLines.get(segmentIndex))
													.getTotalTime()),

							"",
							CommonUtils2.getTravelIconBySpeed(((Segment) timeLines.get(
									segmentIndex)).getSpeed() + 16));
				}

				// Markers from the previous selection are removed before new ones are placed.
				if (startMarker != null) {
					startMarker.remove();
				}
				if (finishMarker != null) {
					finishMarker.remove();
				}
				ArrayList<LatLng> tracePointsAfter = new ArrayList<LatLng>();
				for (int inten = 0; inten < currentTrackPoints.size(); inten++) {
					TrackPoint point = currentTrackPoints.get(inten);
					tracePointsAfter.add(new LatLng(point.getLat(), point.getLng()));
					boundsBuilder.include(new LatLng(point.getLat(), point.getLng()));
				}
				// 移除原有当前路径线的路径线
				if (routeLine != null) {
					// The old highlight is removed for every selection, but only trip segments
					// draw a new one.
					routeLine.remove();
				}
				// 在地图上绘制
				if (tracePointsAfter.size() > 0) {
					// A stay gets a single undefined-place marker at its first point. A trip gets
					// start and finish markers and a magenta line at zIndex 50, above both route
					// lines, then a zoom to its bounds.
					LatLng startLatLng = tracePointsAfter.get(0);
					if (((Segment) timeLines.get(segmentIndex)).getType() == 4) {
						LatLng startLatLngAfter = startLatLng;
						startMarker = aMap.addMarker(new MarkerOptions()
								.position(
										new LatLng(startLatLngAfter.latitude,
												startLatLngAfter.longitude))
								.title("")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.poi_undefined)));
					} else {

						LatLng startLatLngAfter = startLatLng;
						startMarker = aMap.addMarker(new MarkerOptions()
								.position(
										new LatLng(startLatLngAfter.latitude,
												startLatLngAfter.longitude))
								.title("")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.point_start)));
						LatLng finishLatLngAfter = tracePointsAfter
								.get(tracePointsAfter.size() - 1);
						finishMarker = aMap.addMarker(new MarkerOptions()
								.position(
										new LatLng(finishLatLngAfter.latitude,
												finishLatLngAfter.longitude))
								.title("")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.point_finish)));
						routeLine = aMap
								.addPolyline(new PolylineOptions()
										.addAll(tracePointsAfter)
										.color(Color.parseColor("#d71dd9"))
										.width(12).zIndex(50));
						zoomToBounds(13.0f);
					}
				}
			}
		}
	}

	/**
	 * 绘制所有段落的标示
	 */
	public void drawSegmentMarkers() {
		// Rebuilds markers only for stay segments whose GPX file exists and has points. Each
		// marker sits on the first point and is titled with the segment title; a null place type
		// is passed as "" with style 2.
		Marker marker = null;
		// 移除原有标志点
		clearSegmentMarkers();
		for (int i = 0; i < timeLines.size(); i++) {
			TimeLine timeLine = timeLines.get(i);
			if (timeLine instanceof MediaImage) {
				continue;
			}
			Segment segment = (Segment) timeLine;
			if (4 == segment.getType()) {
				File traceGpx = new File(Environment
						.getExternalStorageDirectory(), "autobot/gpx/gpx_trip_"
						+ segment.getTrackId() + "_" + segment.getId() + ".gpx");
				ArrayList<TrackPoint> tracePoints = null;
				if (traceGpx.exists()) {
					tracePoints = GpxUtils.parseGpx(traceGpx);
				}
				if (tracePoints != null && 0 < tracePoints.size()) {
					TrackPoint point = tracePoints.get(0);
					int placeIcon = 0;
					if (segment.getPlaceType() == null) {
						placeIcon = CommonUtils2.getPoiIconResFull("", 2);
					} else {
						placeIcon = CommonUtils2.getPoiIconResFull(
								segment.getPlaceType(), 2);
					}
					marker = aMap.addMarker(new MarkerOptions()
							.position(new LatLng(point.getLat(), point.getLng()))
							.title(segment.getTilte())
							.icon(BitmapDescriptorFactory
									.fromResource(placeIcon)));
					AmapMarkerTimeline amapMarkerTimeline = new AmapMarkerTimeline(
							marker, segment);
					segmentMarkers.add(amapMarkerTimeline);
				}
			}
		}
	}

	/**
	 * Fits the camera to boundsBuilder inside the full screen width and the screen height minus
	 * 150 dp, with 180 px padding. With density 2 on a 1920 px tall screen, the height used is
	 * 1920 - 300 = 1620.
	 */
	public void zoomToBounds(float one) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = (int) (getWindowManager().getDefaultDisplay().getHeight() - (150 * dm.density));
		LatLngBounds bounds = boundsBuilder.build();
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width,
				height, 180);
		aMap.animateCamera(cu);
	}

	/**
	 * 显示导航信息
	 */
	public void showNavInfo(String name, String address, String remark,
			int resId) {
		// The remark argument is not displayed by this method.
		placeNameView.setText(name);
		placeAddressView.setText(address);
		stayIcon.setImageResource(resId);
	}

	/**
	 * 清除段落标志点坐标集合
	 */
	private void clearSegmentMarkers() {
		// Each marker is removed from the map before the list is cleared, so no marker stays drawn
		// once its reference is gone.
		if (segmentMarkers.size() > 0) {
			for (AmapMarkerTimeline markerTimeline : segmentMarkers) {
				Marker marker = markerTimeline.getMarker();
				marker.remove();
			}
			segmentMarkers.clear();
		}

	}

	/**
	 * 开始播放绘制过程
	 */
	final void startPlayback() {

		// Stopping first ensures only one timer runs. The new task fires immediately and then
		// every 220 ms on the timer thread.
		stopPlayback();
		playTimer = new Timer();
		playTask = new ServerMapPlaybackTask(this);

		playTimer.schedule(playTask, 0, 220);
	}

	/**
	 * 停止播放
	 */
	final void stopPlayback() {
		// Safe to call repeatedly: both references are nulled after cancelling, and null ones are
		// skipped.
		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}

		if (playTask != null) {
			playTask.cancel();
			playTask = null;
		}
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	/**
	 * Only the AMapLocation overload stores fixes; the plain Location overload below ignores them.
	 */
	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (loc != null) {
			lastLocation = loc;
		}
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	/**
	 * Saves the map screenshot as map_<yyyyMMddHHmmss>.jpg at the external storage root with JPEG
	 * quality 80, then offers it through a share chooser. Two shots within the same second write
	 * to the same file name.
	 */
	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		// 定义Bitmap位图
		Bitmap bmp = bitmap;
		// 定义输出流：
		FileOutputStream outStream = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		// 设置存储地址，此处为sd卡根目录下
		try {
			// Every path through this method, success or failure, hides the loading indicator.
			String file_path = Environment.getExternalStorageDirectory() + "/"
					+ "map_"
					+ simpleDateFormat.format(new Date())
					+ ".jpg";
			// 路径初始化。这里需要异常处理
			outStream = new FileOutputStream(file_path);
			// 开始存储图片
			boolean isSave = bmp.compress(Bitmap.CompressFormat.JPEG, 80,
					outStream);
			// Flush and close are wrapped separately, so a flush failure still lets close run and
			// the share or failure branch follows.
			try {
				outStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				CommonUtils2.hideLoading(appContext, loadingIcon, loadingLayout);
			}
			try {
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				CommonUtils2.hideLoading(appContext, loadingIcon, loadingLayout);
			}
			// The share intent carries a file URI to the saved JPEG as EXTRA_STREAM; when compress
			// returns false a toast reports the failure.
			if (isSave) {
				Intent intent = new Intent("android.intent.action.SEND");
				intent.setType("image/*");
				intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
						R.string.share_journey));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(file_path)));
				startActivity(Intent.createChooser(intent, getResources()
						.getString(R.string.share)));

				CommonUtils2.hideLoading(appContext, loadingIcon, loadingLayout);
			} else {
				CommonUtils2.hideLoading(appContext, loadingIcon, loadingLayout);
				Toast.makeText(
						this,
						getResources().getString(
								R.string.Screenshots_failed),
						Toast.LENGTH_LONG).show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			CommonUtils2.hideLoading(appContext, loadingIcon, loadingLayout);
		}

	}

	/**
	 * Left empty, so the map gets no OnLocationChangedListener from this source.
	 */
	@Override
	public void activate(OnLocationChangedListener arg0) {

	}

	@Override
	public void deactivate() {

	}

	/**
	 * 加载指定轨迹ID的段落数据
	 */
	void loadSegments(String trackId) {

		// Processes one track: its cached JSON is parsed if present, otherwise it is requested
		// from the server with ServerSegmentLoadCallback for the same id.
		File directory = new File(Environment.getExternalStorageDirectory()
				+ "/autobot/gpx");
		// Create the storage directory if it does not exist
		if (!directory.exists()) {
			directory.mkdirs();
		}
		// The cache file is <trackId>_json.txt in autobot/gpx, where trackId is the hashed id.
		String jsonFile = Environment.getExternalStorageDirectory()
						+ "/autobot/gpx/" + trackId
				+ "_json.txt";
		File jsonString = new File(jsonFile);
		if (jsonString.exists()) {
			try {
				JSONObject object = new JSONObject(
						CommonUtils2
								.readFileToString(jsonFile));
				// Items are read only when SUCCESS is true; each DATA element becomes one Segment.
				if (object.getBoolean("SUCCESS")) {
					JSONArray jsonArray = object.getJSONArray("DATA");
					for (int i = 0, len = jsonArray.length(); i < len; i++) {
						JSONObject item = jsonArray.getJSONObject(i);
						int accelerate = item.getInt("accelerate");
						String model = item.getString("model");
						// Numeric fields are read as Object and turned into text before
						// Float.parseFloat, so both JSON numbers and numeric strings work; 1234
						// and "1234" both give 1234.0. A non-numeric value makes parseFloat throw
						// NumberFormatException, which the JSONException handler does not catch.
						Object speedestTime = item.get("speedest_time");
						Object avgfuel = item.get("avgfuel");
						Object distance = item.get("distance");
						String startdate = item.getString("startdate");
						Object totaltime = item.get("totaltime");
						Object maxspeed = item.get("maxspeed");
						String enddate = item.getString("enddate");
						int brakes = item.getInt("brakes");
						int timelineid = item.getInt("timelineid");
						String address = item.getString("address");
						String description = item.getString("description");
						String name = item.getString("name");
						String type = item.getString("type");
						String trackid = item.getString("trackid");
						Segment segment = new Segment();
						segment.setAddress(address);
						segment.setAvgfuel(Float.parseFloat(avgfuel + ""));
						segment.setTotalDistance(Float.parseFloat(distance + ""));

						segment.setSpeedestime(speedestTime + "");
						// The divide and multiply by 10 happen in float, so they cancel up to
						// rounding, and the int cast truncates: 125.7 becomes 125.
						segment.setTotalTime((long) (int) (Float.parseFloat(totaltime
								+ "") / 10 * 10));
						segment.setMaxSpeed(Float.parseFloat(maxspeed + ""));
						segment.setHardbrakes(brakes);
						segment.setDesc(description);
						segment.setHardaccles(accelerate);
						segment.setTilte(name);
						segment.setTrackId(trackid);
						segment.setId(timelineid);
						segment.setStarttime(DateUtils
								.parseDateTime(startdate));
						segment.setEndtime(DateUtils.parseDateTime(enddate));
						segment.setPlaceType(type);
						// Takes the HH:mm part after the space in each timestamp; "yyyy-MM-dd
						// 08:15:30" to "... 09:02:11" gives "08:15 - 09:02". A timestamp without a
						// space throws ArrayIndexOutOfBoundsException.
						segment.setTime(startdate.split(" ")[1].substring(0, 5)
								+ " - " + enddate.split(" ")[1].substring(0, 5));
						// Only model "stay" maps to type 4, which the drawing code treats as a
						// stay; every other model becomes 1.
						if ("stay".equals(model)) {
							segment.setType(4);
						} else {
							segment.setType(1);
						}

						timeLines.add(segment);
						// Each GPX file is named by its timeline id, as drawSelectedSegment and
						// drawSegmentMarkers read it: gpx_trip_<trackid>_<timelineid>.gpx. The
						// file is downloaded when missing.
						String content_txt_url = "gpx_trip_" + trackid + "_"
								+ timelineid;
						File file_name = new File(Environment
								.getExternalStorageDirectory(),
								"autobot/gpx/" + content_txt_url + ".gpx");
						// A cached GPX is parsed directly. Otherwise it is downloaded by its base
						// name and parsed only when downloadGpx reports success, so trackPoints
						// gains nothing for a failed download.
						if (file_name.exists()) {
							ArrayList<TrackPoint> tracePoints = GpxUtils
									.parseGpx(file_name);
							if (tracePoints != null) {
								trackPoints.addAll(tracePoints);
							}
						} else {
							boolean isDown = GpxUtils
									.downloadGpx(content_txt_url);
							if (isDown) {
								ArrayList<TrackPoint> tracePoints = GpxUtils
										.parseGpx(file_name);
								if (tracePoints != null) {
									trackPoints.addAll(tracePoints);
								}
							}
						}
					}

					// Recurses once per remaining track id, so the call depth grows with the
					// number of tracks. After the last id, message 1 tells loadHandler that
					// loading is complete.
					trackIndex = trackIndex + 1;
					if (trackIndex < trackIds.size()) {
						currentTrackId = CommonUtils2.md5(urlPrefix + urlSuffix
								+ trackIds.get(trackIndex));
						loadSegments(currentTrackId);
					} else {
						Message message = new Message();
						message.what = 1;
						loadHandler.sendMessage(message);
					}

				} else {
					// On an unsuccessful response, or on a JSONException, no completion message is
					// sent. This runs on the loading thread, so the toast is posted to the UI thread.
					runOnUiThread(new Runnable() {
						// An unsuccessful response, like a JSONException, sends no completion
						// message. Because this runs on the loading thread, the toast is posted to
						// the UI thread.
						@Override
						public void run() {
							Toast.makeText(ServerMapViewActivity.this,
									getResources().getString(R.string.network_error),
									Toast.LENGTH_LONG).show();
						}
					});
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		} else {
				RequestParams params = new RequestParams();
				params.put("track_id", trackId);
			// The form field track_id carries the same hashed id used for the cache file name.
			HttpUtil.post("http://203.0.113.10:8889/autobot/timeline.cfc?method=timelineList", params,
					new ServerSegmentLoadCallback(this, trackId));
		}

	}
}
