/*
 * Clears the receiver's triggered flag, so CameraEventListener reacts again to the next code 9
 * event.
 */
package com.quademex.autobot.receiver;

import rx.functions.Action1;

class DelayResetAction implements Action1 {
	final CameraEventListener listener;

	DelayResetAction(CameraEventListener listener) {
		this.listener = listener;
	}

	public void call(Object arg0) {
		listener.receiver.triggered = false;
	}
}
