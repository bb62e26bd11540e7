/*
 * Delayed callback that resets the camera link: it restores the default camera IP, broadcasts a
 * disconnected state through the receiver, then turns the hotspot off.
 */
package com.quademex.autobot.receiver;

import com.quademex.camera.Camera;

import rx.functions.Action1;

class ApCloseAction implements Action1 {
	final CameraEventListener listener;

	ApCloseAction(CameraEventListener listener) {
		this.listener = listener;
	}

	public void call(Object arg0) {
		System.out.println("---==11=AP关闭");
		Camera.setIp(Camera.defaultIp);
		listener.receiver.sendCameraBroadcast(listener.receiver.context, false);
		Camera.setHotspotEnabled(false);
	}
}
