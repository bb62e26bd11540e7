/*
 * Broadcasts a download hand-over to DownloadStateReceiver. FileNameOld carries the finished
 * file's name, and FileNameNew carries the name of the service's current file.
 */
package com.quademex.autobot.view.camera;

import android.content.Intent;

class DownloadProgressRunnable implements Runnable {
    final DownloadFileService service;
    private final FileInfo info;

    DownloadProgressRunnable(DownloadFileService downloadFileService, FileInfo fileInfo) {
    	service = downloadFileService;
    	info = fileInfo;
    }

    @Override
    public void run() {
        Intent intent = new Intent("com.quademex.autobot.view.camera.action_file_downloading");
        // A null file on either side is sent as an empty name, so the receiver still gets a string
        // extra.
        if (info == null) {
            intent.putExtra("FileNameOld", "");
        } else {
            intent.putExtra("FileNameOld", info.file.getName());
        }
        if (service.currentFile == null) {
            intent.putExtra("FileNameNew", "");
        } else {
            intent.putExtra("FileNameNew", service.currentFile.file.getName());
        }
        service.sendBroadcast(intent);
    }
}
