/*
 * Receives the Integer result of loading firmware onto the camera. It closes the progress dialog.
 * On result 0 it deletes the local firmware file, records in preferences that a firmware load is
 * done, and shows a success alert that cannot be cancelled. Any other value gives a failure toast.
 */
package com.quademex.autobot.view.camera;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;

import java.io.File;

import rx.functions.Action1;

class FirmwareLoadCallback implements Action1 {
    final SetCameraActivity activity;
    private final ProgressDialog dialog;

    FirmwareLoadCallback(SetCameraActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

    public void onFirmwareLoaded(Integer result) {
        // The null and isShowing checks let the same callback work when no dialog was shown or the
        // dialog was already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (result == 0) {
            // Any failure while deleting the file is swallowed, so the preference flag and the
            // alert still follow.
            try {
                new File(AppConfig.cameraDir + "FW96655A.bin").delete();
            } catch (Exception e) {
            }
            FirmwareUtil.putPrefBoolean(activity, "sp_camera_fw_load_enabled", true);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.prompt_firmware_loading_success));
            builder.setPositiveButton(R.string.sure, new FirmwareDialogClickListener(this));
            // Not cancelable, so only the OK button can close it.
            builder.setCancelable(false);
            builder.create().show();
        } else {
            Toast.makeText(activity, R.string.firmware_loading_failed, Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	public void call(Object result) {
		onFirmwareLoaded((Integer) result);
	}
}
