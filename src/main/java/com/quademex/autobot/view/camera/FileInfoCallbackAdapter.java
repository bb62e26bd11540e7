/*
 * Passes each file reported through FileSelectListener to CameraVideoListActivity.toggleDownload.
 */
package com.quademex.autobot.view.camera;

class FileInfoCallbackAdapter implements FileSelectListener {
    final CameraVideoListActivity activity;

    FileInfoCallbackAdapter(CameraVideoListActivity cameraVideoListActivity) {
    	activity = cameraVideoListActivity;
    }

    @Override
    public void onFileSelected(FileInfo fileInfo) {
    	activity.toggleDownload(fileInfo);
    }
}
