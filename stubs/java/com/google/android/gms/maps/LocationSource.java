// Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps.LocationSource): the app's feed of "my location" fixes.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
