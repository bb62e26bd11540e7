/*
 * Builds the firmware version prompt on the firmware update screen. When an upgrade is flagged and
 * the installed version code is lower than the offered one, it shows the new version name and
 * reveals the update button; otherwise it shows the current version name. It then hides the
 * loading view, and because it changes views it has to run on the UI thread.
 */
package com.quademex.autobot.oad;

import android.view.View;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class FirmwareVersionTask implements Runnable {
	private final PreFwUpdateActivity activity;
	FirmwareVersionTask(PreFwUpdateActivity preFwUpdateActivity) {
		activity = preFwUpdateActivity;
	}
	@Override
	public void run() {
		String versionMessage;
		// 新版本
		if (CommonUtils2.isFirmwareUpgrading(activity.appContext) && activity.oldVersionCode<activity.newVersionCode) {
			versionMessage = activity.getResources().getString(R.string.prompt_new_firmware_version_available)
					+ activity.newVersionName;
			// The flag is set true exactly when a newer version is offered, and the code below
			// uses it to decide whether to show the update button.
			activity.upgradeCancelled = true;
		} else {
			versionMessage = activity.getResources().getString(R.string.prompt_new_firmware_version_not_available)
					+ activity.oldVersionName;
			activity.upgradeCancelled = false;
		}

		// 根据版本情况设置升级按钮是否可以操作
		if (activity.upgradeCancelled)
			activity.updateButton.setVisibility(View.VISIBLE);

		activity.versionText.setText(versionMessage);
		activity.loadingView.setVisibility(View.GONE);
	}
}
