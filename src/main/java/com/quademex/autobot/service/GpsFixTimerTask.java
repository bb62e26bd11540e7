/*
 * When the timer fires, posts a GpsNotFixedNotifier to the service's handler, so the prompt runs
 * on that handler's thread.
 */
package com.quademex.autobot.service;

import java.util.TimerTask;

class GpsFixTimerTask extends TimerTask {
	final GeoLoggerService service;

	GpsFixTimerTask(GeoLoggerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.handler.post(new GpsNotFixedNotifier(this));
	}
}
