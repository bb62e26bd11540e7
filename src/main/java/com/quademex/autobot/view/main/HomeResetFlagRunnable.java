/*
 * Clears HomeActivity's exitPending flag when run, ending the pending-exit state.
 */
package com.quademex.autobot.view.main;

class HomeResetFlagRunnable implements Runnable {
	final HomeActivity activity;

	HomeResetFlagRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
