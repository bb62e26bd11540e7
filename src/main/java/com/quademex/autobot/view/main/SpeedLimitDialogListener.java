package com.quademex.autobot.view.main;

import android.content.DialogInterface;

import com.quademex.autobot.util.SettingsPrefs;

/**
 * Saves the speed limit picked in the dialog, then closes the dialog.
 */
class SpeedLimitDialogListener implements DialogInterface.OnClickListener {
    final QuickSetFragment fragment;
    private final String speedLimits[];

    SpeedLimitDialogListener(QuickSetFragment quickSetFragment, String values[])
    {
        fragment = quickSetFragment;
        speedLimits = values;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // i indexes speedLimits, so every entry must be an integer string. commit() writes the
        // value before the dismiss.
        SettingsPrefs.getPrefs(fragment.getContext()).edit().putInt("sp_setting_speed_limit", Integer.parseInt(speedLimits[i])).commit();
        dialoginterface.dismiss();
    }
}
