/*
 * Handles DataLoadThread's result on the thread that owns this Handler and always hides the
 * loading overlay first. On what 1 it shows the navigation panel, refreshes the current item and
 * enables play. On 0 (empty day) and -1 (failure) it hides the panel and moves the camera to one
 * fixed coordinate at zoom 10. Any other value only hides the overlay.
 */
package com.quademex.autobot.view.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.quademex.autobot.util.CommonUtils2;

class MapStatusHandler extends Handler {

	final GoogleMapViewActivity activity;

	MapStatusHandler(GoogleMapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		CommonUtils2.hideLoading(activity.appContext, activity.loadingImage,
				activity.loadingLayout);

		if (msg.what == 1) {
			activity.navContentLayout.setVisibility(View.VISIBLE);
			activity.updateCurrentItem();
			activity.playButton.setClickable(true);
		}
		if (msg.what == 0) {
			activity.navContentLayout.setVisibility(View.INVISIBLE);
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(39.904214, 116.407413)).zoom(10.0f)
					.build();
			activity.googleMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));
		}
		if (msg.what == -1) {
			activity.navContentLayout.setVisibility(View.INVISIBLE);
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(39.904214, 116.407413)).zoom(10.0f)
					.build();
			activity.googleMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));
		}
	}
}
