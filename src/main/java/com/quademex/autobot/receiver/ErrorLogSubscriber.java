/*
 * Terminal subscriber for an Rx chain that ignores emitted items and completion, and only logs the
 * error message under the receiver's tag.
 */
package com.quademex.autobot.receiver;

import android.util.Log;

import rx.Subscriber;

class ErrorLogSubscriber extends Subscriber {
	final NetworkReceiver receiver;

	ErrorLogSubscriber(NetworkReceiver receiver) {
		this.receiver = receiver;
	}

	public void onCompleted() {
	}

	public void onError(Throwable arg0) {
		Log.e(receiver.tag, arg0.getMessage());
	}

	public void onNext(Object arg0) {
	}
}
