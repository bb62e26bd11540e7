/*
 * Connects CameraVideoListActivity to the download service. Once bound, the service is shared with
 * the activity and with the static download fields of the video and photo list holders, and then
 * the download state is refreshed.
 */
package com.quademex.autobot.view.camera;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class CameraServiceConnection implements ServiceConnection {
    final CameraVideoListActivity activity;

    CameraServiceConnection(CameraVideoListActivity camerVideoListActivity) {
    	activity = camerVideoListActivity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    	// Only the activity's reference is cleared here; the holders' static fields keep the
    	// reference they were given.
    	activity.downloadService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        System.out.println("get service successful");
        activity.downloadService = ((DownloadBinder) service).getService();
        VideoListViewHolder.downloadFileService = activity.downloadService;
        PhotoItemHolder.downloadFileService = activity.downloadService;
        activity.refreshDownloadState();
    }
}
