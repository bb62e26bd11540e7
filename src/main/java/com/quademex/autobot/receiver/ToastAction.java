/*
 * Rx action that shows a fixed message as a short toast; CameraEventListener subscribes it on the
 * main thread, which toasts require.
 */
package com.quademex.autobot.receiver;

import android.widget.Toast;

import rx.functions.Action1;

class ToastAction implements Action1 {
	final CameraEventListener listener;
	private final String message;

	ToastAction(CameraEventListener listener, String message) {
		this.listener = listener;
		this.message = message;
	}

	public void call(Object arg0) {
		Toast.makeText(listener.receiver.context, message, Toast.LENGTH_SHORT).show();
	}
}
