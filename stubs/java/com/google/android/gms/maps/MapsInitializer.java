// Stand-in for the Google Maps Android API v2 (com.google.android.gms.maps.MapsInitializer): nothing to set up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	private MapsInitializer() {
	}

	/** Returns 0 (success): the stand-in needs no services. */
	public static int initialize(Context context) {
		return 0;
	}
}
