/*
 * Acts on the answer to the clear-cache dialog. Cancel only dismisses it. Confirm deletes the
 * cache, track and crash-log directories, recreates the app directories, and shows the new size on
 * the settings screen.
 */
package com.quademex.autobot.view.setting;

import android.app.Dialog;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.LoadingDialogHelper;

class ClearCacheDialogListener implements ConfirmDialogListener {

	final ClearCacheClickListener parentListener;
	
	ClearCacheDialogListener(ClearCacheClickListener parentListener) {
		
		this.parentListener = parentListener;
		
	}

	@Override
	public void onCancel(ConfirmDialog confirmDialog) {
		confirmDialog.dismiss();
	}

	@Override
	public void onConfirm(ConfirmDialog confirmDialog) {
		confirmDialog.dismiss();
		Dialog loadingDialog = LoadingDialogHelper
				.createLoadingDialog(parentListener.activity, " ");
		loadingDialog.show();

		// The deletions run synchronously between showing and dismissing the loading dialog, so
		// the dialog stays up only while these calls block.
		CommonUtils2.deletePath(AppConfig.cacheDir);

		CommonUtils2.deletePath(AppConfig.gpxDir);

		// delete crash log files
		CommonUtils2.deletePath("/sdcard/autobot/crash/");

		CommonUtils2.createAppDirs();

		loadingDialog.dismiss();

		Toast.makeText(
				parentListener.activity,
				parentListener.activity.getResources().getString(
						R.string.clean_cache_success), Toast.LENGTH_LONG)
				.show();

		// The size is recomputed over the whole root directory, so it also counts anything kept
		// outside the deleted paths.
		parentListener.activity.cacheSizeText.setText(CommonUtils2
				.getDirSizeFormatted(AppConfig.autobotRootDir));
	}

}
