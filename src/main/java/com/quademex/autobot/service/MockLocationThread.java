/*
 * Plays back a simulated route. It takes raw points from GpxRoute one at a time and copies
 * latitude, longitude, heading and speed into a Location with provider "test". Every 2 seconds it
 * passes one to the service's broadcastLocation. It stops when the route returns null or
 * EDogState.isSimulating turns false.
 */
package com.quademex.autobot.service;

import android.location.Location;

import com.quademex.autobot.core.EDogState;
import com.quademex.autobot.core.GpsState;
import com.quademex.autobot.core.GpxRoute;

class MockLocationThread extends Thread {
	final GoogleGeoLoggerService service;

	MockLocationThread(GoogleGeoLoggerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		GpsState gpsState = GpxRoute.nextPointRaw(service
				.getApplicationContext());
		while (gpsState != null && EDogState.isSimulating) {
			Location loc = new Location("test");
			loc.setLatitude(gpsState.getLatitude());
			loc.setLongitude(gpsState.getLongitude());
			loc.setBearing(gpsState.getHeading());
			loc.setSpeed(gpsState.getSpeed());
			service.broadcastLocation(loc);

			gpsState = GpxRoute.nextPointRaw(service.getApplicationContext());

			try {
				// An interrupt is only logged; the loop goes on until one of its own conditions
				// ends it.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
