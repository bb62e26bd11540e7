/*
 * Callback that sets the receiver's syncInProgress flag back to false when invoked.
 */
package com.quademex.autobot.receiver;

import rx.functions.Action1;

class FlagResetAction implements Action1 {
	final NetworkReceiver receiver;

	FlagResetAction(NetworkReceiver receiver) {
		this.receiver = receiver;
	}

	public void call(Object arg0) {
		receiver.syncInProgress = false;
	}
}
