/*
 * Last step of a successful download, run on the UI thread. It dismisses the progress dialog,
 * loads the downloaded file by name and refreshes the start button.
 */
package com.quademex.autobot.oad;

import android.app.Dialog;

class DownloadDismissRunnable implements Runnable
{
    private final String firmwareName;
    private final Dialog dialog;
    final DownloadSuccessRunnable parent;

    DownloadDismissRunnable(DownloadSuccessRunnable successRunnable, Dialog dialog_, String firmwareName_)
    {
        parent = successRunnable;
        dialog = dialog_;
        firmwareName = firmwareName_;
    }

    @Override
    public void run()
    {
        dialog.dismiss();
        // The activity is reached through DownloadSuccessRunnable and its
        // FirmwareDownloadCallback.
        parent.parent.activity.readFirmwareFile(firmwareName, false);
        parent.parent.activity.updateStartButton();
    }
}
