/*
 * Resets the activity's isExitPending flag whenever the handler runs it.
 */
package com.quademex.autobot.view.main;

/**
 * Posted by HomeActivity2's first back press: when it runs, the exit is no longer pending.
 */
class ExitTimeoutTask implements Runnable {
	final HomeActivity2 activity;

	ExitTimeoutTask(HomeActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.isExitPending = false;
	}
}
