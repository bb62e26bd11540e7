/*
 * Listens for the "com.camera.ap" broadcast and updates the fragment's connection icon from its
 * boolean extra. A connected result also opens the video screen.
 */
package com.quademex.autobot.view.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vagoapp.autobot.R;

class CameraStateReceiver extends BroadcastReceiver
{

	CameraStateReceiver(final CameraFragment inFragment)
	{
		fragment = inFragment;
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		String action = intent.getAction();// wifi连接上与否
		// Any other action is ignored.
		if ("com.camera.ap".equals(action))
		{
			// If the "msg" extra is missing, it counts as disconnected.
			boolean isConnected = intent.getBooleanExtra("msg", false);
			// The pending connect dialog is closed whichever way the result goes, but only if it
			// is still showing.
			if (fragment.connectDialog != null && fragment.connectDialog.isShowing())
			{
				fragment.connectDialog.dismiss();
			}
			if (isConnected)
			{
				fragment.mCameraConnectStateTV.setText("");
				fragment.mConnectStatusIV.setImageResource(R.drawable.btn_camera_home_record_connect);
				fragment.openVideoActivity();
			}
			else
			{
				fragment.mCameraConnectStateTV.setText("");
				fragment.mConnectStatusIV.setImageResource(R.drawable.btn_camera_home_record_no);
			}
		}
	}

	final CameraFragment fragment;
}
