/*
 * Handles the track-setting confirm dialog. Cancel only closes it. Confirm stores the track
 * setting as true, redraws the activity's current track, refreshes the list and then closes the
 * dialog.
 */
package com.quademex.autobot.view.data;

import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.SettingsPrefs;

class TrackSettingDialogListener
        implements ConfirmDialogListener {

    private final TrackRecordActivity activity;

    TrackSettingDialogListener(TrackRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(ConfirmDialog confirmDialog) {
        confirmDialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog confirmDialog) {
        // The flag is saved before showTrack, so any read of this setting during the redraw sees
        // the new value.
        SettingsPrefs.putBoolean2(activity.appContext, "sp_setting_track", true);
        activity.showTrack(activity.track);
        activity.adapter.notifyDataSetChanged();
        // The dialog closes last, after the redraw and the list refresh.
        confirmDialog.dismiss();
    }
}
