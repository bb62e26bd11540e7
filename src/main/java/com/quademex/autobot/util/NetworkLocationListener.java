/*
 * Adds nothing to its parent. Which provider it hears depends only on how the caller registers it.
 */
package com.quademex.autobot.util;

import android.content.Context;

import com.quademex.autobot.callback.LocationCallback;

/**
 * Hands the first network fix to the callback, then stops listening, as GpsLocationListener does.
 */
class NetworkLocationListener extends GpsLocationListener {

	NetworkLocationListener(Context context, LocationCallback callback) {
		super(context, callback);
	}
}
