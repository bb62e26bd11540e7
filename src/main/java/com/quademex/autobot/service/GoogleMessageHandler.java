/*
 * Handles Messenger requests for GoogleGeoLoggerService, which it holds by weak reference. A
 * message with what 2 makes its replyTo the service's clientMessenger and is answered at once with
 * what 1 and arg1 set to the current trackId; if the send fails, the client is dropped. Other
 * codes go to the base Handler.
 */
package com.quademex.autobot.service;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import java.lang.ref.WeakReference;

class GoogleMessageHandler extends Handler {
	private WeakReference<GoogleGeoLoggerService> serviceRef;

	public GoogleMessageHandler(GoogleGeoLoggerService service) {
		serviceRef = new WeakReference<GoogleGeoLoggerService>(service);
	}

	@Override
	public void handleMessage(Message msg) {
		GoogleGeoLoggerService service = serviceRef.get();
		switch (msg.what) {
		case 2:
			service.clientMessenger = msg.replyTo;

			if (service.clientMessenger != null) {
				try {
					Message m = Message.obtain(null,
							1, 0, 0);
					m.arg1 = service.trackId;
					service.clientMessenger.send(m);
				} catch (RemoteException e) {
					// The client has gone away.
					service.clientMessenger = null;
				}
			}
			break;

		default:
			super.handleMessage(msg);
		}
	}
}
