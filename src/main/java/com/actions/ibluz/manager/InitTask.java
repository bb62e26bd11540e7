/*
 * run only starts a new thread that calls manager.waitForReady, then returns at once, so the
 * thread that runs this task is never held by the wait.
 */
package com.actions.ibluz.manager;

/**
 * Waits for the feature (and folder) replies on a worker thread, so the handler's thread is not
 * blocked, then lets the manager start polling and notify ready.
 */
class InitTask implements Runnable {
	final BluzManager manager;

	InitTask(BluzManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		new Thread("BluzManagerInit") {
			@Override
			public void run() {
				manager.waitForReady();
			}
		}.start();
	}
}
