/*
 * Guidance screen on the AMap navigation SDK: onCreate draws the engine's current path as an
 * overlay and starts GPS guidance on it, after which the engine calls back into this activity.
 * onNaviInfoUpdate shows the road name and remaining distance, and onGetNavigationText passes
 * spoken prompts to SpeechHelper. The exit view finishes the activity, and its onDestroy stops
 * guidance. Each lifecycle call is forwarded to the MapView, as AMap's MapView requires.
 */
package com.quademex.autobot.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.view.RouteOverLay;
import com.quademex.autobot.util.SpeechHelper;
import com.vagoapp.autobot.R;

/**
 * Navigation screen (an activity, started once a drive route has been calculated): shows the
 * calculated route on the map, starts guidance on it and shows the road and the distance left.
 */
public class NavFragment extends Activity implements AMapNaviListener, View.OnClickListener {

	private MapView mapView;
	private AMapNavi naviEngine;
	private TextView roadText;
	private TextView distanceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView has to receive onCreate with the saved state before the map is used.
		mapView.onCreate(savedInstanceState);
		roadText = (TextView) findViewById(R.id.tv_nav_road);
		distanceText = (TextView) findViewById(R.id.tv_nav_distance);
		findViewById(R.id.tv_nav_exit).setOnClickListener(this);

		AMap map = mapView.getMap();
		// getInstance hands out one shared engine, so this screen sees the path that was
		// calculated on it.
		naviEngine = AMapNavi.getInstance(this);
		naviEngine.setAMapNaviListener(this);
		RouteOverLay routeOverlay = new RouteOverLay(map, naviEngine.getNaviPath());
		routeOverlay.addToMap();
		naviEngine.startNavi(AMapNavi.GPSNaviMode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guidance stops and the listener is cleared here, so the shared engine no longer calls
		// into a finished activity.
		naviEngine.stopNavi();
		naviEngine.setAMapNaviListener(null);
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the exit view is given this listener, so any click ends the screen.
		finish();
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
		roadText.setText(naviInfo.getCurrentRoadName());
		// A remaining distance of 1250 shows as "1250 m".
		distanceText.setText(naviInfo.getPathRetainDistance() + " m");
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		SpeechHelper.getInstance(this).speak(text);
	}

	@Override
	public void onArriveDestination() {
		distanceText.setText(R.string.nav_arrived);
	}

	/**
	 * The remaining callbacks are required by AMapNaviListener; their events are ignored here.
	 */
	@Override
	public void onArrivedWayPoint(int wayId) {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onStartNavi(int naviMode) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}
}
