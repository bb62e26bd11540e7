/*
 * Rx mapping step on a Boolean: true continues the chain with Camera.turnOnFeature(), and false
 * yields an error observable carrying a fixed message instead.
 */
package com.quademex.autobot.receiver;

import com.quademex.camera.Camera;

import rx.Observable;
import rx.functions.Func1;

class WifiInfoFunc implements Func1 {
	final NetworkReceiver receiver;

	WifiInfoFunc(NetworkReceiver receiver) {
		this.receiver = receiver;
	}

	public Object call(Object arg0) {
		return applyWifiInfo((Boolean) arg0);
	}

	public Observable<Boolean> applyWifiInfo(Boolean arg0) {
		if (arg0.booleanValue()) {
			System.out.println("-======wifi信息设置");
			return Camera.turnOnFeature();
		} else {
			return Observable.error(new Exception("wifi信息设置失败"));
		}
	}
}
