/*
 * Polls the device status on the manager's handler, using the manager's foreground, requestAllowed
 * and retryCount fields.
 */
package com.actions.ibluz.manager;

/**
 * Status poll. A request goes out when the last one was answered; if no answer came within about
 * 2 s, the request is sent again. The poll re-posts itself while the manager is in the foreground.
 */
class StatusRunnable implements Runnable {
	final BluzManager manager;

	StatusRunnable(BluzManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (!manager.foreground) {
			return;
		}
		if (manager.requestAllowed) {
			manager.requestStatus();
		} else if (++manager.retryCount > 5) {
			manager.retryCount = 0;
			manager.requestStatus();
		}
		// Removing first keeps a single pending copy, even when run was posted twice.
		manager.handler.removeCallbacks(this);
		manager.handler.postDelayed(this, 400);
	}
}
