/*
 * Handles messages for BluetoothLeService, holding the service only through a WeakReference.
 */
package com.quademex.autobot.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ServiceHandler extends Handler {
	private WeakReference<BluetoothLeService> serviceRef;

	public ServiceHandler(BluetoothLeService service) {
		serviceRef = new WeakReference<BluetoothLeService>(service);
	}

	@Override
	public void handleMessage(Message msg) {
		BluetoothLeService service = serviceRef.get();
		switch (msg.what) {
		// Message 1 registers the sender's replyTo messenger and answers at once with a message
		// whose what is the current connectionState. If the send fails, the messenger is dropped.
		case 1:
			service.clientMessenger = msg.replyTo;
			if (service.clientMessenger != null) {
				try {
					Message message = Message.obtain(null, BluetoothLeService.connectionState, 0, 0);
					service.clientMessenger.send(message);
				} catch (Exception e) {
					service.clientMessenger = null;
				}
			}
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
