/*
 * Recentres MapViewActivity on the last known location when clicked. It replaces secondMarker with
 * a marker at the raw lastLocation coordinates, then animates the camera over 200 ms at zoom 15.2
 * to those coordinates after LatLngUtils.toLatLng converts them. With no stored location it shows
 * the no_location toast.
 */
package com.quademex.autobot.view.common;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.vagoapp.autobot.R;
import com.quademex.autobot.util.LatLngUtils;

class MyLocationClickListener implements OnClickListener {

	final MapViewActivity activity;

	MyLocationClickListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.lastLocation != null) {
			// Removing the previous marker first keeps at most one marker held in secondMarker.
			if (activity.secondMarker != null) {
				activity.secondMarker.remove();
			}
			activity.secondMarker = activity.aMap
					.addMarker(
							new MarkerOptions().position(new LatLng(
									activity.lastLocation.getLatitude(),
									activity.lastLocation.getLongitude()))
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.ic_mylocation)));
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(LatLngUtils.toLatLng(activity.appContext, activity.lastLocation.getLatitude(), activity.lastLocation.getLongitude()))
					.zoom(15.2f).build();
			activity.aMap.animateCamera(
					CameraUpdateFactory.newCameraPosition(cameraPosition), 200,
					null);
		} else {
			Toast.makeText(
					activity,
					activity.getResources().getString(R.string.no_location),
					Toast.LENGTH_SHORT).show();
		}
	}
}
