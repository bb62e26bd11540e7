/*
 * Saves the speed limit picked from a list dialog and closes the dialog.
 */
package com.quademex.autobot.view.main;

import android.content.Context;
import android.content.DialogInterface;

import com.quademex.autobot.util.SettingsPrefs;

class SpeedLimitDialogListener implements DialogInterface.OnClickListener {
    final Context context;
    private final String speedLimits[];

    SpeedLimitDialogListener(Context context, String values[])
    {
        this.context = context;
        speedLimits = values;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // i is the index of the tapped item; with values {"60", "80"} and i = 1, 80 is stored
        // under sp_setting_speed_limit; commit writes it before the dialog is dismissed.
        SettingsPrefs.getPrefs(context).edit().putInt("sp_setting_speed_limit", Integer.parseInt(speedLimits[i])).commit();
        dialoginterface.dismiss();
    }
}
