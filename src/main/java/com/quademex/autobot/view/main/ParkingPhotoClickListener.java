/*
 * Opens CameraPhotoPlayerActivity on the latest photo path from FirmwareUtil. The photo is flagged
 * as a parking picture rather than one opened from the camera screen.
 */
package com.quademex.autobot.view.main;

import android.content.Intent;
import android.view.View;

import com.quademex.autobot.view.camera.FirmwareUtil;
import com.quademex.autobot.view.camera.CameraPhotoPlayerActivity;

class ParkingPhotoClickListener implements View.OnClickListener
{
	final TrackFragment fragment;
	
	ParkingPhotoClickListener(TrackFragment trackFragment)
	{
		this.fragment = trackFragment;
	}
	
	public void onClick(View view)
	{
		// 查看停车照片
		Intent intent = new Intent(this.fragment.mainActivity,
				CameraPhotoPlayerActivity.class);
		String photoPath = FirmwareUtil.getLatestPhotoPath();
		// The two flags and filePath are the only extras the player is started with; the path is
		// passed exactly as FirmwareUtil returned it.
		intent.putExtra("isFromCamera", false);
		intent.putExtra("isParkingPIC", true);
		intent.putExtra("filePath", photoPath);
		this.fragment.startActivity(intent);
	}
}
