// Stand-in for the AMap 1.x location SDK (com.amap.api.location.AMapLocationListener): receives fixes.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
