// Stand-in for the AMap 1.x navigation SDK (com.amap.api.navi.AMapNavi): a plain engine. The drive route is
// the straight line from the start through the way points to the end; guidance follows Android's GPS fixes
// and reports the distance left along that line, and the arrival.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
	public static final int GPSNaviMode = 1;
	private static final float ARRIVED_METRES = 30;
	private static AMapNavi instance;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final LocationManager locationManager;
	private AMapNaviListener listener;
	private List<NaviLatLng> path;
	private int next;
	private final LocationListener guidance = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			guide(fix);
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

	private final Context appContext;

	private AMapNavi(Context context) {
		appContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** One navigator per application. */
	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new AMapNavi(context.getApplicationContext());
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		this.listener = listener;
	}

	/** Reports the route to the listener on the main thread; false (and a failure) without start or end. */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
		// The strategy argument is ignored here, while AMap's engine uses it to choose what kind
		// of route to plan, such as fastest or shortest.
		final boolean ok = from != null && !from.isEmpty() && to != null && !to.isEmpty();
		if (ok) {
			List<NaviLatLng> route = new ArrayList<NaviLatLng>();
			route.add(from.get(0));
			if (wayPoints != null) {
				route.addAll(wayPoints);
			}
			route.add(to.get(0));
			path = route;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (ok) {
					listener.onCalculateRouteSuccess();
				} else {
					listener.onCalculateRouteFailure(0);
				}
			}
		});
		return ok;
	}

	/** The last calculated route, or null. */
	public List<NaviLatLng> getNaviPath() {
		return path;
	}

	/** Starts guidance along the calculated route on GPS fixes; false without a route. */
	public boolean startNavi(int mode) {
		if (path == null || !locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
			return false;
		}
		next = 1;
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, guidance, Looper.getMainLooper());
		if (listener != null) {
			listener.onStartNavi(mode);
		}
		return true;
	}

	public void stopNavi() {
		locationManager.removeUpdates(guidance);
	}

	private void guide(Location fix) {
		if (path == null || listener == null) {
			return;
		}
		float[] d = new float[1];
		// Route points that the fix has reached are passed.
		while (next < path.size() - 1 && distance(fix, path.get(next), d) < ARRIVED_METRES) {
			next++;
		}
		double left = distance(fix, path.get(next), d);
		for (int i = next; i < path.size() - 1; i++) {
			Location.distanceBetween(path.get(i).getLatitude(), path.get(i).getLongitude(),
					path.get(i + 1).getLatitude(), path.get(i + 1).getLongitude(), d);
			left += d[0];
		}
		if (next == path.size() - 1 && left < ARRIVED_METRES) {
			stopNavi();
			listener.onArriveDestination();
		} else {
			// Only the distance left and the arrival are reported here, while AMap's engine also
			// sends location changes, spoken guidance text and way-point arrivals through the
			// other listener callbacks.
			listener.onNaviInfoUpdate(new NaviInfo("", (int) left));
		}
	}

	private static float distance(Location fix, NaviLatLng p, float[] d) {
		Location.distanceBetween(fix.getLatitude(), fix.getLongitude(), p.getLatitude(), p.getLongitude(), d);
		return d[0];
	}

	public void destroy() {
		stopNavi();
		listener = null;
		path = null;
		synchronized (AMapNavi.class) {
			instance = null;
		}
	}
}
