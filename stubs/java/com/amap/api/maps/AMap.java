// Stand-in for the AMap 1.x map SDK (com.amap.api.maps.AMap): keeps the markers, lines, camera and
// listeners the app sets; its MapView draws them plainly and hands on taps.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.Host, Polyline.Host {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_NIGHT = 3;

	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	CameraPosition camera = new CameraPosition(new LatLng(39.904214, 116.407413), 10, 0, 0);
	int mapType = MAP_TYPE_NORMAL;
	boolean trafficEnabled;
	OnMarkerClickListener markerClickListener;
	OnInfoWindowClickListener infoWindowClickListener;
	OnMapClickListener mapClickListener;
	OnMapLongClickListener mapLongClickListener;
	OnMapTouchListener mapTouchListener;
	InfoWindowAdapter infoWindowAdapter;
	Marker infoWindowMarker;

	AMap(MapView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		synchronized (markers) {
			markers.add(marker);
		}
		view.postInvalidate();
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(this, options);
		synchronized (polylines) {
			polylines.add(line);
		}
		view.postInvalidate();
		return line;
	}

	public void clear() {
		synchronized (markers) {
			markers.clear();
		}
		infoWindowMarker = null;
		synchronized (polylines) {
			polylines.clear();
		}
		view.postInvalidate();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera, view.getWidth(), view.getHeight(), view.density());
		view.postInvalidate();
	}

	/** Moves at once; the stand-in has no animation. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/**
	 * The callback's onFinish runs at once on the caller's thread, before this method returns, and
	 * durationMs is ignored; the real map calls onFinish only when its animation has ended.
	 */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public float getMaxZoomLevel() {
		return MapMath.MAX_ZOOM;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int type) {
		mapType = type;
		view.postInvalidate();
	}

	/**
	 * The flag is only stored: MapView never reads it and draws no traffic layer, unlike the real
	 * map, which shows live traffic while this is true.
	 */
	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	/** Draws the map as it is now and hands the picture to the listener on the main thread. */
	public void getMapScreenShot(final OnMapScreenShotListener listener) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onMapScreenShot(view.snapshot());
			}
		});
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
		infoWindowClickListener = l;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener l) {
		mapLongClickListener = l;
	}

	public void setOnMapTouchListener(OnMapTouchListener l) {
		mapTouchListener = l;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	@Override
	public void showInfoWindow(Marker marker, boolean shown) {
		if (shown) {
			infoWindowMarker = marker;
		} else if (infoWindowMarker == marker) {
			infoWindowMarker = null;
		}
		view.postInvalidate();
	}

	@Override
	public void changed(Marker marker) {
		view.postInvalidate();
	}

	@Override
	public void removed(Marker marker) {
		synchronized (markers) {
			markers.remove(marker);
		}
		showInfoWindow(marker, false);
		view.postInvalidate();
	}

	@Override
	public void removed(Polyline line) {
		synchronized (polylines) {
			polylines.remove(line);
		}
		view.postInvalidate();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();
	}
}
