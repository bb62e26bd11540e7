/*
 * Replays recorded route points as if they were live fixes. Each point returned by
 * GpxRoute.nextPoint goes into the GpsState singleton. It is then broadcast as ACTION_GPS_FIXED
 * and pushed to the eDog through the owner, and the thread sleeps two seconds. It stops when
 * nextPoint returns null or EDogState.running turns false.
 */
package com.quademex.autobot.core;

import android.content.Intent;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.quademex.autobot.util.LatLngUtils;

class GpsBroadcastThread extends Thread {
	final EdogController owner;

	private GpsBroadcastThread(EdogController owner) {
		this.owner = owner;
	}

	public void run() {
		super.run();

		GpsState state = GpxRoute.nextPoint(owner.context);

		long timeCount = 0;
		double distance = 0;

		while (state != null && EDogState.running) {
			GpsState gps = GpsState.getInstance();
			gps.setHeading(state.getHeading());
			gps.setLatitude(state.getLatitude());
			gps.setLongitude(state.getLongitude());
			gps.setSpeed(state.getSpeed());
			gps.setState(state.getState());
			gps.setUtcTime(state.getUtcTime());
			
			// Only the broadcast uses the converted coordinates; GpsState keeps the raw ones for
			// the eDog.
			LatLng gcjPoint = LatLngUtils.toLatLng(owner.context, gps.getLatitude(), 
					gps.getLongitude());
			
			Intent intent = new Intent("com.quademex.autobot.gps.ACTION_GPS_FIXED");
	        intent.putExtra("Latitude", gcjPoint.latitude);
	        intent.putExtra("Longitude", gcjPoint.longitude);
	        intent.putExtra("Direction", gps.getHeading());
	        intent.putExtra("Speed", gps.getSpeed());
	        // Time and distance are synthetic: each point adds 2 and 0.4, so the third point
	        // reports Time 6 and Distance about 1.2. Altitude is fixed at 300.
	        timeCount += 2;
	        intent.putExtra("Time", timeCount);
	        intent.putExtra("Altitude", 300.0);
	        distance += 0.4;
	        intent.putExtra("Distance", distance);
	        
	        owner.context.sendBroadcast(intent);

			Log.i(owner.tag, "new gps info " + gps.getLatitude() + " : " + gps.getLongitude());

			owner.pushData();

			try {
				// An interrupt is printed and the replay goes on with the next point.
				sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			state = GpxRoute.nextPoint(owner.context);
		}

	}
}
