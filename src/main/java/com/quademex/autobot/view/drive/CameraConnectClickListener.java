/*
 * Click handler that first checks for a camera connection and, without one, only shows a short
 * toast. With a connection it opens a please-wait dialog and calls FirmwareUtil.captureOnStop. It
 * passes in a runnable that closes that dialog.
 */
package com.quademex.autobot.view.drive;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.view.camera.FirmwareUtil;
import com.quademex.camera.Camera;

class CameraConnectClickListener implements View.OnClickListener {

    final DriveActivity activity;

    CameraConnectClickListener(DriveActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Checked first, so no dialog is opened when no camera is connected.
        if (!Camera.isConnectedToCamera()) {
            Toast.makeText(activity, R.string.camera_prompt_need_connect_camera,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog progress;
        // The dialog stays up until FirmwareUtil runs the DismissDialogRunnable it is given.
        progress = ProgressDialog.show(activity, "",
                activity.getString(R.string.camera_prompt_please_wait));
        FirmwareUtil.captureOnStop(activity, new DismissDialogRunnable(this, progress));
    }
}
