/*
 * Rx mapping step on a Boolean: true continues the chain with Camera.formatStorage(), and false
 * yields an error observable carrying a fixed message instead.
 */
package com.quademex.autobot.receiver;

import com.quademex.camera.Camera;

import rx.Observable;
import rx.functions.Func1;

class DvrModeFunc implements Func1 {
	final NetworkReceiver receiver;

	DvrModeFunc(NetworkReceiver receiver) {
		this.receiver = receiver;
	}

	public Object call(Object arg0) {
		return switchDvrMode((Boolean) arg0);
	}

	public Observable<Boolean> switchDvrMode(Boolean arg0) {
		if (arg0.booleanValue()) {
			System.out.println("-======DVR模式切换");
			return Camera.formatStorage();
		} else {
			return Observable.error(new Exception("DVR模式切换失败"));
		}
	}
}
