/*
 * Rx mapping step on a Boolean: true enables the hotspot and posts message 0 to the receiver's
 * handler, which starts the IP search in NetworkMessageHandler; false yields an error observable.
 */
package com.quademex.autobot.receiver;

import com.quademex.camera.Camera;

import rx.Observable;
import rx.functions.Func1;

class AppModeFunc implements Func1 {
	final NetworkReceiver receiver;

	AppModeFunc(NetworkReceiver receiver) {
		this.receiver = receiver;
	}

	public Object call(Object arg0) {
		return switchAppMode((Boolean) arg0);
	}

	public Observable<Boolean> switchAppMode(Boolean arg0) {
		if (arg0.booleanValue()) {
			Camera.setHotspotEnabled(true);
			System.out.println("-======APP模式切换成功");
			// Start looking for the camera IP after a short delay
			receiver.handler.sendEmptyMessageDelayed(0, 5000);
		} else {
			return Observable.error(new Exception("DVR重启失败"));
		}
		return null;
	}
}
