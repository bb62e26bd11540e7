/*
 * Failure hook handed to DownloadManager. It only posts a NetworkErrorRunnable to the activity's
 * UI thread, so the dialog and toast work runs there whichever thread calls it.
 */
package com.quademex.autobot.oad;

import android.app.Dialog;

class DownloadFailRunnable implements Runnable
{
    private final Dialog dialog;
    final FirmwareDownloadCallback parent;

    DownloadFailRunnable(FirmwareDownloadCallback callback, Dialog progressDialog)
    {
        parent = callback;
        dialog = progressDialog;
    }

    @Override
    public void run()
    {
        parent.activity.runOnUiThread(new NetworkErrorRunnable(this, dialog));
    }
}
