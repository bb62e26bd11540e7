/*
 * Success hook handed to DownloadManager. It carries the dialog and firmware name along and posts
 * a DownloadDismissRunnable to the UI thread, which does the dismissal and file loading.
 */
package com.quademex.autobot.oad;

import android.app.Dialog;

class DownloadSuccessRunnable implements Runnable
{
    private final String firmwareName;
    private final Dialog dialog;
    final FirmwareDownloadCallback parent;

    DownloadSuccessRunnable(FirmwareDownloadCallback callback, Dialog dialog2, String firmwareName1)
    {
        parent = callback;
        dialog = dialog2;
        firmwareName = firmwareName1;
    }

    @Override
    public void run()
    {
        parent.activity.runOnUiThread(new DownloadDismissRunnable(this, dialog, firmwareName));
    }
}
