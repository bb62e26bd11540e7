/*
 * When the timer fires, posts a GoogleGpsNotFixedNotifier to the service's handler, so the prompt
 * runs on that handler's thread.
 */
package com.quademex.autobot.service;

import java.util.TimerTask;

class GoogleGpsFixTimerTask extends TimerTask {
	final GoogleGeoLoggerService service;

	GoogleGpsFixTimerTask(GoogleGeoLoggerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.handler.post(new GoogleGpsNotFixedNotifier(this));
	}
}
