/*
 * Handles the Boolean reply to the camera request started from the SD-card row. On success it
 * clears the firmware-loaded preference and asks the camera for its firmware version again. In
 * either case it shows the activity's success or failure toast.
 */
package com.quademex.autobot.view.camera;

import com.vagoapp.autobot.R;

import rx.functions.Action1;

class FormatSdCardCallback implements Action1 {
    final ResetDialogListener parent;

    FormatSdCardCallback(ResetDialogListener parent) {
		this.parent = parent;
	}

    public void handleResult(Boolean b) {
        if (b) {
            FirmwareUtil.putPrefBoolean(parent.activity, "sp_camera_fw_load_enabled", false);
            FirmwareUtil.fetchFirmwareVersion(parent.activity);
        }
        parent.activity.showResultToast(b, parent.activity.getString(R.string.prompt_operation_successed),
                parent.activity.getString(R.string.prompt_operation_failed));
    }

	@Override
	public void call(Object result) {
		handleResult((Boolean) result);
	}
}
