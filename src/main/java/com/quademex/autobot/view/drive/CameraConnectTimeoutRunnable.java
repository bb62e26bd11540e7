/*
 * Runs once the connect wait has passed. It closes the progress dialog and reads the camera state
 * once. It then either marks the page as connected and switches to movie mode, or shows a failure
 * toast.
 */
package com.quademex.autobot.view.drive;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.camera.Camera;

class CameraConnectTimeoutRunnable implements Runnable {

    final CameraConnectDialogListener parent;
    private final ProgressDialog progressDialog;

    CameraConnectTimeoutRunnable(CameraConnectDialogListener parent, ProgressDialog progressDialog){
        this.parent = parent;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        // Dismissed before the branch, so the dialog closes in both outcomes.
        progressDialog.dismiss();
        if (Camera.isConnectedToCamera()) {
            parent.parent.fragment.mCameraStatusTV.setText(R.string.camera_camera_connected);
            parent.parent.fragment.switchToMovieMode();
        } else {
            Toast.makeText(parent.parent.fragment.driveActivity, R.string.camera_camera_connect_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
