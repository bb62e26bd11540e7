/*
 * Single click handler for the fourth drive page's photo, video and play views, chosen by view id.
 * Photo and video open the camera media list. Play switches to movie mode when a camera is
 * connected; otherwise it first asks to connect through a confirm dialog. That dialog's listener
 * reaches the fragment through this handler.
 */
package com.quademex.autobot.view.drive;

import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.view.camera.CameraVideoListActivity;
import com.quademex.camera.Camera;

class PhotoVideoClickListener implements View.OnClickListener {

    final DriveFourthPageFragment fragment;

    PhotoVideoClickListener(DriveFourthPageFragment fragment){
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_drive_photo:
                // The photo and video calls differ only in the last argument: true for the photo
                // view, false for the video view.
                CameraVideoListActivity.start(fragment.driveActivity, true, true);
                break;
            case R.id.tv_drive_video:
                CameraVideoListActivity.start(fragment.driveActivity, true, false);
                break;
            case R.id.iv_video_play:
                if (Camera.isConnectedToCamera()) {
                    fragment.switchToMovieMode();
                } else {
                    showConnectDialog();
                }

                break;

            // Any other view id is ignored.
            default:
                break;
        }
    }

    private void showConnectDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(fragment.driveActivity, fragment.getString(R.string.driving_camera_to_connected),
                fragment.getString(R.string.sure), fragment.getString(R.string.cancel),
                false, new CameraConnectDialogListener(this));
        dialog.show();
        // Lets a tap outside the prompt cancel it.
        dialog.setCanceledOnTouchOutside(true);
    }
}
