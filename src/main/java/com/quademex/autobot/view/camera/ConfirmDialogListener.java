/*
 * Handles the text-input dialog for camera settings. On confirm it trims the input and rejects
 * empty text. Otherwise it picks an action by the settings row id that opened the dialog, sends
 * the text to the camera on its single-thread executor, and delivers the Boolean reply to a
 * callback on the main thread. That callback keeps this listener so it can reach the activity.
 */
package com.quademex.autobot.view.camera;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.camera.Camera;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ConfirmDialogListener implements com.quademex.autobot.ui.ConfirmDialogListener {
    final SetCameraActivity activity;
    private final int itemId;

    ConfirmDialogListener(SetCameraActivity activity, int itemId) {
		this.activity = activity;
		this.itemId = itemId;
	}

	@Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        String text = dialog.getInput().getText().toString().trim();
        // Empty or whitespace-only input shows a toast and leaves the dialog open so the user can
        // try again.
        if (text.isEmpty()) {
            Toast.makeText(activity, R.string.validation_null, Toast.LENGTH_SHORT).show();
        } else {
            if (itemId == R.id.rl_camera_pwd) {
                // The password row needs at least 8 characters after trimming; for example
                // "abc1234" (7) is rejected, and the early return keeps the dialog open.
                if (text.length() < 8) {
                    Toast.makeText(activity, R.string.validation_password_length_8, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Using Camera.singleThreadExecutor queues this behind other camera calls; the
                // reply is observed on the main thread because the callback updates views and
                // shows toasts.
                Camera.setDeviceTime(text).subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new PasswordChangeCallback(this, text));
            } else if (itemId == R.id.rl_camera_name) {
                Camera.setDeviceName(text).subscribeOn(Schedulers.from(Camera.singleThreadExecutor))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new NameChangeCallback(this, text));
            }
            // The dialog closes as soon as a request is sent, before the camera answers; any other
            // item id just closes it.
            dialog.dismiss();
        }
    }
}
