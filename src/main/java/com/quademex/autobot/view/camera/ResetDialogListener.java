/*
 * Handles the yes/no confirm dialog for destructive camera settings and chooses the action by the
 * settings row id it was built with. Camera requests run on the camera's single-thread executor,
 * and their results reach callbacks on the main thread; those callbacks hold this listener so they
 * can reach the activity. Deleting the camera and starting a firmware upgrade act locally and
 * right away. The dialog closes right after the action starts, whatever the id.
 */
package com.quademex.autobot.view.camera;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.camera.Camera;
import com.quademex.camera.constant.Parameter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ResetDialogListener implements ConfirmDialogListener {
    final SetCameraActivity activity;
    private final int itemId;

    ResetDialogListener(SetCameraActivity activity, int itemId) {
		this.activity = activity;
		this.itemId = itemId;
	}

	@Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        if (itemId == R.id.rl_format_cameraSDCard) {
            Camera.setScreenSwitch(Parameter.Switch.ON).subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new FormatSdCardCallback(ResetDialogListener.this));
        } else if (itemId == R.id.rl_reset_camera) {
            Camera.restoreDefaults().subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResetCameraCallback(ResetDialogListener.this));
        } else if (itemId == R.id.tv_delete_camera) {
            // clear removes every key in the Wi-Fi preferences, including the SSID, BSSID and
            // password that the name and password callbacks read.
            SharedPreferences.Editor editor = activity.wifiPrefs.edit();
            editor.clear();
            editor.commit();
            Toast.makeText(activity, R.string.prompt_operation_successed, Toast.LENGTH_SHORT).show();
        } else if (itemId == R.id.rl_camera_fw) {
            // The activity starts the firmware upgrade; this listener waits for no result.
            activity.startFirmwareUpgrade();
        }
        dialog.dismiss();
    }
}
