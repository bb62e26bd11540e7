/*
 * Dialog button handler that removes one file from the download queue, refreshes the list adapter
 * and closes the dialog.
 */
package com.quademex.autobot.view.camera;

import android.content.DialogInterface;

class DeleteFileClickListener implements DialogInterface.OnClickListener {
	final CameraVideoListActivity activity;
    private final FileInfo info;

    DeleteFileClickListener(CameraVideoListActivity camerVideoListActivity, FileInfo fileInfo) {
    	activity = camerVideoListActivity;
    	info = fileInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	// Needs a bound download service, because downloadService is null after a disconnect.
    	activity.downloadService.removeFromQueue(info);
    	activity.notifyAdapter();
        dialog.dismiss();
    }
}
