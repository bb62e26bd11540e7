/*
 * Checks the camera connection first and shows a short toast if it is missing. Only when connected
 * does it ask FirmwareUtil to capture, passing no callback.
 */
package com.quademex.autobot.view.drivenew;

import android.content.Context;
import android.widget.Toast;

import com.quademex.autobot.view.camera.FirmwareUtil;
import com.quademex.camera.Camera;
import com.vagoapp.autobot.R;

/**
 * Capture button of the live video page: the dash camera takes a photo.
 */
class CameraUtil {
	static void startCamera(Context context) {
		if (!Camera.isConnectedToCamera()) {
			Toast.makeText(context, R.string.camera_prompt_need_connect_camera, Toast.LENGTH_SHORT).show();
			return;
		}
		FirmwareUtil.captureOnStop(context, null);
	}
}
