/*
 * Runnable whose run closes the progress dialog that CameraConnectClickListener passed in, ending
 * its please-wait state.
 */
package com.quademex.autobot.view.drive;

import android.app.ProgressDialog;

class DismissDialogRunnable implements Runnable {

    final CameraConnectClickListener owner;
    private final ProgressDialog dialog;

    DismissDialogRunnable(CameraConnectClickListener owner, ProgressDialog progress){
        this.owner = owner;
        this.dialog = progress;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
