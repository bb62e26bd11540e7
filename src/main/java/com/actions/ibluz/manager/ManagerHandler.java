/*
 * A main-looper handler that turns MSG_READY into a call to manager.notifyReady and ignores other
 * messages. notifyReady therefore always runs on the main thread, whichever thread sent the
 * message.
 */
package com.actions.ibluz.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the manager; message 258 notifies the ready listener.
 */
class ManagerHandler extends Handler {
	static final int MSG_READY = 258;

	final BluzManager manager;

	ManagerHandler(BluzManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_READY) {
			manager.notifyReady();
		}
	}
}
