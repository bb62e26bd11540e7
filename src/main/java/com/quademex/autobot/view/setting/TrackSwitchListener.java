/*
 * Handles user toggles of the track recording switch in the settings fragment. While the
 * geo-logger service runs or a recording is in progress, it puts back the stored value and shows a
 * toast. Otherwise it opens a confirmation dialog, whose callback saves or reverts the setting.
 */
package com.quademex.autobot.view.setting;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.SettingsPrefs;
import com.quademex.autobot.util.TrackManager;

class TrackSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SettingFragment fragment;

    TrackSwitchListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Consumes exactly one callback: the one caused by TrackDialogCallback.onCancel restoring
        // the switch.
        if (fragment.pendingSync) {
            fragment.pendingSync = false;
            return;
        }

        if (CommonUtils2.isServiceRunning(fragment.appContext,
                                          "com.quademex.autobot.service.GeoLoggerService") || TrackManager.recording) {
            // Restoring fires this listener again. The nested call hits the same check and sets
            // the same stored value, which fires no further change.
            fragment.gpsRecordSwitch.setChecked(SettingsPrefs.getBoolean(fragment.appContext, "sp_setting_track"));
            Toast.makeText(fragment.appContext, R.string.prompt_need_unconnect_ble, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (isChecked) {
            // The boolean passed here is the state the dialog callback saves if the user confirms.
            fragment.showConfirmDialog(fragment.getString(R.string.confirm_open_gps_record), true);
        } else {
            fragment.showConfirmDialog(fragment.getString(R.string.confirm_close_gps_record), false);
        }

    }
}
