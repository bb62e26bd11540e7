/*
 * Receives the server's firmware info and starts downloading from the given URL under the stored
 * firmware name. The success and failure runnables keep a reference back to this callback, which
 * is how they later reach the activity.
 */
package com.quademex.autobot.oad;

import android.app.Dialog;

import com.quademex.autobot.callback.ResultCallback;
import com.quademex.autobot.image2.DownloadManager;

class FirmwareDownloadCallback implements ResultCallback
{
    private final String firmwareName;
    private final Dialog dialog;
    final FwUpdateActivity activity;

    FirmwareDownloadCallback(FwUpdateActivity fwUpdateActivity, String name, Dialog progressDialog)
    {
        activity = fwUpdateActivity;
        firmwareName = name;
        dialog = progressDialog;
    }

    @Override
    public void onResult(String newVersion, int versionCode, String url)
    {
    	DownloadManager manager = new DownloadManager();
    	manager.startDownload(url, firmwareName, new DownloadSuccessRunnable(this, dialog, firmwareName)
    			, new DownloadFailRunnable(this, dialog));
    }
}
