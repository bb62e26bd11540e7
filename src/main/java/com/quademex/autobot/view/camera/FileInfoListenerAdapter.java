/*
 * Passes each file clicked through ItemClickCallback to CameraVideoListActivity.toggleDownload,
 * the same handler that FileInfoCallbackAdapter uses.
 */
package com.quademex.autobot.view.camera;

class FileInfoListenerAdapter implements ItemClickCallback {
    final CameraVideoListActivity activity;

    FileInfoListenerAdapter(CameraVideoListActivity cameraVideoListActivity) {
    	activity = cameraVideoListActivity;
    }

    @Override
    public void onItemClicked(FileInfo fileInfo) {
    	activity.toggleDownload(fileInfo);
    }
}
