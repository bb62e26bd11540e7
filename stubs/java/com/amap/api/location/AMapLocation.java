// Stand-in for the AMap 1.x location SDK (com.amap.api.location.AMapLocation): a fix, as Android's Location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(Location location) {
		super(location);
	}
}
