/*
 * Performs logout once the user confirms. It deletes the saved config file, reloads the session,
 * closes the fragment's local database, deletes the media directory and clears the settings
 * preferences. It then starts the first guide screen on a fresh task, so no logged-in screen stays
 * on the back stack.
 */
package com.quademex.autobot.view.setting;

import android.content.Intent;

import com.quademex.autobot.view.guide.GuideLsActivity;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.CommonUtils2;

import java.io.File;

final class LogoutDialogListener implements ConfirmDialogListener {

	final LogoutClickListener logoutClickListener;

    LogoutDialogListener(LogoutClickListener logoutClickListener) {
		this.logoutClickListener = logoutClickListener;
	}

    @Override
    public void onCancel(ConfirmDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		File dir = logoutClickListener.fragment.appContext.getDir("config", android.content.Context.MODE_PRIVATE);

		File file = new File(dir, "config");
		// When the file is already gone, this step is skipped and the logout still proceeds.
		if (file.exists()) {
			file.delete();
		}
		// Re-read the (now missing) session so the app holds no user either.
		logoutClickListener.fragment.appContext.restoreSession();
		logoutClickListener.fragment.localDatabase.close();
		CommonUtils2.deletePath(AppConfig.mediaDir);
		CommonUtils2.clearSettingsPrefs(logoutClickListener.fragment.appContext);

        // The clear-task flags remove the settings screen and everything under it.
        logoutClickListener.fragment.startActivity(new Intent(logoutClickListener.fragment.getActivity(), GuideLsActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		dialog.dismiss();
	}
}
