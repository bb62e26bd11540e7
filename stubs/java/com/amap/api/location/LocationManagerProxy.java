// Stand-in for the AMap 1.x location SDK (com.amap.api.location.LocationManagerProxy): hands on the
// fixes of Android's LocationManager. "lbs" is the network provider (plus GPS once setGpsEnable(true));
// a negative minTime asks for one fix only.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private final LocationManager manager;
	private final Map<AMapLocationListener, List<LocationListener>> requests = new HashMap<AMapLocationListener, List<LocationListener>>();
	private boolean gpsEnabled;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enabled) {
		gpsEnabled = enabled;
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		List<String> providers = new ArrayList<String>();
		if ("lbs".equals(provider)) {
			providers.add(LocationManager.NETWORK_PROVIDER);
			if (gpsEnabled) {
				providers.add(LocationManager.GPS_PROVIDER);
			}
		} else {
			providers.add(provider);
		}
		final boolean once = minTime < 0;
		for (String p : providers) {
			if (!manager.getAllProviders().contains(p)) {
				continue;
			}
			LocationListener forward = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					if (once) {
						removeUpdates(listener);
					}
					listener.onLocationChanged(new AMapLocation(location));
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
					listener.onStatusChanged(provider, status, extras);
				}

				@Override
				public void onProviderEnabled(String provider) {
					listener.onProviderEnabled(provider);
				}

				@Override
				public void onProviderDisabled(String provider) {
					listener.onProviderDisabled(provider);
				}
			};
			synchronized (requests) {
				List<LocationListener> list = requests.get(listener);
				if (list == null) {
					list = new ArrayList<LocationListener>();
					requests.put(listener, list);
				}
				list.add(forward);
			}
			manager.requestLocationUpdates(p, Math.max(0, minTime), minDistance, forward, Looper.getMainLooper());
		}
	}

	/** The last fix of the provider ("lbs" = network), or null. */
	public AMapLocation getLastKnownLocation(String provider) {
		String p = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		Location last = manager.getAllProviders().contains(p) ? manager.getLastKnownLocation(p) : null;
		return last == null ? null : new AMapLocation(last);
	}

	public void removeUpdates(AMapLocationListener listener) {
		List<LocationListener> list;
		synchronized (requests) {
			list = requests.remove(listener);
		}
		if (list != null) {
			for (LocationListener forward : list) {
				manager.removeUpdates(forward);
			}
		}
	}

	public void destroy() {
		List<AMapLocationListener> listeners;
		synchronized (requests) {
			listeners = new ArrayList<AMapLocationListener>(requests.keySet());
		}
		for (AMapLocationListener l : listeners) {
			removeUpdates(l);
		}
	}

	/** The 1.x SDK's spelling of destroy(). */
	public void destory() {
		destroy();
	}
}
