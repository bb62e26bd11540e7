/*
 * Builds the service hall page URL once a location arrives for WebActivity. It reads the user's
 * car id, fetches that vehicle's distance from TrackDatabase, and appends the distance, car id,
 * longitude, latitude and user id as query parameters.
 */
package com.quademex.autobot.view.common;

import android.location.Location;
import android.widget.Toast;

import com.quademex.autobot.bean.UserInfo;
import com.quademex.autobot.bean.Vehicles;
import com.quademex.autobot.callback.LocationCallback;
import com.quademex.autobot.db.TrackDatabase;

class ServiceHallLocationListener implements LocationCallback {

	final WebActivity activity;

	ServiceHallLocationListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocation(Location location) {
		if (location != null) {
			// A zero latitude only shows a toast; the URL is still built with these coordinates.
			if (location.getLatitude() == 0.0d) {
				Toast.makeText(activity.appContext, "定位失败!", Toast.LENGTH_LONG).show();
			}

			UserInfo info = activity.appContext.loadUserInfo();
			TrackDatabase trackDb = new TrackDatabase(activity.appContext);
			Vehicles vehicles = trackDb.getVehicleByCarId(info.getCarid());
			// The database is opened and closed inside this callback, so no connection outlives
			// it.
			trackDb.close();

			String uri =
					"http://203.0.113.10:8080/app/DataPlatform/app_sh_servicehall.html?";
			// The distance is divided by 1000 and rounded to a whole number, so 15600 becomes
			// "16".
			uri = uri + "distance=" + String.format("%.0f", vehicles.getDistance() / 1000.0F);
			uri += "&car_id=" + info.getCarid();
			uri += "&lng=" + location.getLongitude();
			uri += "&lat=" + location.getLatitude();
			uri += "&user_id=" + info.getUid();
			System.out.println("---=====uri-" + uri);
			// webView is null once WebActivity has been destroyed, and in that case the late
			// location result is dropped.
			if (activity.webView != null) {
				activity.webView.loadUrl(uri);
			}
		}
	}
}
