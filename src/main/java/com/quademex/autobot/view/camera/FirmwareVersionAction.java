/*
 * Receives the camera firmware version string. It shows the version after a localized prefix and
 * stores it in preferences under "sp_camera_fw_version".
 */
package com.quademex.autobot.view.camera;

import com.vagoapp.autobot.R;

import rx.functions.Action1;

class FirmwareVersionAction implements Action1<String>
{
	FirmwareVersionAction(final CameraInfoActivity inActivity)
	{
		activity = inActivity;
	}

	@Override
	public void call(String version)
	{
		showFirmwareVersion(version);
	}

	public void showFirmwareVersion(String version)
	{
		// The text is the prefix and the version joined with no separator, for example prefix "V:"
		// and "1.2" give "V:1.2".
		activity.mCameraNumTV.setText(new StringBuilder().append(activity.getString(R.string.camera_version)).append(version).toString());
		FirmwareUtil.putPrefString(activity, "sp_camera_fw_version", version);
	}

	final CameraInfoActivity activity;
}
