/*
 * Keeps CameraVideoListActivity's file flags in step with the download service. A start broadcast
 * only refreshes the download state. A progress broadcast marks the finished and the next file,
 * rescans the downloaded files for the current mode, and then refreshes.
 */
package com.quademex.autobot.view.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DownloadStateReceiver extends BroadcastReceiver {
    final CameraVideoListActivity activity;

    DownloadStateReceiver(CameraVideoListActivity camerVideoListActivity) {
    	activity = camerVideoListActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String name;
        String lastName;
        if ("com.quademex.autobot.view.camera.action_file_start_donwload".equals(action)) {
        	activity.refreshDownloadState();
        } else if ("com.quademex.autobot.view.camera.action_file_downloading".equals(action)) {
            name = intent.getStringExtra("FileNameOld");
            lastName = intent.getStringExtra("FileNameNew");
            Log.i(CameraVideoListActivity.TAG, "download complete : " + name);
            Log.i(CameraVideoListActivity.TAG, "download begin : " + lastName);
            // Each entry is matched by file name. Example: old "a.mp4" and new "b.mp4" leave a
            // downloaded and not downloading, b downloading, and every other entry untouched. If
            // both names are equal, the first branch wins and the file counts as downloaded.
            if (activity.files != null && activity.files.size() > 0) {
                for (FileInfo info : activity.files) {
                    if (info.file.getName().equals(name)) {
                        info.downloaded = true;
                        info.downloading = false;
                        info.needDownload = false;
                    } else if (info.file.getName().equals(lastName)) {
                        info.downloaded = false;
                        info.downloading = true;
                        info.needDownload = false;
                    }
                }
            }
            // The static pictureMode flag picks the photo rescan or the video rescan.
            if (CameraVideoListActivity.pictureMode) {
                PhotoItemHolder.scanDownloadedFiles();
            } else {
                VideoListViewHolder.loadDownloadedFileNames();
            }
            activity.refreshDownloadState();
        }
    }
}
