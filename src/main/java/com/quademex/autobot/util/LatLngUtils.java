/*
 * Converts coordinates between the form WgsPoint holds and the form GcjPoint holds, only when the
 * device uses the China locale; elsewhere both methods return the input unchanged. toLatLng goes
 * from Wgs to Gcj, and toRawLatLng goes the other way.
 */
package com.quademex.autobot.util;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.quademex.autobot.geo.GcjPoint;
import com.quademex.autobot.geo.WgsPoint;

public class LatLngUtils {
	public static LatLng toLatLng(Context c, double lat, double lng){
		if (CommonUtils2.isChinaLocale(c)) {
			GcjPoint gcj = new WgsPoint(lat, lng).toGcj();
			return new LatLng(gcj.getLat(), gcj.getLng());
		} else {
			return new LatLng(lat, lng);
		}
	}

	public static LatLng toRawLatLng(Context c, double lat, double lng){
		if (CommonUtils2.isChinaLocale(c)) {
			WgsPoint wgs = new GcjPoint(lat, lng).toWgs84();
			return new LatLng(wgs.getLat(), wgs.getLng());
		} else {
			return new LatLng(lat, lng);
		}
	}
}
