/*
 * Poll loop for the MagicS link. It sets the shared listening flag itself when it starts, then
 * runs until that flag is cleared, the link is lost or the thread is interrupted.
 */
package com.quademex.autobot.service.magics;

import android.util.Log;

/**
 * Polls the MagicS unit: while listening, and while the unit is in listen mode (work mode 1), a
 * sync frame goes out every two seconds. Any command clears listening, which ends the loop so the
 * command's write is not refused by a pending poll.
 */
class ListenerThread extends Thread {
	static final long POLL_MS = 2000;

	ListenerThread() {
		super("MagicSListener");
		// A daemon thread, so a poll loop that is still running does not keep the JVM from
		// exiting.
		setDaemon(true);
	}

	@Override
	public void run() {
		MagicSService.listening = true;
		Log.d("MagicSService", "Listener Thread Start...");
		while (MagicSService.listening && MagicSService.isConnected()) {
			// In other work modes the loop keeps sleeping without sending, so it still notices a
			// cleared flag within one POLL_MS.
			if (MagicSService.workMode == 1) {
				MagicSService.sender.sendSync();
			}
			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
				break;
			}
		}
		Log.d("MagicSService", "Listener Thread End...");
	}
}
