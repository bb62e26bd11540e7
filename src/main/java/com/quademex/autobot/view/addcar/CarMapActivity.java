/*
 * Shows a map with the car's position, taken from the lat and lng extras, together with the
 * device's live location, and keeps the camera framed around both. onCreate places the car marker,
 * onResume starts location requests, and onPause stops them. Each fix moves the user marker and
 * widens a shared bounds builder before the camera zooms again. The builder only grows, so the
 * view covers the car and every fix received while the screen is open.
 */
package com.quademex.autobot.view.addcar;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppContext;

public class CarMapActivity extends Activity implements AMapLocationListener {

	private MapView mapView;
	private AMap amap;

	private LocationManagerProxy locationManager;
	private Marker locationMarker;

	private AppContext appContext;

	private double latitude = 0, longitude = 0;
	/**
	 * Collects every point the camera must show; it is never reset and is built only after at
	 * least one include.
	 */
	private LatLngBounds.Builder cars_boundsbuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carmap);
		appContext = (AppContext) getApplication();
		mapView = (MapView) findViewById(R.id.car_map);
		mapView.onCreate(savedInstanceState);
		cars_boundsbuilder = new LatLngBounds.Builder();
		latitude = getIntent().getDoubleExtra("lat", -1);
		longitude = getIntent().getDoubleExtra("lng", -1);
		// amap must be set before the car marker is added; location updates start in onResume.
		amap = mapView.getMap();
		// A value of -1 (extra missing) or 0 means no car position, so no marker and no first
		// zoom; for example lat 31.2 with lng 121.5 passes, but lat 0 does not.
		if (latitude != -1 && longitude != -1 && latitude != 0 && longitude != 0) {
			amap.addMarker(new MarkerOptions().position(
					new LatLng(latitude, longitude)).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.ic_car_map)));
			cars_boundsbuilder.include(new LatLng(latitude, longitude));
			zoomToBounds(13f);
		}
	}

	/**
	 * Runs on every onResume; the null check keeps the first map instance. Location is
	 * requested with a 60 * 1000 = 60000 ms interval and a 15 m distance.
	 */
	private void initLocation() {
		if (amap == null) {
			amap = mapView.getMap();
		}
		locationManager = LocationManagerProxy.getInstance(appContext);
		locationManager.requestLocationData("lbs", 60 * 1000, 15,
				this);
		locationManager.setGpsEnable(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		initLocation();
		com.analytics.agent.StatisticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Updates stop while paused and restart through initLocation on the next onResume.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The manager is released and set to null so nothing later reaches a destroyed instance.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
			locationManager = null;
		}
	}

	public void zoomToBounds(float distance) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// The target area is the full width by the height minus 150 dp, with 180 px padding; on a
		// 1280 px screen at density 2 that is 1280 - 300 = 980 px.
		int height = (int) (getWindowManager().getDefaultDisplay().getHeight() - dm.density * 150);
		CameraUpdate update = CameraUpdateFactory.newLatLngBounds(
				cars_boundsbuilder.build(), width, height, 180);
		amap.animateCamera(update);
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			// Only one user marker exists at a time; the previous one is removed before the new
			// one is added.
			if (locationMarker != null)
				locationMarker.remove();
			locationMarker = amap.addMarker(new MarkerOptions().position(
					new LatLng(location.getLatitude(), location.getLongitude()))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.ic_mylocation)));
			System.out
					.println(location.getLatitude() + ":----:" + location.getLongitude());
			cars_boundsbuilder.include(new LatLng(location.getLatitude(), location.getLongitude()));
			zoomToBounds(13f);
		} else
			Toast.makeText(appContext,
					getResources().getString(R.string.no_location),
					Toast.LENGTH_SHORT).show();
	}
}
