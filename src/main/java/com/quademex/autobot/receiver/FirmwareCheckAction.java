/*
 * Handles the camera firmware version string: it stores the string in preferences, then parses the
 * build number and either starts a full camera sync or falls back to a limited setup that warns
 * the user to update firmware.
 */
package com.quademex.autobot.receiver;

import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.view.camera.FirmwareUtil;

import rx.functions.Action1;

class FirmwareCheckAction implements Action1 {
	final NetworkReceiver receiver;

	FirmwareCheckAction(NetworkReceiver receiver) {
		this.receiver = receiver;
	}

	public void call(Object arg0) {
		checkFirmwareVersion((String) arg0);
	}

	public void checkFirmwareVersion(String version) {
		try {
			FirmwareUtil.putPrefString(receiver.context, "sp_camera_fw_version", version);
			// The last "_"-separated part of the version is the build number
			String[] strVersions = version.split("_");
			// Example: a version ending in "_1130" parses to 1130 and syncs, while "_1100", or a
			// last part that is not a number, takes the update-needed path.
			if (Integer.parseInt(strVersions[strVersions.length - 1]) >= 1128) {
				receiver.syncCamera(receiver.context);
			} else {
				Toast.makeText(receiver.context, R.string.prompt_camera_need_fwupdate, Toast.LENGTH_LONG).show();
				receiver.showNotification(receiver.context.getResources().getString(R.string.prompt_camera_need_fwupdate));
				FirmwareUtil.setWifiApMode(receiver.context, false);
				receiver.checkCameraTime();
				receiver.sendCameraBroadcast(receiver.context, true);
				receiver.fetchCameraInfo();
			}
		} catch (Exception e) {
			Toast.makeText(receiver.context, R.string.prompt_camera_need_fwupdate, Toast.LENGTH_LONG).show();
			receiver.showNotification(receiver.context.getResources().getString(R.string.prompt_camera_need_fwupdate));
			FirmwareUtil.setWifiApMode(receiver.context, false);
			receiver.checkCameraTime();
			receiver.sendCameraBroadcast(receiver.context, true);
			receiver.fetchCameraInfo();
		}
	}
}
