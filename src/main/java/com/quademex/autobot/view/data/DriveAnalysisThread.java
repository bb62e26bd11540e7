/*
 * Runs the activity's loadStatistics on its own thread once started.
 */
package com.quademex.autobot.view.data;

class DriveAnalysisThread extends Thread {
	final DriveAnalysisActivity activity;

	DriveAnalysisThread(DriveAnalysisActivity daa) {
		this.activity = daa;
	}

	@Override
	public void run() {
		activity.loadStatistics();
	}
}
