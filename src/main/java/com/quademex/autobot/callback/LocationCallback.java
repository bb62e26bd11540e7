/*
 * Delivers one Android Location object to the implementer through onLocation.
 */
package com.quademex.autobot.callback;

import android.location.Location;

public abstract interface LocationCallback {
	abstract public void onLocation (Location mLocation);
}
