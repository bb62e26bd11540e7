/*
 * Confirmation-dialog callback for the track recording switch. It holds the state the user asked
 * for until one of the two buttons decides it.
 */
package com.quademex.autobot.view.setting;

import com.quademex.autobot.ui.ConfirmDialog;
import com.quademex.autobot.ui.ConfirmDialogListener;
import com.quademex.autobot.util.SettingsPrefs;

/**
 * 开启或者关闭行程记录时弹出确认对话框的回调。如果用户确认，则保存新的行程记录设置。
 * 如果点击“取消”，则取消操作并将开关恢复到原来的状态。
 */
class TrackDialogCallback implements ConfirmDialogListener {
    private final boolean enabled;
    final SettingFragment fragment;

    TrackDialogCallback(SettingFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }


    @Override
    public void onCancel(ConfirmDialog dialog) {
        // pendingSync is set before setChecked, so TrackSwitchListener skips the change callback
        // that restoring the switch fires instead of asking again.
        fragment.pendingSync = true;
        fragment.gpsRecordSwitch.setChecked(SettingsPrefs.getBoolean(fragment.appContext, "sp_setting_track"));
        dialog.dismiss();
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        // Clears the flag so the next toggle is handled normally. The switch already shows the new
        // state, so only the preference is written.
        fragment.pendingSync = false;
        SettingsPrefs.putBoolean2(fragment.appContext, "sp_setting_track", enabled);
        dialog.dismiss();
    }
}
