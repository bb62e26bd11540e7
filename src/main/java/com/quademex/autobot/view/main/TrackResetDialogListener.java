/*
 * Confirm dialog for TrackRecordFragment. Cancel only dismisses. Confirm stores true under
 * sp_setting_track, redraws the fragment's current track and refreshes the timeline adapter before
 * closing the dialog.
 */
package com.quademex.autobot.view.main;

import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.SettingsPrefs;

class TrackResetDialogListener implements ConfirmDialogListener {

    final TrackRecordFragment fragment;

    TrackResetDialogListener(TrackRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        SettingsPrefs.putBoolean2(fragment.appContext, "sp_setting_track", true);
        fragment.showTrack(fragment.track);
        fragment.timelineAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
