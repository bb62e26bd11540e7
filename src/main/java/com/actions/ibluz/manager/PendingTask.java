/*
 * Sends one status request when run, and only while the manager is in the foreground; it does not
 * post itself again.
 */
package com.actions.ibluz.manager;

/**
 * Asks the device for its status again; removed from the handler on release.
 */
class PendingTask implements Runnable {
	final BluzManager manager;

	PendingTask(BluzManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.foreground) {
			manager.requestStatus();
		}
	}
}
