/*
 * Runnable that handles a click on a settings row by its view id. The name and password rows open
 * an input dialog, and the reset and SD-card rows open a confirm dialog. The firmware row either
 * asks to confirm an upgrade or reports the current version. The row id is passed on so the
 * dialog's listener knows which action to run.
 */
package com.quademex.autobot.view.camera;

import android.view.View;
import android.widget.Toast;

import com.vagoapp.autobot.R;

class ViewClickTask implements Runnable {
    final SetCameraActivity activity;
    private final View view;

    ViewClickTask(SetCameraActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		switch (view.getId()) {
        case R.id.rl_camera_name:
            activity.showInputDialog(activity.getString(R.string.camera_prompt_input_camera_name), R.id.rl_camera_name);
            break;
        case R.id.rl_camera_pwd:
            activity.showInputDialog(activity.getString(R.string.camera_prompt_input_camera_password), R.id.rl_camera_pwd);
            break;
        case R.id.rl_reset_camera:
            activity.showConfirmDialog(activity.getString(R.string.prompt_confirm_systerm_reset), R.id.rl_reset_camera);
            break;
        case R.id.rl_format_cameraSDCard:
            activity.showConfirmDialog(activity.getString(R.string.prompt_confirm_format_sdcard), R.id.rl_format_cameraSDCard);
            break;
        case R.id.rl_camera_fw:
            // The version stored under sp_camera_fw_version_http fills both messages, the upgrade
            // prompt and the up-to-date toast.
            String camera_fw_version = FirmwareUtil.getPrefString(activity, "sp_camera_fw_version_http");
            // FirmwareUtil decides whether an update is available; without one no dialog opens, so
            // this path never reaches ResetDialogListener's firmware branch.
            if (FirmwareUtil.isFirmwareUpdateAvailable(activity)) {
                activity.showConfirmDialog(activity.getString(R.string.camera_need_firmware_upgrade, camera_fw_version), R.id.rl_camera_fw);
            } else {
                Toast.makeText(activity, activity.getString(R.string.latest_firmware, camera_fw_version), Toast.LENGTH_LONG).show();
            }
            break;

        default:
            break;
        }
	}
}
