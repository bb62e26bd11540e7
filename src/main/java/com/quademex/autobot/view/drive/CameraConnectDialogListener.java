/*
 * Confirm-dialog callbacks for the camera connect prompt. Cancel only closes the prompt. Confirm
 * shows a connecting dialog, starts a connection attempt and schedules a single check of the
 * result ten seconds later.
 */
package com.quademex.autobot.view.drive;

import android.app.ProgressDialog;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.camera.Camera;

class CameraConnectDialogListener implements ConfirmDialogListener {

    final PhotoVideoClickListener parent;

    CameraConnectDialogListener(PhotoVideoClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {

        // This dialog is handed to the timeout runnable, which is what dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(parent.fragment.driveActivity, "",
                parent.fragment.getString(R.string.camera_camera_connecting));
        Camera.connectToCamera();
        // Posted on a fragment view, so the check runs on the UI thread after 10000 ms, whether or
        // not the connection has already finished.
        parent.fragment.mVideoPlayIV.postDelayed(new CameraConnectTimeoutRunnable(this, progressDialog),
                10000L); // check the connection state
        dialog.dismiss();
    }
}
