/*
 * Handler on the main looper. On message 5 it waits one second and then replaces a finished
 * listener thread with a new one; other message codes are ignored.
 */
package com.quademex.autobot.service.magics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 5 (sent after a listen mode was written) brings the poll thread back a second later if
 * it has ended and restarting is allowed.
 */
class ListenerHandler extends Handler {
	static final int MSG_RESTART = 5;

	ListenerHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_RESTART) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// A Thread cannot be started twice, so a TERMINATED one is replaced by a fresh
					// ListenerThread, and a thread that is still running is left alone.
					if (MagicSService.restartAllowed && MagicSService.isConnected()
							&& Thread.State.TERMINATED == MagicSService.listenerThread.getState()) {
						MagicSService.listenerThread = new ListenerThread();
						MagicSService.listenerThread.start();
					}
				}
			}, 1000);
		}
	}
}
