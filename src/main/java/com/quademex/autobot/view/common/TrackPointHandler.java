/*
 * Applies playback messages to MapViewActivity's AMap on the thread that owns this Handler. what 0
 * carries a TrackPoint: the marker is moved there and the camera follows. what 1 marks the end of
 * playback and resets the play button icon.
 */
package com.quademex.autobot.view.common;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.TrackPoint;

class TrackPointHandler extends Handler {

	final MapViewActivity activity;

	TrackPointHandler(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Removing the old marker first keeps a single moving marker in firstMarker.
			if (activity.firstMarker != null) {
				activity.firstMarker.remove();
			}
			TrackPoint point = (TrackPoint) msg.obj;
			
			activity.firstMarker = activity.aMap.addMarker(new MarkerOptions()
					.position(new LatLng(point.getLat(), point
							.getLng()))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.drift_byfoot)));

			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(point.getLat(), point
							.getLng())).zoom(15.2f).build();
			// A 200 ms animation at zoom 15.2 follows each point.
			activity.aMap.animateCamera(
					CameraUpdateFactory.newCameraPosition(cameraPosition), 200,
					null);
			break;
		case 1:
			activity.playButton
					.setBackgroundResource(R.drawable.map_mode_btn);
			break;
		}
		super.handleMessage(msg);
	}
}
