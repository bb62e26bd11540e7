// Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps.GoogleMap): keeps the markers, lines, camera and
// listeners the app sets; its MapView draws them plainly and hands on taps.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap implements Marker.Host, Polyline.Host, TileOverlay.Host {
	public static final int MAP_TYPE_NONE = 0;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	final List<Marker> markers = new ArrayList<Marker>();
	final List<Polyline> polylines = new ArrayList<Polyline>();
	final List<TileOverlay> tileOverlays = new ArrayList<TileOverlay>();
	private final UiSettings uiSettings = new UiSettings();
	CameraPosition camera = new CameraPosition(new LatLng(39.904214, 116.407413), 10, 0, 0);
	int mapType = MAP_TYPE_NORMAL;
	boolean trafficEnabled;
	Location myLocation;
	private final LocationListener myLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
			view.postInvalidate();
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
	};
	OnMarkerClickListener markerClickListener;
	OnInfoWindowClickListener infoWindowClickListener;
	OnMapClickListener mapClickListener;
	OnMapLongClickListener mapLongClickListener;
	Marker infoWindowMarker;

	GoogleMap(MapView view) {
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

	/**
	 * Tile overlays stay on the map here, while the real clear() also removes tile overlays along
	 * with every other overlay.
	 */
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
	 * durationMs is ignored and onFinish runs at once, before this returns. The real map animates
	 * and may call onCancel instead, which this interface lacks.
	 */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	/**
	 * This is always MapMath.MAX_ZOOM here, while the real value depends on the map type and the
	 * camera position.
	 */
	public float getMaxZoomLevel() {
		return MapMath.MAX_ZOOM;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * This only changes MapView's flat background colour, because no base map is drawn; the real
	 * map types switch the map imagery.
	 */
	public void setMapType(int type) {
		mapType = type;
		view.postInvalidate();
	}

	/**
	 * Only the flag is kept and nothing draws traffic, unlike the real traffic layer.
	 */
	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	/** Shows the device's GPS fixes (from Android's LocationManager) as a dot. */
	public void setMyLocationEnabled(boolean enabled) {
		LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
		manager.removeUpdates(myLocationListener);
		myLocation = null;
		if (enabled && manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			myLocation = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, myLocationListener, Looper.getMainLooper());
		}
		view.postInvalidate();
	}

	/** Draws the map as it is now and hands the picture to the callback on the main thread. */
	public void snapshot(final SnapshotReadyCallback callback) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onSnapshotReady(view.snapshot());
			}
		});
	}

	public TileOverlay addTileOverlay(TileOverlayOptions options) {
		TileOverlay overlay = new TileOverlay(this, options);
		synchronized (tileOverlays) {
			tileOverlays.add(overlay);
		}
		view.postInvalidate();
		return overlay;
	}

	@Override
	public void changed(TileOverlay overlay) {
		view.postInvalidate();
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
	public void changed(Polyline line) {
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

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	public interface CancelableCallback {
		void onFinish();
	}
}
