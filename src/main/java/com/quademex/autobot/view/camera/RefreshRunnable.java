/*
 * Runnable that calls CameraVideoListActivity.loadList, so a list reload can be posted or
 * scheduled.
 */
package com.quademex.autobot.view.camera;

class RefreshRunnable implements Runnable {
    final CameraVideoListActivity activity;

    RefreshRunnable(CameraVideoListActivity cameraVideoListActivity) {
    	activity = cameraVideoListActivity;
    }

    @Override
    public void run() {
    	activity.loadList();
    }
}
