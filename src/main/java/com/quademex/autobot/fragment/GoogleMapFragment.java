/*
 * Shows the current position as a marker on a Google map hosted by DriveActivity. onCreateView
 * seeds the static latitude and longitude from the last stored track point, then initMap sets up
 * the map once, locks its gestures and places the position marker. Each onResume registers a
 * receiver for the GPS-fix broadcast, clears the map, redraws the marker and centres the camera;
 * onPause unregisters the receiver. expandMap and restoreMapLayout switch layoutState between full
 * size and a layout with a bottom margin, and moveMarkerToLocation moves the camera with the
 * marker only in the normal layout.
 */
package com.quademex.autobot.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.model.LatLng;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLongClickListener;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.view.drive.DriveActivity;

public class GoogleMapFragment extends BaseMapFragment implements
		OnMapClickListener, OnMapLongClickListener, OnMapReadyCallback {
	static final String TAG = GoogleMapFragment.class.getSimpleName();
	public GoogleMap map;
	float mapRotation = 0;
	float zoomLevel = 16;
	/**
	 * Static, so the last known position outlives the fragment instance; a 0 in either coordinate
	 * means no position, and addLocationMarker then draws nothing.
	 */
	static double latitude = 0;
	static double longitude = 0;
	boolean markerAdded = false;
	private MapView mapView;
	/**
	 * Stays null until a nonzero position is known, which decides the camera fallback in onResume
	 * and restoreMapLayout.
	 */
	private Marker hereMarker;
	private Marker poiMarker;
	private DriveActivity driveActivity;
	// 0: normal layout, 1: map expanded to full size
	private int layoutState = 0;
	boolean unusedFlag = false;
	private int markerIcon = R.drawable.search_result_defalt;
	private LinearLayout edogLayout;
	private String defaultCity = "北京";
	private int clickCount = 0;
	private int pendingCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_map_google,
				container, false);
		poiMarker = null;
		map = null;
		driveActivity = (DriveActivity) getActivity();
		mapView = (MapView) rootView.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// The position must be loaded before initMap, because initMap's addLocationMarker skips
		// drawing while either coordinate is 0.
		loadLastLocation();
		initMap();
		edogLayout = (LinearLayout) rootView.findViewById(R.id.ll_edog);
		driveActivity.loadingDialog.dismiss();
		return rootView;
	}

	private void loadLastLocation() {
		AppContext appcontext = (AppContext) getActivity().getApplicationContext();
		LatLng lastPoint = CommonUtils2.getLastTrackPoint(appcontext);
		// A stored point with a zero coordinate counts as no point and leaves the previous static
		// values in place.
		if (lastPoint != null && lastPoint.latitude != 0 && lastPoint.longitude != 0) {
            latitude = lastPoint.latitude;
            longitude = lastPoint.longitude;
        }
	}

	private void initMap() {
		// Runs once per map instance. onCreateView and onDestroy reset map, so a new view is set up again.
		if (map == null) {
			map = mapView.getMap();
			map.setTrafficEnabled(true);
			map.getUiSettings().setCompassEnabled(true);
			// Gestures start locked until unlockMapGestures is called; lockMapGestures
			// dereferences map, so it must follow the assignment above.
			lockMapGestures();
			addLocationMarker();
			map.setOnMapClickListener(this);
			map.setOnMapLongClickListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(gpsReceiver,
				new IntentFilter("com.quademex.autobot.gps.ACTION_GPS_FIXED"));
		mapView.onResume();
		// Clearing removes every marker, including hereMarker, so the marker is redrawn right
		// after from the static position.
		map.clear();
		addLocationMarker();
		System.out.println("---onresum----------" + latitude + ":" + longitude);
		// Without a position the camera falls back to zoom 4 over a fixed coordinate; otherwise it
		// zooms to zoomLevel (16) and centres on the marker.
		if (hereMarker != null) {
			map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			map.moveCamera(CameraUpdateFactory.newLatLng(hereMarker
					.getPosition()));
			System.out.println("-------------33-" + map.getMaxZoomLevel());
		} else {
			map.moveCamera(CameraUpdateFactory.zoomTo(4));
			map.moveCamera(CameraUpdateFactory
					.newLatLng(new com.google.android.gms.maps.model.LatLng(30,
							104)));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(gpsReceiver);
		mapView.onPause();
	}
	
	@Override 
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// getSdkVersion returns 0 when the version string is not numeric, which also takes this
		// branch.
		if (getSdkVersion() <= 20) {
			mapView.onDestroy();
		}
		clickCount = 0;
		// Nulling map makes initMap set up the next map from scratch.
		map = null;
		mapView = null;
	}

	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			// Build.VERSION.SDK holds the API level as a string; a parse failure keeps the default
			// 0.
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
		// State 1 stops moveMarkerToLocation from moving the camera while the map fills its
		// parent.
		layoutState = 1;
	}

	@Override
	public void restoreMapLayout() {
		if (hereMarker != null) {
			map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
			map.moveCamera(CameraUpdateFactory.newLatLng(hereMarker
					.getPosition()));
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// The normal layout keeps a bottom margin from the drive_map_margin_bottom dimension,
		// truncated to whole pixels.
		params.bottomMargin = (int) getActivity().getResources().getDimension(
				R.dimen.drive_map_margin_bottom);
		Log.i(TAG, params.bottomMargin + "");
		getView().setLayoutParams(params);
		getView().requestLayout();
		// Clearing drops any search marker, so poiMarker is reset and only the position marker is
		// drawn again.
		map.clear();
		poiMarker = null;
		addLocationMarker();
		layoutState = 0;
	}

	final void addLocationMarker() {
		// BitmapDescriptorFactory below needs the Maps SDK initialised, so this runs before any
		// icon is built.
		MapsInitializer.initialize(driveActivity);
		// With no map or a zero coordinate nothing is drawn and markerAdded stays false, which
		// lets onMapReady try again.
		if (mapView.getMap() != null && latitude !=0 && longitude != 0) {
			if (hereMarker != null)
				hereMarker.remove();
			if (map == null) {
				map = mapView.getMap();
			}
			// The old marker is removed first, so at most one position marker exists; anchor 0.5,
			// 0.5 centres the icon on the position.
			hereMarker = map
					.addMarker(new MarkerOptions()
							.icon(BitmapDescriptorFactory
									.fromBitmap(BitmapFactory.decodeResource(
											getResources(),
											R.drawable.travel_byfoot)))
							.anchor(0.5f, 0.5f)
							.position(
									new com.google.android.gms.maps.model.LatLng(
											latitude, longitude)));
			markerAdded = true;
		}
	}

	/**
	 * Precondition: hereMarker is non-null. The marker moves in every layout, but the camera
	 * follows only when layoutState is 0.
	 */
	final void moveMarkerToLocation() {
		com.google.android.gms.maps.model.LatLng thisLocation = new com.google.android.gms.maps.model.LatLng(
				latitude, longitude);
		hereMarker.setPosition(thisLocation);
		if (layoutState == 0)
			map.animateCamera(CameraUpdateFactory.newLatLng(hereMarker
					.getPosition()));
	}

	private BroadcastReceiver gpsReceiver = new GoogleMapReceiver(this);
	

	@Override
	public void lockMapGestures() {
		map.getUiSettings().setScrollGesturesEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setZoomGesturesEnabled(false);
	}

	@Override
	public void unlockMapGestures() {
		map.getUiSettings().setScrollGesturesEnabled(true);
		map.getUiSettings().setZoomControlsEnabled(true);
		map.getUiSettings().setZoomGesturesEnabled(true);
		// Unlocking also enables the map's built-in my-location layer.
		map.setMyLocationEnabled(true);
	}

	@Override
	public void onMapClick(com.google.android.gms.maps.model.LatLng arg0) {
		driveActivity.slideOutBottomView();
	}

	@Override
	public void onMapLongClick(com.google.android.gms.maps.model.LatLng arg0) {

	}

	@Override
	public void onMapReady(GoogleMap map) {
		// Draws only when an earlier addLocationMarker call found no map or no position.
		if (!markerAdded) {
			addLocationMarker();
		}
	}

	@Override
	public void showSearchResult(String query, int type) {
		
	}

}
