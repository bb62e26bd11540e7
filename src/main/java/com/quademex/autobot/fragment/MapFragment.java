/*
 * Shows the current position on an AMap map inside DriveActivity and adds nearby search, a
 * long-press pin, drive-route calculation and edog indicators. showSearchResult clears the map,
 * redraws the position marker and calls searchNearby, which converts the position to BD-09 offsets
 * and runs PlaceSearchTask on a daemon thread; showPoiResults turns the NodeList fields back into
 * GCJ-02 markers. Tapping any marker's info window asks AMapNavi for a drive route from the stored
 * position, and a successful calculation opens navigation through the activity. onResume registers
 * the GPS-fix and edog receivers and recentres the camera, and onPause unregisters both.
 */
package com.quademex.autobot.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.drive.DriveActivity;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NodeList;

public class MapFragment extends BaseMapFragment implements InfoWindowAdapter,
		OnInfoWindowClickListener, OnMapClickListener, OnMapLongClickListener,
		OnMapTouchListener, OnMarkerClickListener, AMapNaviListener,
		OnPoiSearchListener {
	static final String TAG = MapFragment.class.getSimpleName();
	public AMap aMap;
	AMapNavi naviEngine;
	RouteOverLay routeOverlay;
	AMapNaviViewOptions naviViewOptions = new AMapNaviViewOptions();
	/**
	 * In mode 0, map touches and taps slide out the activity's bottom view; other values make
	 * onTouch and onMapClick ignore them.
	 */
	public int mapMode = 0;
	float mapRotation = 0;
	float zoomLevel = 15;
	/**
	 * Static and replaced with a new MapHandler on each onCreateView, so it refers to the latest
	 * instance.
	 */
	public static Handler handler;
	/**
	 * Shared by all instances; a latitude or longitude of 0 means no known position and suppresses
	 * the position marker.
	 */
	static double latitude = 0;
	static double longitude = 0;
	boolean markerAdded = false;
	private MapView mapView;
	private Marker hereMarker;
	private Marker poiMarker;
	/**
	 * Long-press pin; at most one exists, and it is nulled whenever aMap.clear() removes it.
	 */
	private Marker pointMarker;
	private DriveActivity driveActivity;
	// 0: normal layout, 1: map expanded to full size
	private int layoutState = 0;
	boolean unusedFlag = false;
	private int searchIcon = R.drawable.search_result_defalt;
	String poiTitle;
	/**
	 * Parallel node lists of search results: index i of each list describes one result, read by
	 * showPoiResults.
	 */
	public NodeList latNodes, lngNodes, nameNodes;
	/**
	 * BD-09 form of the position at the start of a search, set by searchNearby and used by
	 * showPoiResults for the "here" overlay item.
	 */
	Double longitudeOffset, latitudeOffset;
	private LinearLayout edogLayout;
	private String defaultCity = "北京";
	private int clickCount = 0;
	private int pendingCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_map, container,
				false);
		pointMarker = null;
		driveActivity = (DriveActivity) getActivity();
		mapView = (MapView) rootView.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		initLocation();
		initAMap();
		edogLayout = (LinearLayout) rootView.findViewById(R.id.ll_edog);

		// The route overlay and navigation engine work with aMap, so they are created after
		// initAMap; this fragment receives the engine's route callbacks.
		routeOverlay = new RouteOverLay(aMap, null);
		naviEngine = AMapNavi.getInstance(driveActivity);
		naviEngine.setAMapNaviListener(this);
		driveActivity.loadingDialog.dismiss();
		handler = new MapHandler(this);
		return rootView;
	}

	private void initLocation() {
		AppContext appcontext = (AppContext) getActivity().getApplicationContext();
		LatLng lastPoint = CommonUtils2.getLastTrackPoint(appcontext);
		// A stored point is accepted when its latitude is nonzero and its longitude is not -1;
		// otherwise a fresh location is requested through a LocationFollowListener bound to this
		// fragment.
		if (lastPoint != null && lastPoint.latitude != 0 && lastPoint.longitude != -1) {
            latitude = lastPoint.latitude;
            longitude = lastPoint.longitude;
        } else {
            CommonUtils2.requestLocation(driveActivity, new LocationFollowListener(this));
        }
	}

	@Override
	public void showSearchResult(String query, int type) {
		// The dialog is dismissed in showPoiResults or in the failure branch below.
		driveActivity.loadingDialog.show();
		// Clearing removes earlier results and the pin, so pointMarker is reset and the position
		// marker redrawn before searching around it.
		aMap.clear();
		pointMarker = null;
		setSearchIcon(type);
		addLocationMarker();

		// Without a position marker there is no centre to search around, so the failure is shown
		// as a toast and also spoken.
		if (hereMarker != null) {
			searchNearby(aMap, hereMarker.getPosition(), query);
		} else {
			Toast.makeText(driveActivity.getApplicationContext(),
					getResources().getString(R.string.search_fail), Toast.LENGTH_LONG).show();
			driveActivity.deviceManager.speak(getResources().getString(
					R.string.search_fail));
			driveActivity.loadingDialog.dismiss();
		}
	}

	/**
	 * Type 6 keeps the previous icon; 0 and any value outside 1 to 6 use the default. Example:
	 * type 2 followed by type 6 leaves search_result_meishi.
	 */
	private void setSearchIcon(int type) {
		switch (type) {
		case 0:
			searchIcon = R.drawable.search_result_defalt;
			break;
		case 1:
			searchIcon = R.drawable.search_result_parking;
			break;
		case 2:
			searchIcon = R.drawable.search_result_meishi;
			break;
		case 3:
			searchIcon = R.drawable.search_result_market;
			break;
		case 4:
			searchIcon = R.drawable.search_result_bank;
			break;
		case 5:
			searchIcon = R.drawable.search_result_jiayouzhan;
			break;
		case 6:
			break;
		default:
			searchIcon = R.drawable.search_result_defalt;
			break;
		}
	}

	private void initAMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setInfoWindowAdapter(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setTrafficEnabled(true);
			aMap.getUiSettings().setCompassEnabled(true);
			// lockMapGestures does nothing while aMap is null, so it must run after the assignment
			// above for gestures to start locked.
			lockMapGestures();
			addLocationMarker();
			aMap.setOnMapTouchListener(this);
			aMap.setOnMapClickListener(this);
			aMap.setOnMapLongClickListener(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(gpsReceiver,new IntentFilter("com.quademex.autobot.gps.ACTION_GPS_FIXED"));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_edog_camera");
		intentFilter.addAction("action_edog_camera_end");
		intentFilter.addAction("action_edog_speed_limit");
		getActivity().registerReceiver(edogReceiver, intentFilter);
		mapView.onResume();
		// Clearing removes every marker; the pin reference is dropped and the position reloaded
		// before the marker is redrawn.
		aMap.clear();
		pointMarker = null;
		AppContext appcontext = (AppContext) getActivity().getApplication();
		LatLng lastPoint = CommonUtils2.getLastTrackPoint(appcontext);
		if (lastPoint != null && lastPoint.latitude != 0 && lastPoint.longitude != -1) {
			latitude = lastPoint.latitude;
			longitude = lastPoint.longitude;
		} else {
			// The request completes later, so addLocationMarker below uses whatever static
			// position is already held.
			CommonUtils2.requestLocation(driveActivity,
					new LocationUpdateListener(this));
		}
		addLocationMarker();
		System.out.println("---onresum----------" + latitude + ":" + longitude);
		// Without a marker the camera shows zoom 4 at a fixed coordinate; otherwise it shows
		// zoomLevel 15 centred on the marker.
		if (hereMarker != null) {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(hereMarker
					.getPosition()));
			System.out.println("-------------33-" + aMap.getMaxZoomLevel());
		} else {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(4));
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30,
					104)));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(gpsReceiver);
		getActivity().unregisterReceiver(edogReceiver);
		mapView.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getSdkVersion() <= 20) {
			mapView.onDestroy();
		}
		// Releases the navigation engine obtained in onCreateView.
		naviEngine.destroy();
		clickCount = 0;
		// Nulling aMap makes initAMap set up the next map again.
		aMap = null;
		mapView = null;
	}

	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}

	@Override
	public void expandMap() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.bottomMargin = 0;
		getView().setLayoutParams(params);
		getView().requestLayout();
		layoutState = 1;
	}

	@Override
	public void restoreMapLayout() {
		if (hereMarker != null) {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(hereMarker
					.getPosition()));
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// The normal layout leaves a bottom margin of twice drive_line_height in pixels; a 40 px
		// line height gives 80 px.
		params.bottomMargin = getActivity().getResources()
				.getDimensionPixelSize(R.dimen.drive_line_height) * 2;
		Log.i(TAG, params.bottomMargin + "");
		getView().setLayoutParams(params);
		getView().requestLayout();
		// Clearing drops search results and the pin, so only the position marker comes back.
		aMap.clear();
		pointMarker = null;
		addLocationMarker();
		layoutState = 0;
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
	}

	@Override
	public void onPoiSearched(PoiResult results, int rCode) {
	}

	/**
	 * Precondition: latNodes, lngNodes and nameNodes are set, the last two have at least
	 * latNodes.getLength() entries, and each node has a text child holding its value.
	 */
	public void showPoiResults() {
		List<PoiItem> items = new ArrayList<PoiItem>();
		List<LatLng> coord = new ArrayList<LatLng>();
		List<com.amap.api.maps.model.Marker> markers = new ArrayList<com.amap.api.maps.model.Marker>();

		PoiOverlay poiOverlay = new PoiOverlay(aMap, items);
		Double theta, ro, gcjLat, gcjLng;
		theta = ro = gcjLat = gcjLng = 0.0;
		if (latNodes.getLength() != 0) {
			CommonUtils2.resumeMusic();
			int length = 0;
			// The first pass converts each BD-09 result to GCJ-02 and collects it in coord, in
			// node order.
			for (int i = 0; i < latNodes.getLength(); i++) {
				Double lngValue = Double
						.valueOf(lngNodes.item(i).getFirstChild().getNodeValue());
				Double latValue = Double
						.valueOf(latNodes.item(i).getFirstChild()
								.getNodeValue());

				// BD-09 to GCJ-02 coordinate conversion
				gcjLng = -0.0065 + lngValue;
				gcjLat = -0.006 + latValue;
				ro = Math.sqrt(gcjLng * gcjLng + gcjLat * gcjLat) - 0.00002
						* Math.sin(gcjLat * 52.35987755982988);
				theta = Math.atan2(gcjLat, gcjLng) - 0.000003
						* Math.cos(gcjLng * 52.35987755982988);
				gcjLat = ro * Math.sin(theta);
				gcjLng = ro * Math.cos(theta);
				coord.add(new LatLng(gcjLat, gcjLng));
				length++;
			}
			// The second pass creates one marker per converted point, titled from nameNodes at the
			// same index, and records a PoiItem for the overlay.
			for (int i = 0; i < length; i++) {
				poiMarker = aMap
						.addMarker(new MarkerOptions()
								.icon(BitmapDescriptorFactory
										.fromBitmap(BitmapFactory.decodeResource(
												driveActivity.getResources(),
												searchIcon))));
				poiMarker.setTitle(nameNodes.item(i).getFirstChild()
						.getNodeValue());
				poiMarker.setSnippet("");
				poiMarker.setPosition(coord.get(i));
				markers.add(poiMarker);
				// The items share the list handed to poiOverlay, so zoomToSpan below sees every
				// result.
				PoiItem thisItem = new PoiItem("mark", new LatLonPoint(
						poiMarker.getPosition().latitude,
						poiMarker.getPosition().longitude), null, null);
				items.add(thisItem);
			}
			// Opens the first result's info window, with its route prompt, without waiting for a
			// tap.
			markers.get(0).showInfoWindow();
			// Adding the search origin makes the fitted span cover the driver's position as well
			// as the results.
			PoiItem hereItem = new PoiItem("here", new LatLonPoint(
					latitudeOffset, longitudeOffset), null, null);
			items.add(hereItem);
			poiOverlay.zoomToSpan();
			// One zoom step out after fitting the span leaves room around the outermost markers.
			aMap.moveCamera(CameraUpdateFactory.zoomOut());
			driveActivity.loadingDialog.dismiss();
			
		} else {
			// An empty result list is reported the same way as in showSearchResult.
			Toast.makeText(
					driveActivity.getApplicationContext(),
					getResources().getString(R.string.search_fail),Toast.LENGTH_LONG).show();
			driveActivity.deviceManager.speak(getResources().getString(
					R.string.search_fail));
			driveActivity.loadingDialog.dismiss();
		}
	}

	@Override
	public View getInfoContents(com.amap.api.maps.model.Marker marker) {
		// getInfoWindow returns a full view for every marker, so these contents are not used.
		return null;
	}

	@Override
	public View getInfoWindow(com.amap.api.maps.model.Marker marker) {
		// Every marker gets this window: its title, then its snippet (empty for search results and
		// the pin) followed by the start_nav text.
		View thisView = View.inflate(driveActivity,
				R.layout.custom_info_window, null);
		TextView title = (TextView) thisView.findViewById(R.id.title);
		TextView snippet = (TextView) thisView.findViewById(R.id.snippet);
		title.setText(marker.getTitle());
		snippet.setText(marker.getSnippet()
				+ driveActivity.getResources().getString(R.string.start_nav));
		return thisView;
	}

	@Override
	public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
		// Returning true consumes the click, so this 500 ms pan and the info window replace the
		// default marker behaviour.
		aMap.animateCamera(
				com.amap.api.maps.CameraUpdateFactory.changeLatLng(marker
						.getPosition()), 500, null);
		marker.showInfoWindow();
		return true;
	}

	final void addLocationMarker() {

		// Nothing is drawn while either coordinate is 0; an existing position marker is replaced,
		// so at most one exists.
		if (latitude != 0 && longitude != 0) {
			if (hereMarker != null)
				hereMarker.remove();
			if (aMap == null) {
				aMap = mapView.getMap();
			}
			hereMarker = aMap.addMarker(new MarkerOptions()
					.icon(BitmapDescriptorFactory
							.fromBitmap(BitmapFactory.decodeResource(
									getResources(), R.drawable.travel_byfoot)))
					.anchor(0.5f, 0.5f));
			hereMarker.setPosition(new LatLng(latitude, longitude));
			markerAdded = true;
		}
	}

	/**
	 * Precondition: hereMarker is non-null. The camera follows only in the normal layout
	 * (layoutState 0).
	 */
	final void moveMarkerToLocation() {
		LatLng thisLocation = new LatLng(latitude, longitude);
		hereMarker.setPosition(thisLocation);
		if (layoutState == 0)
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(hereMarker
					.getPosition()));
	}

	private BroadcastReceiver gpsReceiver = new MapReceiver(this);

	private BroadcastReceiver edogReceiver = new EdogReceiver(this);

	@Override
	public void lockMapGestures() {
		// Does nothing while aMap is null, for example after onDestroy.
		if (aMap != null) {
			aMap.getUiSettings().setScaleControlsEnabled(false);
			aMap.getUiSettings().setScrollGesturesEnabled(false);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setZoomGesturesEnabled(false);
		}
	}

	@Override
	public void unlockMapGestures() {
		if (aMap != null) {
			aMap.getUiSettings().setScaleControlsEnabled(true);
			aMap.getUiSettings().setScrollGesturesEnabled(true);
			aMap.getUiSettings().setZoomControlsEnabled(true);
			aMap.getUiSettings().setZoomGesturesEnabled(true);
		}
	}

	@Override
	public void onArrivedWayPoint(int wayID) {

	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		// Closes the dialog opened by onInfoWindowClick and reports the failure with a toast.
		driveActivity.loadingDialog.dismiss();
		Toast.makeText(
				driveActivity.getApplicationContext(),
				driveActivity.getResources()
						.getString(R.string.cal_fail), Toast.LENGTH_LONG).show();

	}

	@Override
	public void onCalculateRouteSuccess() {
		// Closes the dialog opened by onInfoWindowClick and hands over to the activity's
		// navigation screen.
		driveActivity.loadingDialog.dismiss();
		naviEngine.getNaviPath();
		driveActivity.openNavigation();
	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {

	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {

	}

	@Override
	public void onInitNaviFailure() {
		driveActivity.loadingDialog.dismiss();
	}

	@Override
	public void onInitNaviSuccess() {
		
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviinfo) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	/**
	 * Converts the current GCJ-02 position into BD-09 offsets, then runs coordinateTask on a
	 * daemon thread, which does not keep the process alive. Offsets and keyword written before
	 * start() are visible to that thread.
	 */
	public void searchNearby(AMap map, LatLng thisLocation, String keyword) {
		// GCJ-02 to BD-09 coordinate conversion
		double gcjLng = thisLocation.longitude;
		double gcjLat = thisLocation.latitude;
		double ro = Math.sqrt(gcjLng * gcjLng + gcjLat * gcjLat)
				+ 0.00002 * Math.sin(gcjLat * 52.35987755982988);
		double theta = Math.atan2(gcjLat, gcjLng) + 0.000003
				* Math.cos(gcjLng * 52.35987755982988);
		// Stored in fields because showPoiResults later reads them for the "here" item.
		latitudeOffset = ro * Math.sin(theta) + 0.006;
		longitudeOffset = ro * Math.cos(theta) + 0.0065;
		// poiTitle carries the keyword to coordinateTask, which holds this fragment.
		poiTitle = keyword;
		Thread thread_coord;
		thread_coord = new Thread(coordinateTask);
		thread_coord.setDaemon(true);
		thread_coord.start();
	}

	/**
	 * One runnable shared by every search; each searchNearby call starts a new thread that runs
	 * it.
	 */
	Runnable coordinateTask = new PlaceSearchTask(this);

	@Override
	public void onStartNavi(int naviMode) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onInfoWindowClick(com.amap.api.maps.model.Marker marker) {
		// The route runs from the static position, not the position marker, to the tapped marker;
		// onCalculateRouteSuccess or onCalculateRouteFailure dismisses the dialog.
		driveActivity.loadingDialog.show();
		List<NaviLatLng> start = new ArrayList<NaviLatLng>();
		List<NaviLatLng> end = new ArrayList<NaviLatLng>();

		NaviLatLng thisStart = new NaviLatLng(latitude, longitude);
		NaviLatLng thisEnd = new NaviLatLng(marker.getPosition().latitude,
				marker.getPosition().longitude);
		start.add(thisStart);
		end.add(thisEnd);
		naviEngine.calculateDriveRoute(start, end, null, 1);
	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onTouch(MotionEvent event) {
		// In mode 0 only a move gesture slides out the bottom view here; plain taps reach
		// onMapClick.
		if (mapMode == 0) {
			Log.i(TAG, "clicked");
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE)
				driveActivity.slideOutBottomView();
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		if (mapMode == 0) {
			Log.i(TAG, "clicked");
			driveActivity.slideOutBottomView();
		}
	}

	@Override
	public void onMapLongClick(LatLng point) {
		// Only one pin exists at a time: the previous pin is removed before the new one is placed
		// with its info window open, from which onInfoWindowClick can start a route.
		if (pointMarker != null)
			pointMarker.remove();
		pointMarker = aMap.addMarker(new MarkerOptions()
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
						.decodeResource(driveActivity.getResources(),
								R.drawable.poi_undefined))));
		pointMarker.setTitle(getResources().getString(R.string.point_on_map));
		pointMarker.setSnippet("");
		pointMarker.setPosition(point);
		pointMarker.showInfoWindow();
	}

	/**
	 * Icons and speed-limit views pile up in edogLayout, left to right, until clearEdogViews
	 * empties it; the 5 dp right padding separates them.
	 */
	final void addEdogIcon(int resId) {
		ImageView edogView = new ImageView(driveActivity);
		edogView.setImageResource(resId);
		edogView.setPadding(0, 0, CommonUtils2.dpToPx(driveActivity, 5.0f), 0);
		edogLayout.addView(edogView);
	}

	/**
	 * The speed limit is shown as the given text, unparsed, in its own inflated view appended to
	 * edogLayout.
	 */
	final void showSpeedLimit(String number) {
		View thisView = View.inflate(driveActivity,
				R.layout.edog_speed_limit, null);
		TextView tvLimit = (TextView) thisView.findViewById(R.id.tv_speed_limit);
		tvLimit.setText(number);
		edogLayout.addView(thisView);
	}

	final void clearEdogViews() {
		edogLayout.removeAllViews();
	}
}
