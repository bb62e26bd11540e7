/*
 * Dialog listener that either just dismisses the dialog or turns the track setting on and
 * refreshes the activity's current day.
 */
package com.quademex.autobot.view.main;

import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.SettingsPrefs;

/**
 * TrackRecordActivity's "open GPS recording" dialog: confirm switches the track setting on and
 * redraws the shown day; cancel only closes the dialog.
 */
class ConfirmCallback implements ConfirmDialogListener {
	final TrackRecordActivity activity;

	ConfirmCallback(TrackRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(ConfirmDialog dialog) {
		dialog.dismiss();
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		// The setting is written before the redraw, so whatever updateStats reads from it is
		// already on; the dialog closes last.
		SettingsPrefs.putBoolean2(activity.appContext, "sp_setting_track", true);
		activity.updateStats(activity.track);
		activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
