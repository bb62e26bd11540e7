/*
 * Runs on the UI thread after a failed download. It dismisses the progress dialog, shows the
 * network error toast through the application context and closes the activity.
 */
package com.quademex.autobot.oad;

import android.app.Dialog;
import android.widget.Toast;

import com.vagoapp.autobot.R;

class NetworkErrorRunnable implements Runnable
{
    private final Dialog dialog;
    final DownloadFailRunnable parent;

    NetworkErrorRunnable(DownloadFailRunnable failRunnable, Dialog progressDialog)
    {
        parent = failRunnable;
        dialog = progressDialog;
    }

    @Override
    public void run()
    {
        dialog.dismiss();
        Toast.makeText(parent.parent.activity.appContext, R.string.network_error, Toast.LENGTH_LONG).show();
        parent.parent.activity.finish();
    }
}
