/*
 * Confirms the edit dialog: in phone mode the selected files are shared, otherwise they are
 * deleted. The activity's edit view handler then runs, and the downloaded files for the current
 * photo or video mode are rescanned before the dialog closes.
 */
package com.quademex.autobot.view.camera;

import android.content.DialogInterface;

class EditModeClickListener implements DialogInterface.OnClickListener {
    final CameraVideoListActivity activity;

    EditModeClickListener(CameraVideoListActivity cameraVideoListActivity) {
    	activity = cameraVideoListActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CameraVideoListActivity.phoneMode) {
        	activity.shareSelected();
        } else {
        	activity.deleteSelected();
        }
        activity.onEditeViewClick();
        if (CameraVideoListActivity.pictureMode) {
            PhotoItemHolder.scanDownloadedFiles();
        } else {
            VideoListViewHolder.loadDownloadedFileNames();
        }
        dialog.dismiss();
    }
}
